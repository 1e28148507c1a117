/*
 * Market item that also acts as a drop-down source and keeps the popup's dismiss callback. When it
 * becomes suspended, it closes any open popup through that callback; the dropSuspended binding
 * disables the drop button and dims it to half opacity.
 */
package stream.drop;

import android.widget.Button;

import androidx.databinding.BindingAdapter;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;

import java.util.List;

public abstract class OddsBindingAdapter extends SportBaseMarketItem implements DropItems.DropDownSource
{
	private DismissCallback dismissCallback;

	@BindingAdapter("dropSuspended")
	public static void applyDropSuspended(Button button, boolean suspended) {
		button.setEnabled(!suspended);
		button.setAlpha(suspended ? .5f : 1f);
	}

	@Override public void setSuspended(boolean suspended) {
		super.setSuspended(suspended);
		// Only switching to suspended closes the popup; resuming leaves it unchanged.
		if(!suspended) return;
		notifyDismiss();
	}

	protected void notifyDismiss() {
		if(dismissCallback != null) dismissCallback.onDismissed();
	}

	public List<SportOutcomeItem> getOutcomes() {
		return outcomeItems;
	}

	@Override
	public void setDismissCallback(DismissCallback callback) {
		dismissCallback = callback;
	}
}
