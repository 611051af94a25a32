/*
 * Binds the RecyclerView with id mPlanOverviewFragmentRecyclerView to the attraction fragment's
 * mRecyclerView field on inject and sets that field back to null on reset.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlanAttractionFragment$$ViewInjector<T extends PlanAttractionFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // the fragment's layout must contain it.
        view = finder.findRequiredView(source, R.id.mPlanOverviewFragmentRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mPlanOverviewFragmentRecyclerView, "field 'mRecyclerView'");
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
    }
}
