/*
 * Holds RichMessage rows for a list or grid, each drawn in the platform's one-line layout from the
 * message's toString, which is its subject line.
 */
package com.pribelix.android.sdk.rich;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list of rich messages for the app's inbox view, one row per message showing its subject line;
 * RichMessageUtility refreshes it after each sync.
 */
public class OLRichMessageAdapter extends ArrayAdapter<RichMessage> {

    public OLRichMessageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void refresh(List<RichMessage> messages) {
        // With notification off, clear and addAll don't each redraw, so the caller must call
        // notifyDataSetChanged afterwards, as RichCardGridActivity does.
        setNotifyOnChange(false);
        clear();
        addAll(messages);
    }
}
