/*
 * Binds the four views of a selected-transport row to the holder's fields. inject looks each view
 * up by its resource id through the finder and casts it to the field's type; reset sets the same
 * four fields back to null so the holder no longer keeps the views.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class SelectedTransAdapter$SelectedTransViewHolder$$ViewInjector<T extends SelectedTransAdapter.SelectedTransViewHolder>
		implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView raises an error naming the quoted field when the layout lacks the id,
		// so every id here must exist in the row layout.
		view = finder.findRequiredView(source, R.id.item_creation_trip_selected_trans_ln, "field 'mContainer'");
		target.mContainer = finder.castView(view, R.id.item_creation_trip_selected_trans_ln, "field 'mContainer'");
		view = finder.findRequiredView(source, R.id.item_creation_trip_selected_trans_tv, "field 'mInfoTV'");
		target.mInfoTV = finder.castView(view, R.id.item_creation_trip_selected_trans_tv, "field 'mInfoTV'");
		view = finder.findRequiredView(source, R.id.item_creation_trip_selected_trans_icon, "field 'mIcon'");
		target.mIcon = finder.castView(view, R.id.item_creation_trip_selected_trans_icon, "field 'mIcon'");
		view = finder.findRequiredView(source, R.id.item_creation_trip_selected_trans_date_time, "field 'mDateTime'");
		target.mDateTime = finder.castView(view, R.id.item_creation_trip_selected_trans_date_time, "field 'mDateTime'");
	}

	/**
	 * Clears exactly the fields inject assigned, so no view set here stays referenced after reset.
	 */
	@Override public void reset(T target) {
		target.mContainer = null;
		target.mInfoTV = null;
		target.mIcon = null;
		target.mDateTime = null;
	}
}
