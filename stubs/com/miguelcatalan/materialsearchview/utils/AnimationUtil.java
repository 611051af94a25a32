// Stand-in for com.miguelcatalan.materialsearchview.utils.AnimationUtil (MaterialSearchView library):
// reveal and fade-in animations that report to an AnimationListener.
package com.miguelcatalan.materialsearchview.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class AnimationUtil {
    public static final int ANIMATION_DURATION_MEDIUM = 400;

    public interface AnimationListener {
        /** Returning true stops the default handling (none here). */
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }

    private AnimationUtil() {
    }

    /** A circular reveal from the right end of the view's vertical centre. */
    public static void reveal(final View view, final AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        if (!view.isAttachedToWindow() || view.getWidth() == 0) {
            if (listener != null) {
                listener.onAnimationStart(view);
                listener.onAnimationEnd(view);
            }
            return;
        }
        int cx = view.getWidth() - view.getHeight() / 2;
        int cy = view.getHeight() / 2;
        float finalRadius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius);
        animator.setDuration(ANIMATION_DURATION_MEDIUM);
        animator.addListener(adapter(view, listener, false));
        animator.start();
    }

    public static void fadeInView(final View view, int duration, final AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setListener(adapter(view, listener, true));
    }

    private static AnimatorListenerAdapter adapter(final View view, final AnimationListener listener,
                                                   final boolean viewAnimator) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewAnimator) {
                    // A view's property animator keeps its listener; later animations must not report here.
                    view.animate().setListener(null);
                }
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(view);
                }
            }
        };
    }
}
