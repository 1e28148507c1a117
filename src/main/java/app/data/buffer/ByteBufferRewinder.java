/*
 * Lets Glide reread one ByteBuffer more than once: the Factory wraps each incoming buffer in a
 * rewinder, and each rewindAndGet call returns that same buffer instance with its position moved
 * back to zero.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    // Resets the buffer to its start before handing it out again.
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        // Only the position is reset. The limit stays as it was, so each reread covers the same
        // range of bytes.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
