/*
 * Hosts a video player that is dragged between a full-size top position and a scaled-down corner,
 * and that can be moved or thrown off screen while small. After inflation it binds the player and
 * hint views from attribute ids, then builds a scale transformer and a ViewDragHelper whose
 * callback reads this view's state. Touches pass through onInterceptTouchEvent and onTouchEvent
 * into the drag helper, a gesture detector and the player, and computeScroll drives every smooth
 * slide. The draggingState value (MAXIMIZED, MINIMIZED, SETTLING or CLOSED) chooses most branches;
 * CLOSED is also what isFullscreen reports. Rotations store the player's position per orientation
 * and rebuild the layout, and several steps are posted to a Handler with fixed delays.
 */
package com.weltadex.android.screen.stream.view.draggable;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.weltadex.android.screen.stream.view.StreamPlayerView;
import com.teltalix.jalrarex.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.customview.widget.ViewDragHelper;
import transform.ScaleViewTransformer;
import transform.ViewTransformer;

public class DraggableView extends FrameLayout {

    private static final int AXIS_X = 0;
    private static final int AXIS_Y = 1;
    /**
     * Pixels of horizontal travel below which an up event can still count as a tap.
     */
    private static final float TOUCH_SLOP = 10.0F;

    private DraggableListener draggableListener;

    private ViewDragHelper dragHelper;
    private ViewTransformer layoutHelper;

    protected StreamPlayerView playerView;
    protected View hintView;

    private float dragSensitivityX;
    private float dragSensitivityY;
    private int marginBottom;
    private int marginLeft;
    /**
     * Player height for its aspect ratio, read once after inflation and passed to the transformer.
     */
    private int aspectHeight;
    /**
     * Largest x or y gap, in pixels, between hint and player that still counts as near.
     */
    private int resizeRange;
    /**
     * Set from outside; added to the hint's y and removed from window tops when comparing
     * positions.
     */
    private int contentMarginTop;

    private float touchDownX;

    private boolean minimizeOnTapEnabled;
    private boolean maximizeOnTapEnabled;
    private int playerViewId;
    private int hintViewId;

    /**
     * Stays invalid until a down event records a pointer; while invalid, onTouchEvent declines the
     * touch.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Player x and y read when the configuration switches to the named orientation; the other
     * orientation's layout code places the player from them, and 0,0 counts as the default spot.
     */
    private float portraitX;
    private float portraitY;
    private float landscapeX;
    private float landscapeY;
    /**
     * Starts at 0, which is neither portrait nor landscape, so the first orientation change is
     * always handled.
     */
    private int orientation;

    @ViewState
    private int draggingState = ViewState.MAXIMIZED;

    /**
     * getHandler returns null while the view is detached, so a new Handler is made in that case.
     */
    private Handler handler = getHandler() == null ? new Handler() : getHandler();
    private GestureDetectorCompat gestureDetector;

