/*
 * Shows a bet's price as a vertical layout, with an optional name label above it. The price text
 * switches between the stored price and fixed suspended or inapplicable messages, depending on a
 * state value. setState drives setEnabled, which keeps the button disabled whenever the state is
 * inapplicable. setPrice writes text only while the button is enabled, so a status message is not
 * overwritten, and the stored price comes back when the state returns to active. Price moves
 * briefly flash the price text in an up or down colour, and data binding adapters send the name,
 * price and state attributes to the matching setters.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;


import com.teltalix.jalrarex.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamBetButton extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({State.SUSPENDED, State.INAPPLICABLE, State.ACTIVE})
    public @interface State {
        int SUSPENDED = -1;
        int INAPPLICABLE = -2;
        int ACTIVE = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PriceAnimation.NONE, PriceAnimation.DOWN, PriceAnimation.UP})
    public  @interface PriceAnimation {
        int NONE = 0;
        int DOWN = 1;
        int UP = 2;
    }

    /**
     * The texts and colours below are read once from attributes in the constructor.
     */
    final String suspendedText;
    final String inapplicableText;
    @ColorInt
    final int upColor;
    @ColorInt
    final int downColor;
    final ColorStateList textColors;
    /**
     * Null when the price-only layout is inflated, which is why name handling checks for null.
     */
    @Nullable
    final TextView nameView;
    @Nullable
    final TextView priceView;
    /**
     * Times in milliseconds: a 1 s fade into the flash colour, then a 2 s hold before the normal
     * colours return.
     */
    final long animDuration = 1000;
    final long resetDelay = 2000;

    /**
     * The last price given, kept even while a status message is showing so that setState(ACTIVE)
     * can restore it.
     */
    String price;
    int state = State.ACTIVE;

    public StreamBetButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void flashTextColor(@ColorInt int color){
        Property<TextView, Integer> colorProperty = new Property<TextView, Integer>(int.class, "textColor") {
            @Override
            public Integer get(TextView object) {
                return object.getCurrentTextColor();
            }

            @Override
            public void set(TextView object, Integer value) {
                object.setTextColor(value);
            }
        };
        // Only the end colour is given, so the animator takes its start value from the property's
        // get, that is, the colour currently shown.
        ObjectAnimator animator = ObjectAnimator.ofInt(priceView, colorProperty, color);
        animator.setDuration(animDuration);
        // Colours are packed ARGB ints; ArgbEvaluator blends each channel separately, whereas
        // plain int interpolation would pass through unrelated colours.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new DecelerateInterpolator(2.f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The delayed reset puts back the ColorStateList rather than one colour, so
                // enabled and disabled colours work again after the flash.
                priceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceView.setTextColor(textColors);
                    }
                }, resetDelay);
            }
        });
        animator.start();
    }

    /**
     * NONE does nothing, and so does any value outside the three listed cases.
     */
    public void animatePriceChange(@PriceAnimation int priceAnimation){
        switch (priceAnimation){
            case PriceAnimation.UP:
                flashTextColor(upColor);
                break;
            case PriceAnimation.DOWN:
                flashTextColor(downColor);
                break;
            case PriceAnimation.NONE:
                //intentional
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // An inapplicable state forces the button disabled even when enabled is true; the result
        // is also passed to both text views.
        boolean isActive = enabled && state != State.INAPPLICABLE;
        super.setEnabled(isActive);
        if (nameView != null) {
            nameView.setEnabled(isActive);
        }
        priceView.setEnabled(isActive);
    }

    public void setName(String name) {
        if (nameView == null) {
            return;
        }
        nameView.setText(name);
    }

    /**
     * The value is always stored but shown only while enabled, so a suspended or inapplicable
     * message stays on screen.
     */
    public void setPrice(String price) {
        this.price = price;
        if (isEnabled()) {
            priceView.setText(this.price);
        }
    }

    /**
     * Setting the state it already has does nothing, so a repeated binding does not rewrite the
     * text. Each new state sets the enabled flag first and then the matching price text.
     */
    public void setState(@State int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (this.state) {
            case State.ACTIVE:
                setEnabled(true);
                priceView.setText(price);
                break;
            case State.SUSPENDED:
                setEnabled(false);
                priceView.setText(suspendedText);
                break;
            case State.INAPPLICABLE:
                setEnabled(false);
                priceView.setText(inapplicableText);
                break;
        }
    }

    /**
     * Centres its children and stacks them vertically before inflating one of two layouts into
     * itself.
     */
    public StreamBetButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StreamBetButton, 0, 0);

        // Attributes are read by styleable index: 8 and 7 hold the status texts, 4 and 3 the up
        // and down colours (green and red when missing), and 2 the text colour list.
        suspendedText = a.getString(8);
        inapplicableText = a.getString(7);
        upColor = a.getColor(4, Color.GREEN);
        downColor = a.getColor(3, Color.RED);
        textColors = a.getColorStateList(2);

        // Defaults to true, so the layout with the name label is inflated unless the attribute
        // says otherwise.
        boolean isNameButton = a.getBoolean(1, true);
        if (isNameButton) {
            inflate(context, R.layout.content_stream_bet_name_button, this);
            String name = a.getString(0);

            nameView = findViewById(R.id.text_view_name);
            nameView.setText(name);
            nameView.setTextColor(textColors);

        } else {
            inflate(context, R.layout.content_stream_bet_button, this);

            nameView = null;
        }

        priceView = findViewById(R.id.text_view_price);
        priceView.setTextColor(textColors);

        a.recycle();
    }

    /**
     * Lets layouts bind a name, price or state attribute directly; each adapter just forwards the
     * value to its setter.
     */
    @BindingAdapter("name")
    public static void bindName(StreamBetButton button, String name) {
        button.setName(name);
    }

    @BindingAdapter("price")
    public static void bindPrice(StreamBetButton button, String price) {
        button.setPrice(price);
    }

    @BindingAdapter("state")
    public static void bindState(StreamBetButton button, @State int state) {
        button.setState(state);
    }
}
