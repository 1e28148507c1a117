package com.pribelix.android.sdk.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.internal.content.rich.DatabaseHandler;
import com.pribelix.android.sdk.internal.content.rich.GetMessagesResponseHandler;
import com.pribelix.android.sdk.internal.content.rich.RichInboxInfo;
import com.pribelix.android.sdk.internal.content.rich.RichMessageService;
import com.pribelix.android.sdk.internal.content.rich.RichReturnMessage;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.view.ImageCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Front end for the rich message inbox: keeps the local database in step with the server state and
 * reports the result to an optional adapter and response handler.
 */
public class RichMessageUtility {

	Context context;
	OLRichMessageAdapter richMessageAdapter;
	RichMessageService richMessageService;
	RichInboxInfo richInboxInfo;
	private Settings settings;

	public RichMessageUtility(Context context) {
		this.context = context;
		this.settings = Settings.getInstance(context);
		this.richInboxInfo = new RichInboxInfo(context, settings);
		this.richMessageService = new RichMessageService(HttpClient.getInstance(context));
	}

	public void setArrayAdapter(OLRichMessageAdapter adapter) {
		richMessageAdapter = adapter;
	}

	
	public void getMessagesFromPribelix() {
		getMessagesFromPribelix(null);
	}
	
	public void getMessagesFromPribelix(final RichMessagesResponseHandler responseHandler) {
		// The hash covers the stored messages, so the server can answer that nothing changed when
		// it matches.
		final String hash = getTableHash();
		Logger.d("DB Hash is: "+hash);
		final String appKey = settings.getAppKey();
		final String trackingId = settings.getTrackingId();
	
		

		GetMessagesResponseHandler getMessagesResponseHandler = new GetMessagesResponseHandler() {

			private void handleMessageFromServer(DatabaseHandler db,
					List<Integer> storedRemoteIds, JSONObject messagesMarkedForDeletion,
					JSONObject message, final CountDownLatch messageDownloadLatch) {
				//Checks whether a message from the server is already stored
				//locally, and starts a download for any message that is not.
				try {
					final String messageIdString = message.getString("id");
					// A non-numeric id throws NumberFormatException, which is not caught below and
					// ends the whole sync pass.
					int messageId = Integer.valueOf(messageIdString);
					RichMessage storedMessage = db.getMessageUsingRemoteId(messageId);
					boolean messageRequiresDownload = false;
					if (storedMessage == null) {
						if (richInboxInfo.isFlaggedForDeletion(messageId)) {
							//The message was deleted locally, so the delete
							//call to the server is repeated.
							richMessageService.deleteMessage(messageId, trackingId,
									appKey);
							//Keep a record of the messages still flagged for deletion.
							messagesMarkedForDeletion.put(messageIdString, true);
						} else {
							//The latch is counted down once this download
							//succeeds or fails.
							messageRequiresDownload = true;
							richMessageService.richMessageGet(messageIdString, message.optLong("delivered_at", -1), trackingId, appKey, new RichReturnMessage() {

								@Override
								public void onFail() {
									messageDownloadLatch.countDown();
								}

								@Override
								public void onSuccess(RichMessage downloadedMessage) {
									// The latch is counted down once the message is stored, so a
									// waiting thread reads the database with this message in it.
									DatabaseHandler hdb = new DatabaseHandler(context);
									try{
										hdb.addMessage(downloadedMessage);
										if (richMessageAdapter != null) {
											richMessageAdapter.refresh(hdb.getAllMessages());
											richMessageAdapter.notifyDataSetChanged();
										}
									} finally {
										hdb.close();
										messageDownloadLatch.countDown();
									}
								}
							});
						}
					} else {
						// Removing the id from storedRemoteIds marks it as still present on the server;
						// whatever stays in storedRemoteIds is deleted locally afterwards.
						storedRemoteIds.remove(Integer.valueOf(storedMessage.getMessageId()));
						// A nonzero server read flag always wins over the local state.
						if (message.getInt("read") != 0)	{
							db.setMessageAsRead(storedMessage);
						} else if (storedMessage.isReadStatus()) {
							// If isReadStatus is true, but 'read' is still
							// zero, then the message has been read locally but
							// not flagged on the server.
							richMessageService.updateMessageReadStatus(messageId, trackingId, appKey);
						}
					}
					if (!messageRequiresDownload) {
						//Messages that need no download count down the
						//latch here, so waiting threads are released.
						messageDownloadLatch.countDown();
					}
				} catch (JSONException e) {
					// On a JSON error the latch is not counted down for this message, so any
					// waiter runs into its 30 second timeout.
					Logger.e("OLRichLibrary: JSON Error in GetState: " + e);
				}
			}
			
			@Override
			public void onSuccess(List<JSONObject> messages) {
				DatabaseHandler db = new DatabaseHandler(context);
				try {
					// A null list means the server saw the same hash, so the stored messages are
					// reported as they are.
					if (messages == null) {
						// Nothing has changed, so the stored messages are reported.
						if (responseHandler != null) {
							responseHandler.onSuccess(db.getAllMessages());
						}
					} else {
						// The server returned the current list of messages.
						List<Integer> storedRemoteIds = db.getAllRemoteIds();
						//As we iterate through the messages, we will keep
						//track of any messages that are marked for deletion on the
						//server, as we need to differentiate between messages for
						//deletion, and messages deleted locally.
						JSONObject messagesMarkedForDeletion = new JSONObject();
						// This latch is used to know when all the messages
						// have been downloaded.
						final CountDownLatch messageDownloadLatch = new CountDownLatch(messages.size());
						for (JSONObject message : messages) {
							//This may start a download of the message.
							handleMessageFromServer(db, storedRemoteIds, messagesMarkedForDeletion, message, messageDownloadLatch);
						}

						// Anything that is left in storedRemoteIds is a message that was
						// deleted from the server.
						for (Integer i : storedRemoteIds) {
							// Ids come from the database snapshot taken before the loop, so the
							// lookup is expected to find the row.
							RichMessage deletedMessage = db.getMessageUsingRemoteId(i);
							db.deleteMessage(deletedMessage);
						}

						// Refresh the adapter with the stored messages.
						if (richMessageAdapter != null) {
							richMessageAdapter.refresh(db.getAllMessages());
							richMessageAdapter.notifyDataSetChanged();
						}
						
						if(responseHandler != null){
							// Waiting on the latch here would block the UI thread, so on the main
							// looper the wait moves to a background task.
							if(  Looper.getMainLooper().equals(Looper.myLooper()) ) {
						        // We are on the UI thread.
						        // Wait in the background up to 30 seconds for the downloads,
								// then report the messages from the DB.
								AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
									@Override
									protected Integer doInBackground(Void... params) {
										//This runs on a background thread.
										try {
									        // The timeout result is ignored; after 30 seconds the
									        // database is reported whether or not every download
									        // finished.
									        messageDownloadLatch.await(30, TimeUnit.SECONDS);
									    } catch (InterruptedException e) {}
										return 0;
									}
									@Override
									protected void onPostExecute(Integer result) {
										// this runs on UI thread.
										DatabaseHandler db = new DatabaseHandler(context);
										// Runs after the outer finally has closed db, so it opens
										// its own handler.
										responseHandler.onSuccess(db.getAllMessages());
										db.close();
									}
								};
								// From Honeycomb on, execute() runs tasks one after another; the
								// thread pool keeps this wait from holding up other AsyncTasks.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
								} else {
									task.execute();
								}
						    } else {
						    	try {
									messageDownloadLatch.await(30, TimeUnit.SECONDS);
								} catch (InterruptedException e) {}
						    	DatabaseHandler db1 = new DatabaseHandler(context);
						    	responseHandler.onSuccess(db1.getAllMessages());
						    	db1.close();
						    }
						}
						// Replaces the stored flags with only those ids the server still listed,
						// so flags for messages the server no longer returns are dropped.
						richInboxInfo.setFlaggedDeletions(messagesMarkedForDeletion);
					}
				} finally {
					db.close();
				}
			}

