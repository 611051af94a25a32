// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar (Crystal Range Seekbar library):
// a slider with one thumb. Setters are staged and take effect on apply(); the listener hears the
// value when it is set, on apply() and while the thumb is dragged. Layout attributes: min_value,
// max_value, min_start_value, steps, corner_radius, bar_color, bar_highlight_color, left_thumb_color.
package com.crystal.crystalrangeseekbar.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private final Track track;
    private float value;
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track = new Track(this, attrs);
        value = track.snap(track.minStartValue);
    }

    public CrystalSeekbar setCornerRadius(float cornerRadius) {
        track.cornerRadius = cornerRadius;
        return this;
    }

    public CrystalSeekbar setMinValue(float minValue) {
        track.minValue = minValue;
        return this;
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        track.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        track.minStartValue = minStartValue;
        return this;
    }

    public CrystalSeekbar setBarColor(int barColor) {
        track.barColor = barColor;
        return this;
    }

    public CrystalSeekbar setBarHighlightColor(int barHighlightColor) {
        track.barHighlightColor = barHighlightColor;
        return this;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public void apply() {
        value = track.snap(track.minStartValue);
        invalidate();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return track.number(value);
    }

    /** The thumb's bounds in this view's coordinates. */
    public RectF getThumbRect() {
        return track.thumbRect(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + (int) Math.ceil(4 * track.thumbRadius), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(track.measureHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.draw(canvas, track.minValue, value);
        track.drawThumb(canvas, value, track.leftThumbColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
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

    private void moveTo(float x) {
        float newValue = track.valueAt(x);
        if (newValue != value) {
            value = newValue;
            invalidate();
            notifyListener();
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue());
        }
    }
}
