/*
 * An abstract adapter of selectable market rows built from a Datum. Each addItems call appends the
 * subclass's createItems output with a LoadingViewModel before and after it. Only the upcoming
 * view type is built here. Subclasses extend onCreateViewHolder for their own types, and any other
 * type reaching this method throws. The attached RecyclerView is kept so isFirstItemUpcoming can
 * ask its layout manager which row shows first.
 */
package app.market2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.microservice.model.module.Datum;
import com.teltalix.jalrarex.R;

import app.outcome.OutcomeClickEvents;
import app.outcome.OutcomeClickEvents.OutcomeClickListener;
import app.outcome.OutcomeClickEvents.OutcomeViewHolder;
import app.outcome.OutcomeClickEvents.OutcomeViewHolder.ClickableItem;
import app.ui.binding.VirtualUpcomingItemBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class MarketListAdapter
		extends OutcomeClickEvents<ViewDataBinding, MarketListAdapter.MarketViewHolder.SelectableItem> {

		protected abstract List<MarketViewHolder.SelectableItem> createItems(Datum datum);

		final VirtualUpcomingHolder.ActionListener listener;

		public MarketListAdapter(@NonNull VirtualUpcomingHolder.ActionListener holderListener, @NonNull OutcomeClickListener clickListener) {
				super(clickListener);

				this.listener = holderListener;
		}


		RecyclerView recyclerView;

		public boolean isFirstItemUpcoming() {
				// Call this only after attachment, since recyclerView is null before it. The
				// layout manager must be a LinearLayoutManager or the cast throws.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

				if (layoutManager == null)
						return false;

				int position = layoutManager.findFirstVisibleItemPosition();

				if (position == RecyclerView.NO_POSITION)
						return false;

				// View types are compared as layout resource ids.
				return getItemViewType(position) == R.layout.item_virtual_upcoming;
		}

		private List<MarketViewHolder.SelectableItem> buildItems(Datum datum) {
				List<MarketViewHolder.SelectableItem> items = new ArrayList<>();
				// For example, if createItems returns 3 items the result has 5 entries: loading,
				// the 3 items, then loading.
				items.add(new LoadingViewModel());
				items.addAll(createItems(datum));
				items.add(new LoadingViewModel());
				return items;
		}

		@CallSuper @NonNull
		protected MarketViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
				switch (viewType) {
				case R.layout.item_virtual_upcoming:
						return new VirtualUpcomingHolder(
								VirtualUpcomingItemBinding.inflate(inflater, parent, false),
								listener);

				default:
						throw new IllegalArgumentException("Invalid viewType");
				}
		}

		public void addItems(Datum datum) {
				List<MarketViewHolder.SelectableItem> items = buildItems(datum);
				// The items are appended without any change notification being sent here.
				getItems().addAll(items);
		}

		public void setAllSelected(boolean selected) {
				for (MarketViewHolder.SelectableItem item : getItems()) {
						item.setSelected(selected);
				}
				// Every item may have changed, so all rows are rebound.
				notifyDataSetChanged();
		}

		@Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
				super.onAttachedToRecyclerView(recyclerView);
				// The reference is stored for isFirstItemUpcoming.
				this.recyclerView = recyclerView;
		}

		public abstract static class MarketViewHolder<B extends ViewDataBinding, I extends MarketViewHolder.SelectableItem>
				extends OutcomeViewHolder<B, I> {
				public interface SelectableItem extends ClickableItem {
						void setSelected(boolean selected);
				}


				/**
				 * Kept with its generated type so subclasses reach their views without casting.
				 */
				public final B binding;

				public MarketViewHolder(B binding) {
						super(binding);
						this.binding = binding;
				}

				@Override
				public abstract void bind(I item);
		}
}
