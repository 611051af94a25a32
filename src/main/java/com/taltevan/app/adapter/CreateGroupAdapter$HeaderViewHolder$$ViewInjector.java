/*
 * Binds the create-group header's email token field and send button onto a
 * CreateGroupAdapter.HeaderViewHolder, and routes send-button taps through a debouncing listener
 * to the holder's onSendInviteClicked; reset sets both fields back to null so the holder drops its
 * view references.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CreateGroupAdapter$HeaderViewHolder$$ViewInjector<T extends CreateGroupAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mCreateGroupHeaderEditText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.mCreateGroupHeaderEditText, "field 'mEditText'");
        // Both ids are looked up with findRequiredView, so the header layout must contain them;
        // the description string names the field and method in the resulting error.
        view = finder.findRequiredView(source, R.id.mCreateGroupHeaderSendInvite, "field 'btnSend' and method 'onSendInviteClicked'");
        target.btnSend = finder.castView(view, R.id.mCreateGroupHeaderSendInvite, "field 'btnSend'");
        // The debouncing listener ignores taps arriving in quick succession, so a rapid double tap
        // triggers one send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onSendInviteClicked();
            }
        });
    }

    @Override public void reset(T target) {
        target.mEditText = null;
        target.btnSend = null;
    }
}
