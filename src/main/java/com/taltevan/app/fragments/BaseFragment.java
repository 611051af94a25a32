package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;

/**
 * Base for fragments hosted by a CommonActivity. The casts below throw ClassCastException under
 * any other host activity.
 */
public abstract class BaseFragment extends Fragment {

    public Activity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, so subclasses use the activity attached at onCreate.
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The start screen is enabled each time the host activity is created, including after
        // recreation.
        CommonActivity activity = (CommonActivity) context;
        activity.enableStartScreen();
    }

    /**
     * Returns the height of the action bar for layout purposes. If the activity is not available,
     * zero is returned.
     *
     * @return The current action bar height in pixels, zero if there is no activity, or -1 if the
     * attribute could not be resolved.
     */
    protected int getActionBarSize() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        int actionBarSize = -1;
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = activity.obtainStyledAttributes(tv.data, abSzAttr);
        // Stays -1 when actionBarSize does not resolve in the activity theme.
        actionBarSize = a.getDimensionPixelSize(0, actionBarSize);
        // A TypedArray must be recycled after reading, and it must not be used again afterwards.
        a.recycle();
        return actionBarSize;
    }

    protected int getScreenHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        // Height of the content view. It is 0 until the first layout pass has run.
        return activity.findViewById(android.R.id.content).getHeight();
    }

    /**
     * Replace a screen
     * @param nameFragment: Name of screen
     * @param args: Argument will pass to fragment
     * @param addBackStack: add to back stack or not
     */
    public void startFragment(String nameFragment, Bundle args, boolean addBackStack) {
        com.taltevan.app.activity.CommonActivity activity = (com.taltevan.app.activity.CommonActivity) getActivity();
        activity.startFragment(nameFragment, args, addBackStack);
    }

    /**
     * Replace a screen without animation
     * @param nameFragment: Name of screen
     * @param args: Argument will pass to fragment
     * @param addBackStack: add to back stack or not
     */
    public void startFragmentNoAnimation(String nameFragment, Bundle args, boolean addBackStack) {
        CommonActivity activity = (CommonActivity) getActivity();
        activity.startFragmentNoAnimation(nameFragment, args, addBackStack);
    }

    /**
     * Replace a screen with the given animations
     * @param nameFragment: Name of screen
     * @param args: Argument will pass to fragment
     * @param addBackStack: add to back stack or not
     * @param enterAnim: enter animation
     * @param exitAnim: exit animation
     * @param popEnterAnim: enter animation when popped
     * @param popExitAnim: exit animation when popped
     */
    public void startFragmentWithAnimation(String nameFragment, Bundle args, boolean addBackStack, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        CommonActivity activity = (CommonActivity) getActivity();
        activity.startFragmentWithAnimation(nameFragment, args, addBackStack, enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

}