    /**
     * Used by expand in portrait; when the animation ends it lays the player out at the origin
     * with full width and original height, then after 100 ms finishMinimize sets MAXIMIZED and
     * reports onHidden.
     */
    final Animator.AnimatorListener resetAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Re-laying at the origin and zeroing x and y turns the animated translation into the
            // real layout position.
            playerView.layout(0, 0, getWidth(), layoutHelper.getOriginalHeight());
            playerView.setX(0);
            playerView.setY(0);
            finishMinimizeAfterDelay(100);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Registered in onFinishInflate; consumes the back key on release only when it can minimize a
     * player that is not already minimized.
     */
    final OnKeyListener backKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK &&
                    !isMinimized()) {
                minimize();
                return true;
            }

            return false;
        }
    };

    public DraggableView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attributes are read here, but the views and helpers are only built in onFinishInflate, so
     * any method that touches playerView, layoutHelper or dragHelper needs inflation to have
     * finished.
     */
    public DraggableView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        setUpAttributes(attributeSet);
        gestureDetector = new GestureDetectorCompat(getContext(), new DraggableTapListener());
    }

    void setHintViewVisibility(int visibility) {

        // Safe guard from firing redundant events
        if (hintView.getVisibility() != visibility) {
            hintView.setVisibility(visibility);
        }
    }

    /**
     * True selects snapToLeft, offset 0 of the drag range; false selects snapToRight, offset 1.
     */
    boolean shouldCollapseOnRelease() {
        return layoutHelper.isInUpperHalf();
    }

    boolean isAtLeftLimit() {
        return layoutHelper.isAtLeftLimit();
    }

    boolean isAtRightLimit() {
        return layoutHelper.isRightAligned();
    }

    boolean isAtBottomLimit() {
        return layoutHelper.isAtBottomLimit();
    }

    /**
     * Compares the player's bottom, less the scaled bottom margin, with the host's bottom; e.g. y
     * 1300, height 400 and scaled margin 15 give 1685 against a host of 1600, which is true.
     */
    private boolean isAtBottomEdge() {
        return playerView.getY() + playerView.getHeight() - getScaledMarginBottom() >= getHeight();
    }

    /**
     * The hint's position inside this view, moved down by contentMarginTop, is compared with the
     * player's screen position, and the larger gap decides; e.g. gaps 40 and 90 with resizeRange
     * 100 count as near.
     */
    public boolean isHintViewNearPlayer() {
        int[] playerLocation = new int[2];
        playerView.getLocationOnScreen(playerLocation);

        float hintViewX = hintView.getX();
        float hintViewY = hintView.getY() + contentMarginTop;
        float playerViewX = playerLocation[AXIS_X];
        float playerViewY = playerLocation[AXIS_Y];

        float deltaX = Math.abs(hintViewX - playerViewX);
        float deltaY = Math.abs(hintViewY - playerViewY);

        return Math.max(deltaX, deltaY) <= resizeRange;
    }

    private boolean isBeyondBottomEdge() {
        // The bottom must overshoot the host by more than half the scaled height; e.g. a scaled
        // height of 200 needs an overshoot above 100.
        int playerViewHalfHeight = (int) (getDraggedViewHeightWithScale() / 2);

        return isAtBottomEdge() &&
                playerView.getY() + playerView.getHeight() - getScaledMarginBottom() >
                        playerViewHalfHeight + getHeight();
    }

    private boolean isNegativeLeft(int left) {
        return left < 0;
    }

    private boolean isPastLeftEdge(int left) {
        // A left of -120 with a scaled width of 200 passes, since 100 is at most 120.
        int playerViewHalfWidth = (int) (getDraggedViewWidthWithScale() / 2);

        return isNegativeLeft(left) && playerViewHalfWidth <= Math.abs(left);
    }

    private boolean isPastRightBound(int left) {
        return left + getDraggedViewWidthWithScale() > getWidth();
    }

    private boolean isPastRightEdge(int left) {
        // The scaled right edge must pass the host's width by more than half the scaled width.
        int playerViewHalfWidth = (int) (getDraggedViewWidthWithScale() / 2);
        return isPastRightBound(left) &&
                left + getDraggedViewWidthWithScale() - getWidth() > playerViewHalfWidth;
    }

    private boolean isAboveTopEdge(int top) {
        // The top is measured below contentMarginTop and the status bar, because the location it
        // receives comes from window coordinates.
        return top - contentMarginTop - getStatusBarHeight() < 0;
    }

    private boolean isPastTopEdge(int top) {
        // Half the scaled height less the top padding is how far above that line the top may go
        // before it counts as past.
        int playerViewHalfHeight =
                (int) ((getDraggedViewHeightWithScale() - playerView.getPaddingTop()) / 2);

        return isAboveTopEdge(top) &&
                playerViewHalfHeight < Math.abs(top - getStatusBarHeight() - contentMarginTop);
    }

    /**
     * Tests left, right, bottom and top in that order and starts at most one slide-off; false
     * means the player is inside every threshold and the caller settles it in place.
     */
    private boolean trySnapToEdge(int[] location) {
        if (isPastLeftEdge(location[AXIS_X])) {
            slideOffLeft();
            return true;
        }

        if (isPastRightEdge(location[AXIS_X])) {
            slideOffRight();
            return true;
        }

        if (isBeyondBottomEdge()) {
            slideOffBottom();
            return true;
        }

        if (isPastTopEdge(location[AXIS_Y])) {
            slideOffTop();
            return true;
        }

        return false;
    }

    /**
     * Vertical travel is not checked, so only horizontal slop, a non-move action and a hit on the
     * player decide a tap.
     */
    public boolean isTapGesture(MotionEvent event, float deltaX, boolean hit) {
        return Math.abs(deltaX) < TOUCH_SLOP && event.getAction() != MotionEvent.ACTION_MOVE &&
                hit;
    }

    /**
     * The touch point is turned into screen coordinates by adding this view's screen origin; when
     * minimized the scaled size is used because scaling does not change getWidth or getHeight, and
     * the top edge is pushed down by the view's top padding.
     */
    private boolean isPointInsideView(View view, int x, int y) {
        int[] viewPoints = new int[2];
        view.getLocationOnScreen(viewPoints);

        int[] locationPoints = new int[2];
        DraggableView.this.getLocationOnScreen(locationPoints);

        int viewWidth = isMinimized() ? (int) getDraggedViewWidthWithScale() : view.getWidth();
        int viewHeight = isMinimized() ? (int) getDraggedViewHeightWithScale() : view.getHeight();

        int globalX = x + locationPoints[AXIS_X];
        int globalY = y + locationPoints[AXIS_Y];

        return globalX >= viewPoints[AXIS_X] && globalX < viewPoints[AXIS_X] + viewWidth &&
                globalY >= viewPoints[AXIS_Y] + view.getPaddingTop() &&
                globalY < viewPoints[AXIS_Y] + viewHeight;
    }

    /**
     * Maps an offset from 0 to 1 onto x from 0 to the host width less the minimized width plus
     * margin, and y from the top padding across the vertical drag range; e.g. width 1080, minimum
     * 570 and offset 1 give x 510.
     */
    private boolean smoothSlideTo(float slideOffset) {
        final int topBound = getPaddingTop();
        int x = (int) ((getWidth() - layoutHelper.getMinWidthPlusMargin()) * slideOffset);
        int y = (int) (topBound + slideOffset * getVerticalDragRange());

        // True means the slide has started; the invalidation leads to computeScroll, which keeps
        // it running.
        if (dragHelper.smoothSlideViewTo(playerView, x, y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        return false;
    }

    private void notifyListenerSettled() {
        if (draggableListener != null) {
            draggableListener.onSettled();
        }
    }

    /**
     * The delay is fixed, not tied to the actual end of the slide.
     */
    private void notifyListenerAfterDelay(long delayInMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyListenerSettled();
            }
        }, delayInMillis);
    }

    private int getStatusBarHeight() {
        // Looks the platform status bar dimension up by name and yields 0 when it does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private float getDraggedViewHeightWithScale() {
        return playerView.getHeight() * playerView.getScaleY();
    }

    private float getDraggedViewWidthWithScale() {
        return playerView.getWidth() * playerView.getScaleX();
    }

    private int getScaledMarginBottom() {
        return (int) (marginBottom * playerView.getScaleY());
    }

    private int getTopStartSlidePosition() {
        // The negative of the width lost to scaling; e.g. width 1000 at scale 0.5 gives -500.
        return (int) (playerView.getWidth() - getDraggedViewWidthWithScale()) * -1;
    }

    private float getVerticalDragOffset() {
        // Player top as a fraction of the drag range; e.g. top 600 over 1200 gives 0.5. Not
        // clamped, so tops beyond the range give more than 1.
        return playerView.getTop() / (float) getVerticalDragRange();
    }

    private float getVerticalDragRange() {
        return getHeight() - layoutHelper.getMinHeightPlusMargin();
    }

    private void finishMinimize() {
        // Without a listener the state is left unchanged; with one it is reset to MAXIMIZED before
        // onHidden.
        if (draggableListener == null) {
            return;
        }

        setDraggingState(ViewState.MAXIMIZED);
        draggableListener.onHidden();
    }

    private void finishMinimizeAfterDelay(long delayInMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishMinimize();
            }
        }, delayInMillis);
    }

    private void layoutPlayer(int l, int t, int r, int b) {
        playerView.layout(l, t, r, b);
    }

    /**
     * Both views must be descendants found by the attribute ids; a landscape player starts hidden
     * in CLOSED state, otherwise the player is told to match the current state.
     */
    private void bindViews() {
        // Bind views
        playerView = findViewById(playerViewId);
        hintView = findViewById(hintViewId);

        if (playerView.isLandscape()) {
            playerView.setVisibility(GONE);
            setDraggingState(ViewState.CLOSED);
        } else {
            updatePlayerState();
        }
    }

    /**
     * MINIMIZED is set up front so isMinimized is already true before the posted step runs; the
     * player is rebuilt at device-height width and aspect height at half scale, then placed on the
     * next handler message.
     */
    private void animateToMinimized() {
        setDraggingState(ViewState.MINIMIZED);
        int width = playerView.getDeviceHeight();
        int height = playerView.getHeightWithAspectRatio();

        playerView.resetPosition();

        playerView.layout(0, 0 - getPaddingTop(), width, height + playerView.getPaddingTop());
        playerView.getLayoutParams().width = width;
        playerView.getLayoutParams().height = height;
        playerView.setSize(width, height);

        // Scale does not change the laid-out size, which is why later size checks multiply by
        // getScaleX and getScaleY.
        playerView.setScaleY(0.5f);
        playerView.setScaleX(0.5f);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Positions come from the scaled size, e.g. width 2000 at scale 0.5 gives x -1000,
                // and the translation is then applied for the resulting top.
                int x = getTopStartSlidePosition();
                int y = (int) (0 - getDraggedViewHeightWithScale());

                playerView.layout(x, y, x + playerView.getMeasuredWidth(),
                        y + playerView.getMeasuredHeight() + playerView.getPaddingTop());

                playerView.minimize();
                setDraggingState(ViewState.MINIMIZED);
                layoutHelper.applyTranslation(getVerticalDragOffset());
            }
        });
    }

    private void createLayoutHelper() {
        // Needs playerView and aspectHeight, so it has to run after bindViews and initDimensions.
        layoutHelper = new ScaleViewTransformer(playerView, this);
        layoutHelper.setHeight(aspectHeight);
        layoutHelper.setStartScaleX(dragSensitivityX);
        layoutHelper.setStartScaleY(dragSensitivityY);
        layoutHelper.setLeftOffset(marginLeft);
        layoutHelper.setTopOffset(marginBottom);
    }

    private void createDragHelper() {
        // Sensitivity 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DraggableDragCallback(this, playerView));
    }

    private MotionEvent withAction(MotionEvent event, int action) {
        // Copies down time, event time, coordinates and meta state into a new event with another
        // action; used to send ACTION_CANCEL to the player.
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action, event.getX(),
                event.getY(), event.getMetaState());
    }

    /**
     * Only used while minimized: a move shows the hint and hides the player's buttons, and on up
     * the hint is hidden and the player expands if it lies within resizeRange of the hint.
     */
    private void handleHintTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                playerView.setChildButtonsVisibility(View.INVISIBLE);
                setHintViewVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                setHintViewVisibility(GONE);
                if (isHintViewNearPlayer()) {
                    expand();
                }
                break;
        }
    }

    private void hideChildButtonsOnMove(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            playerView.setChildButtonsVisibility(View.INVISIBLE);
        }
    }

    private void updatePlayerState() {
        if (isMinimized()) {
            playerView.minimize();
        } else {
            playerView.maximize();
        }
    }

    /**
     * Chooses the settle top: above the top line the player is pushed down by the overshoot, at
     * the bottom edge it goes to the drag range plus the scaled margin, otherwise it keeps its
     * rounded y; e.g. y 40 with an overshoot of 30 gives 70.
     */
    private int computeTop(int y) {
        if (isAboveTopEdge(y)) {
            return (int) Math.floor(playerView.getY() + Math.abs(y - getStatusBarHeight() - contentMarginTop));
        } else {
            if (isAtBottomEdge()) {
                return (int) (getVerticalDragRange() + getScaledMarginBottom());
            } else {
                return Math.round(playerView.getY());
            }
        }
    }

    private int getHintCenteredX() {
        // e.g. host 1080 and hint width 540 give 270.
        return getWidth() / 2 - hintView.getLayoutParams().width / 2;
    }

    private int getHintRight() {
       return getHintCenteredX() + hintView.getLayoutParams().width;
    }

    /**
     * A negative left goes to the scaled start position; past the right bound it goes to 0 in
     * portrait or host width less player width in landscape; anything else keeps the current x.
     */
    private int computeLeft(int x) {
        if (isNegativeLeft(x)) {
            return (int) (playerView.getWidth() - getDraggedViewWidthWithScale()) * -1;
        } else {
            if (isPastRightBound(x)) {
                if (playerView.isLandscape()) {
                    return getWidth() - playerView.getWidth();
                }
                return 0;
            } else {
                return Math.round(playerView.getX());
            }
        }
    }

    /**
     * The attributes of R.styleable.DraggableView. The margin defaults of 30
     * are raw pixels. recycle must come after the last read.
     */
    private void setUpAttributes(AttributeSet attributeSet) {
        final TypedArray attr = getContext().obtainStyledAttributes(attributeSet, R.styleable.DraggableView);

        minimizeOnTapEnabled = attr.getBoolean(R.styleable.DraggableView_draggableMinimizeOnTap, false);
        maximizeOnTapEnabled = attr.getBoolean(R.styleable.DraggableView_draggableMaximizeOnTap, false);
        dragSensitivityX = attr.getFloat(R.styleable.DraggableView_draggableSensitivityX, 2f);
        dragSensitivityY = attr.getFloat(R.styleable.DraggableView_draggableSensitivityY, 2f);
        marginBottom = attr.getDimensionPixelSize(R.styleable.DraggableView_draggableMarginBottom, 30);
        marginLeft = attr.getDimensionPixelSize(R.styleable.DraggableView_draggableMarginLeft, 30);
        playerViewId = attr.getResourceId(R.styleable.DraggableView_draggablePlayerView, 0);
        hintViewId = attr.getResourceId(R.styleable.DraggableView_draggableHintView, 0);
        attr.recycle();
    }

    private void initDimensions() {
        aspectHeight = playerView.getHeightWithAspectRatio();
        resizeRange = getResources().getDimensionPixelOffset(R.dimen.stream_player_resize_range);
    }

    public int getDraggedViewHeightPlusMarginTop() {
        return layoutHelper.getMinHeightPlusMargin();
    }

    private void updateHelperOffset() {
        layoutHelper.applyScale(getVerticalDragOffset());
    }

    private void sizeHintView() {
        LayoutParams layoutParams = (LayoutParams) hintView.getLayoutParams();

        // The hint is half the player's full size; e.g. width 1080 and aspect height 608 give a
        // 540 by 304 hint.
        int width = playerView.isLandscape() ? playerView.getDeviceHeight() : playerView.getDeviceWidth();
        int height = playerView.getHeightWithAspectRatio();

        layoutParams.width = (int) (width * 0.5F);
        layoutParams.height = (int) (height * 0.5F);

        hintView.setLayoutParams(layoutParams);
    }

    /**
     * Runs at the start of each handled touch: both bottom and right limits give MAXIMIZED,
     * otherwise a fully collapsed player becomes MINIMIZED, and any other state is kept.
     */
    private void updateDraggingState() {
        if (isAtBottomLimit() && isAtRightLimit()) {
            setDraggingState(ViewState.MAXIMIZED);
        } else {
            if (isFullyCollapsed()) {
                setDraggingState(ViewState.MINIMIZED);
            }
        }
    }

    private void minimizeIfFullyCollapsed() {
        if (isFullyCollapsed()) {
            playerView.minimize();
            setDraggingState(ViewState.MINIMIZED);
        }
    }

    public boolean isMinimizeOnTapEnabled() {
        return minimizeOnTapEnabled;
    }

    public boolean isMaximizeOnTapEnabled() {
        return maximizeOnTapEnabled;
    }

    /**
     * Uses the laid-out left and right, so an offset applied only through translation is not
     * counted.
     */
    public boolean isOffScreen() {
        return isOffScreenLeft() || isOffScreenRight();
    }

    public boolean isOffScreenLeft() {
        return playerView.getRight() <= 0;
    }

    public boolean isOffScreenRight() {
        return playerView.getLeft() >= getWidth();
    }

    public boolean isMinimized() {
        return draggingState == ViewState.MINIMIZED;
    }

    public boolean isClosing() {
        return draggingState == ViewState.CLOSED;
    }

    /**
     * toggle, expand, handleDragGesture and onTouchEvent all branch on this bottom-limit test.
     */
    public boolean isDragDisabled() {
        return isAtBottomLimit();
    }

    public boolean isFullyCollapsed() {
        return isAtLeftLimit() && isAtRightLimit();
    }

    public boolean isPortraitDefaultPosition() {
        // 0,0 is the default marker, so a position saved exactly at the origin also counts as
        // default.
        return isMinimized() && portraitX == 0f && portraitY == 0f;
    }

    public boolean isLandscapeDefaultPosition() {
        return isMinimized() && landscapeX == 0f && landscapeY == 0f;
    }

    public boolean isSettling() {
        return draggingState == ViewState.SETTLING;
    }

    /**
     * Each slide-off moves the player fully out on one side while keeping the other coordinate,
     * and reports settled 300 ms later only if a slide started.
     */
    public void slideOffTop() {
        if (dragHelper.smoothSlideViewTo(playerView,
                (int) playerView.getX(), -layoutHelper.getOriginalHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyListenerAfterDelay(300);
        }
    }

    public void slideOffBottom() {
        if (dragHelper.smoothSlideViewTo(playerView, (int) playerView.getX(),
                getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyListenerAfterDelay(300);
        }
    }

    public void slideOffRight() {
        if (dragHelper.smoothSlideViewTo(playerView, getWidth(),
                (int) playerView.getY())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyListenerAfterDelay(300);
        }
    }

    public void slideOffLeft() {
        if (dragHelper.smoothSlideViewTo(playerView,
                -layoutHelper.getMeasuredWidth(), (int) playerView.getY())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyListenerAfterDelay(300);
        }
    }

    /**
     * Offset 1, the bottom-right end of the drag range; snapToLeft uses offset 0, the top-left
     * end.
     */
    public void snapToRight() {
        smoothSlideTo(1f);
    }

    public void snapToLeft() {
        smoothSlideTo(0f);
    }

    public void setContentMarginTop(int contentMarginTop) {
        this.contentMarginTop = contentMarginTop;
    }

    /**
     * bindViews must come first, since the dimensions, the transformer and the drag callback all
     * read playerView; in edit mode nothing is built, and the overrides that check isInEditMode
     * fall back to default behaviour.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            bindViews();
            initDimensions();
            sizeHintView();
            createLayoutHelper();
            createDragHelper();
            setOnKeyListener(backKeyListener);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats of the same orientation are ignored; x and y are read before the new layout code
        // runs and stored under the new orientation's name.
        if (orientation == newConfig.orientation) {
            return;
        }

        orientation = newConfig.orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                portraitX = playerView.getX();
                portraitY = playerView.getY();
                restoreLayoutAfterRotation();
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                landscapeX = playerView.getX();
                landscapeY = playerView.getY();
                layoutForLandscape();
                break;
        }
    }

    /**
     * Shows the player and, after 100 ms, places a minimized player at the stored landscape
     * position or, for the 0,0 default, at the bottom-left of the drag range; a player that is not
     * minimized is reset to full width and aspect height at scale 1 in MAXIMIZED state.
     */
    public void restoreLayoutAfterRotation() {
        playerView.setVisibility(VISIBLE);
        playerView.setChildButtonsVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMinimized()) {
                    int l;
                    int t;
                    int b;
                    int r;

                    if (isLandscapeDefaultPosition()) {
                        l = 0;
                        t = (int) (getPaddingTop() + getVerticalDragRange());
                        r = l + playerView.getWidth();
                        b = t + playerView.getHeight();
                    } else {
                        l = (int) landscapeX;
                        t = (int) landscapeY;
                        r = l + playerView.getWidth();
                        b = t + playerView.getHeight();
                    }

                    playerView.layout(l, t, r, b);
                    updatePlayerState();
                } else {
                    setDraggingState(ViewState.MAXIMIZED);
                    int height = playerView.getHeightWithAspectRatio();
                    playerView.resetPosition();
                    playerView.layout(0, 0, getWidth(), height + playerView.getPaddingTop());
                    playerView.setScaleY(1);
                    playerView.setScaleX(1);

                    layoutHelper.applyTranslation(getVerticalDragOffset());
                }
            }
        }, 100);
    }

    /**
     * At the bottom limit this minimizes; otherwise only a minimized player expands and a player
     * in between is left alone.
     */
    public void toggle() {
        if (isDragDisabled()) {
            minimize();
        } else {
            if (isMinimized()) {
                expand();
            }
        }
    }

    /**
     * Landscape players animate to the corner at once; portrait players slide to offset 1 and are
     * marked MINIMIZED 800 ms later, so isMinimized stays false during the slide.
     */
    public void minimize() {
        if (isMinimized()) {
            return;
        }

        if (playerView.isLandscape()) {
            animateToMinimized();
        } else {
            snapToRight();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDraggingState(ViewState.MINIMIZED);
                }
            }, 800);
        }
    }

    /**
     * Does nothing at the bottom limit; in landscape it hands off to full screen like
     * enterFullscreen, and in portrait it animates scale to 1 and position to 0,0 over 200 ms,
     * with resetAnimatorListener finishing the layout.
     */
    public void expand() {
        if (isDragDisabled()) {
            return;
        }

        if (playerView.isLandscape()) {
            setDraggingState(ViewState.CLOSED);
            draggableListener.onMaximized();
        } else {
            playerView.setChildButtonsVisibility(View.INVISIBLE);
            playerView.animate().setDuration(200).scaleX(1f).scaleY(1f).x(0).y(0).setListener(resetAnimatorListener).start();
        }
    }

    /**
     * SETTLING and MAXIMIZED hand off to full screen; MINIMIZED places the player at the stored
     * portrait position or, for the 0,0 default, at a spot from its scaled size followed by a
     * settle without edge snapping; CLOSED animates to the minimized corner.
     */
    public void layoutForLandscape() {
        playerView.setVisibility(VISIBLE);
        playerView.setChildButtonsVisibility(View.INVISIBLE);
        switch (getDraggingState()) {
            case ViewState.SETTLING:
            case ViewState.MAXIMIZED:
                setDraggingState(ViewState.CLOSED);
                draggableListener.onMaximized();
                break;

            case ViewState.MINIMIZED:
                if (isPortraitDefaultPosition()) {
                    int left = (int) (0 - getDraggedViewWidthWithScale());
                    int top = (int) (0 - getDraggedViewHeightWithScale() - playerView.getPlayerPaddingTopWithScale());
                    int right = (int) getDraggedViewWidthWithScale();
                    int bottom = (int) (getDraggedViewHeightWithScale() - playerView.getPlayerPaddingTopWithScale());

                    playerView.layout(left, top, right, bottom);
                    settleToPosition(false);
                } else {
                    int left = (int) portraitX;
                    int top = (int) portraitY;
                    int right = left + playerView.getWidth();
                    int bottom = top + playerView.getHeight();

                    playerView.layout(left, top, right, bottom);
                }

                playerView.minimize();
                setDraggingState(ViewState.MINIMIZED);
                break;
            case ViewState.CLOSED:
                animateToMinimized();
        }
    }

    /**
     * Runs on each drag move: a full-size player is rescaled for the current vertical offset and
     * becomes MINIMIZED once both limits are reached.
     */
    void updateDragPosition() {
        if (!isMinimized()) {
            updateHelperOffset();
            minimizeIfFullyCollapsed();
        }
    }

    void updateDragOffset() {
        layoutHelper.applyTranslation(getVerticalDragOffset());
    }

    @Override
    public void computeScroll() {
        // Advances any running drag-helper slide each frame and re-posts itself while the slide
        // continues; nothing advances while the state is SETTLING.
        if (!isInEditMode()) {
            if (!isSettling() && dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While minimized nothing is intercepted, so a touch reaches onTouchEvent only if no child
        // consumes it.
        if (!isEnabled() || isMinimized()) {
            return false;
        }

        final int action = ev.getAction();
        final int maskedAction = action & MotionEvent.ACTION_MASK;

        switch (maskedAction) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHelper.cancel();
                return false;

            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(ev.getActionIndex());
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }
        }

        // Intercepting any event over the player sends the rest of the gesture to onTouchEvent.
        return dragHelper.isViewUnder(playerView, (int) ev.getX(), (int) ev.getY());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isInEditMode()) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // At the bottom limit a full-size player fills the whole layout in landscape, or the
            // full width at its original height in portrait; otherwise only the hint is laid out,
            // centered, and the player keeps the position the drag helper gave it.
            if (isAtBottomLimit() && !isMinimized()) {
                if (playerView.isLandscape()) {
                    layoutPlayer(left, top, right, bottom);
                } else {
                    playerView.layout(left, top, right, layoutHelper.getOriginalHeight());
                    playerView.setY(top);
                }
            } else {
                hintView.layout(getHintCenteredX(), top, getHintRight(),
                        hintView.getLayoutParams().height);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A CLOSED player only has its buttons shown, and the touch is declined.
        if (isClosing()) {
            playerView.showChildButtons();
            return false;
        }

        draggableListener.onTouchStart();
        updateDraggingState();
        int action = event.getActionMasked();
        final int maskedAction = action & MotionEvent.ACTION_MASK;

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(action);
                break;
        }

        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
        }

        // Both receive the event before the off-screen check, so a drag that carries the player
        // off screen still reaches the helper.
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);

        if (isOffScreen()) {
            return false;
        }

        // The return value is this hit, so a touch outside the player is declined and the rest of
        // that gesture is not delivered here.
        boolean hit = isPointInsideView(playerView, (int) event.getX(), (int) event.getY());
        handleDragGesture(event, hit);

        // At the bottom limit the player gets the real event so its controls respond; otherwise it
        // gets a cancel, so its children drop any pressed state.
        if (isDragDisabled()) {
            playerView.dispatchTouchEvent(event);
        } else {
            playerView.dispatchTouchEvent(withAction(event, MotionEvent.ACTION_CANCEL));
        }

        if (isMinimized()) {
            handleHintTouch(event);
        } else {
            hideChildButtonsOnMove(event);
        }

        return hit;
    }

    /**
     * deltaX is measured from the last down; on a tap-like up a fully collapsed player with
     * minimize-on-tap expands, and at the bottom limit with maximize-on-tap the player snaps to
     * offset 1.
     */
    private void handleDragGesture(MotionEvent event, boolean hit) {
        float deltaX = event.getX() - touchDownX;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (isTapGesture(event, deltaX, hit)) {
                    if (isFullyCollapsed() && isMinimizeOnTapEnabled()) {
                        expand();
                    } else {
                        if (isDragDisabled() && isMaximizeOnTapEnabled()) {
                            snapToRight();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the player's buttons on a single tap over the player and never consumes the event.
     */
    private class DraggableTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (dragHelper.isViewUnder(playerView, (int) e.getX(), (int) e.getY())) {
                playerView.showChildButtons();
            }

            return super.onSingleTapUp(e);
        }
    }

    /**
     * Source-only constraint for draggingState values; CLOSED is the state set when the player is
     * handed to full screen.
     */
    @IntDef({ViewState.CLOSED, ViewState.MAXIMIZED, ViewState.MINIMIZED, ViewState.SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewState {

        int CLOSED = 3;
        int MAXIMIZED = 0;
        int MINIMIZED = 1;
        int SETTLING = 2;

    }

    /**
     * Hands the player to the full-screen screen, as expand does in landscape.
     */
    public void enterFullscreen() {
        setDraggingState(ViewState.CLOSED);
        draggableListener.onMaximized();
    }

    /**
     * Back from the full-screen screen: a CLOSED player animates to its minimized place.
     */
    public void exitFullscreen() {
        layoutForLandscape();
    }

    public boolean isFullscreen() {
        return isClosing();
    }

    public int getDraggingState() {
        return draggingState;
    }

    public void setDraggableListener(DraggableListener draggableListener) {
        this.draggableListener = draggableListener;
    }

    /**
     * Reads the inner player's position in window coordinates; with checkSnapping a position past
     * any edge threshold slides the player off instead, otherwise it slides to the left and top
     * chosen by computeLeft and computeTop.
     */
    public void settleToPosition(boolean checkSnapping) {
        int left;
        int top;
        int[] playerLocation = new int[2];
        playerView.getExoPlayerView().getLocationInWindow(playerLocation);

        if (checkSnapping) {
            if (trySnapToEdge(playerLocation)) {
                return;
            }
        }

        left = computeLeft(playerLocation[AXIS_X]);
        top = computeTop(playerLocation[AXIS_Y]);

        if (dragHelper.smoothSlideViewTo(playerView, left, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setDraggingState(int draggingState) {
        this.draggingState = draggingState;
    }
}
