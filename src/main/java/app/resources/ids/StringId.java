/*
 * Holds a single compile-time integer constant named id, inlined at use sites.
 */
package app.resources.ids;

public final class StringId {

    public static final int id = 2131886906;

}
