/*
 * Shrinks the view by scaling it about a pivot as the vertical drag progresses, leaving its layout
 * box at full size. applyTranslation only moves the pivot, inset from the bottom-right corner by
 * the left and top offsets; applyScale sets both scale factors from the progress and the start
 * scales.
 */
package transform;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ScaleViewTransformer extends ViewTransformer {
    @Override
    public void applyTranslation(float translation) {
        ViewHelper.setPivotX(getView(), getView().getWidth() - getLeftOffset());
        ViewHelper.setPivotY(getView(), getView().getHeight() - getTopOffset());
    }

    @Override
    public void applyScale(float progressY) {
        ViewHelper.setScaleX(getView(), computeScaleRatio(progressY, getStartScaleX()));
        ViewHelper.setScaleY(getView(), computeScaleRatio(progressY, getStartScaleY()));
    }

    public ScaleViewTransformer(View sourceView, View placeholderView) {
        super(sourceView, placeholderView);
    }

    private float computeScaleRatio(float progress, float initialRatio) {
        // Linear: 1 at progress 0, falling by 1/initialRatio per unit; e.g. initialRatio 2 and
        // progress 1 give 0.5. A zero start scale leaves the view at 1.
        return initialRatio == 0 ? 1 : (1.0f - progress / initialRatio);
    }

    @Override
    public int getViewHeight() {
        return getView().getHeight();
    }

    @Override
    public int getViewWidth() {
        return getMeasuredWidth();
    }

    /**
     * The layout box keeps its full height at the end of the drag; the scale about the pivot
     * shrinks it and leaves the top offset below it.
     */
    @Override
    public int getMinHeightPlusMargin() {
        return getOriginalHeight();
    }

    @Override
    public int getMinWidthPlusMargin() {
        return getMeasuredWidth();
    }

    @Override
    public boolean isBottomAligned() {
        return getView().getBottom() == getParentView().getHeight();
    }

    @Override
    public boolean isRightAligned() {
        return getView().getRight() == getParentView().getWidth();
    }

}
