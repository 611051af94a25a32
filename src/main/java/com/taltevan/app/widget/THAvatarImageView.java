package com.taltevan.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltevan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar that loads its picture from a URL. Border colour and width come from
 * CircleImageView.
 */
public class THAvatarImageView extends CircleImageView {

    public THAvatarImageView(Context context) {
        super(context);
    }

    public THAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads the URL with the default avatar as placeholder.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, R.drawable.default_avarta);
    }

    /**
     * An empty URL shows the placeholder alone. Glide's cross-fade is turned off because
     * CircleImageView cannot draw a transition drawable.
     */
    public void setImageUrl(String url, @DrawableRes int placeholder) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            setImageResource(placeholder);
            return;
        }
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .dontAnimate())
                .into(this);
    }
}
