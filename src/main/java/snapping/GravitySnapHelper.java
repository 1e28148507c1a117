/*
 * Extends LinearSnapHelper so a RecyclerView comes to rest with one child aligned to the start,
 * end, top, bottom or centre, and reports the adapter position it settled on to an optional
 * SnapPositionListener. attachToRecyclerView must run first: it registers the scroll listener,
 * reads the layout direction and lets the superclass install fling handling. findSnapView goes
 * through findCurrentSnapView and findClosestView, which pick the child nearest the chosen edge
 * and record its position in snappedPosition. calculateDistanceToFinalSnap turns that child into
 * an offset. When scrolling goes idle, handleScrollStateChanged reports the recorded position, and
 * calculateScrollDistance can cap fling length.
 */
package snapping;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.Locale;

public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Created lazily by the getters below and reused while the layout manager stays the same.
     * getFlingMaxDistance and calculateScrollDistance also read them, so they stay null until a
     * lookup or distance calculation has run.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private RecyclerView recyclerView;
    /**
     * When true, findClosestView still returns a view at the list boundary instead of giving up.
     */
    private boolean snapToEnd;
    private int gravity;
    private SnapPositionListener snapListener;
    /**
     * Adapter position from the latest findCurrentSnapView call, or -1 when it found nothing;
     * handleScrollStateChanged reads it when scrolling stops.
     */
    private int snappedPosition;
    /**
     * True after any non-idle state since the last idle one, so the listener fires once per stop
     * rather than on every idle event.
     */
    private boolean scrolling = false;
    /**
     * When true, findClosestView and calculateDistanceToFinalSnap swap their START and END
     * comparisons.
     */
    private boolean rtl;
    /**
     * When true, distances are measured to the padded edges, getStartAfterPadding() and
     * getEndAfterPadding(), rather than to the view bounds.
     */
    private boolean snapToPadding = false;
    /**
     * Milliseconds per inch for snap animations, divided by densityDpi in calculateSpeedPerPixel,
     * so a larger value moves slower. LinearSmoothScroller's own default is 25, which makes 100
     * four times slower.
     */
    private float scrollSpeed = 100f;
    /**
     * -1 means unset. When both are -1, calculateScrollDistance() hands over to super. When both are set, the ratio
     * wins.
     */
    private int fixedDistance = -1;
    /**
     * Fraction of the RecyclerView's height or width used as the fling limit, so 0.5 caps a fling
     * at half the height.
     */
    private float fixedDistanceRatio = -1f;

    /**
     * Passes no SnapPositionListener, so position changes are never reported.
     */
    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravitySnapHelper(int gravity, boolean snapToEnd, @Nullable SnapPositionListener snapListener) {
        // Only these five exact values pass. Gravity.LEFT, Gravity.RIGHT or a combination such as
        // Gravity.START | Gravity.TOP throws.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP && gravity != Gravity.CENTER) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP | CENTER constants");
        }
        this.snapToEnd = snapToEnd;
        this.gravity = gravity;
        this.snapListener = snapListener;
    }

    /**
     * Kept in a field so attachToRecyclerView can later remove the same instance it added.
     */
    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            handleScrollStateChanged(newState);
        }
    };

    /**
     * Trace: dragging sets scrolling to true and settling keeps it true. The next idle state
     * reports snappedPosition, or falls back to snapToCurrentView when it is -1, and then clears
     * the flag. A second idle in a row reports nothing.
     */
    private void handleScrollStateChanged(int state) {
        boolean idle = state == RecyclerView.SCROLL_STATE_IDLE;
        if (idle && snapListener != null && scrolling) {
            if (snappedPosition != -1) {
                snapListener.onSnapPositionChanged(snappedPosition);
            } else {
                // Recomputes the snap view with the boundary rule off, so a stop at either end of
                // the list still yields a position.
                snapToCurrentView();
            }
        }
        scrolling = !idle;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Cached helper is rebuilt whenever its getLayoutManager() differs from the given manager.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Detaches from the previous RecyclerView first, so a helper moved between lists stops
        // hearing the old one.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollStateListener);
        }
        if (recyclerView != null) {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when another
            // OnFlingListener is already set, so any existing one is cleared first.
            recyclerView.setOnFlingListener(null);
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // rtl is read once here from the default locale, so later locale changes need
                // another attachToRecyclerView() call. It stays false for TOP, BOTTOM and CENTER, so the vertical
                // START/END mapping is never flipped.
                rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
            }
            recyclerView.addOnScrollListener(scrollStateListener);
            this.recyclerView = recyclerView;
        } else {
            this.recyclerView = null;
        }
        // The superclass installs its fling and scroll handling. For a newly attached view it also
        // tries to snap the current child at once through findSnapView, which updates
        // snappedPosition.
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Reports, without scrolling, the adapter position of the view that findCurrentSnapView picks
     * with the boundary rule off, and overwrites snappedPosition on the way. It is reached only
     * when snapListener is non-null, and the call below depends on that.
     */
    private void snapToCurrentView() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findCurrentSnapView(layoutManager, false);
        if (snapView == null) {
            return;
        }
        int bestPosition = recyclerView.getChildAdapterPosition(snapView);
        if (bestPosition != RecyclerView.NO_POSITION) {
            snapListener.onSnapPositionChanged(bestPosition);
        }
    }

    @Override
    @Nullable
    public View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        // applyEdgeCase is true here, so at the list boundary no view is returned unless snapToEnd
        // is set, and the superclass then leaves the list where it stopped.
        return findCurrentSnapView(layoutManager, true);
    }

    /**
     * Side effect: stores the position of the view it found, or -1, in snappedPosition, which
     * handleScrollStateChanged later reports. TOP and BOTTOM reuse START and END on the vertical
     * helper.
     */
    @Nullable
    public View findCurrentSnapView(@NonNull RecyclerView.LayoutManager layoutManager, boolean applyEdgeCase) {
        View closestView;
        switch (gravity) {
            case Gravity.START: {
                closestView = findClosestView(layoutManager, getHorizontalHelper(layoutManager), Gravity.START, applyEdgeCase);
                break;
            }
            case Gravity.END: {
                closestView = findClosestView(layoutManager, getHorizontalHelper(layoutManager), Gravity.END, applyEdgeCase);
                break;
            }
            case Gravity.BOTTOM: {
                closestView = findClosestView(layoutManager, getVerticalHelper(layoutManager), Gravity.END, applyEdgeCase);
                break;
            }
            case Gravity.TOP: {
                closestView = findClosestView(layoutManager, getVerticalHelper(layoutManager), Gravity.START, applyEdgeCase);
                break;
            }
            case Gravity.CENTER: {
                // For CENTER the axis comes from canScrollHorizontally(), so a manager that
                // scrolls both ways uses the horizontal helper.
                if (layoutManager.canScrollHorizontally()) {
                    closestView = findClosestView(layoutManager, getHorizontalHelper(layoutManager), Gravity.CENTER, applyEdgeCase);
                } else {
                    closestView = findClosestView(layoutManager, getVerticalHelper(layoutManager), Gravity.CENTER, applyEdgeCase);
                }
                break;
            }
            default: {
                closestView = null;
                break;
            }
        }
        if (closestView != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION, also -1, for a view
            // without an adapter position, so that case reads the same as no view found.
            snappedPosition = recyclerView.getChildAdapterPosition(closestView);
        } else {
            snappedPosition = -1;
        }
        return closestView;
    }

    @Override
    @NonNull
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 is the x offset and index 1 the y offset. Only the axis chosen by canScrollHorizontally() or canScrollVertically() is
        // filled; the other stays 0.
        if (gravity == Gravity.CENTER) {
            // CENTER uses LinearSnapHelper's own centre alignment.
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        // Any other kind of layout manager gets {0, 0}, so it does not move.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return out;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.canScrollHorizontally()) {
            // Example: with rtl true, END measures to the start edge and START to the end edge.
            if ((rtl && gravity == Gravity.END) || (!rtl && gravity == Gravity.START)) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(linearLayoutManager));
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(linearLayoutManager));
            }
        } else if (linearLayoutManager.canScrollVertically()) {
            // Only TOP measures to the start edge. BOTTOM, and START or END on a vertical list,
            // measure to the end edge.
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(linearLayoutManager));
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(linearLayoutManager));
            }
        }
        return out;
    }

    /**
     * Example with getEnd()=1000 and getEndAfterPadding()=0: the threshold is 1000-(1000-0)/2=500, so getDecoratedEnd()=300 gives 300
     * and getDecoratedEnd()=700 gives -300.
     */
    private int distanceToEnd(View targetView, @NonNull OrientationHelper helper) {
        if (!snapToPadding) {
            if (helper.getDecoratedEnd(targetView) < helper.getEnd() - (helper.getEnd() - helper.getEndAfterPadding()) / 2) {
                return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            } else {
                return helper.getDecoratedEnd(targetView) - helper.getEnd();
            }
        } else {
            // With snapToPadding the padded edge is always the target: getDecoratedEnd()=1000 and
            // getEndAfterPadding()=980 give 20.
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
    }

    /**
     * Example with getStartAfterPadding()=100: getDecoratedStart()=30 is below 50 and gives 30, while getDecoratedStart()=80 gives -20.
     */
    private int distanceToStart(View targetView, @NonNull OrientationHelper helper) {
        if (!snapToPadding) {
            if (helper.getDecoratedStart(targetView) < helper.getStartAfterPadding() / 2) {
                return helper.getDecoratedStart(targetView);
            } else {
                return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            }
        } else {
            // Example with snapToPadding: getStartAfterPadding()=16 and getDecoratedStart()=40
            // give 24, which moves the child's start onto the padded edge.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
    }

    /**
     * A vertical helper is checked first, so once both helpers exist the height is used. The cast
     * truncates: a ratio of 0.5 on 1081 px gives 540. Only called from calculateScrollDistance() after recyclerView has
     * been checked for null.
     */
    private int getFlingMaxDistance() {
        if (fixedDistanceRatio != -1f) {
            if (verticalHelper != null) {
                return (int) (recyclerView.getHeight() * fixedDistanceRatio);
            } else if (horizontalHelper != null) {
                return (int) (recyclerView.getWidth() * fixedDistanceRatio);
            } else {
                // Neither helper exists yet, so no limit applies.
                return Integer.MAX_VALUE;
            }
        } else if (fixedDistance != -1) {
            // Taken as a pixel count, the same for both axes.
            return fixedDistance;
        }
        return Integer.MAX_VALUE;
    }

    private boolean isAtBoundary(LinearLayoutManager layoutManager) {
        // CENTER treats either end as a boundary. The other gravities check a single end, chosen
        // by gravity together with getReverseLayout().
        if ((!layoutManager.getReverseLayout() && gravity == Gravity.START) ||
                (layoutManager.getReverseLayout() && gravity == Gravity.END) ||
                (!layoutManager.getReverseLayout() && gravity == Gravity.TOP) ||
                (layoutManager.getReverseLayout() && gravity == Gravity.BOTTOM)) {
            // Example: non-reversed START with 10 items counts as a boundary once position 9 is
            // fully visible.
            return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (gravity == Gravity.CENTER) {
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        }
        // The remaining gravities, END and BOTTOM unreversed and START and TOP reversed, count as
        // a boundary when position 0 is fully visible.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Nullable
    private View findClosestView(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper, int firstOrLast, boolean applyEdgeCase) {
        // An empty layout gives no snap target.
        if (layoutManager.getChildCount() == 0) {
            return null;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // A null result means no snap target, so a list scrolled to its boundary stays put;
            // snapToEnd turns this rule off.
            if (applyEdgeCase && isAtBoundary(linearLayoutManager) && !snapToEnd) {
                return null;
            }

            int minDistance = Integer.MAX_VALUE;
            int viewCenter;
            // Example for the getClipToPadding() branch: getStartAfterPadding()=16 and getTotalSpace()=400 give a centre of 216.
            if (layoutManager.getClipToPadding()) {
                viewCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
            } else {
                // Without clipping, the centre is half of getEnd(): getEnd()=400 gives 200.
                viewCenter = helper.getEnd() / 2;
            }

            View closestView = null;

            // CENTER leaves both flags false and falls through to the centre comparison. With rtl
            // true, START compares end edges and END compares start edges.
            boolean compareStart = (firstOrLast == Gravity.START && !rtl) || (firstOrLast == Gravity.END && rtl);
            boolean compareEnd = (firstOrLast == Gravity.START && rtl) || (firstOrLast == Gravity.END && !rtl);

            for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                View child = linearLayoutManager.getChildAt(i);
                int distance = 0;
                if (compareStart) {
                    if (!snapToPadding) {
                        // Measured to coordinate 0: getDecoratedStart()=-30 gives 30.
                        distance = Math.abs(helper.getDecoratedStart(child));
                    } else {
                        distance = Math.abs(helper.getStartAfterPadding() - helper.getDecoratedStart(child));
                    }
                } else if (compareEnd) {
                    if (!snapToPadding) {
                        // Example: getDecoratedEnd()=1010 and getEnd()=1000 give 10.
                        distance = Math.abs(helper.getDecoratedEnd(child) - helper.getEnd());
                    } else {
                        distance = Math.abs(helper.getEndAfterPadding() - helper.getDecoratedEnd(child));
                    }
                } else {
                    // Example: getDecoratedStart()=100, getDecoratedMeasurement()=200 and a centre
                    // of 216 give |100+100-216| = 16.
                    distance = Math.abs(helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - viewCenter);
                }

                // The comparison is strict, so on a tie the earlier child in getChildAt order is
                // kept.
                if (distance < minDistance) {
                    minDistance = distance;
                    closestView = child;
                }
            }
            return closestView;
        } else {
            // Layout managers that are not LinearLayoutManager are not searched.
            return null;
        }
    }

    @Override
    @NonNull
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        // Falls back to the superclass unless a RecyclerView is attached, a helper has been
        // created and at least one limit is set.
        if (recyclerView == null || (verticalHelper == null && horizontalHelper == null) || (fixedDistance == -1 && fixedDistanceRatio == -1)) {
            return super.calculateScrollDistance(velocityX, velocityY);
        }

        int[] output = new int[2];

        // A fresh Scroller per call, started at (0, 0), so its final position is the fling
        // distance itself.
        Scroller scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());

        int flingMaxDistance = getFlingMaxDistance();
        // Scroller.fling clamps the end point to the given bounds. With a limit of 540, even a
        // fast fling ends between -540 and 540 on each axis.
        scroller.fling(
                0, 0,
                velocityX, velocityY,
                -flingMaxDistance, flingMaxDistance,
                -flingMaxDistance, flingMaxDistance);

        // LinearSnapHelper turns this distance into how many items the fling should pass.
        output[0] = scroller.getFinalX();
        output[1] = scroller.getFinalY();
        return output;
    }

    @Override
    @Nullable
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // A null scroller makes SnapHelper skip its snap fling, so the RecyclerView flings
        // normally.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) || recyclerView == null) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // Checked again because the view may have been detached through attachToRecyclerView(null) while the
                // scroll was running.
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }

                // Uses the outer helper's gravity-aware distances, not LinearSmoothScroller's own
                // alignment.
                int[] snapDistances = GravitySnapHelper.this.calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx2 = snapDistances[0];
                final int dy2 = snapDistances[1];
                // When both distances are 0 the time is 0, so no update is set for a child that
                // already sits on its snap point.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx2), Math.abs(dy2)));
                if (time > 0) {
                    // mDecelerateInterpolator is the interpolator inherited from the smooth scroller
                    action.update(dx2, dy2, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: 100 divided by 420 dpi is about 0.24 ms per pixel.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };
    }

    /**
     * Receives adapter positions from handleScrollStateChanged and snapToCurrentView.
     */
    public interface SnapPositionListener {
        void onSnapPositionChanged(int position);
    }
}
