/*
 * Holds four int constants, FIRST to FOURTH, assigned once in a static initializer with
 * consecutive values.
 */
package resources;

public final class ColorResources {
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;
    public static final int FOURTH;

    static {
        FIRST = 2131099704;
        SECOND = 2131099705;
        THIRD = 2131099706;
        FOURTH = 2131099707;
    }
}
