/*
 * Drives a NumberProgressBar as an endless counter: a Timer ticks every 100 ms after a 1 s delay
 * and, on the UI thread, advances the bar by one step or wraps it from 100 back to 0. stop cancels
 * the timer, resets the bar to zero and hides it.
 */
package com.taltevan.app.customviews.numberProgressbar;

import android.content.Context;
import android.view.View;

import com.taltevan.app.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class NumberProgressGenerator {
    Timer timer;
    /**
     * Step per tick; at 1 per 100 ms a full sweep from 0 to 100 takes about 10 s before it wraps
     * to 0.
     */
    int inCreateUnit = 1;
    long requestTime;
    Context mContext;
    NumberProgressBar mProgressBar;
    boolean isCompleted;

    public NumberProgressGenerator(Context context, NumberProgressBar progressBar) {
        mContext = context;
        mProgressBar = progressBar;
    }

    public static NumberProgressGenerator newInstance(Context context, NumberProgressBar progressBar) {
        return new NumberProgressGenerator(context, progressBar);
    }

    public void start() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        isCompleted = false;
        // Cancels any timer from an earlier start before the field is replaced, so two timers
        // never drive the bar at once.
        stop();
        requestTime = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own background thread, so the bar is only touched
                // through this UI-thread post.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressBar.getProgress() == 100) {
                            mProgressBar.setProgress(0);
                        } else {
                            mProgressBar.incrementProgressBy(inCreateUnit);
                        }
                    }
                });
                requestTime += 1000;
            }
        }, 1000L, 100L);
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }
    
    public void stop() {
        try {
            if(mProgressBar != null){
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
            }
            requestTime = 0;
            if(timer != null){
                // A cancelled Timer cannot be scheduled again, which is why start creates a new
                // one each time.
                timer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
