/*
 * Stores resource encoders in the order they were registered and returns the first one whose class
 * is the requested class or a supertype of it, or null when none matches. Both methods synchronize
 * on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.EncodeStrategyEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {
  private final List<ResourceEncoderEntry<?>> entries = new ArrayList<>();

  public synchronized <Z> void append(@NonNull Class<Z> resourceClass,
      @NonNull EncodeStrategyEncoder<Z> encoder) {
    entries.add(new ResourceEncoderEntry<>(resourceClass, encoder));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <Z> EncodeStrategyEncoder<Z> get(@NonNull Class<Z> resourceClass) {
    // The size is read once before the loop; append cannot add entries during the loop because it
    // needs the same lock. Example: with entries for Object and then String, a String lookup
    // returns the Object encoder.
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      ResourceEncoderEntry<?> entry = entries.get(i);
      if (entry.handles(resourceClass)) {
        return (EncodeStrategyEncoder<Z>) entry.encoder;
      }
    }

    return null;
  }

  private static final class ResourceEncoderEntry<T> {
    private final Class<T> resourceClass;
    final EncodeStrategyEncoder<T> encoder;

    ResourceEncoderEntry(@NonNull Class<T> resourceClass,
        @NonNull EncodeStrategyEncoder<T> encoder) {
      this.resourceClass = resourceClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> resourceClass) {
      return this.resourceClass.isAssignableFrom(resourceClass);
    }
  }
}
