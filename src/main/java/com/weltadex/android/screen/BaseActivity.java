/*
 * Base activity that gets its helpers injected in onCreate, then shows or hides a no-network
 * dialog on connectivity broadcasts and logs each change to analytics. The receiver asks the
 * connection helper for the current state and calls onNetworkConnectionBack or
 * onNetworkConnectionLost. Subclasses that override these must call super. The receiver is exposed
 * to subclasses but not registered here.
 */
package com.weltadex.android.screen;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weltadex.android.App;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;

import app.connection.ConnectionHelper;
import ui.nonetwork.NoNetworkDialog;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

	@Inject
	ConnectionHelper mConnectionHelper;
	@Inject
	FirebaseAnalyticsManager mFirebaseAnalytics;

	/**
	 * When true, the dialog is never shown; hiding still works.
	 */
	public boolean isNetworkIndicatorEnabled = false;

	public void displayNoNetworkConnectionDialog() {
		if (!isNetworkIndicatorEnabled) {
			NoNetworkDialog dialog = findFragmentByTag(NoNetworkDialog.TAG);
			// An existing dialog is reused, and one already added is not shown again, so repeated
			// loss broadcasts give a single dialog.
			if (dialog == null) {
				dialog = NoNetworkDialog.newInstance();
			}
			if (dialog.isAdded()) {
				return;
			}
			dialog.show(getSupportFragmentManager());
		}
	}

	void hideNoNetworkConnectionDialog() {
		NoNetworkDialog dialog = findFragmentByTag(NoNetworkDialog.TAG);
		if (dialog == null) {
			return;
		}
		// Allowing state loss lets this run after onSaveInstanceState, where a plain dismiss would
		// throw.
		dialog.dismissAllowingStateLoss();
	}

	protected final BroadcastReceiver internetConnectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			if (mConnectionHelper.isConnected()) {
				onNetworkConnectionBack();
			} else {
				onNetworkConnectionLost();
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs after super.onCreate; before this point both fields are null, and the
		// receiver needs mConnectionHelper.
		App.getComponent().inject(this);
	}

	@CallSuper
	public void onNetworkConnectionBack() {
		hideNoNetworkConnectionDialog();
		mFirebaseAnalytics.logConnectionClose();
	}

	@CallSuper
	public void onNetworkConnectionLost() {
		displayNoNetworkConnectionDialog();
		mFirebaseAnalytics.logConnectionView();
	}

	@Nullable
	protected <T extends Fragment> T findFragmentByTag(String tag) {
		// Unchecked cast: if the tag holds a fragment of another type, ClassCastException comes
		// where the caller assigns the result.
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}
}
