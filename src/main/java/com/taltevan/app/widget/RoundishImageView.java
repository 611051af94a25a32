package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltevan.app.R;

/**
 * ImageView whose picture is clipped to rounded corners. Only the corners named in the mask are
 * rounded, so a cover photo can round its top corners and keep square bottom ones.
 */
public class RoundishImageView extends AppCompatImageView {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT | CORNER_BOTTOM_LEFT;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private int mCornerRadius;
    private int mRoundedCorners = CORNER_ALL;

    public RoundishImageView(Context context) {
        this(context, null);
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.new_radius);
    }

    /**
     * Radius in pixels.
     */
    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    /**
     * A mask of CORNER_* bits. For example 3 rounds the two top corners only.
     */
    public void setRoundedCorners(int cornersMask) {
        mRoundedCorners = cornersMask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius <= 0 || mRoundedCorners == 0) {
            super.onDraw(canvas);
            return;
        }
        float r = mCornerRadius;
        float topLeft = (mRoundedCorners & CORNER_TOP_LEFT) != 0 ? r : 0;
        float topRight = (mRoundedCorners & CORNER_TOP_RIGHT) != 0 ? r : 0;
        float bottomRight = (mRoundedCorners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0;
        float bottomLeft = (mRoundedCorners & CORNER_BOTTOM_LEFT) != 0 ? r : 0;
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};

        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radii, Path.Direction.CW);

        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
