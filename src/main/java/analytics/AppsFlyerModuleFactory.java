/*
 * Supplies the AppsFlyerAnalyticsManager. get() first pulls a CampaignStorage from the injected
 * provider and then passes it to AnalyticsModule.provideAppsFlyerAnalyticsManager, so the storage
 * binding is resolved before the manager exists. A null result becomes a NullPointerException.
 * Every call builds a new manager, because this class keeps no instance of its own.
 */
package analytics;

import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.appsflyyer.CampaignStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class AppsFlyerModuleFactory implements Factory<AppsFlyerAnalyticsManager> {
  private final Provider<CampaignStorage> campaignStorageProvider;

  public AppsFlyerModuleFactory(Provider<CampaignStorage> campaignStorageProvider) {
    this.campaignStorageProvider = campaignStorageProvider;
  }

  @Override
  public AppsFlyerAnalyticsManager get() {
    return provideAppsFlyerAnalyticsManager(campaignStorageProvider.get());
  }

  public static AppsFlyerModuleFactory create(Provider<CampaignStorage> campaignStorageProvider) {
    return new AppsFlyerModuleFactory(campaignStorageProvider);
  }

  public static AppsFlyerAnalyticsManager provideAppsFlyerAnalyticsManager(CampaignStorage campaignStorage) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideAppsFlyerAnalyticsManager(campaignStorage));
  }
}
