/*
 * Forwards every broadcast it receives to its fragment's bannerHasUpdated, so whichever actions it
 * is registered for decide when the banner refreshes.
 */
package com.pribelix.android.sdk.rich.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver to update a banner fragment
 * 
 */
class RichCardBannerUpdateReceiver extends BroadcastReceiver {
	final RichCardBannerFragment fragment;

	RichCardBannerUpdateReceiver(RichCardBannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.bannerHasUpdated();

	}

}
