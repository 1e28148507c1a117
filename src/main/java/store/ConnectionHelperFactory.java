/*
 * Dagger factory for ConnectionHelper. On each get it takes a Context from its provider, passes it
 * to StoreModule.provideConnectionHelper and fails if the result is null. Because the Context is
 * fetched in get and not in the constructor, no Context is needed to build the factory.
 */
package store;

import android.content.Context;

import app.connection.ConnectionHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ConnectionHelperFactory implements Factory<ConnectionHelper> {
  private final StoreModule module;

  private final Provider<Context> contextProvider;

  public ConnectionHelperFactory(StoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionHelper get() {
    return provideConnectionHelper(module, contextProvider.get());
  }

  public static ConnectionHelperFactory create(StoreModule module, Provider<Context> contextProvider) {
    return new ConnectionHelperFactory(module, contextProvider);
  }

  public static ConnectionHelper provideConnectionHelper(StoreModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionHelper(context));
  }
}
