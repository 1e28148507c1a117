/*
 * Starts the application process: installs an RxJava error handler that discards every error,
 * builds the dependency component, keeps it in a static field for getComponent, and fills the four
 * injected fields. It then starts measurement, installs a log tree that drops every message,
 * registers the app-link callbacks, and initializes Firebase just before the token fetch and the
 * AppsFlyer setup. Each link result broadcasts a finish intent for AppLinkActivity, on success or
 * error; a success also opens the main screen with the resolved URL.
 */
package com.weltadex.android;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import applink.AppLinkSdk;
import applink.ShortenError;
import bitly.network.ShortenResponse;

import com.facebook.soloader.SoLoader;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.screen.appLink.AppLinkActivity;
import com.weltadex.android.screen.main.BaseMainActivity;
import com.google.firebase.FirebaseApp;
import com.teltalix.jalrarex.R;

import app.resources2.AppComponent;
import app.resources2.AppModule;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import measurement.MeasurementManager;
import app.injection.MetricsReporter;
import app.storage.EndpointProvider;

import java.util.Arrays;
import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

public class App extends Application {
	/**
	 * Null until onCreate runs createComponent; getComponent throws IllegalStateException while it
	 * is null.
	 */
	private static AppComponent component;

	private void initAppLinks() {
		AppLinkSdk.initialize(this, "YOUR_APP_ID", Collections.singletonList(getString(R.string.app_link_domain)),
				Arrays.asList(getString(R.string.app_link_scheme_http), getString(R.string.app_link_scheme_https)),
				new AppLinkSdk.Callback() {
					@Override
					public void onSuccess(ShortenResponse shortenResponse) {
						// The long URL may be null, in which case openMainActivity opens its fixed
						// default address instead.
						openMainActivity(shortenResponse.getLongUrl());
						sendBroadcast(AppLinkActivity.createFinishIntent());
					}

					@Override
					public void onError(ShortenError shortenError) {
						Timber.e(shortenError.getMessage());
						// Sent on the error path too, so the link screen is finished whether or
						// not the link resolved.
						sendBroadcast(AppLinkActivity.createFinishIntent());
					}
				});
	}

	void openMainActivity(@Nullable String longUrl) {
		if (longUrl == null) {
			// Only this default path uses the four-argument ExternalUrl; a resolved link uses the
			// three-argument form.
			startActivity(BaseMainActivity.Companion.createExternalUrlIntent(this, new BaseMainActivity.ExternalUrl("https://sports.example", true, false, false)));
		} else {
			startActivity(BaseMainActivity.Companion.createExternalUrlIntent(this, new BaseMainActivity.ExternalUrl(longUrl, true, false)));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Installed first so errors from anything started below go to ignoreError instead of
		// RxJava's default handling.
		RxJavaPlugins.setErrorHandler(App::ignoreError);
		component = createComponent();
		component.inject(this);

		SoLoader.init(this, false);

		// Relies on the injection above; until then the field is null.
		mMeasurementManager.start();

		plantTimber();

		initAppLinks();

		FirebaseApp.initializeApp(this);
		mIndigoAnalyticsManager.fetchFcmToken(this);
		mAppsFlyerAnalytics.initialize(this);
	}

	private AppComponent createComponent() {
		AppComponent appComponent = DaggerAppComponent.builder()
				.appContextModule(new AppModule(this))
				.build();

		appComponent.inject(this);

		return appComponent;
	}

	private void plantTimber() {
		Timber.plant(new SilentTree());
	}

	public static AppComponent getComponent() {
		if (component == null) {
			throw new IllegalStateException("Build dagger component with proper environments");
		}

		return component;
	}

	private static void ignoreError(Throwable throwable) throws Throwable {
		// do nothing
	}

	@Inject
	EndpointProvider mEndpointStorage;
	@Inject
	AppsFlyerAnalyticsManager mAppsFlyerAnalytics;
	@Inject
	MeasurementManager mMeasurementManager;
	@Inject
	MetricsReporter mIndigoAnalyticsManager;

	// Tree that drops every log message.
	static class SilentTree extends Timber.Tree {
		@Override
		protected void log(int priority, String tag, @NonNull String message, Throwable t) {
		}
	}
}
