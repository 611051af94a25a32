/*
 * Binds the four views of the hotel-by-date section to their fields through ButterKnife and routes
 * the see-more row's click to the target's handler, while reset only clears the fields again.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SectionHotelAvailableByDateView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.SectionHotelAvailableByDateView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, so each id here
        // must exist in the section layout; the quoted text only names the field in that error.
        view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mListHotelsRV, "field 'mListHotelsRV'");
        target.mListHotelsRV = finder.castView(view, R.id.mListHotelsRV, "field 'mListHotelsRV'");
        // The id spells HotelAt while the field spells HotelsAt; both must stay exactly as written
        // for the binding to resolve.
        view = finder.findRequiredView(source, R.id.mSeeMoreHotelAtTV, "field 'mSeeMoreHotelsAtTV'");
        target.mSeeMoreHotelsAtTV = finder.castView(view, R.id.mSeeMoreHotelAtTV, "field 'mSeeMoreHotelsAtTV'");
        view = finder.findRequiredView(source, R.id.mSeeMoreHotelAtLN, "field 'mSeeMoreHotelsAtLN' and method 'onSeeMoreHotelsClick'");
        target.mSeeMoreHotelsAtLN = finder.castView(view, R.id.mSeeMoreHotelAtLN, "field 'mSeeMoreHotelsAtLN'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so rapid taps open the search only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onSeeMoreHotelsClick();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listener set in inject stays attached to the
        // view.
        target.mTitle = null;
        target.mListHotelsRV = null;
        target.mSeeMoreHotelsAtTV = null;
        target.mSeeMoreHotelsAtLN = null;
    }
}
