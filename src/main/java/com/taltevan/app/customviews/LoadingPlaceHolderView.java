/*
 * Placeholder frame that shows an image with a progress view sliding across it in a loop, and a
 * panel for no-network or no-data messages. startAnimation resets the progress view to its
 * negative offset, waits DURATION, and then startSlideLeftToRight moves it to the display width.
 * That slide's end calls startAnimation again while mAnimationStopped is false, so the loop runs
 * until stopAnimation, hide, showNoNetWork or showNoData sets the flag. show and hide fade alpha
 * and change visibility in the animation's end callback.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IAnimationEndedListener;
import com.taltevan.app.utils.DeviceDimensionsHelper;

/**
 * View full width and same height and center vertical
 * - Loading icon after loading
 * - Image view, show placeholder to replace
 */
public class LoadingPlaceHolderView extends FrameLayout {

    /**
     * Used both as the pause before each slide and as the slide's length, so one loop cycle takes
     * about 2000 ms.
     */
    private static final long DURATION = 1000;

    View mPlaceHolderRootView;
    View mProgressView;
    ImageView mPlaceHolder;
    View mNoNetworkView;
    ImageView mNoNetworkIcon;
    TextView mNoNetworkText;

    private OnListener mListener;

    /**
     * Starts true, so no loop runs before startAnimation. It is checked at the end of each slide
     * to decide whether to restart.
     */
    private boolean mAnimationStopped = true;

    public LoadingPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingPlaceHolderView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_placeholder, this);
        ButterKnife.inject(this);

        // A view built in code has no attributes and keeps the image set by the layout.
        if (attrs == null) {
            return;
        }

        // Index 0 is the first attribute of the LoadingPlaceHolderView styleable. The array is
        // recycled as soon as the drawable is read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingPlaceHolderView);
        // Failures, including running out of memory while loading the drawable, are only printed,
        // and the view stays usable with the layout's image.
        try {
            Drawable drawable = a.getDrawable(0);
            a.recycle();
            if (drawable != null) {
                mPlaceHolder.setImageDrawable(drawable);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageResource(int drawable) {
        mPlaceHolder.setImageResource(drawable);
    }

    /**
     * Start animation.
     */
    public void startAnimation() {
        // A hidden view never starts the loop. The flag is forced to true, so a slide that is
        // still running does not restart it when it ends.
        if (getVisibility() != VISIBLE) {
            mAnimationStopped = true;
            return;
        }
        mNoNetworkView.setVisibility(View.GONE);
        mAnimationStopped = false;
        resetTranslation();
        // The flag is not checked again after the delay, so a slide still starts if stopAnimation
        // runs in between, but its end then does not restart the loop.
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSlideLeftToRight();
            }
        }, DURATION);
    }

    private void startSlideLeftToRight() {
        // The progress view travels from its negative offset to the full display width, for
        // example to 1080 px on a display 1080 px wide.
        int displayWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
        mProgressView.animate().translationX(displayWidth).setDuration(DURATION).setListener(new IAnimationEndedListener() {
            @Override
            public void onAnimationEnd() {
                if (!mAnimationStopped) {
                    startAnimation();
                }
            }
        }).start();
    }

    /**
     * Fade in and show view if it's hidden
     */
    public void show() {
        // Acts only when not visible. The view becomes VISIBLE only after the fade to alpha 1
        // completes.
        if (getVisibility() != VISIBLE) {
            animate().alpha(1).setListener(new IAnimationEndedListener() {
                @Override
                public void onAnimationEnd() {
                    setVisibility(VISIBLE);
                }
            }).start();
        }
    }

    /**
     * Stop animation and hide view if it's showing
     */
    public void hide() {
        // stopAnimation runs first to end the loop. GONE and hiding the panel wait until the fade
        // to 0 completes, which leaves alpha at 0.
        if (getVisibility() == VISIBLE) {
            stopAnimation();
            animate().alpha(0).setListener(new IAnimationEndedListener() {
                @Override
                public void onAnimationEnd() {
                    setVisibility(GONE);
                    mNoNetworkView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Stop animation in the loading icon
     */
    public void stopAnimation() {
        // Only sets the flag, so a slide already running still finishes. The listener is told on
        // every call, even if the loop had already stopped.
        mAnimationStopped = true;
        if (mListener != null) {
            mListener.onStopped();
        }
    }

    /**
     * Move the loading icon to original position
     */
    public void resetTranslation() {
        // The offset is negative: a shadow_loading of 40 px puts the progress view 40 px left of
        // its laid-out position.
        int translationLength = getContext().getResources().getDimensionPixelSize(R.dimen.shadow_loading);
        mProgressView.setTranslationX(-translationLength);
    }

    /**
     * set the image scale type
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mPlaceHolder.setScaleType(scaleType);
    }

    /**
     * Shows the panel at once, with no fade, and ends the loop through the flag only.
     */
    public void showNoNetWork() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // hide() leaves the view faded out.
        setAlpha(1);
        mNoNetworkView.setVisibility(View.VISIBLE);
        mAnimationStopped = true;
    }

    public void hideNoNetWork() {
        // Behaves exactly as hide: it does nothing unless the view is VISIBLE.
        hide();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public OnListener getListener() {
        return mListener;
    }

    public void setOnListener(OnListener listener) {
        this.mListener = listener;
    }

    /**
     * Notified from stopAnimation, which hide also calls.
     */
    public interface OnListener {
        void onStopped();
    }

    /**
     * Turns the view into a bare message: the image and progress views become GONE and all three
     * backgrounds become transparent. Nothing else in this class restores them, so the view keeps
     * this look afterwards.
     */
    public void showNoData(int iconWarningRes, int messageRes) {
        mPlaceHolder.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);
        mNoNetworkView.setBackgroundColor(Color.TRANSPARENT);
        mPlaceHolderRootView.setBackgroundColor(Color.TRANSPARENT);

        mNoNetworkIcon.setImageResource(iconWarningRes);
        // An id of 0 means no message and clears the text instead of being looked up as a
        // resource.
        if (messageRes == 0) {
            mNoNetworkText.setText("");
        } else {
            mNoNetworkText.setText(messageRes);
        }

        setVisibility(View.VISIBLE);
        setAlpha(1);
        mNoNetworkView.setVisibility(View.VISIBLE);
        mAnimationStopped = true;

    }
}
