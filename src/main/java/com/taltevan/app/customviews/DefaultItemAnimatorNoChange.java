/*
 * Configures a RecyclerView item animator so that changes, insertions and removals appear at once,
 * with change animations switched off.
 */
package com.taltevan.app.customviews;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Turn off notifyItemChanged blink
 */
public class DefaultItemAnimatorNoChange extends DefaultItemAnimator {
    public DefaultItemAnimatorNoChange() {
        super();
        setSupportsChangeAnimations(false);
        setChangeDuration(0);
        setAddDuration(0);
        setRemoveDuration(0);
    }
}
