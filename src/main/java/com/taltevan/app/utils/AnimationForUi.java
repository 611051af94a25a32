/*
 * Static helpers that run Android view animations, keeping no state between calls. The slide
 * methods build a 300 ms TranslateAnimation sized from the view's current width or height. The
 * show and hide methods load XML animation resources, using MainActivity.getInstance() as the
 * Context. expand and collapse run custom Animations that rewrite the view's layout height on
 * every frame.
 */
package com.taltevan.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;

public class AnimationForUi {
    public static void slideToRight(View view){
        // Arguments are fromXDelta, toXDelta, fromYDelta and toYDelta in pixels, relative to the
        // view's position. getWidth() is 0 until the view has been laid out, so a call made
        // earlier moves nothing.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                view.getWidth(),
                0,
                0);
        animate.setDuration(300);
        // Fill-after keeps the view drawn at the end offset, but only the drawing moves: the
        // layout position and touch area stay where they were.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToLeft(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,
                -view.getWidth(),
                0,
                0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToBottom(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToTop(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                -view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void startLeftToRight(View hideLayout, View showLayout) {
        // The Context for loading the animation resources comes from MainActivity.getInstance(),
        // not from the views passed in.
        MainActivity activity = MainActivity.getInstance();
        Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.anim_left_to_right_show);
        Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.anim_right_to_left_hide);

        // Both animations start in the same call, so the outgoing and incoming views animate
        // together.
        hideLayout.startAnimation(animationHide);
        showLayout.startAnimation(animationShow);
    }

    public static void leftToRightShow(View showLayout) {
        MainActivity activity = MainActivity.getInstance();
        Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.anim_left_to_right_show);

        showLayout.startAnimation(animationShow);
    }

    public static void rightToLeftHide(View hideLayout) {
        MainActivity activity = MainActivity.getInstance();
        Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.anim_right_to_left_hide);

        hideLayout.startAnimation(animationHide);
    }

    public static void startRightToLeft(View hideLayout, View showLayout) {
        MainActivity activity = MainActivity.getInstance();
        Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.anim_right_to_left_show);
        // The hide animation here is anim_left_to_right_hide, the mirror of the resource used in
        // startLeftToRight.
        Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.anim_left_to_right_hide);

        hideLayout.startAnimation(animationHide);
        showLayout.startAnimation(animationShow);
    }

    public static void showToTop(View showLayout) {
        MainActivity activity = MainActivity.getInstance();
        Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.anim_show_to_top);

        showLayout.startAnimation(animationShow);
    }

    public static void hideToBottom(View hideLayout) {
        MainActivity activity = MainActivity.getInstance();
        Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.anim_hide_to_bottom);

        hideLayout.startAnimation(animationHide);
    }

    public static void expand(final View viewExpand) {
        // Measures at the parent's current width (EXACTLY) with unbounded height to learn the
        // height the content wants. The parent must already be laid out, or the width is 0.
        viewExpand.measure(View.MeasureSpec.makeMeasureSpec(((View) viewExpand.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = viewExpand.getMeasuredHeight();

        // The height is set to 1 px before the view becomes visible, so the view does not appear
        // at full size before the first frame.
        viewExpand.getLayoutParams().height = 1;
        viewExpand.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly, e.g. a 300 px target at t 0.5 gives 150 px. On the final
                // frame the height becomes WRAP_CONTENT, so later content changes can resize the
                // view.
                viewExpand.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                viewExpand.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration is one millisecond per dp of height: 300 px at density 2.0 lasts 150 ms.
        anim.setDuration((int)(targetHeight / viewExpand.getContext().getResources().getDisplayMetrics().density));
        viewExpand.startAnimation(anim);
    }

    public static void collapse(final View viewCollapse) {
        // Uses the height from the view's last measure pass. A view that was never measured gives
        // 0, and the animation then runs with zero duration.
        final int initialHeight = viewCollapse.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view becomes GONE, and its height param keeps the last
                // value set; expand overwrites that value later.
                if(interpolatedTime == 1){
                    viewCollapse.setVisibility(View.GONE);
                }else{
                    // E.g. an initial 200 px at t 0.25 gives 200 - 50 = 150 px.
                    viewCollapse.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    viewCollapse.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration((int)(initialHeight / viewCollapse.getContext().getResources().getDisplayMetrics().density));
        viewCollapse.startAnimation(anim);
    }
}
