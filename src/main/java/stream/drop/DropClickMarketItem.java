/*
 * Routes drop-button clicks in a market list row to the item's own click listener. When
 * DropClickHolder binds an item, it sets that item's delegate to its dropListener, so the item's
 * forwarder calls back into the holder. The holder then reads whichever item is currently bound
 * and calls that item's clickListener. Until the item is bound, forwarder ignores clicks because
 * delegate is null.
 */
package stream.drop;

import androidx.annotation.NonNull;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import app.ui.binding.MarketGroupItemBinding;
import outcome.OutcomeClickEvents;
import market.GroupMarketItem;

public abstract class DropClickMarketItem extends GroupMarketItem
{
	MarketClickListener.DropClickListener delegate;
	final MarketClickListener.DropClickListener clickListener;

	/**
	 * A fixed listener object that can be handed out once and still reaches whichever holder last
	 * bound this item.
	 */
	protected final MarketClickListener.DropClickListener forwarder = new MarketClickListener.DropClickListener() {
		@Override public void onDropClick(StreamBetDropButton view, DropItems.DropDownSource source, int v) {
			if(delegate != null) delegate.onDropClick(view, source, v);
		}
	};

	public DropClickMarketItem(@NonNull OutcomeClickEvents.OutcomeClickListener listener, @NonNull MarketClickListener.DropClickListener clickListener) {
		super(listener);
		this.clickListener = clickListener;
	}

	public static class DropClickHolder extends GroupMarketItem.MarketHolder {
		final MarketClickListener.DropClickListener dropListener = new MarketClickListener.DropClickListener() {
			@Override public void onDropClick(StreamBetDropButton button, DropItems.DropDownSource source, int storeAs) {
				// The item is read from the binding at click time, so a recycled holder acts for
				// its current item; a row with no bound item does nothing.
				GroupMarketItem mi = binding.getGroupItem();
				if(mi == null) return;
				DropClickMarketItem market = (DropClickMarketItem) mi;
				market.clickListener.onDropClick(button, source, k());
			}
		};

		public DropClickHolder(MarketGroupItemBinding binding) {
			super(binding);
		}

		@Override
		protected void bindItem(GroupMarketItem item) {
			super.bindItem(item);
			DropClickMarketItem market = (DropClickMarketItem) item;
			market.delegate = dropListener;
		}
	}
}
