/*
 * Declares an empty final class with no members of its own.
 */
package okhttp3;

public final class i_2 {
}
