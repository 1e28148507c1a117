/*
 * Single setter through which an object is marked as recycled or not.
 */
package app.pool;

public interface PoolState {
		void setRecycled(boolean recycled);
}
