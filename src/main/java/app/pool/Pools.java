/*
 * Builds pools whose acquire never returns null. ManagedPool wraps a SynchronizedPool: it asks the
 * factory for a new object when the inner pool is empty, and runs the resetter before handing a
 * released object back. Objects that implement Poolable get their recycled flag set on release and
 * cleared on acquire. createPool uses a no-op resetter, and list pools clear each list on release
 * with a default capacity of 20.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to get reusable pool instances.
 */
public final class Pools {
		/**
		 * A poolable object that has access to it's current state.
		 */
		public interface Poolable {
				@NonNull
				PoolState getPoolState();
		}

		/**
		 * Creates a new instance when the pool has none to give.
		 */
		public interface PoolFactory<T> {
				T create();
		}

		/**
		 * Resets an instance before it goes back to the pool.
		 */
		public interface PoolResetter<T> {
				void reset(@NonNull T obj);
		}

		private static final PoolResetter<Object> NO_OP_RESETTER =
				new PoolResetter<Object>() {
						@Override
						public void reset(@NonNull Object obj) {
							// Do nothing
						}
				};

		@NonNull
		private static <T extends Poolable> Pool<T> createWithNoOpResetter(
				@NonNull Pool<T> pool, @NonNull PoolFactory<T> factory) {
			return createManagedPool(pool, factory, Pools.<T>getNoOpResetter());
		}

		@NonNull
		private static <T> Pool<T> createManagedPool(
				@NonNull Pool<T> pool,
				@NonNull PoolFactory<T> factory,
				@NonNull PoolResetter<T> resetter) {
			return new ManagedPool<>(pool, factory, resetter);
		}

		@SuppressWarnings("unchecked")
		@NonNull
		private static <T> PoolResetter<T> getNoOpResetter() {
			// This unchecked cast is harmless because the resetter never touches its argument.
			return (PoolResetter<T>) NO_OP_RESETTER;
		}

		@NonNull
		public static <T extends Poolable> Pool<T> createPool(
				int capacity,
				@NonNull PoolFactory<T> factory) {
			// SynchronizedPool guards acquire and release with a lock, so one pool can be shared
			// across threads.
			return createWithNoOpResetter(new SynchronizedPool<T>(capacity), factory);
		}

		@NonNull
		public static <T> Pool<List<T>> createDefaultListPool() {
			return createListPool(20);
		}

		@NonNull
		public static <T> Pool<List<T>> createListPool(int capacity) {
			return createManagedPool(
					new SynchronizedPool<List<T>>(capacity),
					new PoolFactory<List<T>>() {
							@NonNull
							@Override
							public List<T> create() {
								return new ArrayList<>();
							}
					}, new PoolResetter<List<T>>() {
							@Override
							public void reset(@NonNull List<T> obj) {
								// clear empties the list so a reused list starts with no elements.
								obj.clear();
							}
					});
		}

		private static final class ManagedPool<T> implements Pool<T> {
				private final Pool<T> pool;
				private final PoolFactory<T> factory;
				private final PoolResetter<T> resetter;

				ManagedPool(@NonNull Pool<T> pool,
						@NonNull PoolFactory<T> factory,
						@NonNull PoolResetter<T> resetter) {
					this.pool = pool;
					this.factory = factory;
					this.resetter = resetter;
				}

				@Override
				public boolean release(@NonNull T instance) {
					// The flag is set and the reset runs even when the inner pool then refuses the
					// instance.
					if (instance instanceof Poolable) {
							((Poolable) instance).getPoolState().setRecycled(true);
					}

					resetter.reset(instance);
					// This returns false when the pool is full, and the instance is then not kept.
					// Releasing an instance that is already pooled throws IllegalStateException.
					return pool.release(instance);
				}

				@Override
				public T acquire() {
					T result = pool.acquire();
					if (result == null) {
							// The factory covers an empty pool, so callers always get an instance.
							result = factory.create();
							// This logs only when the tag is loggable at VERBOSE.
							if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
								Log.v("FactoryPools", "Created new " + result.getClass());
							}
					}

					// The flag is cleared for both reused and newly created instances.
					if (result instanceof Poolable) {
							((Poolable) result).getPoolState().setRecycled(false);
					}

					return result;
				}
		}
}
