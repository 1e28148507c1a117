package app.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms a resource to the given size.
 *
 * @param <T> The type of the resource data.
 */
public interface ResourceTransformation<T> extends Key {

  /**
   * Returns a resource sized to outWidth by outHeight. As a Key, the transformation also
   * contributes bytes to the digest.
   */
  @NonNull
  Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
