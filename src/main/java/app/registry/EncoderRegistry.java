/*
 * Keeps encoders in the order they were registered and returns the first one whose data class is
 * the requested class or a supertype of it. Both methods synchronize on the registry, so appends
 * and lookups from different threads do not interleave.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds encoders and looks them up by the data class they can handle.
 */
public class EncoderRegistry {
  private final List<EncoderEntry<?>> entries = new ArrayList<>();

  public synchronized <T> void append(
      @NonNull Class<T> dataClass, @NonNull app.option.ResourceEncoder<T> encoder) {
    entries.add(new EncoderEntry<>(dataClass, encoder));
  }

  @Nullable
  public synchronized <T> app.option.ResourceEncoder<T> get(@NonNull Class<T> dataClass) {
    // The first match wins. For example, if encoders for Object and then String were appended, a
    // lookup for String returns the Object encoder. Returns null when no entry matches.
    for (EncoderEntry<?> entry : entries) {
      if (entry.handles(dataClass)) {
        // Casting is safe because handles checks isAssignableFrom.
        @SuppressWarnings("unchecked")
        app.option.ResourceEncoder<T> result = (app.option.ResourceEncoder<T>) entry.encoder;
        return result;
      }
    }

    return null;
  }

  private static final class EncoderEntry<T> {
    private final Class<T> dataClass;
    final app.option.ResourceEncoder<T> encoder;

    EncoderEntry(@NonNull Class<T> dataClass, @NonNull app.option.ResourceEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
