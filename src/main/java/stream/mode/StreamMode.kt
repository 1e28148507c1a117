/*
 * Enumerates the three modes a stream can run in.
 */
package stream.mode

enum class StreamMode {
    LIVE, SAMPLE, PREVIEW
}
