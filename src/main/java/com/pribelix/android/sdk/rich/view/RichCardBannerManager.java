package com.pribelix.android.sdk.rich.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.pribelix.android.sdk.rich.RichMessagesResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which manages messages displayed in the banners
 * 
 */
public class RichCardBannerManager {
	public static final String NEW_MESSAGE_BROADCAST = "OL_NEWBANNERMESSAGE";
	/**
	 * Single shared instance; the first caller's context is kept and later contexts passed to
	 * getInstance are ignored.
	 */
	private static RichCardBannerManager instance = null;
	private Context context;
	private int numberOfBanners = 0;
	private CountDownTimer messageTimer;
	/**
	 * -1 means no message shown yet, so the first displayNextBannerItem lands on index 0.
	 */
	private int currentMessageIndex = -1;
	private boolean noMessages = false;
	private BroadcastReceiver trackingIdChangedReceiver;

	public static synchronized RichCardBannerManager getInstance(Context context) {
		if (instance == null) {
			instance = new RichCardBannerManager(context);
		}
		return instance;
	}

	private List<RichMessage> currentMessages = new ArrayList<RichMessage>();

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	protected RichCardBannerManager(Context context) {
		setContext(context.getApplicationContext());
		loadMessages();
		/*
		 * Define a receiver to listen for when we get an update to the
		 * trackingId or a session starts
		 */
		trackingIdChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// On Tracking ID changed, automatically reload the messages
				loadMessages();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pribelix.android.sdk.TRACKING_ID_CHANGED");
		filter.addAction("com.pribelix.android.sdk.SESSION_STARTED");
		// Registered once for the life of the singleton; it is only unregistered from finalize.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(trackingIdChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(trackingIdChangedReceiver, filter);
		}
	}

	/**
	 * @return the noMessages
	 */
	public boolean isNoMessages() {
		return noMessages;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Anyone using a banner should call this method on resume to ensure
	 * messages get cycled correctly
	 */
	public void fragmentResume() {
		synchronized (this) {
			// Counts resumed banners; onFinish only advances messages while this is above zero, so
			// resume and pause calls must stay paired.
			numberOfBanners++;
		}
	}

	/**
	 * Anyone using a banner should call this method on pause to ensure messages
	 * get cycled correctly
	 */
	public void fragmentPause() {
		synchronized (this) {
			numberOfBanners--;
		}
	}

	/**
	 * Cancelling alone leaves the old reference; nulling it lets a later start create a fresh
	 * timer.
	 */
	private void stop() {
		if (messageTimer != null) {
			messageTimer.cancel();
			messageTimer = null;
		}
	}

	private void start() {
		stop();
		// Resetting to -1 means every restart shows index 0 first rather than continuing the
		// rotation.
		currentMessageIndex = -1;
		// Update right now
		displayNextBannerItem();
		// Seconds to milliseconds, e.g. the default 5 gives a 5000 ms countdown with a single tick
		// at the end.
		int interval = RichCardBannerOptions.bannerAnimationTimeSeconds * 1000;
		// Used as a repeating delay; onFinish restarts this same timer without resetting the
		// index.
		messageTimer = new CountDownTimer(interval, interval) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Only update the banners if there are banners to display
				// (not perfect we could probably miss a banner if we
				// close/reopen the app within the animation time but we dont
				// really mind...)
				if (numberOfBanners > 0)
					displayNextBannerItem();
				// Restart the timer
				this.start();

			}
		};
		messageTimer.start();

	}

	private void displayNextBannerItem() {
		// Wraps to 0 past the end; with an empty list the index becomes 0 and getCurrentMessage
		// still returns null.
		currentMessageIndex++;
		if (currentMessageIndex >= currentMessages.size())
			currentMessageIndex = 0;
		// We need to send a positive broadcast to indicate we should update the
		// banner UI
		Logger.v("Update RichMessage Banners");
		// Receivers read the message through getCurrentMessage, so the index must be updated
		// before this broadcast.
		Intent i = new Intent(NEW_MESSAGE_BROADCAST);
		context.sendBroadcast(i);

	}

	/**
	 * @return the currentMessage
	 */
	public RichMessage getCurrentMessage() {
		RichMessage result = null;
		// An empty or null list yields null, which callers must handle.
		if (currentMessages == null || currentMessages.size() < 1)
			result = null;
		else {
			// Covers a banner asking before the first broadcast, while the index is still -1.
			if (currentMessageIndex < 0)
				currentMessageIndex = 0;
			result = currentMessages.get(currentMessageIndex);
		}

		return result;
	}

	/*
	 * Preload the message images so we don't get flickering caused by async
	 * image loading. Note the card detail view can still do it like this as the
	 * user controls the navigation between different messages
	 */
	private void preLoadMessageImages(final List<RichMessage> messages) {
		// Null or empty still broadcasts, so a waiting banner stops its splash state; no timer is
		// started in this case.
		if (messages == null || messages.size() == 0) {
			currentMessages = messages;
			noMessages = true;
			// We need to send a positive broadcast to indicate that the banner
			// should update (cancelling the splash screen)
			Intent i = new Intent(NEW_MESSAGE_BROADCAST);
			context.sendBroadcast(i);
			return;
		}
		/*
		 * We need to preload all the images for the messages...
		 */
		List<RichMessage> messagesWithImages = new ArrayList<RichMessage>();
		for (RichMessage message : messages) {
			// Only messages with a non-empty image URL need preloading.
			if (message.getCardImageUrl() != null && !"".equals(message.getCardImageUrl())) {
				messagesWithImages.add(message);
			}
		}

		/*
		 * If we have no messages with images, we can skip over the preloading
		 * process...
		 */
		if (messagesWithImages.size() == 0) {
			currentMessages = messages;
			start();
			return;
		}

		/*
		 * ...run the preload process for the ones with images (pass them into
		 * the preloader as a static array)
		 */
		RichMessage[] messagesWithImageToLoad = messagesWithImages.toArray(new RichMessage[messagesWithImages
				.size()]);

		CardImageRetrieverPreLoad preloader = new CardImageRetrieverPreLoad(new CardImageRetrieverPreLoad.ImagePreloadHandler() {
			@Override
			public void onPreLoad() {
				// The list is only published after every image has loaded, so banners never show a
				// message whose image is still loading.
				currentMessages = messages;
				start();
			}
		}, context);
		/*
		 * Multi-thread the async task for >= Honeycomb if possible...
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Runs on the shared pool so preloading is not queued behind other serial AsyncTasks.
			preloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messagesWithImageToLoad);
		} else {
			preloader.execute(messagesWithImageToLoad);
		}
	}

	/*
	 * Get the Cards from the server and load them into the banners. We have
	 * this as a separate method so it can be called again as a refresh
	 */
	private void loadMessages() {
		// Cleared before the reload so isNoMessages reflects only the new result.
		noMessages = false;
		currentMessageIndex = -1;
		final RichMessageUtility utility = new RichMessageUtility(context);
		/*
		 * Stop any timer events etc from occurring while we're refreshing the
		 * messages
		 */
		stop();
		final RichCardBannerManager manager = this;
		utility.getMessagesFromPribelix(new RichMessagesResponseHandler() {
			@Override
			public void onSuccess(List<RichMessage> messages) {
				// Callbacks lock the manager, the same monitor used by fragmentResume and
				// fragmentPause.
				synchronized (manager) {
					preLoadMessageImages(messages);
				}
			}

			@Override
			public void onFailure(String message) {
				synchronized (manager) {
					// We have errored, display the messages we have cached
					// (which might be none!)
					preLoadMessageImages(utility.getAll());
				}
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
			// Any failure is swallowed so finalization can complete.
			context.unregisterReceiver(trackingIdChangedReceiver);
		} catch (Exception e) {
			// Ignore any exception - there not much we can do at this point
			// anyway!
		}
	}

}
