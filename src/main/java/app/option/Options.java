/*
 * Holds option-to-value entries in an array map and feeds them into a disk cache key:
 * updateDiskCacheKey hands each stored value to its own option's updater. get falls back to the
 * option's default when no entry exists. Equality and hash come from the map contents, so two
 * instances with the same entries compare equal.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/** A map of {@link Option}s to their values. */
public final class Options implements Key {
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only entries added through put or putAll are written, in the map's index order; the
        // defaults of absent options never reach the digest.
        for (int i = 0; i < values.size(); i++) {

            Option<?> option = values.keyAt(i);
            @SuppressWarnings("unchecked")
            Object value = values.valueAt(i);

            updateEntry(option, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    private static <T> void updateEntry(
            @NonNull Option<T> key,
            @NonNull Object value,
            @NonNull MessageDigest digest) {

        // This unchecked cast relies on put having paired each option with a value of its own
        // type.
        key.update((T) value, digest);
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey, not a null check, decides the result; for example, an option with default 5
        // and no entry returns 5.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        // Entries from other replace any entries here that have equal option keys.
        values.putAll(other.values);
    }

    /**
     * Sets the value for the given option.
     *
     * @param key A non null option.
     * @param value A non null value for the option.
     */
    @NonNull
    public <T> Options put(@NonNull Option<T> key, @NonNull T value) {
        values.put(key, value);
        return this;
    }
}
