/*
 * Binds a guest row's avatar, title, role controls, action controls and both section labels onto a
 * CreateGroupAdapter.ViewHolder. It routes taps on the role area to onRoleClicked and taps on the
 * action area to onActionClicked, both through debouncing listeners. Every id is looked up as
 * required, so the row layout must contain all nine; reset nulls each field again.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CreateGroupAdapter$ViewHolder$$ViewInjector<T extends CreateGroupAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemCreateGroupAvatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.mItemCreateGroupAvatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.mItemCreateGroupTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mItemCreateGroupTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mItemCreateGroupRoleView, "field 'mRoleView' and method 'onRoleClicked'");
        // Stored as a plain View with no cast; the listener below attaches to this same view,
        // which the holder also uses as the anchor for its role menu.
        target.mRoleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onRoleClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mItemCreateGroupRoleType, "field 'ivRoleType'");
        target.ivRoleType = finder.castView(view, R.id.mItemCreateGroupRoleType, "field 'ivRoleType'");
        view = finder.findRequiredView(source, R.id.mItemCreateGroupRoleIconChange, "field 'mRoleIconChange'");
        target.mRoleIconChange = view;
        // The tap target is the action container view, separate from the ivActionIcon image bound
        // next.
        view = finder.findRequiredView(source, R.id.mItemCreateGroupAction, "field 'mViewAction' and method 'onActionClicked'");
        target.mViewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onActionClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mItemCreateGroupActionIcon, "field 'ivActionIcon'");
        target.ivActionIcon = finder.castView(view, R.id.mItemCreateGroupActionIcon, "field 'ivActionIcon'");
        view = finder.findRequiredView(source, R.id.mItemCreateGroupSectionJoined, "field 'mViewJoined'");
        target.mViewJoined = view;
        view = finder.findRequiredView(source, R.id.mItemCreateGroupSectionPending, "field 'mViewPending'");
        target.mViewPending = view;
    }

    /**
     * Clears all nine view references so the holder no longer keeps the row's views.
     */
    @Override public void reset(T target) {
        target.mAvatar = null;
        target.mTitle = null;
        target.mRoleView = null;
        target.ivRoleType = null;
        target.mRoleIconChange = null;
        target.mViewAction = null;
        target.ivActionIcon = null;
        target.mViewJoined = null;
        target.mViewPending = null;
    }
}
