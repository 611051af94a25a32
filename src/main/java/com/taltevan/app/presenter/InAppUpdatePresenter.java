/*
 * Tracks the Play in-app update install state for one activity. Construction builds an
 * AppUpdateManager and registers this object as its listener at once, so unregisterListener is the
 * call that ends it. A download in progress shows one long toast. A finished download shows a
 * confirm dialog on the UI thread, and confirming it calls completeUpdate.
 */
package com.taltevan.app.presenter;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.taltevan.app.R;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.utils.Utils;

public class InAppUpdatePresenter implements InstallStateUpdatedListener {

    public static final int MY_REQUEST_CODE = 99;
    /**
     * Stops repeated DOWNLOADING callbacks from showing the toast again. It is reset on DOWNLOADED
     * and on any other status, so a later download shows the toast again.
     */
    private boolean hasShowDownloading = false;
    private FragmentActivity mActivity;
    private AppUpdateManager mAppUpdateManager;

    public InAppUpdatePresenter(FragmentActivity activity) {
        mActivity = activity;
        mAppUpdateManager = AppUpdateManagerFactory.create(activity);
        // Registration happens here, so every new instance starts listening as soon as it is
        // built.
        registerListener();
    }

    public static InAppUpdatePresenter newInstance(FragmentActivity activity) {
        return new InAppUpdatePresenter(activity);
    }

    @Override
    public void onStateUpdate(InstallState state) {
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADING:
                if (!hasShowDownloading) {
                    hasShowDownloading = true;
                    CommonDialog.showToastLong(mActivity, mActivity.getString(R.string.downloading));
                }
                break;
            case InstallStatus.DOWNLOADED:
                // Reset before the prompt, so a new download toasts again after this one.
                hasShowDownloading = false;
                popupForCompleteUpdate();
                break;
            default:
                hasShowDownloading = false;
        }
    }

    private void popupForCompleteUpdate() {
        // The dialog goes through Utils.runOnUiThread so that it shows on the UI thread, whichever
        // thread delivered the state.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog.showConfirmDialog(mActivity, "EvmeRex",
                        mActivity.getString(R.string.restart_to_update), mActivity.getString(R.string.restart),
                        mActivity.getString(R.string.later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only from the dialog's click listener. The tracking event
                                // is sent after completeUpdate has been requested.
                                mAppUpdateManager.completeUpdate();
                                TrackingManager.INSTANCE.trackEvent("Home", "HOME_CLICKED_INSTALL_AFTER_DOWNLOADED_APP");
                            }
                        });
            }
        });
    }

    public void registerListener() {
        mAppUpdateManager.registerListener(this);
    }

    public void unregisterListener() {
        mAppUpdateManager.unregisterListener(this);
    }
}
