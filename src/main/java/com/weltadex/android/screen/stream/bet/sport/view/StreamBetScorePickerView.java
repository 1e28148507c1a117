/*
 * Steps through an ordered list of score strings with minus and plus buttons, shows the current
 * one, and reports each step to an optional listener. The text on screen lives in scoreView, while
 * scoreIterator is a cursor that sits between list elements. For that reason, the click handlers
 * skip an element equal to the shown text. setScores resets the cursor to the start, and
 * selectScore moves it to just past a given score. After each change, setButtonsEnable greys out
 * any button whose direction has nothing left. Data-binding adapters map layout attributes onto
 * these setters.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.teltalix.jalrarex.R;

import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;

public class StreamBetScorePickerView extends ConstraintLayout {

    public interface ScoreSetListener {
        void onScoreSet(String score);
    }

    /**
     * One list instance is kept, and setScores copies new values into it.
     */
    final LinkedList<String> scores;
    /**
     * This cursor is replaced whenever the list changes, because a LinkedList iterator used after
     * clear or addAll throws ConcurrentModificationException.
     */
    ListIterator<String> scoreIterator;

    final TextView nameView;
    final TextView scoreView;

    final ImageButton minusButton;
    final ImageButton plusButton;

    @Nullable
    ScoreSetListener scoreSetListener;

    final OnClickListener minusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With [0-0, 1-0, 2-0] showing 1-0 and the cursor at 2, previous() returns 1-0, which
            // is skipped, and then 0-0 is shown with the cursor at 0.
            if (scoreIterator.hasPrevious()) {
                String score = scoreIterator.previous();
                // Skip the score that is already shown.
                if (isCurrentScore(score) && scoreIterator.hasPrevious())
                    score = scoreIterator.previous();
                setScoreText(score);
                setButtonsEnable(true);
            }
        }
    };

    final OnClickListener plusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With 0-0 shown and the cursor at 0, next() returns 0-0, which is skipped, and then
            // 1-0 is shown with the cursor at 2.
            if (scoreIterator.hasNext()) {
                String score = scoreIterator.next();
                // Skip the score that is already shown.
                if (isCurrentScore(score) && scoreIterator.hasNext()) {
                    score = scoreIterator.next();
                }
                setScoreText(score);
                setButtonsEnable(true);
            }
        }
    };

    public StreamBetScorePickerView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public StreamBetScorePickerView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        inflate(context, R.layout.content_stream_bet_score_picker, this);
        // The name is read from the attribute at index 0 of this view's styleable, and it is null
        // if that attribute is unset.
        final TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(set, R.styleable.StreamBetScorePickerView, 0, 0);
        final String name = attributes.getString(0);
        // The TypedArray must be recycled once its value has been read.
        attributes.recycle();

        nameView = findViewById(R.id.text_view_name);
        nameView.setText(name);
        scoreView = findViewById(R.id.text_view_score);

        minusButton = findViewById(R.id.button_minus);
        minusButton.setOnClickListener(minusClickListener);

        plusButton = findViewById(R.id.button_plus);
        plusButton.setOnClickListener(plusClickListener);

        // The list starts empty, so the following call greys out both buttons.
        scores = new LinkedList<String>();
        scoreIterator = scores.listIterator();
        setButtonsEnable(true);
    }

    @BindingAdapter("scoreName")
    public static void bindScoreName(StreamBetScorePickerView view, String name) {
        view.setName(name);
    }

    @BindingAdapter("suspended")
    public static void bindSuspended(StreamBetScorePickerView view, boolean suspended) {
        view.setEnabled(!suspended);
    }

    @BindingAdapter("scores")
    public static void bindScores(StreamBetScorePickerView view, Collection<String> scores) {
        view.setScores(scores);
    }

    @BindingAdapter("scoreListener")
    public static void bindScoreListener(StreamBetScorePickerView view,
            ScoreSetListener listener) {
        view.setScoreSetListener(listener);
    }

    @BindingAdapter("selectedScore")
    public static void setSelectedScore(StreamBetScorePickerView view, String score) {
        view.selectScore(score);
    }

    /**
     * Shows the score if the picker holds it, and steps on from there; an unknown score is
     * ignored.
     */
    public void selectScore(String score) {
        // indexOf matches by equals and takes the first match.
        int index = scores.indexOf(score);
        if (index < 0)
            return;
        // The cursor goes just past the score, so plus moves to the next element and minus skips
        // the score itself.
        scoreIterator = scores.listIterator(index + 1);
        // The text is set directly, so selecting a score does not notify the listener.
        scoreView.setText(score);
        setButtonsEnable(isEnabled());
    }

    public String getScore() {
        return scoreView.getText().toString();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setScoreSetListener(@Nullable ScoreSetListener scoreSetListener) {
        this.scoreSetListener = scoreSetListener;
    }

    public void setScores(Collection<String> scores) {
        this.scores.clear();
        this.scores.addAll(scores);
        scoreIterator = this.scores.listIterator();
        // An empty collection leaves the previous text on screen, and this path never notifies the
        // listener.
        if (scoreIterator.hasNext())
            scoreView.setText(this.scores.get(0));
        // A suspended (disabled) picker keeps its buttons disabled.
        setButtonsEnable(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        nameView.setEnabled(enabled);
        scoreView.setEnabled(enabled);
        setButtonsEnable(enabled);
    }

    void setButtonsEnable(boolean enable) {
        // Minus is off at the start of the list and plus is off at its end, even when the view is
        // enabled.
        updateButton(minusButton, enable && scoreIterator.hasPrevious());
        updateButton(plusButton, enable && scoreIterator.hasNext());
    }

    void setScoreText(String score) {
        scoreView.setText(score);
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        ScoreSetListener listener = scoreSetListener;
        if (listener == null)
            return;
        listener.onScoreSet(score);
    }

    void updateButton(ImageButton button, boolean enable) {
        button.setEnabled(enable);
        // Half opacity marks a disabled button.
        button.setAlpha(enable ? 1 : 0.5f);
    }

    boolean isCurrentScore(String score) {
        // Compares against the text on screen, which is empty before any score has been shown.
        return getScore().equals(score);
    }
}
