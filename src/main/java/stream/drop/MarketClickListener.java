/*
 * Market row callback that turns a drop-button click into a DropClickListener call. The call
 * carries the button, its option source and the value of getAdapterPosition(). The view passed to
 * onDropButtonClick must be a StreamBetDropButton, or the cast fails.
 */
package stream.drop;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import app.outcome.OutcomeClickEvents;
import market.MarketCallback;

public abstract class MarketClickListener<B extends ViewDataBinding, I extends OddsBindingAdapter> extends MarketCallback<B, I>
{
	private DropClickListener clickListener;

	protected MarketClickListener(B binding, @NonNull OutcomeClickEvents.OutcomeClickListener listener, @NonNull DropClickListener clickListener) {
		super(binding, listener);
		this.clickListener = clickListener;
	}

	public void onDropButtonClick(View v, DropItems.DropDownSource source) {
		StreamBetDropButton button = (StreamBetDropButton) v;
		clickListener.onDropClick(button, source, getAdapterPosition());
	}

	public interface DropClickListener {
		void onDropClick(StreamBetDropButton button, DropItems.DropDownSource source, int position);
	}
}
