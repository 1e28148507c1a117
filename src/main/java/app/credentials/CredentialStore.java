package app.credentials;

import androidx.annotation.NonNull;

/**
 * Persists a single account; save replaces any previously stored one.
 */
public interface CredentialStore {

  void save(@NonNull Account account);
  Account load();

}
