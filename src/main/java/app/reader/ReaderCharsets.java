/*
 * Fixes the package's supported charset at US-ASCII as a package-private constant.
 */
package app.reader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class ReaderCharsets {
    static final Charset SUPPORTED = StandardCharsets.US_ASCII;
}
