/*
 * A full-screen dialog that lists tour destinations and passes the city the user picks to a
 * callback from the caller. The list is either given by the caller or, when that is null, read
 * from a bundled JSON resource in the constructor. onCreate then inflates the layout, injects the
 * header and list views, and wires up the adapter. The adapter's pick callback forwards the city
 * and then closes the dialog.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.DestinationTourAdapter;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.tour.TourCity;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.utils.JSONResourceReader;

import java.util.List;

public class ChooseTourDestinationDialog extends Dialog {

	@InjectView(R.id.mChooseTourDesDialogActionBar)
	ActionBarHeaderView mActionBar;

	@InjectView(R.id.mChooseTourDesDialog_RecyclerView)
	RecyclerView mRecyclerView;

	private List<TourDestination> mTourDestinationList;

	private ICallback<TourCity> mPickedCityCallback;


	DestinationTourAdapter mDestinationTourAdapter;

	public static void createAndShow(Context context,List<TourDestination> tourDestinationList, ICallback<TourCity> pickedCityCallback) {
		ChooseTourDestinationDialog dialog = new ChooseTourDestinationDialog(context,tourDestinationList, pickedCityCallback);
		dialog.show();
	}

	/**
	 * The constructor is private, so construction goes through createAndShow, which shows the
	 * dialog right away.
	 */
	private ChooseTourDestinationDialog(Context context, List<TourDestination> tourDestinationList, ICallback<TourCity> pickedCityCallback) {
		super(context);
		// A null list falls back to the destinations parsed from R.raw.tour_destinations, while an
		// empty list is kept as given.
		if (tourDestinationList == null) {
			JSONResourceReader reader = new JSONResourceReader(context.getResources(), R.raw.tour_destinations);
			mTourDestinationList = reader.getArrayFromJson(TourDestination.class);
		} else {
			mTourDestinationList = tourDestinationList;
		}

		mPickedCityCallback = pickedCityCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_choose_tour_destination);

		// This fills mActionBar and mRecyclerView, which stay null until it runs, so it must come
		// after setContentView and before those fields are used below.
		ButterKnife.inject(this);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
		getWindow().setWindowAnimations(R.style.AnimationPresentStyle);

		mActionBar.setTitle(R.string.choose_destination);
		mActionBar.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mDestinationTourAdapter = new DestinationTourAdapter(getContext(), mTourDestinationList, new ICallback<TourCity>() {
			@Override
			public void onCallback(TourCity tourCity) {
				// The pick goes to the caller's callback first, and only then does the dialog
				// close.
				mPickedCityCallback.onCallback(tourCity);
				ChooseTourDestinationDialog.this.dismiss();
			}
		});

		mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mDestinationTourAdapter);
	}
}
