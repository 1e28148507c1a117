package app.credentials;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Binds CredentialStore to the encrypted implementation as one instance per component.
 */
@Module
public class CredentialsModule {

  @Provides
  @Singleton
  public CredentialStore provideCredentialStore(Context context) {
    return new EncryptedCredentialStore(context);
  }

}
