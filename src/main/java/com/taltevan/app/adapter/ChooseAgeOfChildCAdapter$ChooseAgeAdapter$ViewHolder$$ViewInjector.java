/*
 * Binds the age label view of ChooseAgeOfChildCAdapter.ChooseAgeAdapter.ViewHolder to mText,
 * requiring it to exist in the row layout, and clears the reference in reset.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ChooseAgeOfChildCAdapter$ChooseAgeAdapter$ViewHolder$$ViewInjector<T extends ChooseAgeOfChildCAdapter.ChooseAgeAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mText = (THTextView) finder
            .castView(finder.findRequiredView(source, R.id.mItemChooseAgeText, "field 'mText'"),
                      R.id.mItemChooseAgeText, "field 'mText'");
    }

    @Override
    public void reset(T target) {
        target.mText = null;
    }
}
