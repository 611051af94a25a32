/*
 * Wires a trip day item row. inject binds the custom item view to the holder field and puts click
 * listeners on two delete buttons, each calling a holder method. reset clears only the field, and
 * the listeners stay on the views.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CustomizeTripDayAdapter$ViewHolder$$ViewInjector<T extends CustomizeTripDayAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemCustomizeView, "field 'mCustomizeItemView'");
        target.mCustomizeItemView = finder.castView(view, R.id.mItemCustomizeView, "field 'mCustomizeItemView'");
        view = finder.findRequiredView(source, R.id.mCustomItemDeleteButton, "method 'onDelete'");
        // The debouncing listener lets a burst of taps in quick succession reach onDelete only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDelete();
            }
        });
        // Both buttons end in the same confirmation flow, because the holder's onFreeTimeDelete
        // calls onDelete.
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTimeDeleteButton, "method 'onFreeTimeDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFreeTimeDelete();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mCustomizeItemView = null;
    }
}
