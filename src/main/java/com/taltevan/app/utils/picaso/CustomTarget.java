package com.taltevan.app.utils.picaso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// Receives the result of PicassoLoader.load.
public abstract class CustomTarget {

    public abstract void onSuccess(Bitmap bitmap);

    public abstract void onFailed(Drawable errorDrawable);
}
