// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (Crystal Range Seekbar
// library): a slider with a low and a high thumb, kept at least "gap" apart. Setters are staged and
// take effect on apply(); the listener hears the values when it is set, on apply() and while a thumb
// is dragged. Layout attributes: min_value, max_value, min_start_value, max_start_value, steps, gap,
// corner_radius, bar_color, bar_highlight_color, left_thumb_color, right_thumb_color.
package com.crystal.crystalrangeseekbar.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private static final int NONE = 0;
    private static final int LOW = 1;
    private static final int HIGH = 2;

    private final Track track;
    private float low;
    private float high;
    private int dragging = NONE;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track = new Track(this, attrs);
        commit();
    }

    public CrystalRangeSeekbar setCornerRadius(float cornerRadius) {
        track.cornerRadius = cornerRadius;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        track.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        track.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        track.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        track.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        track.steps = steps;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        track.gap = gap;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public void apply() {
        commit();
        invalidate();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return track.number(low);
    }

    public Number getSelectedMaxValue() {
        return track.number(high);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + (int) Math.ceil(6 * track.thumbRadius), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(track.measureHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.draw(canvas, low, high);
        track.drawThumb(canvas, low, track.leftThumbColor);
        track.drawThumb(canvas, high, track.rightThumbColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float lowDistance = Math.abs(x - track.xOf(low));
                float highDistance = Math.abs(x - track.xOf(high));
                // On a tie the thumb that can still move that way is taken.
                dragging = lowDistance < highDistance || (lowDistance == highDistance && x < track.xOf(low)) ? LOW : HIGH;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                dragging = NONE;
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void commit() {
        low = track.snap(track.minStartValue);
        high = Math.max(low, track.snap(track.maxStartValue));
    }

    private void moveTo(float x) {
        float value = track.valueAt(x);
        float gap = Math.min(Math.max(track.gap, 0f), track.maxValue - track.minValue);
        if (dragging == LOW) {
            value = Math.min(value, high - gap);
            if (value < track.minValue) {
                value = track.minValue;
            }
            if (value == low) {
                return;
            }
            low = value;
        } else if (dragging == HIGH) {
            value = Math.max(value, low + gap);
            if (value > track.maxValue) {
                value = track.maxValue;
            }
            if (value == high) {
                return;
            }
            high = value;
        } else {
            return;
        }
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
