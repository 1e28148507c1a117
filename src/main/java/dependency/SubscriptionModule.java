/*
 * Dagger module built with the activity. Each request for BiometricAuthenticationFacade creates a
 * new one over that activity.
 */
package dependency;

import androidx.appcompat.app.AppCompatActivity;

import com.weltadex.android.biomeric.BiometricAuthenticationFacade;

import dagger.Module;
import dagger.Provides;

/**
 * The main screen's module for the biometric prompt, which needs the activity it shows over.
 */
@Module
public class SubscriptionModule {

  /**
   * Every facade this module creates gets this same activity.
   */
  private final AppCompatActivity activity;

  public SubscriptionModule(AppCompatActivity activity) {
    this.activity = activity;
  }

  @Provides
  BiometricAuthenticationFacade provideBiometricAuthenticationFacade() {
    return new BiometricAuthenticationFacade(activity);
  }
}
