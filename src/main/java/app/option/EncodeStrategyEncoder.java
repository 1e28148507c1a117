package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

/**
 * An encoder for resources that also chooses an {@link EncodeStrategy}.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface EncodeStrategyEncoder<T> extends ResourceEncoder<Resource<T>> {

  /**
   * Options are passed in so the chosen strategy can depend on the request's settings.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
