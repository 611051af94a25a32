/*
 * Looks up the load-more spinner by ID in a footer layout and assigns it to FooterLoadMore,
 * throwing if it is absent or not of the field's type; reset clears the reference.
 */
package com.taltevan.app.adapter.flights;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class AirportAdapter$FooterLoadMore$$ViewInjector<T extends AirportAdapter.FooterLoadMore>
        implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        target.footerLoading = finder.castView(finder.findRequiredView(source, R.id.footer_loading, "field 'footerLoading'"),
                R.id.footer_loading, "field 'footerLoading'");
    }

    @Override
    public void reset(T target) {
        target.footerLoading = null;
    }
}
