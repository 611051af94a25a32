/*
 * Image view that takes its width from the measure spec and sets its height so the current
 * drawable keeps its own aspect ratio.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 保持图片宽高比的ImageView
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // 有图片时按图片的宽高比计算高度
        if (getDrawable() != null) {
            // Multiplies before dividing so integer math keeps precision: a 200 by 100 drawable in
            // a 400 px width gets height 100 * 400 / 200 = 200. Without a drawable, the spec sizes
            // are used as given, whatever their mode.
            height = getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
