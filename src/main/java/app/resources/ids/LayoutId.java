/*
 * Holds one fixed integer constant named id, inlined wherever referenced.
 */
package app.resources.ids;

public final class LayoutId {

    public static final int id = 2130968860;

}
