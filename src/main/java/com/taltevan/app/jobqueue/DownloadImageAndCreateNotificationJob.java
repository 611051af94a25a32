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
    }

    @Override
    public void onRun() throws Throwable {
        // All the work happens in onRun; get() blocks until Glide has loaded the bitmap, and a
        // failure is thrown so the job can be retried.
        FutureTarget<Bitmap> futureTarget = Glide.with(getApplicationContext())
            .asBitmap()
            .load(mPayload.getImageUrl())
            .submit();
        try {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .bigPicture(futureTarget.get());
            style.setSummaryText(mPayload.getMessage());
            LocalNotificationUtil.addNotification(getApplicationContext(), mPayload, style);
        } finally {
            Glide.with(getApplicationContext()).clear(futureTarget);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        LocalNotificationUtil.addNotification(getApplicationContext(), mPayload, null);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Two retries back off exponentially from a 1000 ms base; then the job is cancelled and
        // onCancel shows the notification without its picture.
        return runCount < 3 ? RetryConstraint.createExponentialBackoff(runCount, 1000) : RetryConstraint.CANCEL;
    }
}
