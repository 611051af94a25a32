/*
 * Binds ChatAdapter.StickyHeaderViewHolder to its layout: inject looks up the required date-header
 * title view and stores it in mTitle, failing if it is missing, and reset clears that reference.
 */
package com.taltevan.app.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ChatAdapter$StickyHeaderViewHolder$$ViewInjector<T extends ChatAdapter.StickyHeaderViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = (TextView) finder
            .castView(finder.findRequiredView(source, R.id.mChatStickyHeaderTitle, "field 'mTitle'"),
                      R.id.mChatStickyHeaderTitle, "field 'mTitle'");
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
    }
}
