/*
 * Floating player controls: a play/pause toggle, a collapse button and a sound-level seek bar,
 * plus methods that slide the panel away and back. The sound level is a 0-1 float stored as
 * seek-bar progress scaled by 100. collapse moves the view down by its own height and expand
 * brings it back. Both animate over 250 ms only while accessibility services are off, and jump
 * otherwise. The expanded flag makes repeated calls do nothing. Play/pause and collapse listeners
 * go straight to the child buttons. The sound listener is held here and called from the seek-bar
 * callback.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.widget.ImageToggleButton;
import com.teltalix.jalrarex.R;

public class StreamPlayerControl extends FrameLayout {
    public interface SoundLevelListener {
        void onSoundLevelChanged(float level);
    }

    public interface PlayPauseListener extends ImageToggleButton.OnCheckedChangeListener {
    }

    ImageToggleButton playPauseButton;
    ImageButton collapseButton;
    SeekBar soundSeekBar;
    SoundLevelListener soundLevelListener;
    boolean expanded = true;
    final AccessibilityManager accessibilityManager;
    /**
     * Progress changes are reported whether or not the user made them, so a setSoundLevel call
     * that changes progress also reaches the listener. For example, progress 35 is reported as
     * 0.35f.
     */
    final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SoundLevelListener listener = soundLevelListener;
            if (listener == null)
                return;
            listener.onSoundLevelChanged(progress / 100f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public StreamPlayerControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamPlayerControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StreamPlayerControl(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.content_stream_control_view, this);
        setBackgroundResource(R.color.white_alpha_60);

        // Fetched once and queried on every collapse and expand.
        accessibilityManager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);

        soundSeekBar = findViewById(R.id.seek_bar_sound_level);
        soundSeekBar.setOnSeekBarChangeListener(seekBarListener);
        playPauseButton = findViewById(R.id.button_play_pause);
        collapseButton = findViewById(R.id.button_collapse);
    }

    public void collapse() {
        if (!expanded)
            return;
        // Set before the animation starts, so a second collapse while the panel is sliding returns
        // at once.
        expanded = false;
        if (isAccessibilityDisabled()) {
            // Moves the panel down by its current height. Before layout the height is 0, so a
            // collapse at that point moves nothing and still marks the panel as collapsed.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, getHeight());
            animator.setDuration(250);
            animator.start();
        } else {
            setTranslationY(getHeight());
        }
        expanded = false;
    }

    public void tintIconsDark(){
        // Both toggle drawables are tinted so the icon keeps the colour in either checked state.
        playPauseButton.primaryDrawable.setTint(getResources().getColor(R.color.black_alpha_50));
        playPauseButton.secondaryDrawable.setTint(getResources().getColor(R.color.black_alpha_50));
        collapseButton.getDrawable().setTint(getResources().getColor(R.color.black_alpha_50));
    }

    public void tintIconsLight(){
        playPauseButton.primaryDrawable.setTint(getResources().getColor(R.color.white));
        playPauseButton.secondaryDrawable.setTint(getResources().getColor(R.color.white));
        collapseButton.getDrawable().setTint(getResources().getColor(R.color.white));
    }

    public void expand() {
        if (expanded)
            return;
        if (isAccessibilityDisabled()) {
            // Animates back to translation 0 from wherever the panel currently sits.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f);
            animator.setDuration(250);
            animator.start();
        } else {
            setTranslationY(0);
        }
        // Set only after the move starts, so the early return above guards against repeated
        // expands.
        expanded = true;
    }

    // Slide animations are used only while accessibility services are off.
    boolean isAccessibilityDisabled() {
        return !accessibilityManager.isEnabled();
    }

    public void setOnCollapseButtonClickListener(@Nullable OnClickListener listener) {
        collapseButton.setOnClickListener(listener);
    }

    public void setOnPlayPauseButtonChecked(boolean isChecked) {
        playPauseButton.setChecked(isChecked);
    }

    public void setSoundLevel(float level) {
        // Rounds to whole progress steps: 0.356 becomes 36.
        soundSeekBar.setProgress(Math.round(level * 100));
    }

    public void setOnPlayPauseChangeListener(@Nullable PlayPauseListener listener) {
        // PlayPauseListener extends the toggle's own listener type, so it is handed over
        // unchanged.
        playPauseButton.setOnCheckedChangeListener(listener);
    }

    public void setOnSoundLevelChangeListener(@Nullable SoundLevelListener listener) {
        soundLevelListener = listener;
    }
}
