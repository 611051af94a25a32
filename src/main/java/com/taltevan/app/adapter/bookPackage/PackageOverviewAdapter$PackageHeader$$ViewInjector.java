/*
 * Binds a PackageOverviewAdapter.PackageHeader's title, icon and change-button fields to views in
 * its inflated header layout, and clears them again on reset. The parent injector handles the base
 * header bindings first.
 */
package com.taltevan.app.adapter.bookPackage;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.section.BaseSectioningAdapter$HeaderView$$ViewInjector;

public class PackageOverviewAdapter$PackageHeader$$ViewInjector<T extends PackageOverviewAdapter.PackageHeader> extends BaseSectioningAdapter$HeaderView$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent bindings run before the package-specific ones, and reset follows the same
        // order, so base header fields are in place before these are set.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.mListItemSectionTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mListItemSectionTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mItemPackageSectionIcon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.mItemPackageSectionIcon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.mItemHeaderMetaDataChange, "field 'mButtonChange'");
        // The change button is stored as a plain View, so no cast is needed.
        target.mButtonChange = view;
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mTitle = null;
        target.mIcon = null;
        target.mButtonChange = null;
    }
}
