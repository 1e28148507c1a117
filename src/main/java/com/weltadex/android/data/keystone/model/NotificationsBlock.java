/*
 * Immutable holder of a notification title and message. KeystoneRepository fills the title from
 * the first path's HTML and the message from the second, and toString prints both values.
 */
package com.weltadex.android.data.keystone.model;

/**
 * Provides significance to the data from Keystone for notifications
 */
public class NotificationsBlock {

    private final String mTitle;
    private final String mMessage;

    public NotificationsBlock(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return "NotificationsBlock{" +
                "mTitle='" + mTitle + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
