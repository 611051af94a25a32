/*
 * Looks up the five header views of WeatherAdapter.HeaderViewHolder by id in an item view and
 * stores each in its field, and later clears them. inject finds every view by its id and casts it
 * to the field's type; reset nulls the same five fields so the holder stops referencing the views.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class WeatherAdapter$HeaderViewHolder$$ViewInjector<T extends WeatherAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The quoted field names go into the error ButterKnife raises when a required view is missing
   * from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemHeaderWeatherTemp, "field 'mTemp'");
    target.mTemp = finder.castView(view, R.id.mItemHeaderWeatherTemp, "field 'mTemp'");
    view = finder.findRequiredView(source, R.id.mItemHeaderWeatherTempUp, "field 'mTempUp'");
    target.mTempUp = finder.castView(view, R.id.mItemHeaderWeatherTempUp, "field 'mTempUp'");
    view = finder.findRequiredView(source, R.id.mItemHeaderWeatherTempDown, "field 'mTempDown'");
    target.mTempDown = finder.castView(view, R.id.mItemHeaderWeatherTempDown, "field 'mTempDown'");
    view = finder.findRequiredView(source, R.id.mItemHeaderWeatherIcon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.mItemHeaderWeatherIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mItemHeaderWeatherText, "field 'mText'");
    target.mText = finder.castView(view, R.id.mItemHeaderWeatherText, "field 'mText'");
  }

  /**
   * Clears every field inject filled.
   */
  @Override public void reset(T target) {
    target.mTemp = null;
    target.mTempUp = null;
    target.mTempDown = null;
    target.mIcon = null;
    target.mText = null;
  }
}
