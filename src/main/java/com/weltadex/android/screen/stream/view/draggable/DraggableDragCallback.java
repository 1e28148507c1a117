/*
 * Supplies the ViewDragHelper rules for dragging the player inside DraggableView. Only the player
 * can be captured, and each proposed position is clamped from the host's minimized and limit
 * state. Every move feeds the host's scale and translation updates, and a release either settles a
 * minimized player or snaps a full-size one to either end of the drag range. It keeps no state
 * beyond the two views and asks DraggableView for every decision.
 */
package com.weltadex.android.screen.stream.view.draggable;

import android.view.View;

import androidx.annotation.NonNull;

import com.weltadex.android.screen.stream.view.StreamPlayerView;

import androidx.customview.widget.ViewDragHelper;

class DraggableDragCallback extends ViewDragHelper.Callback {

    private DraggableView draggableView;
    private StreamPlayerView playerView;

    DraggableDragCallback(DraggableView draggableView, StreamPlayerView playerView) {
        this.draggableView = draggableView;
        this.playerView = playerView;
    }

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
        // Any other child, such as the hint view, is never captured, so it cannot be dragged.
        return child.equals(playerView);
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int current, int velocity) {
        // Returning this unchanged left instead of the proposed value pins the player on the
        // horizontal axis.
        int left = playerView.getLeft();
        // drag horizontally only when the draggable view is minimized, or when it reaches the
        // left limit and is not yet at the right limit.
        return draggableView.isMinimized() ? current : draggableView.isAtLeftLimit() &&
                !draggableView.isAtRightLimit() ? current : left;
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int current, int velocity) {
        // Lowest top for a full-size drag is the host height less the minimized height plus
        // margin; e.g. host 1600 and minimum 400 give 1200.
        int fullTopBound = draggableView.getHeight() - draggableView.getDraggedViewHeightPlusMarginTop();
        int newTop;

        // A full-size player that is fully collapsed or at the left limit is pinned at that lowest
        // top, so it cannot move vertically.
        if ((draggableView.isFullyCollapsed() || draggableView.isAtLeftLimit()) &&
                !draggableView.isMinimized()) {
            newTop = fullTopBound;
        } else {
            int topBound = draggableView.getPaddingTop();
            // A minimized player moves freely; otherwise the top is clamped between the host's top
            // padding and the lowest top less the player's bottom padding, e.g. bound 1200 and
            // bottom padding 20 turn a proposed 1500 into 1180.
            newTop = draggableView.isMinimized() ? current : Math.min(Math.max(current, topBound), draggableView.getHeight() - draggableView.getDraggedViewHeightPlusMarginTop() - playerView.getPaddingBottom());
        }

        return newTop;
    }

    @Override
    public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        // A minimized player is only translated; a full-size one is rescaled first, so the
        // translation that follows uses the new scale.
        if (draggableView.isMinimized()) {
            draggableView.updateDragOffset();
        } else {
            draggableView.updateDragPosition();
            draggableView.updateDragOffset();
        }
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        draggableView.setHintViewVisibility(View.GONE);
        // A minimized player released away from the hint settles or slides off an edge; release
        // near the hint is handled by DraggableView's own touch handling, which expands it.
        if (draggableView.isMinimized() && !draggableView.isHintViewNearPlayer()) {
            draggableView.settleToPosition(true);
        } else if (!draggableView.isAtLeftLimit() && draggableView.isAtRightLimit()) {
            settleOnRelease(yvel);
        }
    }

    private void settleOnRelease(float yvel) {
        if (draggableView.isMinimized()) {
            return;
        }

        // Vertical flings of at least 1000 pixels per second choose the end directly, upward to
        // offset 0 and downward to offset 1; slower releases use the host's upper-half test.
        if (yvel < 0 && yvel <= -1000) {
            draggableView.snapToLeft();
        } else if (yvel > 0 && yvel >= 1000) {
            draggableView.snapToRight();
        } else if (draggableView.shouldCollapseOnRelease()) {
            draggableView.snapToLeft();
        } else {
            draggableView.snapToRight();
        }
    }
}
