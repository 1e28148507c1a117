/*
 * Holds one int constant, ID, assigned once in a static initializer.
 */
package resources;

public final class DimenResources {
    public static final int ID;

    static {
        ID = 2131165269;
    }
}
