/*
 * Dagger provider that builds a CredentialStore by asking CredentialsModule for one, using a
 * Context taken from the context provider.
 */
package app.credentials;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class CredentialsModuleFactory implements Provider<CredentialStore> {
  private final CredentialsModule module;

  private final Provider<Context> contextProvider;

  public CredentialsModuleFactory(CredentialsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialStore get() {
    // Fetches a fresh Context and calls the module on every get(), so each call yields a new
    // EncryptedCredentialStore.
    return proxyProvideCredentialStore(module, contextProvider.get());
  }

  public static CredentialsModuleFactory create(CredentialsModule module,
      Provider<Context> contextProvider) {
    // Static factory that is equivalent to calling the constructor.
    return new CredentialsModuleFactory(module, contextProvider);
  }

  public static CredentialStore proxyProvideCredentialStore(CredentialsModule instance,
      Context context) {
    // Delegates to the module and passes the result through Preconditions.checkNotNullFromProvides unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialStore(context));
  }
}
