package com.weltadex.android.screen.stream.bet.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.teltalix.jalrarex.R;


/**
 * Lays out the quick stake buttons and adds OnClickListener to all children buttons.
 * Also provides 'quickStakeListener' callback which returns the stake value of the chosen button.
 *
 */
public class StreamBetQuickStakeView extends LinearLayout implements View.OnClickListener {

    QuickStakeListener quickStakeListener;
    final int buttonHeight;
    public int buttonWidth;

    public StreamBetQuickStakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetQuickStakeView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDividerDrawable(ContextCompat
                .getDrawable(context, R.drawable.shape_divider_transparent_1dp));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StreamBetQuickStakeView,
                0,
                0);
        try {
            // Index 1 holds the width and index 0 the height in the attribute set; both default to
            // 0.
            buttonWidth = attributes.getDimensionPixelSize(1, 0);
            buttonHeight = attributes.getDimensionPixelSize(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Adds buttons to the parent layout. The labels of the buttons will have the format:
     * '+' + currencyName + value
     *
     * @param currencyName the type of currency.
     * @param resId an array of int values used as the ids and labels of the buttons.
     * @param horseRacing not used.
     */
    public void addButtons(String currencyName, @ArrayRes int resId, boolean horseRacing) {
        int[] values = this.getResources().getIntArray(resId);
        for (int quickStakeValue : values) {
            Button button = createButton();
            // The stake value is also the button id, which onClick reads back as the stake; ids
            // may clash if values repeat or match other view ids.
            button.setId(quickStakeValue);
            button.setText(formatLabel(currencyName, quickStakeValue));
            button.setOnClickListener(this);
            addView(button, buttonWidth, buttonHeight);
        }
    }

    private Button createButton() {
        return (Button) LayoutInflater
                .from(getContext())
                .inflate(R.layout.content_stream_bet_quickstake_button, this, false);
    }

    private String formatLabel(String currencySymbol, int quickStakeValue) {
        // Example: "£" and 5 give "+£5".
        return ("+" + currencySymbol) + quickStakeValue;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {

        // Fades in only when not already visible, so calling again does not restart the animation.
        if (this.getVisibility() == VISIBLE) {
            return;
        }
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {

        if (quickStakeListener != null) {
            int quickStake = view.getId();
            quickStakeListener.onQuickStake(quickStake);
        }
    }

    /**
     * Returns stake amount callback.
     */
    public interface QuickStakeListener {

        void onQuickStake(int stake);
    }

    public void setQuickStakeListener(@NonNull QuickStakeListener listener) {
        this.quickStakeListener = listener;
    }
}
