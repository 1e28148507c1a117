/*
 * Caches lists of resource classes keyed by a triple of data, resource and transcode classes, and
 * locks the map for every read and write. One spare MultiClassKey is recycled across get calls so
 * that a lookup does not need a new key each time.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

public class DecodeResourceClassesCache {
  private final AtomicReference<MultiClassKey> keyHolder =
      new AtomicReference<>();
  private final ArrayMap<MultiClassKey, List<Class<?>>> cache =
      new ArrayMap<>();

  @Nullable
  public List<Class<?>> get(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass) {
    // getAndSet(null) gives this thread sole use of the spare key; a thread that finds it already
    // taken allocates its own key.
    MultiClassKey key = keyHolder.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }

    List<Class<?>> resourceClasses;
    synchronized (cache) {
      resourceClasses = cache.get(key);
    }
    // The key goes back only after the map read has finished. put builds a new key because a key
    // stored in the map must never be changed later.
    keyHolder.set(key);
    return resourceClasses;
  }

  public void put(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> resourceClasses) {
    synchronized (cache) {
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), resourceClasses);
    }
  }
}
