/*
 * Looks the message up by its local database id and closes at once if none is found. Otherwise it
 * builds the card view and reports the opening through RichMessageUtility.openMessage.
 */
package com.pribelix.android.sdk.rich.view;

import android.app.Activity;
import android.os.Bundle;

import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;

/**
 * Shows one rich message as a card (RichCardDetailUtils) and marks it read. Started with the
 * message's local id in extra MESSAGE_DB_ID and the view it was opened from in SOURCE_VIEW.
 */
public class RichCardDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RichMessageUtility utility = new RichMessageUtility(this);
		// A missing extra gives -1, which is also the local id of a message that was never stored.
		RichMessage message = utility.getMessageForDisplay(getIntent().getIntExtra(RichCardDetailOptions.MESSAGE_DB_ID, -1));
		if (message == null) {
			finish();
			return;
		}
		setContentView(new RichCardDetailUtils().buildGridCardView(this, message));
		// Only on first creation, so a rotation or restore doesn't report the message as opened
		// again.
		if (savedInstanceState == null) {
			utility.openMessage(getIntent().getStringExtra(RichCardDetailOptions.SOURCE_VIEW), message);
		}
	}
}
