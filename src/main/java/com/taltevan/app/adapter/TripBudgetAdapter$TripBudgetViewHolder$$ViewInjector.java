/*
 * Binds the views of a TripBudgetViewHolder by resource id and clears them again. inject finds
 * each view under the given source and casts it to the type of its field. reset sets the same
 * eight fields back to null.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class TripBudgetAdapter$TripBudgetViewHolder$$ViewInjector<T extends TripBudgetAdapter.TripBudgetViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemTripBudgetIcon, "field 'mItemTripBudgetIcon'");
        target.mItemTripBudgetIcon = finder.castView(view, R.id.mItemTripBudgetIcon, "field 'mItemTripBudgetIcon'");
        view = finder.findRequiredView(source, R.id.mItemTripBudgetTitle, "field 'mItemTripBudgetTitle'");
        target.mItemTripBudgetTitle = finder.castView(view, R.id.mItemTripBudgetTitle, "field 'mItemTripBudgetTitle'");
        // The ColumnLN field is bound to the view with id mItemTripBudgetColumnTitleLN, so here
        // the field name and the id name differ.
        view = finder.findRequiredView(source, R.id.mItemTripBudgetColumnTitleLN, "field 'ColumnLN'");
        target.ColumnLN = finder.castView(view, R.id.mItemTripBudgetColumnTitleLN, "field 'ColumnLN'");
        view = finder.findRequiredView(source, R.id.ColumnTitle1, "field 'ColumnTitle1'");
        target.ColumnTitle1 = finder.castView(view, R.id.ColumnTitle1, "field 'ColumnTitle1'");
        view = finder.findRequiredView(source, R.id.ColumnTitle2, "field 'ColumnTitle2'");
        target.ColumnTitle2 = finder.castView(view, R.id.ColumnTitle2, "field 'ColumnTitle2'");
        view = finder.findRequiredView(source, R.id.ColumnTitle3, "field 'ColumnTitle3'");
        target.ColumnTitle3 = finder.castView(view, R.id.ColumnTitle3, "field 'ColumnTitle3'");
        view = finder.findRequiredView(source, R.id.ColumnTitle4, "field 'ColumnTitle4'");
        target.ColumnTitle4 = finder.castView(view, R.id.ColumnTitle4, "field 'ColumnTitle4'");
        view = finder.findRequiredView(source, R.id.mItemTripBudgetRV, "field 'mItemTripBudgetRV'");
        target.mItemTripBudgetRV = finder.castView(view, R.id.mItemTripBudgetRV, "field 'mItemTripBudgetRV'");
    }

    @Override
    public void reset(T target) {
        target.mItemTripBudgetIcon = null;
        target.mItemTripBudgetTitle = null;
        target.ColumnLN = null;
        target.ColumnTitle1 = null;
        target.ColumnTitle2 = null;
        target.ColumnTitle3 = null;
        target.ColumnTitle4 = null;
        target.mItemTripBudgetRV = null;
    }
}
