/*
 * Static view helpers that check a drawable state array for one state, build rounded background
 * drawables with a drop shadow, and span the first match of a substring in text. The plain
 * background and the resource-driven shadow overload both delegate to the six-argument shadow
 * builder, which also changes the passed view's layer type. Each call creates new objects; no
 * state is kept between calls.
 */
package com.taltevan.app.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

public class ViewUtils {

    /**
     * Linear scan that returns true on the first equal entry; a null array counts as having no
     * states.
     */
    public static boolean hasState(int[] drawableStates, int state) {
        if (drawableStates == null) return false;
        // For example, states {pressed, enabled} with state pressed returns true at the first
        // element.
        for (int eachState : drawableStates) {
            if (eachState == state) return true;
        }
        return false;
    }

    public static Drawable generateBackground(View view, int color, float radius) {
        // A shadow size of zero makes all padding and insets zero, but the shadow layer is still
        // set, using white as its color.
        return generateBackgroundWithShadow(view, color, radius, Color.WHITE, 0F, Gravity.CENTER);
    }

    public static Drawable generateBackgroundWithShadow(View view, int backgroundColor, float cornerRadius, int shadowColor, float shadowSize, int gravity) {

        // All three values come from the truncated shadow size, so 6.7px becomes 6.
        int shadowYSpace = (int) shadowSize;
        int shadowXSpace = (int) shadowSize;
        int shadowOffset = (int) shadowSize;
        float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShadowLayer(cornerRadius, 0, 0, Color.TRANSPARENT);

        Rect padding = new Rect();
        padding.left = shadowXSpace;
        padding.right = shadowXSpace;
        // Gravity sets the padding only: CENTER pads top and bottom equally, TOP doubles the top.
        // With size 6 and TOP, the padding is left 6, top 12, right 6, bottom 6.
        switch (gravity) {
            case Gravity.CENTER:
                padding.top = shadowYSpace;
                padding.bottom = shadowYSpace;
                shadowOffset /= 3;
                break;
            case Gravity.TOP:
                padding.top = shadowYSpace * 2;
                padding.bottom = shadowYSpace;
                shadowOffset *= -1;
                shadowOffset /= 3;
                break;
            // BOTTOM and any gravity not listed share this branch, which doubles the bottom
            // padding.
            case Gravity.BOTTOM:
            default:
                padding.top = shadowYSpace;
                padding.bottom = shadowYSpace * 2;
                shadowOffset /= 3;
                break;
        }

        ShapeDrawable shadowLayer = new ShapeDrawable();
        shadowLayer.setPadding(padding);

        shadowLayer.getPaint().setColor(backgroundColor);
        // Blur is a third of the corner radius, so a 12px radius gives 4px, with the shadow
        // shifted down by 1dp in pixels.
        shadowLayer.getPaint().setShadowLayer(cornerRadius / 3, 0, DeviceDimensionsHelper.convertDpToPixel(1f, view.getContext()), shadowColor);

        // A software layer with this paint lets the paint's shadow layer be drawn; the view keeps
        // this layer type after the call.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowLayer.getPaint());

        // Eight radii give an x and y radius for each of the four corners; the null inner values
        // make the shape a solid fill.
        shadowLayer.setShape(new RoundRectShape(outerRadius, null, null));

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shadowLayer});
        // Top and bottom insets are always twice the shadow size, whatever the gravity; size 6
        // gives insets 6, 12, 6, 12.
        drawable.setLayerInset(0, shadowXSpace, shadowYSpace * 2, shadowXSpace, shadowYSpace * 2);

        return drawable;
    }

    public static Drawable generateBackgroundWithShadow(View view, int backgroundColor) {
        // Color, shadow size and corner radius come from app resources, and the shadow is
        // centered.
        int shadowColor = ContextCompat.getColor(view.getContext(), R.color.black_20);
        float shadowSize = view.getContext().getResources().getDimension(R.dimen.padding_6);
        float cornerRadius = view.getContext().getResources().getDimension(R.dimen.button_radius);
        return generateBackgroundWithShadow(view, backgroundColor, cornerRadius, shadowColor, shadowSize, Gravity.CENTER);
    }

    /**
     * Spans only the first match; a missing link gives -1 and an empty link gives equal ends, so
     * no span is set in either case. Text "Read terms" with link "terms" spans 5 to 10.
     */
    public static SpannableString wrapperSpannable(String text, String link, Object spanText) {
        int startUrl = text.indexOf(link);
        int endUrl = startUrl + link.length();
        SpannableString ss = new SpannableString(text);
        if (startUrl >= 0 && endUrl > startUrl) {
            ss.setSpan(spanText, startUrl, endUrl, 0);
        }
        return ss;
    }
}
