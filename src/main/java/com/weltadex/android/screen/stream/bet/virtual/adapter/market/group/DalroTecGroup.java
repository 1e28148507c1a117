/*
 * A market item that shows one market's outcomes as a row of child market items, three outcomes
 * per child, paged through groupAdapter. addMarket cuts the outcome list into slices of three, has
 * the subclass build a child for each slice through createGroup, and stores the children in
 * groupAdapter; getMarket and getName read the first child. Outcome clicks go to relayListener,
 * then to whatever outcomeListener MarketGroupViewHolder set during bind, and finally to
 * parentListener with the holder's adapter position. Clicks made before any bind are dropped.
 */
package com.weltadex.android.screen.stream.bet.virtual.adapter.market.group;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.market2.MarketItem;
import app.market2.MarketListAdapter.MarketViewHolder;
import app.ui.binding.VirtualGroupMarketItemBinding;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.teltalix.jalrarex.R;

import app.outcome.OutcomeClickEvents.OutcomeClickListener;
import app.outcome.OutcomeItemModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class DalroTecGroup implements MarketItem {
  /**
   * Only store of the children; WrappedGroupAdapter builds their holders through the subclass
   * createViewHolder.
   */
  public final VirtualGroupMarketItemView.MarketGroupAdapter<MarketItem> groupAdapter = new WrappedGroupAdapter();
  final OutcomeClickListener parentListener;
  /**
   * Null until a MarketGroupViewHolder binds this group; each bind overwrites it, so clicks reach
   * the holder bound last.
   */
  OutcomeClickListener outcomeListener;
  /**
   * Reads outcomeListener at click time, so children given this listener before bind still reach
   * the holder once one is bound.
   */
  protected final OutcomeClickListener relayListener = new OutcomeClickListener() {
    @Override public void onOutcomeClicked(@NonNull MarketItem view, @NonNull OutcomeItemModel outcome, int position) {
      if (outcomeListener != null) {
        outcomeListener.onOutcomeClicked(view, outcome, position);
      }
    }
  };

  public DalroTecGroup(OutcomeClickListener listener) {
    this.parentListener = listener;
  }

  @Override public Market getMarket() {
    // With no children it returns Market.EMPTY, so getName reads that instead of failing on
    // get(0).
    if (groupAdapter.items.isEmpty()) return Market.EMPTY;
    return groupAdapter.items.get(0).getMarket();
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_market_virtual_group;
  }

  @NotNull @Override public String getName() {
    return getMarket().getName();
  }

  @Override public void setSelected(boolean isExpanded) {
    // no action needed
  }

  /** Splits the market's outcomes into groups of three; leftover outcomes are dropped. */
  public MarketItem addMarket(@NonNull Market market) {
    List<Outcome> outcomes = market.getOutcomes();
    // Example: 7 outcomes give offset 1, so i runs 0 and 3 and two children of three are built.
    int offset = (outcomes.size()) % 3;
    for (int i = 0; i < outcomes.size() - offset; i += 3) {
      Market clone = new Market(market);
      // subList is a view backed by the source list, so each slice shares elements with market's
      // outcomes.
      clone.setOutcomes(outcomes.subList(i, i + 3));
      MarketItem child = createGroup(clone);
      groupAdapter.addItem(child);
    }
    // Returns the group itself, not a child, so the caller lists one item for all slices.
    return this;
  }

  protected abstract MarketItem createGroup(@NonNull Market firstChildren);

  /**
   * Children accumulate across addMarket calls; one call with 6 outcomes gives 2 children and
   * true.
   */
  public boolean hasMultipleGroups() {
    return groupAdapter.items.size() > 1;
  }

  public static class MarketGroupViewHolder extends MarketViewHolder<VirtualGroupMarketItemBinding, DalroTecGroup> {
    final OutcomeClickListener outcomeListener = new OutcomeClickListener() {
      @Override public void onOutcomeClicked(@NonNull MarketItem view, @NonNull OutcomeItemModel outcome, int position) {
        // The view model is null until bind sets it.
        DalroTecGroup group = binding.getViewModel();
        if (group == null) return;
        // Reports this holder's position in place of the child position, so the parent sees which group
        // row was clicked.
        group.parentListener.onOutcomeClicked(view, outcome, getAdapterPosition());
      }
    };

    public MarketGroupViewHolder(VirtualGroupMarketItemBinding binding) {
      super(binding);
    }

    @Override public void bind(DalroTecGroup item) {
      binding.setViewModel(item);
      // executePendingBindings() is called right after setting the view model so the new values are in place before the
      // listener is attached.
      binding.executePendingBindings();
      attachOutcomeListener(item);
    }

    /**
     * Overrides must still call this, or clicks stop reaching parentListener.
     */
    protected @CallSuper void attachOutcomeListener(DalroTecGroup item) {
      item.outcomeListener = outcomeListener;
    }
  }

  private class WrappedGroupAdapter extends VirtualGroupMarketItemView.MarketGroupAdapter<MarketItem> {
    /**
     * viewType is ignored, so every child uses the one holder type the subclass creates.
     */
    @Override protected MarketViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
      return DalroTecGroup.this.createViewHolder(layoutInflater, parent);
    }

    @Override public void onBindViewHolder(@NonNull MarketViewHolder holder, int position) {
      // Every child added must be a SelectableItem, or this cast fails at bind time.
      holder.bind((MarketViewHolder.SelectableItem) items.get(position));
    }
  }

  protected abstract MarketViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent);
}
