/*
 * Click listener tied to a fixed row position that passes that position and the clicked view to a
 * ClickHandler.
 */
package view.click;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener
{
	final ClickHandler callback;
	final int position;

	public interface ClickHandler {
		void onItemClick(int position, View view);
	}

	public BindingClickListener(ClickHandler callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override public void onClick(View v) {
		callback.onItemClick(position, v);
	}
}
