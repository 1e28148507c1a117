/*
 * A Glide decoder that passes a File through unchanged by wrapping it in a FileResource, so a
 * loaded file is itself the decoded result.
 */
package app.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileDecoder implements ResourceDecoder<File, File> {
    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Every File source is claimed; width, height and options play no part in decode.
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File source, int width, int height,
                                      @NonNull Options options) {
        return new FileResource(source);
    }
}
