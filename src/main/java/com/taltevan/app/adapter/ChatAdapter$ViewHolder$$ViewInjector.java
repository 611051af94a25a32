/*
 * Binds ChatAdapter.ViewHolder fields to the views in a chat row. The header, avatar, name,
 * content and date views are required, so a layout without any of them fails at injection. The
 * three status views are optional and stay null when the layout lacks them, which lets one holder
 * class serve both the guest and the owner row layouts. reset nulls every field again.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THAvatarImageView;

public class ChatAdapter$ViewHolder$$ViewInjector<T extends ChatAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mStickyHeaderTitle = (TextView) finder
            .castView(finder.findRequiredView(source, R.id.mChatStickyHeaderTitle, "field 'mStickyHeaderTitle'"),
                      R.id.mChatStickyHeaderTitle, "field 'mStickyHeaderTitle'");
        target.mCoverPhoto = (THAvatarImageView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChatCoverPhoto, "field 'mCoverPhoto'"),
                      R.id.mItemChatCoverPhoto, "field 'mCoverPhoto'");
        target.mUserName = (TextView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChatUserName, "field 'mUserName'"),
                      R.id.mItemChatUserName, "field 'mUserName'");
        target.mContent = (TextView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChatContent, "field 'mContent'"),
                      R.id.mItemChatContent, "field 'mContent'");
        target.mDate = (TextView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChatDate, "field 'mDate'"), R.id.mItemChatDate,
                      "field 'mDate'");
        // status views exist only in the owner layout
        View view;
        // The status container is kept as a plain View, so it needs no cast.
        view = finder.findOptionalView(source, R.id.mItemChatStatusView, null);
        target.mChatStatusView = view;

        view = finder.findOptionalView(source, R.id.mItemChatStatusIcon, null);
        // Casting only when the view is found keeps a missing optional view as null instead of
        // raising an error.
        target.mStatusIcon = view == null ? null : (ImageView) finder.castView(view, R.id.mItemChatStatusIcon, "field 'mStatusIcon'");

        view = finder.findOptionalView(source, R.id.mItemChatStatus, null);
        target.mStatus = view == null ? null : (TextView) finder.castView(view, R.id.mItemChatStatus, "field 'mStatus'");
    }

    @Override
    public void reset(T target) {
        // Clears all eight references so the holder no longer points at the row's views.
        target.mStickyHeaderTitle = null;
        target.mCoverPhoto = null;
        target.mUserName = null;
        target.mContent = null;
        target.mDate = null;
        target.mChatStatusView = null;
        target.mStatusIcon = null;
        target.mStatus = null;
    }
}
