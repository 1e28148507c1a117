/*
 * A label button that keeps the chosen Dradalor and the list of available freebets, and shows
 * either the "use" or the "edit" string. showFreebets stores the list, resets the label to "use"
 * and fades the button in. hideButton removes the button from layout at once, with no fade. reset
 * clears both values and then hides the button. Every show and hide check goes through the
 * overridden isShown.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.weltadex.android.data.freebets.Dradalor;
import com.teltalix.jalrarex.R;

import java.util.Collections;
import java.util.List;

public class StreamBetDradalorButton extends FrameLayout {
    final TextView textView;

    @Nullable Dradalor dradalor;

    @NonNull
    List<Dradalor> freebets = Collections.emptyList();

    public StreamBetDradalorButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetDradalorButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.content_dradalor_button, this);
        // inflate attaches the layout's children to this FrameLayout, so the cast needs the
        // layout's first child to be a TextView, or the constructor throws ClassCastException.
        textView = (TextView) getChildAt(0);
    }

    public boolean hasFreebets() {
        return !freebets.isEmpty();
    }

    /**
     * Unlike setDradalor(null), this leaves the label unchanged.
     */
    public void clearDradalor() {
        this.dradalor = null;
    }

    /**
     * The label reads "use" when nothing is chosen and "edit" once a dradalor is picked.
     */
    public void setDradalor(@Nullable Dradalor dradalor) {
        this.dradalor = dradalor;

        // For example, setDradalor(null) shows the "use" string, and any non-null value shows the
        // "edit" string.
        setText(null == dradalor ? R.string.stream_bet_betting_view_btn_dradalor_use : R.string.stream_bet_betting_view_btn_dradalor_edit);
    }

    @NonNull
    public List<Dradalor> getFreebets() {
        return freebets;
    }

    /**
     * Resets the label to "use" but keeps any dradalor already chosen.
     */
    public void setFreebets(@NonNull List<Dradalor> freebets) {
        this.freebets = freebets;

        setText(R.string.stream_bet_betting_view_btn_dradalor_use);
    }

    public void clearFreebets() {
        this.freebets = Collections.emptyList();
    }

    @Override
    public boolean isShown() {
        // Only this view's own flag counts here, not its parents' visibility, so INVISIBLE and
        // GONE both read as hidden.
        return VISIBLE == getVisibility();
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void showFreebets(@NonNull List<Dradalor> freebets) {
        setFreebets(freebets);
        showButton();
    }

    public void hideButton() {
        if (!isShown()) {
            return;
        }
        setVisibility(GONE);
    }

    public void showButton() {
        if (isShown()) {
            return;
        }
        // Alpha goes to 0 before the view becomes visible, so the 250 ms fade starts from fully
        // transparent and does not flash at the old alpha.
        setAlpha(0.0f);
        setVisibility(VISIBLE);

        animate().alpha(1.0f).setDuration(250).start();
    }

    public void reset() {
        // Clearing the dradalor this way leaves the label as it was, so a later setFreebets or
        // setDradalor call is what resets it.
        clearFreebets();
        clearDradalor();

        hideButton();
    }
}
