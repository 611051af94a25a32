package com.taltevan.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

// Image loading through Glide.
public class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImageUrl(Context context, String url, ImageView imageView) {
        load(context, url, 0, imageView, false);
    }

    public static void loadImageUrl(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView, false);
    }

    public static void loadCircleImageUrl(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView, true);
    }

    private static void load(Context context, String url, int placeholder, ImageView imageView, boolean circle) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses loads for a destroyed activity.
        Activity activity = findActivity(context);
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        // Relative paths come from the API server.
        if (!TextUtils.isEmpty(url) && url.startsWith("/") && !url.startsWith("//")) {
            url = Common.mCurrentServer + url;
        }
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        // Without cross-fade, so views such as CircleImageView that cannot draw a transition work.
        options = options.dontAnimate();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
