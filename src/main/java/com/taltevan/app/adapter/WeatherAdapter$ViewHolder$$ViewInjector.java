/*
 * Looks up the four views of a forecast row holder, WeatherAdapter.ViewHolder, by id and assigns
 * them to its fields, and clears them again. inject finds and casts each view in turn; reset sets
 * the same four fields back to null.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class WeatherAdapter$ViewHolder$$ViewInjector<T extends WeatherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A layout lacking any of these ids makes findRequiredView fail, with the quoted field name in
   * the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemContentWeatherIcon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.mItemContentWeatherIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mItemContentWeatherText, "field 'mText'");
    target.mText = finder.castView(view, R.id.mItemContentWeatherText, "field 'mText'");
    view = finder.findRequiredView(source, R.id.mItemContentWeatherTempUp, "field 'mTempUp'");
    target.mTempUp = finder.castView(view, R.id.mItemContentWeatherTempUp, "field 'mTempUp'");
    view = finder.findRequiredView(source, R.id.mItemContentWeatherTempDown, "field 'mTempDown'");
    target.mTempDown = finder.castView(view, R.id.mItemContentWeatherTempDown, "field 'mTempDown'");
  }

  @Override public void reset(T target) {
    target.mIcon = null;
    target.mText = null;
    target.mTempUp = null;
    target.mTempDown = null;
  }
}
