/*
 * Shows one market item at a time in a horizontal RecyclerView whose layout manager refuses
 * horizontal scrolling. The previous and next buttons are the only way to change the item, and
 * they jump with scrollToPosition. Two data-binding adapters let layouts set the
 * GroupMarketAdapter and the buttons' visibility. The nested adapter keeps a plain item list and
 * wraps each holder a subclass creates in a BackgroundViewHolder, which passes binding through to
 * it.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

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

import com.teltalix.jalrarex.R;

import markets.view.MarketAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a {@link GroupMarketAdapter} in a horizontal list, with previous and next
 * buttons that move between them and wrap around at the ends. If the adapter holds more than one
 * element, every item gets a white overlay.
 */
public class StreamBetGroupMarketItemView extends LinearLayout {
    private final RecyclerView recyclerView;
    private final ImageButton previousButton, nextButton;

    public StreamBetGroupMarketItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetGroupMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.content_stream_bet_group_market_item_view, this);
        setOrientation(HORIZONTAL);

        // Refusing horizontal scrolling blocks swipes. The buttons' scrollToPosition calls still
        // move the list because they set a new position for the next layout pass rather than
        // scrolling by touch.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        // Its rows are measured again whenever it is (not kept at a smaller height that still fits),
        // so the row is drawn whole when the list measures it again once scrolled in.
        layoutManager.setMeasurementCacheEnabled(false);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        previousButton = findViewById(R.id.button_previous);
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();

                if (null == adapter) {
                    return;
                }

                final int first = layoutManager.findFirstVisibleItemPosition();
                // This wraps backwards. For example, with 3 items and item 0 first visible it goes
                // to 2, and with item 1 first visible it goes to 0.
                final int position = 0 == first ? adapter.getItemCount() - 1 : first - 1;

                layoutManager.scrollToPosition(position);
            }
        });

        nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();

                if (null == adapter) {
                    return;
                }

                final int first = layoutManager.findFirstVisibleItemPosition();
                // This wraps forwards. With 3 items, item 2 goes to 0 and item 1 goes to 2.
                final int position = first == adapter.getItemCount() - 1 ? 0 : first + 1;

                layoutManager.scrollToPosition(position);
            }
        });
    }

    /**
     * Data binding calls this for the groupAdapter attribute, and it only forwards to setAdapter.
     */
    @BindingAdapter("groupAdapter")
    public static void setGroupAdapter(StreamBetGroupMarketItemView view, GroupMarketAdapter adapter) {
        view.setAdapter(adapter);
    }

    @BindingAdapter("buttonsVisibility")
    public static void setButtonsVisibility(StreamBetGroupMarketItemView view, boolean visible) {
        view.setButtonsVisible(visible);
    }

    void setButtonsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons take no space and the list gets the full
        // row width.
        final int visibility = visible ? VISIBLE : GONE;

        previousButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
    }

    void setAdapter(GroupMarketAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static abstract class GroupMarketAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Neither add method calls a notify method, so code that adds items after the adapter is
         * attached must notify the adapter itself.
         */
        public final List<T> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
            final ViewHolder holder = createItemView(LayoutInflater.from(parent.getContext()), parent, viewType);
            // The item count is read when each holder is created. Holders made while the adapter
            // had a single item keep no background even after more items are added.
            return new BackgroundViewHolder(holder, hasMultipleItems());
        }

        private boolean hasMultipleItems() {
            return getItemCount() > 1;
        }

        protected abstract ViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addAllItems(List<T> items) {
            this.items.addAll(items);
        }

        public void addItem(T it) {
            this.items.add(it);
        }

        static class BackgroundViewHolder extends ViewHolder {
            final ViewHolder wrappedHolder;

            BackgroundViewHolder(ViewHolder wrappedHolder, boolean hasMultipleChildren) {
                // The wrapper is built on the wrapped holder's binding, and the background is set
                // on the wrapped holder's itemView.
                super(wrappedHolder.binding);

                this.wrappedHolder = wrappedHolder;

                if (hasMultipleChildren) {
                    wrappedHolder.itemView.setBackgroundResource(R.color.white_alpha_60);
                }
            }

            @Override
            public void bind(Row row) {
                // Binding is delegated, so the subclass's holder fills in the row's content.
                wrappedHolder.bind(row);
            }
        }
    }
}
