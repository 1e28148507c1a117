/*
 * Declares three public compile-time integer constants in one final class.
 */
package app.ids2;

public final class ResourceIds {
    public static final int idFirst = 2130968623;
    public static final int idSecond = 2130969110;
    public static final int idThird = 2130969318;
}
