package com.taltevan.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

/**
 * Save-offline icon: a down arrow while the place is not saved, a turning arc while it downloads
 * and a tick once it is saved.
 */
public class DownloadView extends View {

    private enum State { IDLE, DOWNLOADING, DOWNLOADED }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mArcRect = new RectF();
    private State mState = State.IDLE;
    private ValueAnimator mAnimator;
    private float mSweepStart = 0f;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Shows the turning arc until setDownloaded is called.
     */
    public void startDownload() {
        mState = State.DOWNLOADING;
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mSweepStart = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
        invalidate();
    }

    /**
     * Ends any download animation and shows the tick (true) or the arrow (false).
     */
    public void setDownloaded(boolean downloaded) {
        stopAnimation();
        mState = downloaded ? State.DOWNLOADED : State.IDLE;
        invalidate();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == State.DOWNLOADING) {
            startDownload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = left + width / 2f;

        mPath.reset();
        switch (mState) {
            case DOWNLOADING:
                float size = Math.min(width, height);
                float cy = top + height / 2f;
                mArcRect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
                canvas.drawArc(mArcRect, mSweepStart, 270f, false, mPaint);
                return;
            case DOWNLOADED:
                mPath.moveTo(left + width * 0.15f, top + height * 0.55f);
                mPath.lineTo(left + width * 0.4f, top + height * 0.8f);
                mPath.lineTo(left + width * 0.85f, top + height * 0.25f);
                break;
            case IDLE:
            default:
                // Shaft, head, and the tray line under it.
                mPath.moveTo(cx, top);
                mPath.lineTo(cx, top + height * 0.7f);
                mPath.moveTo(left + width * 0.25f, top + height * 0.45f);
                mPath.lineTo(cx, top + height * 0.7f);
                mPath.lineTo(left + width * 0.75f, top + height * 0.45f);
                mPath.moveTo(left, bottom);
                mPath.lineTo(right, bottom);
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }
}
