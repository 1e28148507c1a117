/*
 * Supplies the CampaignStorage that the AppsFlyer manager factory depends on. get() reads a
 * Context from the injected provider and builds the storage through
 * AnalyticsModule.provideCampaignStorage. The static method can also be called without a factory,
 * and it throws NullPointerException if the module returns null.
 */
package analytics;

import android.content.Context;

import com.weltadex.android.analytics.appsflyyer.CampaignStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class AppsFlyerStorageModuleFactory implements Factory<CampaignStorage> {
  private final Provider<Context> contextProvider;

  public AppsFlyerStorageModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CampaignStorage get() {
    return provideCampaignStorage(contextProvider.get());
  }

  public static AppsFlyerStorageModuleFactory create(Provider<Context> contextProvider) {
    return new AppsFlyerStorageModuleFactory(contextProvider);
  }

  public static CampaignStorage provideCampaignStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideCampaignStorage(context));
  }
}
