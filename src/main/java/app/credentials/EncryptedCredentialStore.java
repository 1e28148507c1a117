/*
 * Persists an Account by encrypting it with CryptoHelper and storing the Base64 text in KeyPrefs,
 * and load reverses that path. A failed encryption stores an empty string, which load turns into
 * Account.empty().
 */
package app.credentials;

import android.content.Context;

import androidx.annotation.NonNull;

import javax.inject.Singleton;

@Singleton
public final class EncryptedCredentialStore implements CredentialStore {

  final CryptoHelper cipher;
  final KeyPrefs prefs;

  public EncryptedCredentialStore(Context context) {
    cipher = new CryptoHelper(context);
    prefs = new KeyPrefs(context);
  }

  @Override
  public void save(@NonNull Account account) {
    final String encryptedString = cipher.encryptAccount(account);
    prefs.saveKey(encryptedString);
  }

  @Override
  public Account load() {
    final String encryptedString = prefs.loadKey();
    return cipher.decryptAccount(encryptedString);
  }

}
