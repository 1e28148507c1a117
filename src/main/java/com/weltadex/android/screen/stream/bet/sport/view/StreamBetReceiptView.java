/*
 * A card showing the receipt of a placed bet: outcome, market, price, stake and potential returns.
 * bindUser must run before bindResult or setStakeText, because price and cash formatting read the
 * user's currency symbol and price format. showDradalorLayout switches the card to the transparent
 * done style, then rewires the stake title and odds constraints, depending on whether a positive
 * dradalor value exists.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Preconditions;

import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.web.localStorage.model.User;
import com.teltalix.jalrarex.R;

import java.util.Locale;

public class StreamBetReceiptView extends CardView {

  final TextView outcomeNameView;
  final TextView marketNameView;
  final TextView priceView;
  final TextView stakeView;
  final TextView returnsView;
  final Button doneButton;
  TextView stakeTitleView;
  final TextView dradalorValueView;
  final TextView returnsTitleView;
  final TextView successView;
  TextView oddsView;
  LinearLayout freebetsLayout;
  View maskView;
  ConstraintLayout receiptContainer;
  /**
   * Null until bindUser; the formatting helpers read it without a check.
   */
  User user;

  public StreamBetReceiptView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StreamBetReceiptView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.content_stream_bet_receipt_view, this);
    receiptContainer = findViewById(R.id.receipt_container);
    outcomeNameView = findViewById(R.id.text_view_outcome_name);
    marketNameView = findViewById(R.id.text_view_market_name);
    priceView = findViewById(R.id.text_view_price);
    stakeTitleView = findViewById(R.id.text_view_stake_title);
    stakeView = findViewById(R.id.text_view_stake);
    returnsView = findViewById(R.id.text_view_returns);
    freebetsLayout = findViewById(R.id.freebets_stake_layout);
    dradalorValueView = findViewById(R.id.text_view_free_bet_value);
    oddsView = findViewById(R.id.text_view_odds);
    doneButton = findViewById(R.id.button_done);
    maskView = findViewById(R.id.mask_view);
    returnsTitleView = findViewById(R.id.text_view_returns_title);
    successView = findViewById(R.id.text_view_success);
  }

  private void applyDoneStyle() {
    // Fully transparent background with no elevation, so the white text and the mask view give the
    // card its look.
    setCardBackgroundColor(Color.parseColor("#00000000"));
    setCardElevation(0);
    outcomeNameView.setTextColor(Color.WHITE);
    marketNameView.setTextColor(Color.WHITE);
    priceView.setTextColor(Color.WHITE);
    stakeTitleView.setTextColor(Color.WHITE);
    stakeView.setTextColor(Color.WHITE);
    returnsView.setTextColor(Color.WHITE);
    oddsView.setTextColor(Color.WHITE);
    returnsTitleView.setTextColor(Color.WHITE);
    successView.setTextColor(Color.WHITE);
    maskView.setVisibility(VISIBLE);
    doneButton.setBackground(getResources().getDrawable(R.drawable.bg_done));
    successView.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake_card));
    successView
        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_receipt_circle_green, 0, 0, 0);
  }

  /**
   * The market name and the stake amount are bound separately, through bindMarketName and
   * setStakeText.
   */
  public void bindResult(BetResult result, boolean dradaLor) {
    outcomeNameView.setText(result.getOutcomeName());
    priceView.setText(formatPrice(result));
    returnsView.setText(formatReturns(result.getPotential()));

    if (dradaLor) {
      freebetsLayout.setVisibility(VISIBLE);
    } else {
      freebetsLayout.setVisibility(GONE);
    }
    // The title switches between the dradalor stake string and the total stake string, following
    // the same flag as the free-bet layout.
    stakeTitleView.setText(dradaLor ?
            getResources().getString(R.string.stream_bet_receipt_view_tv_dradalor_stake) :
            getResources().getString(R.string.stream_bet_receipt_view_tv_total_stake));
  }

  private String formatReturns(float value) {
    return getResources()
        .getString(R.string.stream_bet_receipt_view_tv_cash, user.getCurrencySymbol(), value);
  }

  private String formatPrice(BetResult result) {
    // Only the exact value "frac" selects fractional prices; any other format falls back to
    // decimal.
    return user.getPriceFormat().equals("frac") ?
            result.getFractionalPriceAsString() :
            result.getDecimalPriceAsString();
  }

  public void bindMarketName(String name) {
    marketNameView.setText(name);
  }

  @SuppressLint("RestrictedApi")
  public void bindUser(@NonNull User user) {
    // Preconditions.checkNotNull throws on null. The lint suppression is there because that
    // androidx helper is restricted API.
    this.user = Preconditions.checkNotNull(user);
  }

  public void setStakeText(float value, boolean isDradaLor) {
    // A dradalor stake gets a " + " prefix so it reads as an addition; otherwise the cash text is
    // preceded by a single space.
    stakeView.setText(isDradaLor ? " + " + formatReturns(value) : " " + formatReturns(value));
  }

  public void setOnDoneClickListener(OnClickListener onDoneClickListener) {
    doneButton.setOnClickListener(onDoneClickListener);
  }

  public void showDradalorLayout(float value, float dradaLorValue, String currencySymbol) {

    stakeTitleView.setText(
            getResources().getString(R.string.stream_bet_receipt_view_dradalor_stake));
    returnsTitleView.setText(
            getResources().getString(R.string.stream_bet_receipt_view_dradalor_returns));

    applyDoneStyle();
    ConstraintSet set = new ConstraintSet();
    // Cloning the container's current constraints means only the connections changed below differ
    // when the set is applied.
    set.clone(receiptContainer);
    // The old END link is cleared before either branch makes a new one, so the stake title ends up
    // with exactly one END constraint.
    set.clear(stakeTitleView.getId(), ConstraintSet.END);
    // With a positive value, the amount is shown in the Locale.UK two-decimal form, the stake
    // title ends 8 px before the free-bet layout, and the odds are pinned below the market name.
    if (dradaLorValue > 0)
    {
      dradalorValueView.setText(String.format(Locale.UK, "%s%.2f", currencySymbol, dradaLorValue));
      set.connect(stakeTitleView.getId(), ConstraintSet.END,
              freebetsLayout.getId(), ConstraintSet.START, 8);
      set.clear(oddsView.getId(), ConstraintSet.TOP);
      set.clear(oddsView.getId(), ConstraintSet.BOTTOM);
      set.connect(oddsView.getId(), ConstraintSet.TOP, marketNameView.getId(), ConstraintSet.BOTTOM);
    } else {
      set.connect(stakeTitleView.getId(), ConstraintSet.END,
              stakeView.getId(), ConstraintSet.START, 8);
      set.clear(oddsView.getId(), ConstraintSet.TOP);
      // Connecting both the top and the bottom to the stake title centres the odds vertically on
      // it.
      set.connect(oddsView.getId(), ConstraintSet.TOP,
              stakeTitleView.getId(),
              ConstraintSet.TOP);
      set.connect(
              oddsView.getId(), ConstraintSet.BOTTOM,
              stakeTitleView.getId(), ConstraintSet.BOTTOM);
    }

    set.applyTo(receiptContainer);
  }
}
