/*
 * Binds ChooseAgeOfChildCAdapter.ViewHolder to its row: the title text goes to mTitle and the
 * nested horizontal list goes to mRecyclerView. Both are required, so a layout lacking either
 * fails on inject. reset nulls both, and the holder's constructor relies on mRecyclerView being
 * set before it attaches the inner adapter.
 */
package com.taltevan.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ChooseAgeOfChildCAdapter$ViewHolder$$ViewInjector<T extends ChooseAgeOfChildCAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = (THTextView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChooseAgeTitle, "field 'mTitle'"),
                      R.id.mItemChooseAgeTitle, "field 'mTitle'");
        target.mRecyclerView = (RecyclerView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChooseAgeRecyclerView, "field 'mRecyclerView'"),
                      R.id.mItemChooseAgeRecyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
