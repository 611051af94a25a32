/*
 * Drives a ProgressBar upward at a fixed pace. start zeroes the count and schedules run on a
 * Handler bound to the calling thread's Looper. Each run adds one to the bar and reposts itself
 * after generateDelay's 1000 ms. stop cancels the pending run and resets the bar.
 */
package com.taltevan.app.widget;

import android.os.Handler;
import android.widget.ProgressBar;

import java.util.Random;

public class ProgressGenerator implements Runnable {

    private ProgressBar progressBar;
    private int mProgress;
    private Handler handler;
    private Random random = new Random();

    public void start(ProgressBar progressBar) {
        this.mProgress = 0;
        this.progressBar = progressBar;
        handler = new Handler();
        handler.postDelayed(this, generateDelay());
    }

    public void stop() {
        mProgress = 0;
        if (progressBar != null)
            progressBar.setProgress(0);
        if (handler != null)
            handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (progressBar != null) {
            // Reaching 90 ends the chain without reposting, so the bar peaks at 89 after 89 ticks.
            if (++mProgress >= 90)
                return;
            progressBar.setProgress(mProgress);
        }
        if (handler != null)
            handler.postDelayed(this, generateDelay());
    }

    private int generateDelay() {
        return 1000;
    }
}
