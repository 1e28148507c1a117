/*
 * A horizontal compound view that shows one item of a RecyclerView at a time, stepped by previous
 * and next buttons that wrap around at both ends. Data binding attributes supply the adapter and
 * the buttons' visibility. MarketGroupAdapter keeps its items in a public list and wraps each
 * holder it creates in WrappedViewHolder, which tints the row when the adapter held more than one
 * item at creation.
 */
package com.weltadex.android.screen.stream.bet.virtual.adapter.market.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.market2.MarketListAdapter;

import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.List;

public class VirtualGroupMarketItemView extends LinearLayout {
  private final ImageButton previousButton;
  private final ImageButton nextButton;
  private final RecyclerView recyclerView;

  public VirtualGroupMarketItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VirtualGroupMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.content_stream_bet_group_market_item_view, this);
    setOrientation(HORIZONTAL);
    // Overrides canScrollHorizontally() to return false, so the list cannot be dragged by touch; only the buttons
    // change the visible page.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
      @Override public boolean canScrollHorizontally() {
        return false;
      }
    };
    recyclerView = findViewById(R.id.recycler_view);
    // Touch scrolling is disabled, so the only way to change the page is through the button
    // handlers below.
    recyclerView.setLayoutManager(layoutManager);
    previousButton = findViewById(R.id.button_previous);
    previousButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        // findFirstVisibleItemPosition() gives the position the arrows step from; at position 0 the previous button jumps to
        // the last item.
        int position = layoutManager.findFirstVisibleItemPosition();
        // Example with 3 items: from position 0 this goes to 2, from 1 it goes to 0.
        int previousPosition = position == 0 ? adapter.getItemCount() - 1 : position - 1;
        // scrollToPosition jumps without animation.
        layoutManager.scrollToPosition(previousPosition);
      }
    });
    nextButton = findViewById(R.id.button_next);
    nextButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        int position = layoutManager.findFirstVisibleItemPosition();
        // Example with 3 items: from position 2 this wraps to 0, from 0 it goes to 1.
        int nextPosition = position == adapter.getItemCount() - 1 ? 0 : position + 1;
        layoutManager.scrollToPosition(nextPosition);
      }
    });
  }

  /**
   * Lets a layout set the adapter through the groupAdapter binding attribute.
   */
  @BindingAdapter("groupAdapter")
  public static void bindGroupAdapter(VirtualGroupMarketItemView view,
      MarketGroupAdapter adapter) {
    view.setAdapter(adapter);
  }

  /**
   * Lets a layout show or hide both arrows through the buttonsVisibility binding attribute.
   */
  @BindingAdapter("buttonsVisibility")
  public static void bindButtonsVisibility(VirtualGroupMarketItemView view, boolean visible) {
    view.setButtonsVisible(visible);
  }

  void setAdapter(MarketGroupAdapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  void setButtonsVisible(boolean visible) {
    // GONE rather than INVISIBLE, so hidden arrows take no space in the row.
    int visibility = visible ? View.VISIBLE : View.GONE;
    previousButton.setVisibility(visibility);
    nextButton.setVisibility(visibility);
  }

  public static abstract class MarketGroupAdapter<T> extends RecyclerView.Adapter<MarketListAdapter.MarketViewHolder> {
    /**
     * addItem calls no notify method, so items added after the adapter is attached show only after
     * a notify or a rebind.
     */
    public final List<T> items = new ArrayList<>();

    @Override
    @NonNull public MarketListAdapter.MarketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
      MarketListAdapter.MarketViewHolder viewHolder = createItemViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
      // The item count is read when the holder is created, so the tint reflects the count at that
      // moment, not at later binds.
      return new WrappedViewHolder(viewHolder, hasMultipleItems());
    }

    private boolean hasMultipleItems() {
      return getItemCount() > 1;
    }

    public void addItem(T item) {
      items.add(item);
    }

    protected abstract MarketListAdapter.MarketViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    @Override public int getItemCount() {
      return items.size();
    }

    /**
     * Shares the wrapped holder's binding and forwards bind to it, adding only the background
     * tint.
     */
    static class WrappedViewHolder extends MarketListAdapter.MarketViewHolder {
      final MarketListAdapter.MarketViewHolder wrapped;

      WrappedViewHolder(MarketListAdapter.MarketViewHolder holder, boolean hasMultipleItems) {
        super(holder.binding);
        wrapped = holder;
        if (hasMultipleItems) {
          // The tint is set once here and never cleared when the holder is reused.
          wrapped.itemView.setBackgroundResource(R.color.black_alpha_50);
        }
      }

      @Override public void bind(SelectableItem item) {
        wrapped.bind(item);
      }
    }
  }
}
