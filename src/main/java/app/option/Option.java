/*
 * Pairs a non-empty string key with a default value and an Updater that writes the key's bytes and
 * a supplied value into a MessageDigest; Options stores its values keyed by these objects.
 * Identity is the key alone, so equals and hashCode ignore both the default value and the updater.
 * The key's UTF-8 bytes are computed on the first update and reused after that.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A keyed, type safe optional value that can be stored in {@link Options}.
 *
 * @param <T> The type of value this option reflects.
 */
public final class Option<T> {
	private final T value;

	private final String key;
	private final Updater<T> updater;
	/**
	 * Volatile so a value cached on one thread is seen by others; if two threads race, both
	 * compute and store an equal array.
	 */
	private volatile byte[] keyBytes;

	@NonNull
	public static <T> Option<T> of(
			@NonNull String key,
			@Nullable T value,
			@NonNull Updater<T> updater) {
		return new Option<>(key, value, updater);
	}

	@NonNull
	public static <T> Option<T> ofKey(@NonNull String key) {
		return new Option<>(key, null, Option.<T>emptyUpdater());
	}

	@NonNull
	public static <T> Option<T> ofValue(@NonNull String key, @NonNull T value) {
		return new Option<>(key, value, Option.<T>emptyUpdater());
	}

	@NonNull
	private static <T> Updater<T> emptyUpdater() {
		// The unchecked cast does no harm because the shared updater ignores all of its arguments.
		return (Updater<T>) EMPTY_UPDATER;
	}

	private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
		@Override
		public void update(@NonNull byte[] keyBytes, @NonNull Object value,
											 @NonNull MessageDigest messageDigest) {
			// Do nothing.
		}
	};

	private Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
		// The key must be non-empty and the updater non-null; Preconditions rejects anything else
		// before the object is built.
		this.key = Preconditions.checkNotEmpty(key);
		this.value = value;
		this.updater = Preconditions.checkNotNull(updater);
	}

	@NonNull
	private byte[] getKeyBytes() {
		if (keyBytes == null) {
			keyBytes = key.getBytes(Key.CHARSET);
		}
		return keyBytes;
	}

	@Nullable
	public T getValue() {
		return value;
	}

	public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
		// The updater receives the cached key bytes together with the caller's value, not the
		// default held in this option.
		updater.update(getKeyBytes(), value, messageDigest);
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof Option) {
			Option<?> other = (Option<?>) o;
			// Two options with the same key but different defaults are equal, so an Options map
			// keeps one entry per key.
			return key.equals(other.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "Option{" + "key='" + key + '\'' + '}';
	}

	/**
	 * Writes an option's value into a message digest.
	 *
	 * @param <T> The type of value the option represents.
	 */
	public interface Updater<T> {
		void update(
				@NonNull byte[] keyBytes,
				@NonNull T value,
				@NonNull MessageDigest messageDigest);
	}
}
