package com.taltevan.app.utils;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

public class TopAlignSuperscriptSpan extends SuperscriptSpan {

	/** The fraction of the font height  */
	protected float shiftPercentage = 0;
	
	/** Default constructor  */
	public TopAlignSuperscriptSpan() {
		
	}
	
	
	/** 
	 * @param shiftPercentage The percentage of the font height by which the 
	 *  superscript should be shifted upwards.  Only values strictly between
	 *  0 and 1 are used; any other value leaves the shift at 0.
	 */
	public TopAlignSuperscriptSpan(float shiftPercentage) {
		if (shiftPercentage > 0 && shiftPercentage < 1) {
			this.shiftPercentage = shiftPercentage;
		}
	}
	
	/** The factor by which the text will be scaled down */
	protected int fontScale = 2;
	
	/**
	 * The shift is added to any baselineShift already on the paint.
	 */
	@Override
	public void updateDrawState(TextPaint tp) {
        // the starting y coordinate
        float ascent = tp.ascent();
        // scale the text down
        tp.setTextSize(tp.getTextSize() / fontScale);
        // new coordinate would be ascent though we'd like top
        float scaledAscent = tp.getFontMetrics().ascent;
        // Both ascents are reduced by shiftPercentage, and their difference moves the halved text
        // up. For example, ascent -20 with scaled ascent -10 and shift 0 adds -10, raising the
        // text 10px.
        tp.baselineShift += ascent - ascent * shiftPercentage - (scaledAscent - shiftPercentage * scaledAscent);
	}
	
	@Override
	public void updateMeasureState(TextPaint paint) {
		// Measuring uses the same smaller size and shift, so the measured width matches the drawn
		// text.
		updateDrawState(paint);
	}

}
