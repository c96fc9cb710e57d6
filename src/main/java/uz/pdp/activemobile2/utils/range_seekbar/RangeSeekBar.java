/*
 * A custom View that draws a track, the selected segment between two thumbs, and the thumbs
 * themselves, all from the two SeekBar progress values. toX and toValue convert between values and
 * pixels with a linear map between min..max and the track, which is inset by one thumb radius on
 * each side. A touch runs DOWN, MOVE..., UP: DOWN stores the chosen thumb in current, MOVE clamps
 * and writes its progress and tells the listener, and UP clears current. setProgress changes the
 * values without telling the listener.
 */
package uz.pdp.activemobile2.utils.range_seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uz.pdp.activemobile2.R;

/**
 * A horizontal bar with two thumbs that choose a range between min and max. The range is set in
 * the layout with the attributes rsb_min and rsb_max (0 and 100 when absent). A drag moves the
 * thumb nearer to where it started; the left thumb never passes the right one.
 */
public class RangeSeekBar extends View {

    /**
     * Fixed after construction. When max is not above min, toX puts both thumbs at the track's
     * start.
     */
    private final float min;
    private final float max;
    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    /**
     * The thumb being dragged, or null between touches.
     */
    private SeekBar current;
    private OnRangeChangedListener listener;

    /**
     * In pixels: 10 dp and 4 dp scaled by density, so at density 2 the radius is 20 px and the
     * track is 8 px high.
     */
    private final float thumbRadius;
    private final float trackHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int trackColor = Color.LTGRAY;
    private final int rangeColor = Color.rgb(0x1E, 0x88, 0xE5);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read once, and the TypedArray is recycled straight after, as the
        // platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        // The thumbs start at the two ends, so the full range is selected.
        leftSeekBar.progress = min;
        rightSeekBar.progress = max;
    }

    /**
     * Places both thumbs, each kept within min and max, the left one not above the right one.
     */
    public void setProgress(float leftValue, float rightValue) {
        // The right value is clamped first, so that the left can be capped by it. Example with
        // 0..100: setProgress(80, 50) sets right to 50 and then left to min(50, 80) = 50, both
        // thumbs at 50; setProgress(-5, 120) gives 0 and 100.
        rightSeekBar.progress = Math.max(min, Math.min(max, rightValue));
        leftSeekBar.progress = Math.max(min, Math.min(rightSeekBar.progress, leftValue));
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter plus padding, for example 40 px plus padding at density 2;
        // resolveSize keeps it within an exact or at-most spec. Width takes the size the parent
        // offers.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the content area, shared by the track and the thumbs.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = toX(leftSeekBar.progress);
        float right = toX(rightSeekBar.progress);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        // The whole track is drawn first and the selected part over it, so the range colour shows
        // where they overlap.
        canvas.drawRect(startX(), y - trackHeight / 2, endX(), y + trackHeight / 2, paint);
        paint.setColor(rangeColor);
        canvas.drawRect(left, y - trackHeight / 2, right, y + trackHeight / 2, paint);

        // Each thumb is a white disc and then a ring of width trackHeight/2 at the same radius;
        // both are drawn after the track, so they cover the segment's ends.
        for (float x : new float[]{left, right}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, thumbRadius - trackHeight / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(trackHeight / 2);
            paint.setColor(rangeColor);
            canvas.drawCircle(x, y, thumbRadius - trackHeight / 2, paint);
        }
    }

    /**
     * DOWN picks the nearer thumb, MOVE drags it and reports the range, UP or CANCEL ends the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Distance in pixels from the touch to each thumb; the nearer one is taken.
                float toLeft = Math.abs(x - toX(leftSeekBar.progress));
                float toRight = Math.abs(x - toX(rightSeekBar.progress));
                boolean isLeft;
                // Equal distances arise when both thumbs share a value or the touch falls exactly
                // midway. Example with 0..100 and both at 40: a touch left of them takes the left
                // thumb, and one at or right of them takes the right.
                if (toLeft != toRight) {
                    isLeft = toLeft < toRight;
                } else if (rightSeekBar.progress >= max) {
                    // Both thumbs at max: only the left one can move.
                    isLeft = true;
                } else if (leftSeekBar.progress <= min) {
                    // Both thumbs at min: only the right one can move.
                    isLeft = false;
                } else {
                    isLeft = x < toX(leftSeekBar.progress);
                }
                current = isLeft ? leftSeekBar : rightSeekBar;
                // Stops a scrolling parent, such as a ViewPager or a ScrollView, from taking over
                // the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, isLeft);
                }
                // Returning true claims the gesture, so the MOVE and UP events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no DOWN seen, for example after UP or CANCEL, is ignored.
                if (current == null) {
                    return false;
                }
                // May lie outside min..max when the finger is beyond the track; the clamps below
                // bring it back.
                float value = toValue(event.getX());
                // Left stays within min and the right thumb's value, and right stays within the
                // left's value and max, so the thumbs can meet but never cross. Values are not
                // rounded to steps.
                if (current == leftSeekBar) {
                    leftSeekBar.progress = Math.max(min, Math.min(rightSeekBar.progress, value));
                } else {
                    rightSeekBar.progress = Math.min(max, Math.max(leftSeekBar.progress, value));
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    return false;
                }
                // current is cleared before the listener runs, so a later MOVE without a new DOWN
                // is ignored even if the listener throws.
                SeekBar released = current;
                current = null;
                if (listener != null) {
                    listener.onStopTrackingTouch(this, released == leftSeekBar);
                }
                return true;
        }
        // Other actions, such as a second pointer going down, get View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * The track's ends are inset by one thumb radius beyond the padding, so a thumb at min or max
     * is drawn whole.
     */
    private float startX() {
        return getPaddingLeft() + thumbRadius;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        // Example: width 200, no padding and radius 10 give startX 10 and endX 190; with 0..100,
        // value 50 maps to 10 + 0.5 * 180 = 100. When max is not above min, this returns startX
        // instead of dividing by zero.
        return max > min ? startX() + (value - min) / (max - min) * (endX() - startX()) : startX();
    }

    private float toValue(float x) {
        // Inverse of toX: x 100 gives 50 in the example above. Before layout the width is 0, endX
        // falls below startX, and min is returned.
        return endX() > startX() ? min + (x - startX()) / (endX() - startX()) * (max - min) : min;
    }
}
