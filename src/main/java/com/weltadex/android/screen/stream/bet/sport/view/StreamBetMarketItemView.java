/*
 * A bet market row showing a name and a state label, with data-binding adapters for name, enabled
 * and suspended. Enabling cascades to its direct children; suspension dims the name and shows the
 * state label without touching the enabled state.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.teltalix.jalrarex.R;

public class StreamBetMarketItemView extends ConstraintLayout {

  final TextView nameView;
  final TextView stateView;

  public StreamBetMarketItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StreamBetMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.content_stream_bet_market_item_view, this);
    nameView = findViewById(R.id.text_view_name);
    stateView = findViewById(R.id.text_view_state);
  }

  @BindingAdapter({"name"})
  public static void bindName(StreamBetMarketItemView view, String name) {
    view.setName(name);
  }

  @BindingAdapter({"enabled"})
  public static void bindEnabled(StreamBetMarketItemView view, boolean enabled) {
    view.setEnabled(enabled);
  }

  @BindingAdapter({"suspended"})
  public static void bindSuspended(StreamBetMarketItemView view, boolean suspended) {
    view.setSuspended(suspended);
  }

  @Override
  public void setEnabled(boolean enabled) {

    // The early return skips the child loop when nothing changes. Only direct children are
    // updated.
    if (isEnabled() == enabled) {
      return;
    }

    super.setEnabled(enabled);
    for (int i = 0, count = getChildCount(); i < count; i++) {
      getChildAt(i).setEnabled(enabled);
    }
  }

  /**
   * Suspension drives the name's enabled look and the state label's visibility, independent of the
   * row's own enabled state.
   */
  public void setSuspended(boolean suspended) {
    nameView.setEnabled(!suspended);
    stateView.setVisibility(suspended ? VISIBLE : GONE);
  }

  public void setName(String name) {
    nameView.setText(name);
  }
}
