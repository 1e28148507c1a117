/*
 * Draws a numeric keypad of four rows and three columns (digits, a decimal point and a back key)
 * straight onto the canvas, slides it in and out vertically, and passes taps to an
 * OnKeyPressListener. Every draw recomputes each key's rectangle from the fixed button size, the
 * spacing and the current vertical offset, and stores it in KeysHolder. The tap handler hit-tests
 * those stored rectangles, so taps can only land on a key after at least one draw. show() and
 * hide() animate offset between height (keys pushed below the view) and 0 (fully shown), and they
 * share one animator field, so each cancels the other. A tap on a fully shown key also plays a
 * short highlight that grows out of the key's centre and is drawn over the keys.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FontRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;


import com.teltalix.jalrarex.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeypadView extends View {

    private final Paint keyPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint arrowPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final KeysHolder keysHolder;
    /**
     * Gap in pixels between neighbouring keys, used both across and down.
     */
    private final float buttonSpacing;
    /**
     * Fixed measured height; also the offset value that pushes every row out of view.
     */
    private final int height;
    private final GestureDetectorCompat gestureDetector;
    private final int buttonHeight;
    /**
     * Not final because setHalfRowLayout swaps it together with buttonWidth.
     */
    private int width;
    @FontRes
    final int fontResId;
    private int buttonWidth;
    private Bitmap arrowBitmap;
    OnKeyPressListener keyListener;
    /**
     * Decides which paint draws the back arrow; set only by useInvertedTheme.
     */
    private boolean inverted = false;

    ToggleAnimationListener toggleListener;

    /**
     * Added to every row's top edge: it equals height while hidden and 0 when fully shown, and the
     * show and hide animations move it between those two values.
     */
    int offset;
    /**
     * bgLeft..bgBottom hold the tap highlight's rectangle; when all four are 0 the rectangle is
     * empty and nothing shows.
     */
    float bgLeft;
    float bgTop;
    float bgRight;
    float bgBottom = 0;
    int bgRadius = 0;
    /**
     * Alpha on the 0–255 scale, written into backgroundPaint on every draw.
     */
    int bgAlpha  = 100;
    /**
     * Holds the running show or hide slide so that the next call can cancel it; key-press
     * highlights use their own local animator.
     */
    ValueAnimator animator;
    /**
     * True between the start and end callbacks of a show or hide slide.
     */
    boolean animating;

    public KeypadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each corner value is a curve length, not a true radius. The curve starts and ends half that
     * distance from the corner and uses the corner itself as the quadratic control point, so 10
     * gives a 5 px bend. A negative value is clamped to 0, which gives a square corner.
     */
    private static Path roundedRectPath(RectF rect, float
            leftTop, float rightTop, float rightBottom, float leftBottom) {
        Path path = new Path();
        if (leftTop < 0)
            leftTop = 0;
        if (rightTop < 0)
            rightTop = 0;
        if (leftBottom < 0)
            leftBottom = 0;
        if (rightBottom < 0)
            rightBottom = 0;

        path.moveTo(rect.left + leftTop / 2, rect.top);
        path.lineTo(rect.right - rightTop / 2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + rightTop / 2);
        path.lineTo(rect.right, rect.bottom - rightBottom / 2);
        path.quadTo(rect.right, rect.bottom, rect.right - rightBottom / 2, rect.bottom);
        path.lineTo(rect.left + leftBottom / 2, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - leftBottom / 2);
        path.lineTo(rect.left, rect.top + leftTop / 2);
        path.quadTo(rect.left, rect.top, rect.left + leftTop / 2, rect.top);
        path.close();
        return path;
    }

    /**
     * Writes the bounds before drawing, so a later tap is tested against exactly the rectangle
     * drawn here. Only the one corner named by cornerRadiusPosition is rounded, with a fixed value
     * of 10.
     */
    private void drawKey(Canvas canvas, String key, final float l, float r, float t, float b, @KeypadView.CornerRadiusPosition int cornerRadiusPosition) {
        keysHolder.setBounds(key, l, t, r, b);
        KeysHolder.KeyLabel label = keysHolder.findKey(key);
        RectF rect = keysHolder.findBounds(key);
        final float radius = 10f;
        float lt = (cornerRadiusPosition == KeypadView.CornerRadiusPosition.LEFT_TOP) ? radius : 0f;
        float rt = (cornerRadiusPosition == KeypadView.CornerRadiusPosition.RIGHT_TOP) ? radius : 0f;
        float rb = (cornerRadiusPosition == KeypadView.CornerRadiusPosition.RIGHT_BOTTOM) ? radius : 0f;
        float lb = (cornerRadiusPosition == KeypadView.CornerRadiusPosition.LEFT_BOTTOM) ? radius : 0f;
        canvas.drawPath(roundedRectPath(rect, lt, rt, rb, lb), keyPaint);
        // textPaint is centre-aligned, so centerX places the label in the middle of the key; the y
        // value is a baseline, not the text's top.
        canvas.drawText(key, rect.centerX(), label.getTextBaseline(), textPaint);
    }

    /**
     * Example with buttonWidth 100, buttonHeight 60 and buttonSpacing 8: the columns start at x 0,
     * 108 and 216, and the rows start at offset + 0, 68, 136 and 204. Only the four outer corners
     * of the grid are rounded.
     */
    private void drawKeys(Canvas canvas) {
        float col2L = column2Left();
        float col3L = column3Left();

        float row1T = offset;
        float row2T = row2Top() + offset;
        float row3T = row3Top() + offset;
        float row4T = row4Top() + offset;

        drawKey(canvas, KeysHolder.Value.ONE, 0, 0 + buttonWidth, row1T, row1T + buttonHeight, CornerRadiusPosition.LEFT_TOP);
        drawKey(canvas, KeysHolder.Value.TWO, col2L, col2L + buttonWidth, row1T, row1T + buttonHeight, CornerRadiusPosition.NONE);
        drawKey(canvas, KeysHolder.Value.THREE, col3L, col3L + buttonWidth, row1T, row1T + buttonHeight, CornerRadiusPosition.RIGHT_TOP);

        drawKey(canvas, KeysHolder.Value.FOUR, 0, 0 + buttonWidth, row2T, row2T + buttonHeight, CornerRadiusPosition.NONE);
        drawKey(canvas, KeysHolder.Value.FIVE, col2L, col2L + buttonWidth, row2T, row2T + buttonHeight, CornerRadiusPosition.NONE);
        drawKey(canvas, KeysHolder.Value.SIX, col3L, col3L + buttonWidth, row2T, row2T + buttonHeight, CornerRadiusPosition.NONE);

        drawKey(canvas, KeysHolder.Value.SEVEN, 0, 0 + buttonWidth, row3T, row3T + buttonHeight, CornerRadiusPosition.NONE);
        drawKey(canvas, KeysHolder.Value.EIGHT, col2L, col2L + buttonWidth, row3T, row3T + buttonHeight, CornerRadiusPosition.NONE);
        drawKey(canvas, KeysHolder.Value.NINE, col3L, col3L + buttonWidth, row3T, row3T + buttonHeight, CornerRadiusPosition.NONE);

        drawKey(canvas, KeysHolder.Value.DOT, 0, 0 + buttonWidth, row4T, row4T + buttonHeight, CornerRadiusPosition.LEFT_BOTTOM);
        drawKey(canvas, KeysHolder.Value.ZERO, col2L, col2L + buttonWidth, row4T, row4T + buttonHeight, CornerRadiusPosition.NONE);

        // The back key gets bounds like the others but no text; the arrow bitmap is drawn centred
        // inside it instead.
        keysHolder.setBounds(KeysHolder.Value.BACK, col3L, row4T, col3L + buttonWidth, row4T + buttonHeight);
        RectF rect = keysHolder.findBounds(KeysHolder.Value.BACK);
        canvas.drawPath(roundedRectPath(rect, 0, 0, 10f, 0), keyPaint);
        // In the inverted theme the arrow uses arrowPaint rather than keyPaint. When a bitmap is
        // drawn, the paint's alpha changes how the bitmap is blended.
        if (inverted) {
            canvas.drawBitmap(arrowBitmap, centerArrowX(rect), centerArrowY(rect), arrowPaint);
        } else {
            canvas.drawBitmap(arrowBitmap, centerArrowX(rect), centerArrowY(rect), keyPaint);
        }
    }

    private void drawBackground(Canvas canvas){
        // Alpha is applied on every draw because the key-press animation changes bgAlpha each
        // frame.
        backgroundPaint.setAlpha(bgAlpha);
        canvas.drawRoundRect(bgLeft, bgTop, bgRight, bgBottom, bgRadius, bgRadius, backgroundPaint);
    }

    /**
     * Renders the drawable at its intrinsic size, so the arrow keeps its designed size whatever
     * the key size is.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns at once while the keypad is partly hidden or sliding, so no highlight plays in that
     * state. The rectangle starts as a point at the key's centre and grows to the key's bounds
     * over 250 ms, while its corner value falls from 80 to 0 and its alpha from 100 to 5. Halfway
     * through, the corner value is 40 and the alpha is 52 (100 − 95 × 0.5, cut down to an int).
     */
    private void animateKeyPress(KeysHolder.KeyLabel label){
        if (!isFullyVisible())
            return;

        bgLeft   = label.getBounds().centerX();
        bgRight  = label.getBounds().centerX();
        bgTop    = label.getBounds().centerY();
        bgBottom = label.getBounds().centerY();
        PropertyValuesHolder radius = PropertyValuesHolder.ofInt("PROPERTY_RADIUS", 80 , 0);
        PropertyValuesHolder left   = PropertyValuesHolder.ofFloat("PROPERTY_LEFT", bgLeft, label.getBounds().left);
        PropertyValuesHolder top    = PropertyValuesHolder.ofFloat("PROPERTY_TOP", bgTop, label.getBounds().top);
        PropertyValuesHolder right  = PropertyValuesHolder.ofFloat("PROPERTY_RIGHT", bgRight, label.getBounds().right);
        PropertyValuesHolder bottom = PropertyValuesHolder.ofFloat("PROPERTY_BOTTOM", bgBottom, label.getBounds().bottom);
        PropertyValuesHolder rotate = PropertyValuesHolder.ofInt("PROPERTY_ROTATE", 0, 360);
        PropertyValuesHolder alpha  = PropertyValuesHolder.ofInt("PROPERTY_ALPHA", 100, 5);

        ValueAnimator animator = new ValueAnimator();
        animator.setValues(radius, rotate, left, top, right, bottom, alpha);

        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bgRadius = (int)animation.getAnimatedValue("PROPERTY_RADIUS");
                bgAlpha  = (int)animation.getAnimatedValue("PROPERTY_ALPHA");

                bgLeft   = (float)animation.getAnimatedValue("PROPERTY_LEFT");
                bgTop    = (float)animation.getAnimatedValue("PROPERTY_TOP");
                bgRight  = (float)animation.getAnimatedValue("PROPERTY_RIGHT");
                bgBottom = (float)animation.getAnimatedValue("PROPERTY_BOTTOM");

                // Each frame must trigger a redraw, because onDraw reads the bg fields directly.
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the rectangle collapses to empty and the alpha goes back to its start
                // value, so the next draw shows no highlight.
                bgLeft = 0;
                bgRight = 0;
                bgTop = 0;
                bgBottom = 0;
                bgAlpha = 100;
            }
        });
        animator.start();
    }

    public KeypadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KeypadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The styleable is read at index 0 for the font resource; when the attribute is absent,
        // fontResId is 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeypadView, 0, 0);

        fontResId = a.getResourceId(0, 0);

        buttonSpacing = getResources().getDimensionPixelSize(R.dimen.keypad_view_button_distance);

        gestureDetector = new GestureDetectorCompat(context, new KeyTapListener());
        height = getResources().getDimensionPixelOffset(R.dimen.keypad_view_height);
        width = getResources().getDimensionPixelOffset(R.dimen.keypad_view_width);
        // The view starts with its keys shifted down by its full height, which is the hidden
        // state; show() must run before taps can hit visible keys.
        offset = height;

        buttonHeight = getResources().getDimensionPixelOffset(R.dimen.keypad_view_button_height);
        buttonWidth = getResources().getDimensionPixelOffset(R.dimen.keypad_view_button_width);

        //maybe make these paints as well from attr rather hard code them in here
        arrowBitmap = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_arsenic));
        float textSize = getResources().getDimensionPixelSize(R.dimen.keypad_view_text_size);
        int color = ContextCompat.getColor(context, R.color.arsenic);
        keyPaint.setColor(ContextCompat.getColor(context, R.color.white_alpha_60));
        arrowPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(ResourcesCompat.getFont(context, fontResId));

        // Created only after textPaint has its size and typeface, because KeysHolder measures
        // label text with that paint.
        keysHolder = new KeysHolder(textPaint);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.dark_cerulean));
        backgroundPaint.setAntiAlias(true);

        // Recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * Only swaps colours, the arrow bitmap and the flag. drawKeys reads all of these, so the
     * change shows on the next draw.
     */
    public void useInvertedTheme(){
        inverted = true;
        keyPaint.setColor(getResources().getColor(R.color.black_alpha_40));
        textPaint.setColor(getResources().getColor(R.color.white));
        arrowBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ic_arrow_white_arsenic));
    }

    /**
     * onMeasure reports width and the column positions use buttonWidth, so both change together;
     * height and buttonHeight are left as they are.
     */
    public void setHalfRowLayout(boolean isHalfRow){
        if(isHalfRow){
            width = getResources().getDimensionPixelOffset(R.dimen.keypad_view_hr_width);
            buttonWidth = getResources().getDimensionPixelOffset(R.dimen.keypad_view_hr_button_width);
        }else{
            width = getResources().getDimensionPixelOffset(R.dimen.keypad_view_width);
            buttonWidth = getResources().getDimensionPixelOffset(R.dimen.keypad_view_button_width);
        }
    }

    private float centerArrowY(RectF rectF) {
        // The bitmap's height is an int, so halving it drops any fraction: a 25 px arrow moves up
        // 12 px from the centre.
        return rectF.centerY() - (arrowBitmap.getHeight() / 2);
    }

    private float centerArrowX(RectF rectF) {
        // Same integer halving as centerArrowY, applied to the width.
        return rectF.centerX() - (arrowBitmap.getWidth() / 2);
    }

    private float row4Top() {
        // Each row top is one key height plus one gap below the row above, and the first row
        // starts at 0.
        return row3Top() + buttonSpacing + buttonHeight;
    }

    private float column2Left() {
        // Column 1 starts at x 0, so column 2 begins after one key width plus one gap.
        return buttonSpacing + buttonWidth;
    }

    private float row2Top() {
        return buttonSpacing + buttonHeight;
    }

    private float column3Left() {
        return column2Left() + buttonSpacing + buttonWidth;
    }

    private float row3Top() {
        return row2Top() + buttonSpacing + buttonHeight;
    }

    /**
     * Cancels a running slide after removing its listeners, so the cancelled slide never reports
     * onShown or onHidden. It then slides offset from its current value to height and sets GONE
     * at the end. Nothing happens if already fully hidden. A show cancelled midway leaves offset
     * between 0 and height, and hide slides on from there.
     */
    public void hide(){
        if (animator != null && animator.isRunning()){
            animator.removeAllListeners();
            animator.cancel();
        }
        if (offset == height)
            return;

        PropertyValuesHolder hide = PropertyValuesHolder.ofInt("PROPERTY_HIDE", offset, height);
        animator = new ValueAnimator();
        animator.setDuration(250);
        animator.setValues(hide);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int)animation.getAnimatedValue("PROPERTY_HIDE");
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                animating = false;
                if (toggleListener != null)
                    toggleListener.onHidden();
            }
        });
        animator.start();
    }

    /**
     * True only when offset is exactly 0, which means a show has run to its end and no hide has
     * moved it since.
     */
    public boolean isFullyVisible(){
        return offset == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawKeys(canvas);
        // The highlight is drawn after the keys so that it sits on top of them.
        drawBackground(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces whatever super measured with the fixed resource size, so the parent's size
        // limits have no effect.
        setMeasuredDimension(width, height);
    }

    public interface OnKeyPressListener {
        /**
         * The back key reports Value.BACK ("B"); every other key reports its label text.
         */
        void onKeyPressed(@KeysHolder.Value String value);
    }

    /**
     * Tells drawKey which one corner, if any, to round.
     */
    @IntDef({CornerRadiusPosition.NONE, CornerRadiusPosition.LEFT_TOP, CornerRadiusPosition.RIGHT_TOP, CornerRadiusPosition.LEFT_BOTTOM, CornerRadiusPosition.RIGHT_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    private @interface CornerRadiusPosition {
        int NONE = 0;
        int LEFT_TOP = 1;
        int RIGHT_TOP = 2;
        int LEFT_BOTTOM = 3;
        int RIGHT_BOTTOM = 4;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the touch sequence coming after ACTION_DOWN; the
        // detector needs the whole down-to-up sequence to recognise a tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnKeypadListener(OnKeyPressListener listener) {
        this.keyListener = listener;
    }

    @VisibleForTesting
    public void notifyKeyPressed(@KeysHolder.Value String value) {
        if (keyListener == null) {
            return;
        }
        keyListener.onKeyPressed(value);
    }

    /**
     * On tap-up, the first label whose last-drawn bounds contain the touch point is reported and
     * highlighted. A bounds rectangle that has never been drawn is empty and matches no point.
     */
    private class KeyTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            for (KeysHolder.KeyLabel label : keysHolder.getKeyLabels()) {
                if (label.getBounds().contains(event.getX(), event.getY())) {
                    notifyKeyPressed(label.text);

                    //set keypad animation
                    animateKeyPress(label);

                    break;
                }
            }
            return super.onSingleTapUp(event);
        }
    }

    /**
     * Keeps one KeyLabel for each key, in a fixed order. The labels' bounds are written by the
     * draw pass and read by tap handling.
     */
    public static final class KeysHolder {

        private final String[] keys = {
                KeysHolder.Value.ONE,
                KeysHolder.Value.TWO,
                KeysHolder.Value.THREE,
                KeysHolder.Value.FOUR,
                KeysHolder.Value.FIVE,
                KeysHolder.Value.SIX,
                KeysHolder.Value.SEVEN,
                Value.EIGHT,
                Value.NINE,
                Value.ZERO,
                Value.DOT,
                Value.BACK};
        private final KeyLabel[] labels = new KeyLabel[keys.length];

        KeysHolder(Paint drawPaint) {
            for (int i = 0; i < keys.length; ++i) {
                float textWidth = drawPaint.measureText(keys[0], 0, keys[0].length());
                labels[i] = new KeyLabel(keys[i], textWidth);
            }
        }

        @NonNull
        KeyLabel findKey(@KeysHolder.Value String key) {
            for (KeyLabel label : labels) {
                if (label.getText().equals(key)) {
                    return label;
                }
            }
            throw new RuntimeException("Wrong value");
        }

        @NonNull
        RectF findBounds(@KeysHolder.Value String key) {
            for (KeyLabel label : labels) {
                if (label.getText().equals(key)) {
                    return label.getBounds();
                }
            }
            throw new RuntimeException("Wrong value");
        }

        /**
         * Changes the existing RectF in place, so references handed out earlier by findBounds see
         * the new edges. An unknown key is silently ignored.
         */
        void setBounds(@KeysHolder.Value String key, float l, float t, float r, float b) {
            for (KeyLabel label : labels) {
                if (label.getText().equals(key)) {
                    label.getBounds().left = l;
                    label.getBounds().top = t;
                    label.getBounds().right = r;
                    label.getBounds().bottom = b;
                    break;
                }
            }
        }

        /**
         * Returns the holder's own array, not a copy.
         */
        KeyLabel[] getKeyLabels() {
            return labels;
        }

        @StringDef({
                Value.ONE,
                Value.TWO,
                Value.THREE,
                Value.FOUR,
                Value.FIVE,
                Value.SIX,
                Value.SEVEN,
                Value.EIGHT,
                Value.NINE,
                Value.ZERO,
                Value.DOT,
                Value.BACK})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Value {
            String ONE = "1";
            String TWO = "2";
            String THREE = "3";
            String FOUR = "4";
            String FIVE = "5";
            String SIX = "6";
            String SEVEN = "7";
            String EIGHT = "8";
            String NINE = "9";
            String ZERO = "0";
            String DOT = ".";
            String BACK = "B";
        }

        /**
         * bounds changes on every draw; text and textWidth are fixed when the label is created.
         */
        static final class KeyLabel {
            RectF bounds;
            float textWidth;
            String text;

            KeyLabel(String text, float textWidth) {
                this.bounds = new RectF(0, 0, 0, 0);
                this.text = text;
                this.textWidth = textWidth;
            }

            RectF getBounds() {
                return bounds;
            }

            String getText() {
                return text;
            }

            /**
             * The baseline is the bounds' vertical centre pushed down by half of textWidth: with a
             * centre at 100 and a textWidth of 20, the text sits on y 110.
             */
            float getTextBaseline() {
                return this.bounds.centerY() + this.textWidth / 2;
            }
        }
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the ones it needs. They
     * fire only when a slide finishes without being cancelled.
     */
    public static class ToggleAnimationListener {
        public void onShown(){

        }
        public void onHidden(){

        }
    }

    /**
     * Cancels any running slide first and strips its listeners, so the cancelled slide reports
     * neither onShown nor onHidden. If the keypad is already fully shown, it stops there.
     * Otherwise it animates offset from height down to 0 over 250 ms, sets the view VISIBLE when
     * the slide starts and calls onShown when it ends.
     */
    public void show(){
        if (animator != null && animator.isRunning()){
            animator.removeAllListeners();
            animator.cancel();
        }
        if (isFullyVisible())
            return;

        PropertyValuesHolder show = PropertyValuesHolder.ofInt("PROPERTY_SHOW", height, 0);
        animator = new ValueAnimator();
        animator.setDuration(250);
        animator.setValues(show);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int)animation.getAnimatedValue("PROPERTY_SHOW");
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (toggleListener != null)
                    toggleListener.onShown();
            }
        });
        animator.start();
    }

    /**
     * Passing null stops the callbacks; later slides check for null before calling.
     */
    public void setToggleAnimationListener(@Nullable ToggleAnimationListener toggleListener){
        this.toggleListener = toggleListener;
    }
}
