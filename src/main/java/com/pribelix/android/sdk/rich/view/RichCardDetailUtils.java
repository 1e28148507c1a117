/*
 * Builds the full view for one rich message: a vertical parent split into a top half and a bottom
 * half. The top half shows the card image, subject line and call-to-action button on the message's
 * colours. The bottom half is a WebView showing the message HTML. The image is fetched in the
 * background and set whenever it arrives, and the button logs an app event before opening its URL.
 * The WebView's chrome client shows full-screen video by adding an overlay frame to the parent,
 * then removes it when the video is hidden.
 */
package com.pribelix.android.sdk.rich.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.rich.RichMessage;

/**
 * Class containing various helper methods related to displaying a message in
 * the card detail view
 * 
 */
public class RichCardDetailUtils {
	/**
	 * Builds an Android view representing the card detail
	 * 
	 * @param activity
	 *            the activity we are running in
	 * @param richMessage
	 *            the RichMessage object
	 * @return the view
	 * 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public LinearLayout buildGridCardView(final Activity activity, final RichMessage richMessage) {
		/*
		 * Default colours, to use if the colours can't be parsed correctly
		 */
		int backgroundColour;
		// Both colours are only assigned inside the null check, because nothing uses them when
		// there is no message.
		int foregroundColour;
		final LinearLayout parentLayout = new LinearLayout(activity);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// With a null message nothing is added, and the caller gets an empty, full-size vertical
		// layout.
		if (null != richMessage) {
			// White is set first so that if parsing the message colour throws for any reason, the
			// empty catch leaves white in place.
			backgroundColour = Color.parseColor("#ffffff");
			try {

				backgroundColour = Color.parseColor(richMessage.getCardBackgroundColour());
			} catch (Exception e) {
			}
			// Black is the fallback for the text and the button outline, kept the same way when
			// parsing throws.
			foregroundColour = Color.parseColor("#000000");
			try {
				foregroundColour = Color.parseColor(richMessage.getCardForegroundColour());
			} catch (Exception e) {
			}
			/*
			 * Top Layout Holds The Title, Button, and other info
			 */

			LinearLayout topLayout = new LinearLayout(activity);
			parentLayout.addView(topLayout);
			// Top and bottom both use MATCH_PARENT with weight 1, so they split the parent evenly;
			// a 1000px parent gives each half 500px.
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			// Padding values are raw pixels, not dp.
			int padding = 10;
			topLayout.setPadding(padding, padding, padding, padding);
			topLayout.setOrientation(LinearLayout.VERTICAL);
			topLayout.setGravity(Gravity.CENTER);
			topLayout.setBackgroundColor(backgroundColour);

			// A RelativeLayout lets the image sit at the top, the subject sit below it and the
			// button sit at the bottom.
			RelativeLayout topLayout1 = new RelativeLayout(activity);
			topLayout.addView(topLayout1);
			topLayout1.setGravity(Gravity.CENTER);
			topLayout1.setBackgroundColor(backgroundColour);
			topLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			/*
			 * Bottom Layout Holds the HTML
			 */
			LinearLayout bottomLayout = new LinearLayout(activity);
			parentLayout.addView(bottomLayout);
			bottomLayout.setOrientation(LinearLayout.VERTICAL);
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

			/*
			 * Add the image if there is one.
			 */
			final ImageView cardImage = new ImageView(activity);
			/*
			 * Fixed ID so the subject line can be placed below the image
			 */
			cardImage.setId(1111111111);
			// The subject's BELOW rule uses the image's fixed id, so the image must stay in this
			// RelativeLayout.
			RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			topLayout1.addView(cardImage, imageLayout);
			cardImage.setLayoutParams(imageLayout);
			cardImage.setBackgroundColor(backgroundColour);

			// The image view is added even without a URL, so the subject still has an anchor; it
			// just stays empty.
			if (richMessage.getCardImageUrl() != null && !"".equals(richMessage.getCardImageUrl())) {
				CardImageRetriever retriver = new CardImageRetriever(new CardImageRetriever.ImageHandler() {

					@Override
					public void onReceivedImage(Bitmap bitmap) {
						// A null bitmap, from a failed fetch, leaves the image view blank.
						if (null != bitmap) {
							Display display = activity.getWindowManager().getDefaultDisplay();
							Point displaySize = ScalingUtilities.getDisplaySize(display);

							// With auto-scale, a 1080x1920 display gives target bounds of 1030 by
							// 590 pixels; otherwise the configured dp values are passed as they
							// stand.
							Bitmap bitmapResized = RichCardDetailOptions.autoScaleImage ? ScalingUtilities
									// Auto scale to the device width
									.createScaledBitmap(bitmap, displaySize.x - 50, (displaySize.y / 3) - 50,
											ScalingUtilities.ScalingLogic.FIT)
									// Use the configured dimensions if an option
									// has been selected
									: ScalingUtilities.createScaledBitmap(bitmap, RichCardDetailOptions.cardImageWidth,
											RichCardDetailOptions.cardImageHeight, ScalingUtilities.ScalingLogic.FIT);
							cardImage.setImageBitmap(bitmapResized);
						}
					}

				});
				/*
				 * Multi-thread the async task for >= Honeycomb if possible...
				 */
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The thread pool lets image loads run alongside other async tasks rather than
					// queue behind them.
					retriver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, richMessage.getCardImageUrl());
				} else {
					retriver.execute(richMessage.getCardImageUrl());
				}

			}

			/*
			 * Card Subject Line—the description created in RichMessages
			 */
			TextView cardSubject = new TextView(activity);

			// The subject is added before its layout params are set; setLayoutParams below then
			// applies the BELOW rule.
			topLayout1.addView(cardSubject);

			RelativeLayout.LayoutParams subjectLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			subjectLayout.addRule(RelativeLayout.BELOW, cardImage.getId());
			subjectLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

			cardSubject.setLayoutParams(subjectLayout);

			cardSubject.setGravity(Gravity.CENTER);
			cardSubject.setText(richMessage.getSubjectLine());

			cardSubject.setBackgroundColor(backgroundColour);
			cardSubject.setTextColor(foregroundColour);
			cardSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, RichCardDetailOptions.cardSubjectFontSize);
			cardSubject.setTypeface(null, Typeface.BOLD);

			Button cardButton = new Button(activity);
			topLayout1.addView(cardButton);
			RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The button spans the full width and is pinned to the bottom of the top half, because
			// the RelativeLayout fills it.
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cardButton.setLayoutParams(buttonLayout);
			cardButton.setBackgroundColor(backgroundColour);
			cardButton.setTextColor(foregroundColour);
			cardButton.setText(richMessage.getCtaButtonText());

			// This rounded drawable replaces the flat background colour set just above: radius 10,
			// with a 2px stroke in the foreground colour.
			GradientDrawable gdDefault = new GradientDrawable();
			gdDefault.setColor(backgroundColour);

			gdDefault.setCornerRadius(10);
			gdDefault.setStroke(2, foregroundColour);

			// setBackground exists only from Jelly Bean on, so older versions use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				cardButton.setBackground(gdDefault);
			else
				cardButton.setBackgroundDrawable(gdDefault);

			/*
			 * Add an on-click handler to the button to allow the user to
			 * navigate to the call to action URL
			 */
			cardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/*
					 * Register a button click event
					 */
					OlAndroidLibrary.getInstance(activity).registerAppEvent("Button Click", "Card Action Button Clicked", richMessage.getPhash());
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(richMessage.getCtaButtonUrl()));
					activity.startActivity(browserIntent);

				}
			});

			/*
			 * Add the html into a WebView
			 */
			final WebView browser = new WebView(activity);
			bottomLayout.addView(browser);
			browser.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			browser.getSettings().setJavaScriptEnabled(true);
			// The full-screen client set below replaces this one, since a WebView keeps only the
			// last client set.
			browser.setWebChromeClient(new WebChromeClient());
			/*
			 * Support for full-screen video playback
			 */
			final FrameLayout fullScreenView = new FrameLayout(activity);
			fullScreenView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			fullScreenView.setVisibility(View.GONE);
			// Single-element arrays let the anonymous client change state captured from this
			// method, because captured locals must be final.
			final View[] customView = new View[1];
			final WebChromeClient.CustomViewCallback[] customCallBack = new WebChromeClient.CustomViewCallback[1];
			browser.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {

					// if a view already exists then immediately terminate the
					// new one
					if (customView[0] != null) {
						// Only one full-screen view is allowed; a second request is refused at
						// once by reporting it hidden.
						callback.onCustomViewHidden();
					} else {
						fullScreenView.setVisibility(View.VISIBLE);
						// The overlay is added to the parent only while a video is full screen,
						// and removed again on hide.
						parentLayout.addView(fullScreenView);
						fullScreenView.bringToFront();
						fullScreenView.addView(view);
						view.bringToFront();
						customView[0] = view;
						customCallBack[0] = callback;
					}
				}

				@Override
				public void onHideCustomView() {
					// The guard makes extra hide calls do nothing; the callback runs after the
					// view is detached, so the WebView can restore its content.
					if (customView[0] != null) {
						customView[0].setVisibility(View.GONE);
						fullScreenView.removeView(customView[0]);
						parentLayout.removeView(fullScreenView);
						customView[0] = null;
						customCallBack[0].onCustomViewHidden();
						fullScreenView.setVisibility(View.GONE);
					}
				}

			});

			// With this base URL, relative references in the HTML resolve against the app's raw
			// resources.
			browser.loadDataWithBaseURL("file:///android_res/raw/", richMessage.getContentHtml(), "text/html", "utf-8", null);

		}
		// The returned view is not yet attached; the caller must add it to its own hierarchy.
		return parentLayout;
	}

}
