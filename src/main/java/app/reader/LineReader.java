/*
 * Reads text lines from an InputStream through its own byte buffer, splitting on LF and dropping a
 * CR directly before it. readLine first scans the buffered bytes. A line that runs past the
 * buffer's end is collected chunk by chunk in a ByteArrayOutputStream while fill refills the
 * buffer from index 0. readLine and close lock on the source stream, and a null buffer marks the
 * reader as closed.
 */
package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {

    private static final byte CR = (byte) '\r';
    private static final byte LF = (byte) '\n';

    private final InputStream source;
    private final Charset charset;

    /** Buffered data is stored in {@code buffer[pos .. limit]}. */
    private byte[] buffer;
    /**
     * pos indexes the next unread byte and limit is one past the last valid byte. limit becomes -1
     * only when end of stream is hit while collecting a line that ran past the buffer's end.
     */
    private int pos;
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Only ReaderCharsets.SUPPORTED is accepted; any other charset throws
     * IllegalArgumentException, as does a negative capacity.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!charset.equals(ReaderCharsets.SUPPORTED)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.source = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Nulling buffer marks the reader closed for readLine and makes a second close a no-op.
     */
    @Override public void close() throws IOException {
        synchronized (source) {
            if (buffer != null) {
                buffer = null;
                source.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"};
     * the {@code '\r'} is trimmed.
     *
     * @throws EOFException if the stream ends before a line end.
     * @throws IOException if the reader is closed or the stream can't be read.
     */
    public String readLine() throws IOException {
        synchronized (source) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // Refills only once every buffered byte is consumed. If fill throws EOFException here,
            // limit is left unchanged.
            if (pos >= limit) {
                fill();
            }

            for (int i = pos; i != limit; ++i) {
                if (buffer[i] == LF) {
                    // The i != pos test keeps i - 1 from reading before the line start. For
                    // example, the bytes "ab\r\n" yield "ab".
                    int lineEnd = (i != pos && buffer[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Its toString drops a trailing CR, which covers a CR that ended one chunk while the
            // LF arrived at the start of the next fill.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override public String toString() {
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, limit - pos);

                // Because limit is set to -1 before fill, isEof returns true if fill throws
                // EOFException; the bytes already collected in out are dropped with the exception.
                limit = -1;
                fill();

                for (int i = pos; i != limit; ++i) {
                    if (buffer[i] == LF) {
                        // When the LF is the first byte of the new buffer, nothing more is
                        // written, and toString still removes a CR left at the end of the previous
                        // chunk.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    private void fill() throws IOException {
        // read may return fewer bytes than requested, so limit records exactly how many are valid.
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }

    public boolean isEof() {
        return limit == -1;
    }
}
