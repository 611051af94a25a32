// Part of the stand-in for the Crystal Range Seekbar library (com.crystal.crystalrangeseekbar): the
// value range, step rounding, layout attributes and drawing shared by CrystalSeekbar and
// CrystalRangeSeekbar.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Track {
    private static final Pattern NUMBER = Pattern.compile("^\\s*(-?[0-9]*\\.?[0-9]+(?:[eE][-+]?[0-9]+)?)\\s*([a-z]*)\\s*$");

    final View view;
    float minValue = 0f;
    float maxValue = 100f;
    float minStartValue = 0f;
    float maxStartValue = 100f;
    float steps = -1f;
    float gap = 0f;
    float cornerRadius = 0f;
    int barColor = Color.GRAY;
    int barHighlightColor = Color.BLACK;
    int leftThumbColor = Color.BLACK;
    int rightThumbColor = Color.BLACK;
    final float thumbRadius;
    final float barHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    Track(View view, AttributeSet attrs) {
        this.view = view;
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10f * density;
        barHeight = 4f * density;
        maxStartValue = maxValue;
        if (attrs == null) {
            return;
        }
        boolean minStartSet = false;
        boolean maxStartSet = false;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            switch (name != null ? name : "") {
                case "min_value":
                    minValue = number(context, attrs, i, minValue);
                    break;
                case "max_value":
                    maxValue = number(context, attrs, i, maxValue);
                    break;
                case "min_start_value":
                    minStartValue = number(context, attrs, i, minStartValue);
                    minStartSet = true;
                    break;
                case "max_start_value":
                    maxStartValue = number(context, attrs, i, maxStartValue);
                    maxStartSet = true;
                    break;
                case "steps":
                    steps = number(context, attrs, i, steps);
                    break;
                case "gap":
                    gap = number(context, attrs, i, gap);
                    break;
                case "corner_radius":
                    cornerRadius = number(context, attrs, i, cornerRadius);
                    break;
                case "bar_color":
                    barColor = color(context, attrs, i, barColor);
                    break;
                case "bar_highlight_color":
                    barHighlightColor = color(context, attrs, i, barHighlightColor);
                    break;
                case "left_thumb_color":
                    leftThumbColor = color(context, attrs, i, leftThumbColor);
                    break;
                case "right_thumb_color":
                    rightThumbColor = color(context, attrs, i, rightThumbColor);
                    break;
                default:
                    break;
            }
        }
        if (!minStartSet) {
            minStartValue = minValue;
        }
        if (!maxStartSet) {
            maxStartValue = maxValue;
        }
    }

    /** Clamps into the range and rounds to the step (to whole numbers when the range is whole). */
    float snap(float value) {
        float v = clamp(value, minValue, maxValue);
        if (steps > 0) {
            v = minValue + Math.round((v - minValue) / steps) * steps;
        } else if (wholeNumbers()) {
            v = Math.round(v);
        }
        return clamp(v, minValue, maxValue);
    }

    Number number(float value) {
        return wholeNumbers() ? (Number) Long.valueOf(Math.round((double) value)) : (Number) Float.valueOf(value);
    }

    private boolean wholeNumbers() {
        return isWhole(minValue) && isWhole(maxValue) && (steps <= 0 || isWhole(steps));
    }

    private static boolean isWhole(float value) {
        return value == Math.rint(value);
    }

    static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    float left() {
        return view.getPaddingLeft() + thumbRadius;
    }

    float right() {
        return Math.max(left(), view.getWidth() - view.getPaddingRight() - thumbRadius);
    }

    float centerY() {
        return view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 2f;
    }

    float xOf(float value) {
        float span = maxValue - minValue;
        float fraction = span > 0 ? (value - minValue) / span : 0f;
        return left() + fraction * (right() - left());
    }

    float valueAt(float x) {
        float width = right() - left();
        float fraction = width > 0 ? (x - left()) / width : 0f;
        return snap(minValue + clamp(fraction, 0f, 1f) * (maxValue - minValue));
    }

    RectF thumbRect(float value) {
        float x = xOf(value);
        float y = centerY();
        return new RectF(x - thumbRadius, y - thumbRadius, x + thumbRadius, y + thumbRadius);
    }

    int measureHeight() {
        return (int) Math.ceil(2 * thumbRadius) + view.getPaddingTop() + view.getPaddingBottom();
    }

    void draw(Canvas canvas, float highlightFrom, float highlightTo) {
        float y = centerY();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        rect.set(left(), y - barHeight / 2f, right(), y + barHeight / 2f);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(barHighlightColor);
        rect.set(xOf(highlightFrom), y - barHeight / 2f, xOf(highlightTo), y + barHeight / 2f);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    void drawThumb(Canvas canvas, float value, int color) {
        paint.setColor(color);
        canvas.drawCircle(xOf(value), centerY(), thumbRadius, paint);
    }

    private static float number(Context context, AttributeSet attrs, int index, float fallback) {
        int resourceId = resourceId(attrs, index);
        if (resourceId != 0) {
            TypedValue value = new TypedValue();
            context.getResources().getValue(resourceId, value, true);
            if (value.type == TypedValue.TYPE_DIMENSION) {
                return value.getDimension(context.getResources().getDisplayMetrics());
            } else if (value.type == TypedValue.TYPE_FLOAT) {
                return value.getFloat();
            } else if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
                return value.data;
            }
            return fallback;
        }
        String raw = attrs.getAttributeValue(index);
        Matcher matcher = raw != null ? NUMBER.matcher(raw) : null;
        if (matcher == null || !matcher.matches()) {
            return fallback;
        }
        float number = Float.parseFloat(matcher.group(1));
        switch (matcher.group(2)) {
            case "dp":
            case "dip":
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, context.getResources().getDisplayMetrics());
            case "sp":
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, number, context.getResources().getDisplayMetrics());
            default:
                return number;
        }
    }

    private static int color(Context context, AttributeSet attrs, int index, int fallback) {
        int resourceId = resourceId(attrs, index);
        if (resourceId != 0) {
            return ContextCompat.getColor(context, resourceId);
        }
        String raw = attrs.getAttributeValue(index);
        try {
            return raw.startsWith("#") ? Color.parseColor(raw) : (int) Long.parseLong(raw);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The resource an attribute refers to ("@…"), or 0 for a literal value. */
    private static int resourceId(AttributeSet attrs, int index) {
        String raw = attrs.getAttributeValue(index);
        if (raw == null || !raw.startsWith("@")) {
            return 0;
        }
        try {
            return attrs.getAttributeResourceValue(index, 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
