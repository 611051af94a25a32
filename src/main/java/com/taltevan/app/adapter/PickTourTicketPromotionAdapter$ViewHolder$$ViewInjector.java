/*
 * Binds the views of a tour-ticket promotion row to the fields of its ViewHolder when the holder
 * calls ButterKnife.inject. inject finds each view by id, casts it to the field's type and stores
 * it, and it attaches a debounced click listener to the choose button that calls
 * onPickTourTicketClick. reset sets the same four fields back to null.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PickTourTicketPromotionAdapter$ViewHolder$$ViewInjector<T extends PickTourTicketPromotionAdapter.ViewHolder>  implements ButterKnife.Injector<T> {
    @Override
    public  void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTourNameTV = finder.castView(finder.findRequiredView(source, R.id.tour_name_tv, "field 'mTourNameTV'"), R.id.tour_name_tv, "field 'mTourNameTV'");
        target.mTourPriceTV = finder.castView(finder.findRequiredView(source, R.id.tour_price_tv, "field 'mTourPriceTV'"), R.id.tour_price_tv, "field 'mTourPriceTV'");
        // findRequiredView fails with the given description if the layout has no view with this
        // id. The same lookup feeds both the field and the click listener.
        View view = finder.findRequiredView(source, R.id.tour_choose_btn, "field 'mTourChooseBtn' and method 'onPickTourTicketClick'");
        target.mTourChooseBtn = finder.castView(view, R.id.tour_choose_btn, "field 'mTourChooseBtn'");
        // DebouncingOnClickListener drops rapid repeat taps, so the holder's handler runs once for
        // each distinct click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onPickTourTicketClick();
            }
        });
        target.mTourThumbNail = finder.castView(finder.findRequiredView(source, R.id.tour_thumb_nail, "field 'mTourThumbNail'"), R.id.tour_thumb_nail, "field 'mTourThumbNail'");
    }

    @Override
    public  void reset(T target) {
        target.mTourNameTV = null;
        target.mTourPriceTV = null;
        target.mTourChooseBtn = null;
        target.mTourThumbNail = null;
    }
}
