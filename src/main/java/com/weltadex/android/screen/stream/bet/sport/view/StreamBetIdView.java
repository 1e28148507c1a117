/*
 * A text view that shows a prefix and an id, each in its own font, and fades in or out like the
 * error view. The prefix and both font resources are read once in the constructor. The fonts are
 * loaded again on each show. Exactly 1.0 alpha counts as shown, so show only replaces the text
 * while the view is not fully opaque.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.FontRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import android.text.style.TypefaceSpan;

import com.teltalix.jalrarex.R;


public class StreamBetIdView extends AppCompatTextView {
    @FontRes
    final int primaryFontRes, secondaryFontRes;
    final String prefix;

    private final AccessibilityManager accessibilityManager;

    public StreamBetIdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetIdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // attribute 1 is the prefix text, 0 and 2 are the fonts for the prefix and for the id
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StreamBetIdView, 0, 0);
        // If the prefix attribute is missing this is null, and setStyledText would then fail on
        // prefix.length().
        prefix = array.getString(1);
        primaryFontRes = array.getResourceId(0, 0);
        secondaryFontRes = array.getResourceId(2, 0);
        array.recycle();
    }

    private boolean isAccessibilityDisabled() {
        return !accessibilityManager.isEnabled();
    }

    private void animateAlpha(float start, float end) {
        if (isAccessibilityDisabled()) {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, start, end);
            anim.setDuration(250);
            anim.start();
        } else {
            setAlpha(end);
        }
    }

    private void setStyledText(String id) {
        final Typeface primaryTypeface = ResourcesCompat.getFont(getContext(), primaryFontRes);
        final Typeface secondaryTypeface = ResourcesCompat.getFont(getContext(), secondaryFontRes);

        final Spannable spannable = new SpannableString(prefix + id);
        // For example, with prefix "ID: " and id "123", the first font covers characters 0 to 4
        // and the second covers 4 to 7. With EXCLUSIVE_INCLUSIVE, text inserted at a span's end
        // takes that span's font.
        spannable.setSpan(new TypefaceSpan(primaryTypeface),
                0,
                prefix.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new TypefaceSpan(secondaryTypeface),
                prefix.length(),
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(spannable);
    }

    public boolean isFullyOpaque() {
        return getAlpha() == 1.0f;
    }

    public void hide() {
        if (!isFullyOpaque()) {
            return;
        }
        animateAlpha(1.0f, 0.0f);
    }

    /**
     * Nothing changes while the view is already fully opaque, so a new id only appears after a
     * hide, or an interrupted fade, has lowered alpha below 1.
     */
    public void show(String id) {
        if (isFullyOpaque()) {
            return;
        }
        setStyledText(id);

        animateAlpha(0.0f, 1.0f);
    }
}
