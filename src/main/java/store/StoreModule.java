package store;

import android.content.Context;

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
