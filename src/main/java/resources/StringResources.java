/*
 * Holds one int constant, ID, assigned once in a static initializer.
 */
package resources;

public final class StringResources {
    public static final int ID;

    static {
        ID = 2131886313;
    }
}