			@Override
			public void onFailure(String message) {
				if(responseHandler != null){
					responseHandler.onFailure(message);
				}
			}
		};

		// The final handler can run on the thread of the callback, which decides between the
		// background wait and the blocking wait above.
		richMessageService.richInboxGetState(trackingId, appKey, hash, 0, new ArrayList<JSONObject>(), getMessagesResponseHandler);
	}

	public void deleteMessageFromDB(RichMessage richMessage) {
		deleteFromDB(richMessage);
		OlAndroidLibrary.getInstance(context).registerAppEvent("Delete", "Rich Message Deleted", richMessage.getPhash());
	}
	
	public void deleteMessageFromDB(RichMessage richMessage, String clientsOwnDeviceUUID) {
		deleteFromDB(richMessage);
		OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Delete", "Rich Message Deleted", richMessage.getPhash());
	}

    /**
     * Deletes the message on the server and in the DB, and flags it for deletion, without tracking an event.
     */
    private void deleteFromDB(RichMessage message) {
        DatabaseHandler db = new DatabaseHandler(context);
        richMessageService.deleteMessage(message.getMessageId(), settings.getTrackingId(), settings.getAppKey());
        db.deleteMessage(message);
        db.close();
        richInboxInfo.flagForDeletion(message.getMessageId());
    }


    public void openMessage(String sourcePage, RichMessage message) {
		// A null source page gives event text "Rich  Message Opened" with two spaces.
		if (sourcePage == null) {
			sourcePage = "";
		}
		// The server read call is sent before the local flag is set, so isReadStatus still tells a
		// first read from a re-read.
		richMessageService.updateMessageReadStatus(message.getMessageId(), settings.getTrackingId(), settings.getAppKey());
		if (message.isReadStatus()) {
			OlAndroidLibrary.getInstance(context).registerAppEvent("Re-Read", "Rich " + sourcePage + " Message Re-Read", message.getPhash());
		} else {
			OlAndroidLibrary.getInstance(context).registerAppEvent("Read", "Rich " + sourcePage + " Message Opened", message.getPhash());
		}
		DatabaseHandler db = new DatabaseHandler(context);
		db.setMessageAsRead(message);
		db.close();
	}

	public void openMessage(RichMessage message) {
		this.openMessage(null, message);
	}
	
	public void openMessage(RichMessage message, String clientsOwnDeviceUUID) {
		richMessageService.updateMessageReadStatus(message.getMessageId(), settings.getTrackingId(), settings.getAppKey());
		if (message.isReadStatus()) {
			OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Re-Read", "Rich Message Re-Read", message.getPhash());
		} else {
			OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Read", "Rich Message Opened", message.getPhash());
		}
		DatabaseHandler db = new DatabaseHandler(context);
		db.setMessageAsRead(message);
		db.close();
	}

	public RichMessage getMessageForDisplay(int id) {
		DatabaseHandler db = new DatabaseHandler(context);
		RichMessage message = db.getMessage(id);
		db.close();
		return message;
	}

	public int getLatestMessageId() {
		DatabaseHandler db = new DatabaseHandler(context);
		RichMessage latestMessage = db.getLatestMessage();
		// Expects at least one stored message; with an empty table latestMessage is presumably null and the
		// return would fail.
		db.setMessageAsRead(latestMessage);
		db.close();
		return latestMessage.getLocalDbId();
	}

	public void removeExpiredMessages() {
		DatabaseHandler db = new DatabaseHandler(context);
		db.deleteAllExpiredMessages();
		db.close();
	}

	public List<RichMessage> getAll() {
		DatabaseHandler db = new DatabaseHandler(context);
		List<RichMessage> messages = db.getAllMessages();
		db.close();
		return messages;
	}

	public String getTableHash() {
		DatabaseHandler db = new DatabaseHandler(context);
		JSONObject hashList = db.getAllForHash();
		db.close();
		Logger.d("OLRichLibrary: GetState JSON String: " + hashList.toString());
		// Returns null if MD5 is unavailable, which is then sent as the hash.
		return md5(hashList.toString());
	}


	public static int getUnreadCount(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		int count = db.getUnreadCount();
		db.close();
		return count;
	}

    public Bitmap getImageForMessage(RichMessage message) {
        Bitmap bitmap = null;
        // Check if image is in cache
        if (message.getCardImageUrl() != null && !"".equals(message.getCardImageUrl())) {
            bitmap = ImageCache.getBitmapFromMemCache(message.getCardImageUrl());
            if (bitmap == null) {
                //Check if image is on local storage
                DatabaseHandler db = new DatabaseHandler(context);
                try{
					bitmap = db.loadImageForMessage(message);
				}finally{
					db.close();
				}
            }
        }
        return bitmap;
    }

    public void saveImageForMessage(RichMessage message, Bitmap image) {
        if (message.getCardImageUrl() != null && !"".equals(message.getCardImageUrl())) {
            DatabaseHandler db = new DatabaseHandler(context);
            try{
				db.addImageToMessage(message, image);
				ImageCache.addBitmapToMemoryCache(message.getCardImageUrl(), image);
			}finally{
				db.close();
			}
        }
    }

    private String md5(String in) {
		String out = null;
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.reset();
			// Uses the platform default charset, so the hash depends on it for non-ASCII content.
			digest.update(in.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			// Two hex characters per byte: the 16-byte MD5 digest gives a 32-character lowercase
			// string.
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(a[i] & 0x0f, 16));
			}
			out = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.e("OLRichLibrary: Error Generating MD5: " + e);
		}
		return out;
	}
}
