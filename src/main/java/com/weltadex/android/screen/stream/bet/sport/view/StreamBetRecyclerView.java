/*
 * Turns a rightward drag made while the list shows its first item fully into pull callbacks, and
 * reports every finger lift. Touches reach the list only while setEnabled(true) is in force.
 * handleMove takes the raw X of the first move of a gesture as its start and compares later moves
 * against it. handleRelease clears that start and tells the gesture listener. Both listeners must
 * be set before touches arrive, because they are invoked directly.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StreamBetRecyclerView extends RecyclerView {
    public interface OnGestureListener {
        void onGestureEnd();
    }

    public interface OnPullingListener {
        void onPull(int x);
    }

    private float lastRawX = 0;
    private OnGestureListener gestureListener;
    private OnPullingListener pullingListener;
    /**
     * Starts false, so every touch is dropped until setEnabled(true) is called.
     */
    private boolean enabledFlag;

    public StreamBetRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamBetRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, this returns false before dispatching, so neither the list nor its
        // children see the touch.
        return enabledFlag && super.dispatchTouchEvent(ev);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        gestureListener = onGestureListener;
    }

    public void setOnPullingListener(OnPullingListener listener) {
        pullingListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                return handleRelease(e);
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(e);
        }
        return super.onTouchEvent(e);
    }

    private boolean handleMove(MotionEvent e) {
        if (isScrolled())
            return super.onTouchEvent(e);

        float currentX = e.getRawX();
        // Zero means no start recorded yet, so the first move of a gesture sets it and gives a
        // diff of 0.
        lastRawX = lastRawX == 0 ? currentX : lastRawX;
        float diff = currentX - lastRawX;
        if (isPulling(currentX, diff)) {
            // Reports only the distance past the threshold: from a start of 100, a move to 180
            // gives diff 80 and onPull(30).
            pullingListener.onPull((int) (diff - 50));
            return true;
        }
        return super.onTouchEvent(e);
    }

    private boolean handleRelease(MotionEvent e) {
        // Clearing the start makes the next gesture pick up a fresh origin.
        lastRawX = 0;
        gestureListener.onGestureEnd();
        return super.onTouchEvent(e);
    }

    // A pull is a move to the right by more than 50 px from the gesture start.
    private boolean isPulling(float currentX, float diff) {
        return lastRawX < currentX && diff > 50;
    }

    public boolean isScrolled() {
        boolean scrolled = false;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
            // Uses the layout manager's findFirstCompletelyVisibleItemPosition() value; any non-zero value counts as scrolled and
            // disables pull detection.
            scrolled = layout.findFirstCompletelyVisibleItemPosition() > 0 || layout.findFirstCompletelyVisibleItemPosition() < 0;
        }
        return scrolled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the touch gate in step with the view's own enabled state.
        enabledFlag = enabled;
        super.setEnabled(enabled);
    }
}
