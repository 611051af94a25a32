/*
 * Binds InviteFriendActivity's view fields and click handlers from its layout by resource id,
 * using ButterKnife's injector interface. inject looks up each view with findRequiredView, which
 * throws when an id is absent, quoting the field or method description. It casts and assigns four
 * fields and wires three rows to activity methods through DebouncingOnClickListener, which drops
 * repeated clicks that arrive in quick succession. reset clears only the fields and leaves the
 * click listeners attached to their views.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class InviteFriendActivity$$ViewInjector<T extends InviteFriendActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the exception message when the view cannot be
        // found.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mInviteSearchEdt, "field 'mInviteSearchEdt'");
        target.mInviteSearchEdt = finder.castView(view, R.id.mInviteSearchEdt, "field 'mInviteSearchEdt'");
        view = finder.findRequiredView(source, R.id.mSwipeToRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeToRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        // The contact, email and Facebook rows are looked up only to attach listeners; they are
        // not stored on the activity.
        view = finder.findRequiredView(source, R.id.mInviteContactLN, "method 'onContactClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onContactClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.mInviteEmailLN, "method 'onEmailClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onEmailClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.mInviteFacebookLN, "method 'onFacebookClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onFacebookClicked();
                    }
                });
    }

    /**
     * Nulls the four bound fields so that the activity no longer holds those views after
     * unbinding.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mInviteSearchEdt = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
