package app.option;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An object that can write bytes identifying itself into a message digest.
 */
public interface Key {

  /**
   * Charset used to convert strings to bytes for the digest.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Updates the given messageDigest with bytes identifying this object.
   *
   * @param messageDigest Digest to update.
   */
  void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

  /**
   * Equal keys must write identical digest bytes, or equal objects would give different disk cache
   * keys.
   */
  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
