/*
 * Caches LoadPath lookups keyed by data, resource and transcode class, including negative results.
 * A null path given to put is stored as the shared EMPTY_PATH, so get can tell "known to have no
 * path" (EMPTY_PATH, recognised by isEmptyPath) apart from "not looked up yet" (null). Map access
 * is synchronized on the map, and one spare MultiClassKey is recycled across get calls.
 */
package app.registry;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Stores paths from a specific {@link Class data type} to an {@link Class transcode type} through
 * a given {@link Class resource type}.
 */
public class LoadPathCache {
  /**
   * Placeholder path over Object with one decode path that has no decoders. It is a single shared
   * instance, so callers recognise it through isEmptyPath.
   */
  private static final LoadPath<?, ?, ?> EMPTY_PATH =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);

  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache =
      new ArrayMap<>();
  private final AtomicReference<MultiClassKey> keyHolder =
      new AtomicReference<>();

  @Nullable
  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass,
      Class<TResource> resourceClass,
      Class<Transcode> transcodeClass) {
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    LoadPath<?, ?, ?> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    keyHolder.set(key);
    // Unchecked cast: the caller must ask for the same triple the path was stored under.
    // EMPTY_PATH can come back under any triple.
    return (LoadPath<Data, TResource, Transcode>) result;
  }

  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_PATH : path);
    }
  }

  @SuppressWarnings("rawtypes")
  public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  private  MultiClassKey obtainKey(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass) {
    // Taking the key with getAndSet(null) stops two threads from sharing it. When no key is spare,
    // a blank one is created and then filled.
    MultiClassKey key = keyHolder.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
