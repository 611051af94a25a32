package com.taltevan.app.jobqueue;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.taltevan.app.models.Payload;
import com.taltevan.app.utils.LocalNotificationUtil;

public class DownloadImageAndCreateNotificationJob extends Job {
    public static final int PRIORITY = 1;
    private Payload mPayload;
    public DownloadImageAndCreateNotificationJob(Payload payload) {
        super(new Params(DownloadImageAndCreateNotificationJob.PRIORITY));
        mPayload = payload;
    }

    @Override
    public void onAdded() {
        // All the work happens in onAdded since onRun is empty; get() blocks until Glide has
        // loaded the bitmap.
        try {
            FutureTarget<Bitmap> futureTarget = Glide.with(getApplicationContext())
                .asBitmap()
                .load(mPayload.getImageUrl())
                .submit();
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .bigPicture(futureTarget.get());
            style.setSummaryText(mPayload.getMessage());
            LocalNotificationUtil.addNotification(getApplicationContext(), mPayload, style);
        } catch (Exception e) {
            e.printStackTrace();
            LocalNotificationUtil.addNotification(getApplicationContext(), mPayload, null);
        }
    }

    @Override
    public void onRun() throws Throwable {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Retries back off exponentially from a 1000 ms base.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
