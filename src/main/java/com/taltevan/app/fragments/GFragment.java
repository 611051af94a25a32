/*
 * Base for fragments that inflate their layout only once and keep it. onCreateView builds baseView
 * on the first call, runs the subclass's initView on it, and returns that same view on later
 * calls. It also tracks paused and destroyed state through the lifecycle callbacks, and holds a
 * needUpdate flag that subclasses set and check to decide when to reload.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.utils.NetworkUtil;

public abstract class GFragment extends Fragment {

    private boolean needUpdate;
    private boolean apiWorking;
    public View baseView = null;
    /**
     * Starts as true and is only cleared in onResume, so the fragment counts as paused until it is
     * first resumed.
     */
    private boolean paused = true;
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity, no view is created and initView does not run.
        if (getActivity() == null) {
            return null;
        }
        if (baseView == null) {
            // Inflated without a parent. initView only runs here, so it runs once per fragment
            // instance even when the view is asked for again.
            baseView = inflater.inflate(getLayoutResource(), null, false);
            initView(baseView);
        }
        return baseView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View getView() {
        return baseView;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    protected boolean isApiWorking() {
        return apiWorking;
    }

    public void setApiWorking(boolean pApiWorking) {
        this.apiWorking = pApiWorking;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean pPaused) {
        this.paused = pPaused;
    }

    public boolean isDestroyed() {
        // Also true when the fragment is no longer added or is detached, even before onDestroy has
        // run.
        return destroyed || !isAdded() || isDetached();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void initView(View pView);

    public boolean checkForInternetAccess() {
        return NetworkUtil.isMobileNetworkAvailable(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPaused(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Subclasses may override this; the default layout is the one in which CreateGroupFragment
     * finds its swipe layout and recycler view.
     */
    protected int getLayoutResource() {
        return R.layout.fragment_base_recycler_view;
    }
}
