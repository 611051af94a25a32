/*
 * Binds the transport-type row views of a ChooseTypeTransAdapter.ViewHolder via ButterKnife.
 * inject finds each view by id and stores it, casting to the field's type. reset nulls them all
 * again.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ChooseTypeTransAdapter$ViewHolder$$ViewInjector<T extends ChooseTypeTransAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the row layout lacks the id.
        view = finder.findRequiredView(source, R.id.mItemChooseType_ContainerLN, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.mItemChooseType_ContainerLN, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.mItemChooseTransType_RB, "field 'mRadioButton'");
        target.mRadioButton = finder.castView(view, R.id.mItemChooseTransType_RB, "field 'mRadioButton'");
        view = finder.findRequiredView(source, R.id.mItemChooseTransType_TitleTypeTV, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mItemChooseTransType_TitleTypeTV, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mItemChooseTransType_ArrowIcon, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.mItemChooseTransType_ArrowIcon, "field 'mArrow'");
        view = finder.findRequiredView(source, R.id.mItemChooseTransType_ChildRV, "field 'mChildRV'");
        // Stored without castView because the field is a plain View, so any view type under this
        // id is accepted.
        target.mChildRV = view;
        view = finder.findRequiredView(source, R.id.mItemTransRoute_Start, "field 'mStart'");
        // The start and end place views are read from the same row, so the row layout must contain
        // the route ids as well.
        target.mStart = finder.castView(view, R.id.mItemTransRoute_Start, "field 'mStart'");
        view = finder.findRequiredView(source, R.id.mItemTransRoute_End, "field 'mEnd'");
        target.mEnd = finder.castView(view, R.id.mItemTransRoute_End, "field 'mEnd'");
    }

    /**
     * Clears all seven fields bound in inject and nothing else.
     */
    @Override public void reset(T target) {
        target.mContainer = null;
        target.mRadioButton = null;
        target.mTitle = null;
        target.mArrow = null;
        target.mChildRV = null;
        target.mStart = null;
        target.mEnd = null;
    }
}
