package com.taltevan.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

// Screen sizes and dp/px conversion. Card sizes are {width, height} in pixels.
public class DeviceDimensionsHelper {

    private DeviceDimensionsHelper() {
    }

    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static int convertPixelsToDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(px / metrics.density);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDisplayHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getToolbarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return convertDpToPixel(56, activity);
    }

    // A card in a horizontal list of items: a little over two fit on screen, 4:3 image.
    public static int[] getItemSize(Context context) {
        int width = Math.round(getDisplayWidth(context) * 0.42f);
        return new int[]{width, width * 3 / 4};
    }

    // A destination card: 16:9.
    public static int[] getPlaceSize(Context context) {
        int width = Math.round(getDisplayWidth(context) * 0.7f);
        return new int[]{width, width * 9 / 16};
    }

    // A trip plan card: most of the screen, 16:9 cover.
    public static int[] getPlanSize(Context context) {
        int width = Math.round(getDisplayWidth(context) * 0.8f);
        return new int[]{width, width * 9 / 16};
    }

    // A suggested plan card: same width as an item, 16:11 cover.
    public static int[] getPlanSuggestSize(Context context) {
        int width = Math.round(getDisplayWidth(context) * 0.42f);
        return new int[]{width, width * 11 / 16};
    }
}
