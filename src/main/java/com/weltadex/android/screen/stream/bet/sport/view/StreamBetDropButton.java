/*
 * A button that works as a checkable toggle. Each click flips the checked flag, copies it into the
 * selected state, and swaps the right-hand compound drawable between a checked icon and an
 * unchecked icon read from attributes. When the centerText attribute is set, the whole canvas is
 * shifted left before drawing, by a share of the width the text and icon leave free.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

import com.teltalix.jalrarex.R;

public class StreamBetDropButton extends AppCompatButton implements Checkable {

    boolean checked;
    final boolean centerText;
    final Drawable checkedDrawable;
    final Drawable uncheckedDrawable;

    public StreamBetDropButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * Measures text plus icon plus padding and, if that fits, shifts left by a third of the free
     * width. With a view width of 300 and content of 180, the free width is 120 and the shift is
     * −40. Without a right-hand drawable, nothing shifts.
     */
    private void centerTextOnCanvas(Canvas canvas) {
        float xOffset = 0.0f;
        // Index 2 of the compound drawables is the right-hand (end) one, where updateDrawable
        // places the icon.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null)
            return;

        float textWidth = getPaint().measureText(getText().toString())
                + getCompoundDrawablePadding()
                + drawable.getIntrinsicWidth();
        if (textWidth <= getWidth()) {
            xOffset = -(getWidth() - textWidth) / 3;
        }
        canvas.translate(xOffset, 0);
    }

    private void updateDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, isChecked() ? checkedDrawable : uncheckedDrawable, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerText) {
            centerTextOnCanvas(canvas);
        }
        // The translate must come before super.onDraw so that both the text and the icon are drawn
        // shifted.
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // Toggling happens before super, so a click listener already sees the new checked state.
        toggle();
        boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    @Override
    public void toggle() {
        // setChecked only stores the flag; the selected state and the icon follow only through
        // toggle.
        setChecked(!checked);
        setSelected(checked);
        updateDrawable();
    }

    /**
     * The two-argument constructor passes the platform's buttonStyle as the default style
     * attribute.
     */
    public StreamBetDropButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StreamBetDropButton, 0, 0);
        // Index 0 controls the left shift (off by default); index 2 holds the checked icon and
        // index 1 the unchecked icon.
        centerText = a.getBoolean(0, false);
        checkedDrawable = a.getDrawable(2);
        uncheckedDrawable = a.getDrawable(1);
        // Starts unchecked, so the unchecked icon is shown before any click.
        setCompoundDrawablesWithIntrinsicBounds(null, null, uncheckedDrawable, null);
        a.recycle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
