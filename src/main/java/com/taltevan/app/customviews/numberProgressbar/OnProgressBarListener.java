package com.taltevan.app.customviews.numberProgressbar;

/**
 * Receives the bar's current progress together with its maximum on each change.
 */
public interface OnProgressBarListener {
    /**
     * @param current The current progress.
     * @param max The maximum progress.
     */
    public void onProgressChange(int current, int max);
}
