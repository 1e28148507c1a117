/*
 * Holds fixed int constants and seven int arrays of fixed numbers, with no logic; each array lists
 * its values in ascending order.
 */
package resourceids;

public final class StyleableAttrs {
    public static final int MODE_NONE = 0x0;
    public static final int MODE_START = 0x1;
    public static final int MODE_END = 0x2;
    /**
     * The orientation values repeat 0 and 1 from the mode group, so an int alone does not tell
     * which group it came from.
     */
    public static final int ORIENTATION_HORIZONTAL = 0x0;
    public static final int ORIENTATION_VERTICAL = 0x1;

    public static final int[] attrsFirst = {
            16843173, 16843551, 16844359, 2130968623, 2130969110
    };
    public static final int[] attrsSecond = {
            2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016
    };
    public static final int[] attrsThird = {
            16844082, 16844083, 16844095,
            16844143, 16844144, 2130969008,
            2130969017, 2130969018, 2130969019,
            2130969658
    };
    public static final int[] attrsFourth = {
            16842755, 16842960, 16842961
    };
    /**
     * Both entries of attrsFifth also appear in attrsFourth, and attrsSeventh shares its first
     * entry with attrsFirst.
     */
    public static final int[] attrsFifth = {
            16842755, 16842961
    };
    public static final int[] attrsSixth = {
            16843165, 16843166, 16843169, 16843170, 16843171,
            16843172, 16843265, 16843275, 16844048, 16844049,
            16844050, 16844051
    };
    public static final int[] attrsSeventh = {
            16843173, 16844052
    };
}
