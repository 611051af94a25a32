package com.taltevan.app.customviews.numberProgressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

/**
 * Horizontal progress bar with the percentage written at the head of the filled part, which
 * moves along as progress grows.
 */
public class NumberProgressBar extends View {

    private static final int DEFAULT_MAX = 100;

    private int mMax = DEFAULT_MAX;
    private int mProgress = 0;
    private OnProgressBarListener mListener;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        mReachedPaint.setColor(accent);
        mUnreachedPaint.setColor(ContextCompat.getColor(context, R.color.line));
        mTextPaint.setColor(accent);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mBarHeight = dp(2);
        mTextOffset = dp(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float width = right - left;
        if (width <= 0) {
            return;
        }

        String text = (mMax > 0 ? mProgress * 100 / mMax : 0) + "%";
        float textWidth = mTextPaint.measureText(text);
        float reachedEnd = left + (width - textWidth - 2 * mTextOffset) * mProgress / Math.max(1, mMax);

        if (reachedEnd > left) {
            mBarRect.set(left, centerY - mBarHeight / 2f, reachedEnd, centerY + mBarHeight / 2f);
            canvas.drawRect(mBarRect, mReachedPaint);
        }

        float textStart = reachedEnd + mTextOffset;
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);

        float unreachedStart = textStart + textWidth + mTextOffset;
        if (unreachedStart < right) {
            mBarRect.set(unreachedStart, centerY - mBarHeight / 2f, right, centerY + mBarHeight / 2f);
            canvas.drawRect(mBarRect, mUnreachedPaint);
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Clamped into [0, max]. The listener is not told; only incrementProgressBy reports.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    /**
     * Adds by to the progress, then tells the listener the new progress and the maximum.
     */
    public void incrementProgressBy(int by) {
        if (by > 0) {
            setProgress(mProgress + by);
        }
        if (mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
