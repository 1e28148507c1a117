/*
 * Supplies the FirebaseAnalyticsManager. get() resolves a Context through the injected provider
 * each time and builds the manager via AnalyticsModule.provideFirebaseAnalyticsManager. The static
 * method works without a factory instance. Either path throws NullPointerException when the module
 * returns null, and no instance is kept between calls.
 */
package analytics;

import android.content.Context;

import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class FirebaseModuleFactory implements Factory<FirebaseAnalyticsManager> {
  private final Provider<Context> contextProvider;

  public FirebaseModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalyticsManager get() {
    return provideFirebaseAnalyticsManager(contextProvider.get());
  }

  public static FirebaseModuleFactory create(Provider<Context> contextProvider) {
    return new FirebaseModuleFactory(contextProvider);
  }

  public static FirebaseAnalyticsManager provideFirebaseAnalyticsManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideFirebaseAnalyticsManager(context));
  }
}
