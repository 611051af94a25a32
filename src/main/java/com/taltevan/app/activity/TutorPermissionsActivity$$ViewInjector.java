/*
 * Binds the pager, title, description and deny button of the permissions tutorial layout to the
 * activity's fields. It also wires the deny and next buttons to onDenyClicked and onNextClicked.
 * The next button is looked up only to attach its listener, so it has no field, and reset clears
 * just the four bound fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TutorPermissionsActivity$$ViewInjector<T extends TutorPermissionsActivity> implements ButterKnife.Injector<T> {


    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mTutorPermissionsViewPager, "field 'mViewPager'"), R.id.mTutorPermissionsViewPager, "field 'mViewPager'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTutorPermissionsTitle, "field 'mTitle'"), R.id.mTutorPermissionsTitle, "field 'mTitle'");
        target.mDescription = finder.castView(finder.findRequiredView(source, R.id.mTutorPermissionsDescription, "field 'mDescription'"), R.id.mTutorPermissionsDescription, "field 'mDescription'");
        // The deny view is fetched once and used both for the field and for its listener. The
        // description names both uses, so a missing id reports each of them.
        View view = finder.findRequiredView(source, R.id.mTutorPermissionsDeny, "field 'btnDeny' and method 'onDenyClicked'");
        target.btnDeny = finder.castView(view, R.id.mTutorPermissionsDeny, "field 'btnDeny'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // startNextStep twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onDenyClicked();
            }
        });
        ((View) finder.findRequiredView(source, R.id.mTutorPermissionsNext, "method 'onNextClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // The same debouncing matters here, because onNextClicked starts a permission request.
            public void doClick(View clicked) {
                target.onNextClicked();
            }
        });
    }

    public void reset(T target) {
        target.mViewPager = null;
        target.mTitle = null;
        target.mDescription = null;
        target.btnDeny = null;
    }
}
