/*
 * Turns a failed bet's sub-error code into a localized message and fades it in or out. The only
 * state is the view's own alpha: exactly 1.0 counts as shown, and anything lower counts as hidden.
 * showError sets the text and fades up from 0. hideError fades down from 1. While a fade is
 * running, alpha sits between 0 and 1. During that time hideError returns early, and showError
 * restarts the fade from 0 with the new message.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetPlace;
import com.teltalix.jalrarex.R;

/**
 * An error message view for a failed bet placement.
 * <p>
 * It fades in and out, unless accessibility is enabled.
 */
public class StreamBetErrorView extends AppCompatTextView {
    private final AccessibilityManager accessibilityManager;

    public StreamBetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only the manager is cached, and isEnabled is read again on every fade, so turning
        // accessibility on or off takes effect at the next show or hide.
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    private boolean isAccessibilityDisabled() {
        return !accessibilityManager.isEnabled();
    }

    /**
     * With accessibility on, the view jumps straight to the end alpha, so a screen reader never
     * meets a half-faded message.
     */
    private void animateAlpha(float start, float end) {
        if (isAccessibilityDisabled()) {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, start, end);
            anim.setDuration(250);
            anim.start();
        } else {
            setAlpha(end);
        }
    }

    private String getErrorMessage(BetError betError, BetPlace betPlace) {
        final Resources resources = getResources();
        // A Java switch on a String compares with equals and throws NullPointerException on a null
        // value, so getSubErrorCode must not return null here.
        switch (betError.getSubErrorCode()) {
            case "OUTCOME_SUSPENDED":
                return resources.getString(R.string.stream_bet_error_view_msg_outcome_suspended);
            case "MARKET_SUSPENDED":
                return resources.getString(R.string.stream_bet_error_view_msg_market_suspended);
            case "EVENT_SUSPENDED":
                return resources.getString(R.string.stream_bet_error_view_msg_event_suspended);
            case "PLACE_INVALID_ACCESS_TOKEN":
                return resources.getString(R.string.stream_bet_error_view_msg_place_invalid_access_token);
            case "PRIVATE_MARKET":
                return resources.getString(R.string.stream_bet_error_view_msg_private_market);
            case "OTHER_BETS_FAILED":
                return resources.getString(R.string.stream_bet_error_view_msg_other_bets_failed);
            case "SELECTION_REMOVED":
                // The removed selection's outcome name, taken from the attempted bet, fills the
                // format argument.
                return resources.getString(R.string.stream_bet_error_view_msg_selection_removed, betPlace.getOutcomeName());
            case "PRICE_CHANGED":
                // The first argument is the price the user bet at, from betPlace, and the second
                // is the price from the error in fractional form, so betError.getBetPrice() must
                // be non-null for this code.
                return resources.getString(R.string.stream_bet_error_view_msg_price_changed, betPlace.getPrice(), betError.getBetPrice().getFractionalAsString());
            case "SELECTION_SUSPENDED":
                return resources.getString(R.string.stream_bet_error_view_msg_selection_suspended);
            case "STAKE_HIGH":
                // This shows the attempted stake beside the maximum allowed stake, so
                // betError.getStake() must be non-null for this code.
                return resources.getString(R.string.stream_bet_error_view_msg_stake_high, betPlace.getStake(), betError.getStake().getMaxAllowedAsString());
            case "BET_REJECTED":
                return resources.getString(R.string.stream_bet_error_view_msg_bet_rejected);
            // Both spellings of the each-way terms code map to the same message.
            case "EACH_WAY_TERMS_CHANGED":
            case "EACHWAY_TERMS_CHANGE":
                return resources.getString(R.string.stream_bet_error_view_msg_eachway_terms_changed);
            case "EACHWAY_PLACES_CHANGE":
                return resources.getString(R.string.stream_bet_error_view_msg_eachway_places_changed);
            case "EACHWAY_PRICE_CHANGE":
                return resources.getString(R.string.stream_bet_error_view_msg_eachway_price_changed);
            case "HANDICAP_CHANGED":
                // An empty string fills the first format argument, and the handicap from the error
                // fills the second.
                return resources.getString(R.string.stream_bet_error_view_msg_handicap_changed, "", betError.getHandicap());
            case "WIN_PLACE_TERMS_CHANGED":
                return resources.getString(R.string.stream_bet_error_view_msg_win_place_terms_changed);
            case "LIVE_PRICE_UNAVAILABLE":
                return resources.getString(R.string.stream_bet_error_view_msg_live_price_unavailable);
            case "BAD_DRADALOR_TOKEN":
                return resources.getString(R.string.stream_bet_error_view_msg_bad_dradalor_token);
            case "INVALID_PRICE_VALUE":
                return resources.getString(R.string.stream_bet_error_view_msg_invalid_price_value);
            case "ACCOUNT_SUSPENDED":
                return resources.getString(R.string.stream_bet_error_view_msg_account_suspended);
            case "EVENT_STARTED":
                return resources.getString(R.string.stream_bet_error_view_msg_event_started);
            case "BAD_PRICE":
                return resources.getString(R.string.stream_bet_error_view_msg_bad_price);
            case "ACCOUNT_NOT_ACTIVE":
                return resources.getString(R.string.stream_bet_error_view_msg_account_not_active);
            case "STAKE_TOO_LOW":
                return resources.getString(R.string.stream_bet_error_view_msg_stake_too_low);
            case "STAKE_TOO_HIGH":
                return resources.getString(R.string.stream_bet_error_view_msg_stake_too_high);
            case "INVALID_BET_DOCUMENT_ID":
                return resources.getString(R.string.stream_bet_error_view_msg_invalid_bet_document_id);
            case "STAKE_MISMATCH":
                return resources.getString(R.string.stream_bet_error_view_msg_stake_mismatch);
            case "INVALID_SCORECAST":
                return resources.getString(R.string.stream_bet_error_view_msg_invalid_scorecast);
            case "INSUFFICIENT_FUNDS":
                return resources.getString(R.string.stream_bet_error_view_msg_insufficient_funds);
            // Any code not listed above, including an empty one, falls back to the generic
            // message.
            default:
                return resources.getString(R.string.stream_bet_error_view_msg_default);
        }
    }

    public boolean isFullyOpaque() {
        // This is an exact float comparison, and a View's alpha defaults to 1.0. A view that
        // neither the layout nor hideError has made transparent therefore counts as shown, and
        // showError does nothing on it.
        return getAlpha() == 1.0f;
    }

    public void hideError() {
        if (!isFullyOpaque()) {
            return;
        }
        animateAlpha(1.0f, 0.0f);
    }

    public void showError(BetError betError, BetPlace betPlace) {
        if (isFullyOpaque()) {
            return;
        }

        // The text is set before the fade starts, so the new message is what appears as alpha
        // rises.
        setText(getErrorMessage(betError, betPlace));

        animateAlpha(0.0f, 1.0f);
    }
}
