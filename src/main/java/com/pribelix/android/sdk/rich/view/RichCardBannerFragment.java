/*
 * Builds the banner view in code and keeps it in step with RichCardBannerManager. Between onResume
 * and onPause, a receiver given this fragment listens for the manager's new-message broadcast, and
 * the manager is told when the fragment resumes and pauses. bannerHasUpdated redraws from the
 * manager's current message, loading the image through RichMessageUtility. A tap reads the current
 * message again at click time instead of keeping the one drawn.
 */
package com.pribelix.android.sdk.rich.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;

/**
 * A banner that shows the rich message RichCardBannerManager currently rotates to (its image and
 * subject line), or RichCardBannerOptions.noContentText. A tap opens that card
 * (richDetailActivity) or, with forwardToDetail off, the inbox grid (richGridActivity). A host
 * activity that implements RichCardBannerHandler is told before and after each update.
 */
public class RichCardBannerFragment extends Fragment {

	/**
	 * Created anew in each onResume and unregistered in onPause. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	private RichCardBannerUpdateReceiver receiver;
	private ImageView image;
	private TextView subject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout banner = new LinearLayout(context);
		banner.setGravity(Gravity.CENTER_VERTICAL);
		// bannerHeight is in dp: 60 dp at density 2.0 gives 120 px, truncated by the int cast.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RichCardBannerOptions.bannerHeight,
				context.getResources().getDisplayMetrics());
		banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		image = new ImageView(context);
		banner.addView(image);
		subject = new TextView(context);
		// The one-argument setTextSize takes sp.
		subject.setTextSize(RichCardBannerOptions.bannerTextFontSize);
		banner.addView(subject);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCurrentMessage();
			}
		});
		return banner;
	}

	@Override
	public void onResume() {
		super.onResume();
		receiver = new RichCardBannerUpdateReceiver(this);
		IntentFilter filter = new IntentFilter(RichCardBannerManager.NEW_MESSAGE_BROADCAST);
		// On Android 13 and later, the flag keeps the receiver from getting broadcasts sent by
		// other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			requireContext().registerReceiver(receiver, filter);
		}
		RichCardBannerManager.getInstance(requireContext().getApplicationContext()).fragmentResume();
		// Draws at once instead of waiting for the next broadcast, so a resumed banner never shows
		// stale content.
		bannerHasUpdated();
	}

	@Override
	public void onPause() {
		super.onPause();
		requireContext().unregisterReceiver(receiver);
		// Pairs with fragmentResume, so the manager is told the banner is no longer showing.
		RichCardBannerManager.getInstance(requireContext().getApplicationContext()).fragmentPause();
	}

	/** Shows the manager's current message. */
	void bannerHasUpdated() {
		// Without a view, image and subject have not been created, so nothing is drawn.
		if (getView() == null) {
			return;
		}
		// Any host activity that doesn't implement RichCardBannerHandler gets no callbacks; for
		// one that does, willDisplayBanner and bannerDidDisplay always come as a pair around the
		// redraw.
		RichCardBannerHandler handler = getActivity() instanceof RichCardBannerHandler ? (RichCardBannerHandler) getActivity() : null;
		if (handler != null) {
			handler.willDisplayBanner();
		}
		RichMessage message = RichCardBannerManager.getInstance(requireContext().getApplicationContext()).getCurrentMessage();
		if (message == null) {
			subject.setText(RichCardBannerOptions.noContentText);
			// Clears any image left from an earlier message.
			image.setImageBitmap(null);
		} else {
			subject.setText(message.getSubjectLine());
			// Reads the stored image synchronously on the calling thread; null leaves the image
			// empty.
			Bitmap bitmap = new RichMessageUtility(requireContext()).getImageForMessage(message);
			// With autoScaleImage on, the ImageView scales the raw bitmap itself. With it off, the
			// bitmap is resized here to fit the box: 400×200 into 100×100 becomes 100×50.
			if (bitmap != null && !RichCardBannerOptions.autoScaleImage) {
				bitmap = ScalingUtilities.createScaledBitmap(bitmap, RichCardBannerOptions.bannerImageWidth,
						RichCardBannerOptions.bannerImageHeight, ScalingUtilities.ScalingLogic.FIT);
			}
			image.setImageBitmap(bitmap);
		}
		if (handler != null) {
			handler.bannerDidDisplay();
		}
	}

	private void openCurrentMessage() {
		RichMessage message = RichCardBannerManager.getInstance(requireContext().getApplicationContext()).getCurrentMessage();
		Intent intent;
		// The detail view needs a message, so with none, or with forwardToDetail off, the tap
		// opens the grid instead.
		if (message != null && RichCardBannerOptions.forwardToDetail) {
			intent = new Intent(requireContext(), RichCardBannerOptions.richDetailActivity);
			// The local id is -1 for a message that was never stored.
			intent.putExtra(RichCardBannerOptions.MESSAGE_DB_ID, message.getLocalDbId());
			intent.putExtra(RichCardBannerOptions.MESSAGE_ID, message.getMessageId());
		} else {
			intent = new Intent(requireContext(), RichCardBannerOptions.richGridActivity);
		}
		// Both destinations get the source tag "Banner".
		intent.putExtra(RichCardBannerOptions.SOURCE_VIEW, "Banner");
		startActivity(intent);
	}
}
