/*
 * Builds the layout in code from RichCardGridOptions and fills one OLRichMessageAdapter twice. The
 * first fill comes from the local store. The adapter is then handed to RichMessageUtility before
 * the sync starts. Each tap builds a detail intent that carries both ids and the source "Grid".
 */
package com.pribelix.android.sdk.rich.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pribelix.android.sdk.rich.OLRichMessageAdapter;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;

/**
 * The rich inbox as a grid of cards (RichCardGridOptions): the stored messages at once, then those
 * of a sync with the server. A tap opens the card in RichCardGridOptions.richDetailActivity.
 */
public class RichCardGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		// gridBackgroundColour must be a string Color.parseColor accepts, such as "#RRGGBB", or
		// onCreate throws IllegalArgumentException.
		root.setBackgroundColor(Color.parseColor(RichCardGridOptions.gridBackgroundColour));
		GridView grid = new GridView(this);
		grid.setNumColumns(RichCardGridOptions.gridColumns);
		grid.setVerticalSpacing(RichCardGridOptions.cardVerticalSpacing);
		grid.setHorizontalSpacing(RichCardGridOptions.cardHorizontalSpacing);
		grid.setPadding(RichCardGridOptions.gridPaddingLeft, RichCardGridOptions.gridPaddingTop,
				RichCardGridOptions.gridPaddingRight, RichCardGridOptions.gridPaddingBottom);
		TextView empty = new TextView(this);
		empty.setText(RichCardGridOptions.noContentText);
		root.addView(grid);
		root.addView(empty);
		// The empty text stacks over the grid and shows only while the adapter has no rows.
		grid.setEmptyView(empty);
		setContentView(root);

		final OLRichMessageAdapter adapter = new OLRichMessageAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read at tap time, so the position maps to the latest refresh.
				RichMessage message = adapter.getItem(position);
				Intent detail = new Intent(RichCardGridActivity.this, RichCardGridOptions.richDetailActivity);
				detail.putExtra(RichCardGridOptions.SOURCE_VIEW, "Grid");
				detail.putExtra(RichCardGridOptions.MESSAGE_DB_ID, message.getLocalDbId());
				detail.putExtra(RichCardGridOptions.MESSAGE_ID, message.getMessageId());
				startActivity(detail);
			}
		});
		RichMessageUtility utility = new RichMessageUtility(this);
		adapter.refresh(utility.getAll());
		// refresh leaves notification off, so this call is what makes the stored messages appear.
		adapter.notifyDataSetChanged();
		// Handed over before the sync call on the next line, so the utility already holds the
		// adapter when the sync begins.
		utility.setArrayAdapter(adapter);
		utility.getMessagesFromPribelix();
	}
}
