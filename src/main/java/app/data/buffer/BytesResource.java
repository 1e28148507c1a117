/*
 * Holds a byte array as a Glide Resource. The reported size is the array length in bytes, and
 * recycle releases nothing.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class BytesResource implements Resource<byte[]> {

    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // A null array is rejected at construction, so get and getSize never receive null.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void recycle() {
        // no-op
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
