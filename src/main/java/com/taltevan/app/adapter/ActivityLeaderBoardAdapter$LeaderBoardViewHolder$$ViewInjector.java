/*
 * Connects the views of one leaderboard row to the fields of a LeaderBoardViewHolder by resource
 * id, and disconnects them again. inject looks up each required view in source and casts it to its
 * field's type, except mYourSelf, which is kept as a plain View. reset sets the same five fields
 * back to null.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ActivityLeaderBoardAdapter$LeaderBoardViewHolder$$ViewInjector<T extends ActivityLeaderBoardAdapter.LeaderBoardViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is only used in the error message that ButterKnife's
        // findRequiredView raises when source has no view with this id.
        view = finder.findRequiredView(source, R.id.mLeaderBoardNumberRank, "field 'mNumberRank'");
        target.mNumberRank = finder.castView(view, R.id.mLeaderBoardNumberRank, "field 'mNumberRank'");
        view = finder.findRequiredView(source, R.id.mLeaderBoardUserPhoto, "field 'mUserPhoto'");
        target.mUserPhoto = finder.castView(view, R.id.mLeaderBoardUserPhoto, "field 'mUserPhoto'");
        view = finder.findRequiredView(source, R.id.mLeaderBoardUserName, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.mLeaderBoardUserName, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.mLeaderBoardPoint, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.mLeaderBoardPoint, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.mLeaderBoardYourSelf, "field 'mYourSelf'");
        target.mYourSelf = view;
    }

    @Override
    public void reset(T target) {
        target.mNumberRank = null;
        target.mUserPhoto = null;
        target.mUserName = null;
        target.mPoint = null;
        target.mYourSelf = null;
    }
}
