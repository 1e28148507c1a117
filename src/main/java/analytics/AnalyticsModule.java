/*
 * Declares how the analytics objects are built, each bound once per @Singleton component. Campaign
 * storage is built from the Context, and the AppsFlyerAnalyticsManager is built on top of that
 * storage. The Firebase, advertising-ID and measurement objects stand alone. The factories in this
 * package call these methods and reject a null result.
 */
package analytics;

import android.content.Context;

import app.advertising.AdvertisingIdProvider;
import app.advertising.GoogleAdvertisingIdProvider;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.appsflyyer.CampaignStorage;
import com.weltadex.android.analytics.appsflyyer.SharedPrefsCampaignStorage;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import jalvedor.JalvedorAnalytics;
import jalvedor.JalvedorTracker;
import measurement.MeasurementManager;

@Module
public class AnalyticsModule {

  @Provides
  @Singleton
  static CampaignStorage provideCampaignStorage(Context context) {
    return new SharedPrefsCampaignStorage(context);
  }

  @Provides
  @Singleton
  static AppsFlyerAnalyticsManager provideAppsFlyerAnalyticsManager(CampaignStorage storage) {
    return new AppsFlyerAnalyticsManager(storage);
  }

  @Provides
  @Singleton
  static FirebaseAnalyticsManager provideFirebaseAnalyticsManager(Context context) {
    return new FirebaseAnalyticsManager(context);
  }

  /**
   * This is the only instance method here, so its factory has to hold an AnalyticsModule object to
   * call it. The tracker it hands out is a JalvedorAnalytics built from the Context.
   */
  @Provides
  @Singleton
  JalvedorTracker provideJalvedorTracker(Context context) {
    return new JalvedorAnalytics(context);
  }

  @Provides
  @Singleton
  static AdvertisingIdProvider provideAdvertisingIdProvider(Context context) {
    return new GoogleAdvertisingIdProvider(context);
  }

  @Provides
  @Singleton
  static MeasurementManager provideMeasurementManager() {
    return new MeasurementManager();
  }
}
