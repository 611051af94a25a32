package com.taltevan.app.customviews.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Loading placeholder frame: while shimmering, a soft light band sweeps across its children from
 * left to right, over and over.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final long DURATION_MS = 1200;

    private final Paint mShimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private ValueAnimator mAnimator;
    private float mAnimatedFraction;
    private int mShaderWidth;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmer() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION_MS);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mAnimatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopShimmer() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        invalidate();
    }

    private boolean isShimmerRunning() {
        return mAnimator != null && mAnimator.isStarted();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view cannot be seen, so the endless animation stops with it.
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is as wide as half the view; the gradient fades in and out across it.
        mShaderWidth = Math.max(1, w / 2);
        int transparent = Color.TRANSPARENT;
        int light = Color.argb(110, 255, 255, 255);
        mShimmerPaint.setShader(new LinearGradient(0, 0, mShaderWidth, 0,
                new int[]{transparent, light, transparent}, new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isShimmerRunning() || getWidth() == 0 || mShimmerPaint.getShader() == null) {
            return;
        }
        // The band travels from fully left of the view to fully right of it.
        float dx = -mShaderWidth + (getWidth() + mShaderWidth) * mAnimatedFraction;
        mShaderMatrix.setTranslate(dx, 0);
        mShimmerPaint.getShader().setLocalMatrix(mShaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mShimmerPaint);
    }
}
