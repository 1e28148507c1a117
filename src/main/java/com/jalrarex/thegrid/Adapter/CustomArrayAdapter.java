/*
 * Binds an array of CustomData items to list cells and gives each cell only a background drawable
 * chosen from the item's state. getView reuses a recycled view when one is passed in, and
 * otherwise inflates custom_data_view and tags it with a holder. It then sets the enable or
 * disable image, and for selectable items it replaces that with the select image.
 */
package com.jalrarex.thegrid.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrarex.thegrid.Model.CustomData;
import com.teltalix.jalrarex.R;

public class CustomArrayAdapter extends ArrayAdapter<CustomData> {

	private LayoutInflater mInflater;

	public CustomArrayAdapter(Context context, CustomData[] items) {
		super(context, R.layout.custom_data_view, items);
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	private static class Holder {
		public TextView textView1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.custom_data_view, parent, false);
			Holder viewHolder = new Holder();
			convertView.setTag(viewHolder);
		} else {
			Holder oldViewHolder = (Holder) convertView.getTag();
		}

		if (this.getItem(position).getBoolean()) {
			convertView.setBackgroundResource(this.getItem(position)
					.getEnableImage());
		} else {
			convertView.setBackgroundResource(this.getItem(position)
					.getDisableImage());
		}

		// This check runs after the enable/disable choice, so a selectable item shows the select
		// image whatever its boolean flag is.
		if (this.getItem(position).getSelectable()) {
			convertView.setBackgroundResource(this.getItem(position)
					.getSelectImage());

		}

		return convertView;
	}
}
