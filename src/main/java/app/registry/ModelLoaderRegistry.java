package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps {@link ModelLoaderFactory}s in ordered buckets and looks them up by data and resource
 * class.
 */
public class ModelLoaderRegistry {
  /**
   * Search order of buckets. Every bucket in entriesByBucket is listed here, but a listed bucket
   * may have no entries yet.
   */
  private final List<String> bucketPriorityList = new ArrayList<>();
  private final Map<String, List<ModelLoaderEntry<?, ?>>> entriesByBucket = new HashMap<>();

  @NonNull
  private synchronized List<ModelLoaderEntry<?, ?>> getOrCreateEntries(@NonNull String bucket) {
    // New buckets are added at the end of the list so that they are prioritized below previously
    // added buckets. See #setBucketPriorityList for info about reordering down the list of buckets.
    if (!bucketPriorityList.contains(bucket)) {
      bucketPriorityList.add(bucket);
    }

    List<ModelLoaderEntry<?, ?>> entries = entriesByBucket.get(bucket);
    if (entries == null) {
      entries = new ArrayList<>();
      entriesByBucket.put(bucket, entries);
    }

    return entries;
  }

  public synchronized <T, R> void append(
      @NonNull String bucket,
      @NonNull ModelLoaderFactory<T, R> factory,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<ModelLoaderEntry<?, ?>> entries = getOrCreateEntries(bucket);
    ModelLoaderEntry<T, R> entry = new ModelLoaderEntry<>(dataClass, resourceClass, factory);
    entries.add(entry);
  }

  /**
   * Returns all {@link ModelLoaderFactory}s registered for a data class assignable from the given
   * model class and a resource class assignable to the given resource class, in bucket order.
   *
   * @param modelClass The class representing the model subclass to translate.
   * @param resourceClass The class representing the resource subclass to translate to.
   */
  @NonNull
  public synchronized <T, R> List<ModelLoaderFactory<T, R>> getModelLoaderFactories(
      @NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
    // Results follow bucket priority, then append order within each bucket. If nothing matches,
    // the list is empty, never null.
    List<ModelLoaderFactory<T, R>> loaderFactories = new ArrayList<>();
    for (String bucket : bucketPriorityList) {
      List<ModelLoaderEntry<?, ?>> entries = entriesByBucket.get(bucket);
      // A bucket named in setBucketPriorityList but never appended to has no list yet.
      if (entries == null) {
        continue;
      }
      for (ModelLoaderEntry<?, ?> entry : entries) {
        if (entry.handles(modelClass, resourceClass)) {
          // Safe for all atm because we check assignability of model and resource class.
          @SuppressWarnings("unchecked")
          ModelLoaderEntry<T, R> casted = (ModelLoaderEntry<T, R>) entry;
          loaderFactories.add(casted.factory);
        }
      }
    }
    return loaderFactories;
  }

  /**
   * Returns the distinct registered resource classes of all entries that handle the given model
   * class and resource class, in bucket order.
   *
   * @param modelClass The class representing the model subclass to translate to the data class.
   * @param resourceClass The desired resource class.
   */
  @NonNull
  public synchronized <T, R> List<Class<R>> getResourceClasses(
      @NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String bucket : bucketPriorityList) {
      List<ModelLoaderEntry<?, ?>> entries = entriesByBucket.get(bucket);
      if (entries == null) {
        continue;
      }

      for (ModelLoaderEntry<?, ?> entry : entries) {
        if (entry.handles(modelClass, resourceClass)) {
          // Keeps the result distinct, so two entries with the same resource class add it only
          // once.
          if (!result.contains(entry.resourceClass)) {
            // Safe because we checked for resourceClass above.
            @SuppressWarnings("unchecked")
            Class<R> casted = (Class<R>) entry.resourceClass;
            result.add(casted);
          }
        }
      }
    }

    return result;
  }

  /**
   * Sets an ordered list of buckets in which to look for {@link ModelLoaderFactory
   * ModelLoaderFactories}. Buckets known before but not in the given list keep their relative
   * order and are placed after the specified ones.
   */
  public synchronized void setBucketPriorityList(@NonNull List<String> buckets) {
    // Copied before clearing, because the old order is needed to re-append unspecified buckets.
    // For example, previous [a, b, c] with buckets [c, x] gives [c, x, a, b].
    List<String> previousBucketPriorityList = new ArrayList<>(bucketPriorityList);
    bucketPriorityList.clear();
    // Add all the items that are explicitly specified first, so that they're searched first.
    for (String bucket : buckets) {
      // Added exactly as given, duplicates included, and a bucket listed twice is searched twice.
      bucketPriorityList.add(bucket);
    }
    // And add any items we knew about previously but that aren't specified explicitly at the end.
    for (String previousBucket : previousBucketPriorityList) {
      if (!buckets.contains(previousBucket)) {
        bucketPriorityList.add(previousBucket);
      }
    }
  }

  // The entries list for this bucket is guaranteed to only contain entries that have the correct
  // types, however we have to cast due to insufficiently flexible typing in java.
  @SuppressWarnings("unchecked")
  private static class ModelLoaderEntry<T, R> {
    private final Class<T> dataClass;
    final Class<R> resourceClass;
    final ModelLoaderFactory<T, R> factory;

    public ModelLoaderEntry(
        @NonNull Class<T> dataClass,
        @NonNull Class<R> resourceClass,
        ModelLoaderFactory<T, R> factory) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }

    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      // On the data side, the entry's data class must be the model class or a supertype of it. The
      // resource side is reversed: the entry's resource class must be the requested class or a
      // subtype, so a request for Object matches an entry producing String.
      return this.dataClass.isAssignableFrom(dataClass)
          && ((Class<Object>) resourceClass).isAssignableFrom(this.resourceClass);
    }
  }
}
