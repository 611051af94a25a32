package com.taltevan.app.utils.picaso;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

// Loads a full-size bitmap for the photo viewers, backed by Glide.
public class PicassoLoader {

    private PicassoLoader() {
    }

    public static void load(Context context, String url, final CustomTarget target) {
        if (context == null || target == null) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        target.onSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        target.onFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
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
