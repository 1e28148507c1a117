/*
 * Dagger module that builds one ConnectionHelper per component from the injected Context.
 */
package store;

import android.content.Context;

import app.connection.ConnectionHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class StoreModule {

  @Provides
  @Singleton
  ConnectionHelper provideConnectionHelper(Context context) {
    return new ConnectionHelper(context);
  }
}
