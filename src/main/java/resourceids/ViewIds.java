/*
 * Holds three fixed int constants and nothing else.
 */
package resourceids;

public final class ViewIds {
    public static final int firstId = 2131362155;
    public static final int secondId = 2131362410;
    public static final int thirdId = 2131362573;
}
