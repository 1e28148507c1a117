/*
 * Encrypts and decrypts an Account with a Conceal Crypto whose 256-bit key is kept in a
 * SharedPreferences-backed keychain. encryptAccount joins the fields with commas, encrypts the
 * text under a fixed entity and Base64-encodes the result. decryptAccount reverses those steps and
 * parses the text back into an Account. Both methods log and swallow crypto and I/O failures and
 * return an empty value instead, which they also do when Crypto is unavailable.
 */
package app.credentials;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

public class CryptoHelper {

  private final Crypto crypto;
  /**
   * The same entity is passed to both encrypt and decrypt, so stored data is read back under the
   * same value it was written with.
   */
  private final Entity entity = Entity.create("entityID");

  public CryptoHelper(Context context) {
    final SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
    final AndroidConceal conceal = AndroidConceal.get();
    this.crypto = conceal.createDefaultCrypto(keyChain);
  }

  /**
   * Expects exactly three comma-separated fields. A comma inside userId or token shifts the split, and
   * fewer than three tokens throws ArrayIndexOutOfBoundsException, which the catch below does not
   * handle.
   */
  private Account parseAccount(byte[] decrypted) {
    final String s = new String(decrypted, StandardCharsets.UTF_8);
    // limit 3 keeps commas in the last field and keeps trailing empty fields
    final String[] tokens = s.split(",", 3);
    return new Account(tokens[0], tokens[1], tokens[2]);
  }

  @NonNull
  public Account decryptAccount(@NonNull String encoded) {
    // An empty string, which KeyPrefs returns when nothing was stored, short-circuits to
    // Account.empty() without calling Crypto.
    if (encoded.isEmpty() || !isAvailable()) {
      return Account.empty();
    }

    try {
      final byte[] encryptedBytes = decodeBase64(encoded);
      final byte[] decrypted = crypto.decrypt(encryptedBytes, entity);
      return parseAccount(decrypted);
    } catch (KeyChainException | IOException | CryptoInitializationException e) {
      Timber.e(e);
    }

    // Reached only after a logged failure, so callers never receive null.
    return Account.empty();
  }

  public String encryptAccount(@NonNull Account account) {
    // Returns "" when Crypto is unavailable, and decryptAccount later treats that as no stored
    // account.
    if (!isAvailable()) return "";
    try {
      byte[] serialized = serializeAccount(account);
      final byte[] encryptedBytes = crypto.encrypt(serialized, entity);
      return encodeBase64(encryptedBytes);
    } catch (KeyChainException | IOException | CryptoInitializationException e) {
      Timber.e(e);
    }

    return "";
  }

  private byte[] decodeBase64(String s) {
    return Base64.decode(s, Base64.DEFAULT);
  }

  private String encodeBase64(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }

  private byte[] serializeAccount(@NonNull Account account) {
    return (account.userId + "," + account.token + "," + account.password).getBytes();
  }

  public boolean isAvailable() {
    return crypto.isAvailable();
  }
}
