package com.taltevan.app.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.PlaceHolderView;

//Generated code from Butter Knife. Do not modify!
public class ChooseFlightActivity$$ViewInjector<T extends ChooseFlightActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mChooseFlightToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mChooseFlightToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mChooseFlightPlaceHolderView, "field 'mPlaceHolderView'");
    target.mPlaceHolderView = finder.castView(view, R.id.mChooseFlightPlaceHolderView, "field 'mPlaceHolderView'");
    view = finder.findRequiredView(source, R.id.mChooseFlightRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mChooseFlightRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mPlaceHolderView = null;
    target.mRecyclerView = null;
  }
}
