/*
 * Binds the change button of a package section header. The parent header binding runs first, then
 * the button is looked up by id as a required view and stored in mMetaDataChangeView. Its clicks
 * go through a debouncing listener to onChangeClicked. reset clears the parent's fields first and
 * then this one.
 */
package com.taltevan.app.adapter.bookPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.adapter.section.BaseSectioningAdapter$HeaderView$$ViewInjector;

public class PackageAdapter$PackageHeader$$ViewInjector<T extends com.taltevan.app.adapter.bookPackage.PackageAdapter.PackageHeader> extends BaseSectioningAdapter$HeaderView$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mItemHeaderMetaDataChange, "field 'mMetaDataChangeView' and method 'onChangeClicked'");
    target.mMetaDataChangeView = finder.castView(view, R.id.mItemHeaderMetaDataChange, "field 'mMetaDataChangeView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeClicked();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mMetaDataChangeView = null;
  }
}
