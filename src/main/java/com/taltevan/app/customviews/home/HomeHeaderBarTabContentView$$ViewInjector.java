/*
 * Connects a HomeHeaderBarTabContentView to its layout. Each annotated field gets the view with
 * the matching id from source, cast to the field's type. Three of those views and the action
 * button get click listeners that call the target's handler methods.
 */
package com.taltevan.app.customviews.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class HomeHeaderBarTabContentView$$ViewInjector<T extends com.taltevan.app.customviews.home.HomeHeaderBarTabContentView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mTabTitle = finder.castView(finder.findRequiredView(source, R.id.mHomeHeaderBarTabTitle, "field 'mTabTitle'"), R.id.mHomeHeaderBarTabTitle, "field 'mTabTitle'");
        target.mTabDesc = finder.castView(finder.findRequiredView(source, R.id.mHomeHeaderBarTabDescription, "field 'mTabDesc'"), R.id.mHomeHeaderBarTabDescription, "field 'mTabDesc'");
        // view is reused for each child that both fills a field and gets a listener, so one lookup
        // serves both.
        View view;
        view = finder.findRequiredView(source, R.id.mHomeHeaderBarTabChoosePlace, "field 'mChoosePlaceView' and method 'onChoosePlaceClicked'");
        target.mChoosePlaceView = finder.castView(view, R.id.mHomeHeaderBarTabChoosePlace, "field 'mChoosePlaceView'");
        // DebouncingOnClickListener passes the click to doClick, which calls the target's handler;
        // it ignores clicks that come too quickly after one it has already handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChoosePlaceClicked();
            }
        });
        // The date container is stored without a cast because the field is a plain View, and it
        // gets no listener; the target hides it for the explore tab.
        target.mChooseDateView = finder.findRequiredView(source, R.id.mHomeHeaderBarTabChooseDateView, "field 'mChooseDateView'");
        view = finder.findRequiredView(source, R.id.mHomeHeaderBarTabChooseStartDate, "field 'mChooseStartDateView' and method 'onChooseStartDateClicked'");
        target.mChooseStartDateView = finder.castView(view, R.id.mHomeHeaderBarTabChooseStartDate, "field 'mChooseStartDateView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseStartDateClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mHomeHeaderBarTabChooseEndDate, "field 'mChooseEndDateView' and method 'onChooseEndDateClicked'");
        target.mChooseEndDateView = finder.castView(view, R.id.mHomeHeaderBarTabChooseEndDate, "field 'mChooseEndDateView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseEndDateClicked();
            }
        });
        target.mActionIcon = finder.castView(finder.findRequiredView(source, R.id.mHomeHeaderBarTabActionIcon, "field 'mActionIcon'"), R.id.mHomeHeaderBarTabActionIcon, "field 'mActionIcon'");
        target.mActionTitle = finder.castView(finder.findRequiredView(source, R.id.mHomeHeaderBarTabActionTitle, "field 'mActionTitle'"), R.id.mHomeHeaderBarTabActionTitle, "field 'mActionTitle'");
        // The action button is looked up only for its listener; no field holds it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.mHomeHeaderBarTabActionButton, "method 'onActionButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionButtonClicked();
            }
        });
    }

    /**
     * Clears every field filled by inject; the listeners stay on the views and still call the
     * target's handlers if clicked.
     */
    @Override
    public void reset(T target) {
        target.mTabTitle = null;
        target.mTabDesc = null;
        target.mChoosePlaceView = null;
        target.mChooseDateView = null;
        target.mChooseStartDateView = null;
        target.mChooseEndDateView = null;
        target.mActionIcon = null;
        target.mActionTitle = null;
    }
}
