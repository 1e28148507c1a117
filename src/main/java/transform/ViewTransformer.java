package transform;

import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * Holds a view, its parent and cached sizes and offsets shared by concrete transforms.
 */
public abstract class ViewTransformer {

    private final View view;
    private final View parentView;
    private int cachedWidth;
    private int cachedHeight;
    private int topOffset;
    private int leftOffset;
    private float startScaleX;
    private float startScaleY;

    ViewTransformer(View view, View parentView) {
        this.view = view;
        this.parentView = parentView;
    }

    /**
     * A zero value means not yet cached, so a view that really measures zero is re-queried on
     * every call.
     */
    public int getOriginalHeight() {
        if (cachedHeight == 0) {
            cachedHeight = view.getMeasuredHeight();
        }
        return cachedHeight;
    }

    public int getMeasuredWidth() {
        if (cachedWidth == 0) {
            cachedWidth = view.getMeasuredWidth();
        }
        return cachedWidth;
    }

    /**
     * Compares the view's vertical centre, using its current y, with the parent's centre.
     */
    public boolean isInUpperHalf() {
        double parentCenterY = parentView.getHeight() * 0.5;
        return (ViewHelper.getY(view) + view.getHeight() * .5f) < parentCenterY;
    }

    /**
     * Non-positive heights are ignored. The cache is updated together with the layout params,
     * which must be FrameLayout params or the cast throws.
     */
    public void setHeight(int height) {
        if (height <= 0) {
            return;
        }
        cachedHeight = height;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public abstract int getViewHeight();
    public abstract int getViewWidth();

    protected View getParentView() {
        return parentView;
    }

    protected View getView() {
        return view;
    }

    public float getStartScaleX() {
        return startScaleX;
    }

    public float getStartScaleY() {
        return startScaleY;
    }

    public abstract boolean isBottomAligned();

    /** The height of the layout box at the end of the drag, bottom-aligned in the parent. */
    public abstract int getMinHeightPlusMargin();

    /** The width of the layout box at the end of the drag, right-aligned in the parent. */
    public abstract int getMinWidthPlusMargin();

    public abstract boolean isRightAligned();

    /**
     * The start of the drag, where the view is laid out in full: its top at its lowest limit, 0.
     */
    public boolean isAtBottomLimit() {
        return view.getTop() == 0;
    }

    /**
     * The end of the drag, where the view is minimised: its top at the parent's height less the
     * height of its layout box there.
     */
    public boolean isAtLeftLimit() {
        return view.getTop() == parentView.getHeight() - getMinHeightPlusMargin();
    }

    public void setTopOffset(int topOffset) {
        // The argument is already an int, so rounding leaves it unchanged.
        this.topOffset = Math.round(topOffset);
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = Math.round(leftOffset);
    }

    public void setStartScaleX(float startScaleX) {
        this.startScaleX = startScaleX;
    }

    public void setStartScaleY(float startScaleY) {
        this.startScaleY = startScaleY;
    }

    public abstract void applyTranslation(float progressY);
    public abstract void applyScale(float progressY);

}
