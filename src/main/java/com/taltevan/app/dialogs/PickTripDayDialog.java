/*
 * Lists the days of a trip's first plan route in a two-column grid and reports the position of a
 * tapped day to the listener. A tap shows a progress dialog. Within this class, only
 * dismissProgressDialog hides it, and onSuccessAddItem calls that after swapping in the updated
 * trip and reloading the grid. setTripModel affects the grid only if called before the first show,
 * because the adapter reads the model just once, in onCreate.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.PickTripDayAdapter;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.ItemClickSupport;

public class PickTripDayDialog extends Dialog {
  RecyclerView mPickTripDayDialogRecyclerView;
  Context mContext;
  TripModel mTripModel;
  PickTripDayDialogListener mListener;
  PickTripDayAdapter mPickTripDayAdapter;

  public PickTripDayDialog(Context context, TripModel tripModel, PickTripDayDialogListener listener) {
    super(context);
    mContext = context;
    mTripModel = tripModel;
    mListener = listener;
  }

  public static PickTripDayDialog createAndShow(Context context, TripModel tripModel, PickTripDayDialogListener listener) {
    PickTripDayDialog pickTripDayDialog = new PickTripDayDialog(context, tripModel, listener);
    pickTripDayDialog.show();

    return pickTripDayDialog;
  }

  public void setListener(PickTripDayDialogListener listener) {
    this.mListener = listener;
  }

  public void setTripModel(TripModel tripModel) {
    this.mTripModel = tripModel;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_pick_trip_day);
    ButterKnife.inject(this);

    int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.padding_6);
    // The adapter gets the day list only here. Later model changes reach the grid only through
    // setItems, as in onSuccessAddItem.
    mPickTripDayAdapter = new PickTripDayAdapter(getContext(), mTripModel.getFirstPlanRoute().getTripDays());
    mPickTripDayDialogRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    // The decoration's column count, 2, matches the grid layout manager's span count, so changing
    // one requires changing the other.
    mPickTripDayDialogRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing));
    mPickTripDayDialogRecyclerView.setAdapter(mPickTripDayAdapter);

    ItemClickSupport.addTo(mPickTripDayDialogRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The progress dialog is shown before the listener runs, so it is already visible even if
        // the listener reports back straight away.
        showProgressDialog();
        mListener.onPickTripDay(position);
      }
    });
  }

  public void showProgressDialog() {
    // The progress dialog is attached to the context given at construction, while the label string
    // comes from the dialog's own context.
    CommonDialog.showProgressDialog(mContext, getContext().getString(R.string.adding));
  }

  public void dismissProgressDialog() {
    CommonDialog.dismissProgressDialog();
  }

  public void onSuccessAddItem(TripModel tripModel) {
    mTripModel = tripModel;

    // View.post queues the refresh on the UI thread, so this method can be called from any thread.
    // The progress dialog is hidden only after the adapter has the new days.
    mPickTripDayDialogRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        mPickTripDayAdapter.setItems(mTripModel.getFirstPlanRoute().getTripDays());
        mPickTripDayAdapter.notifyDataSetChanged();

        dismissProgressDialog();
      }
    });

  }

  public void showToast(String message) {
    CommonDialog.showToastLong(getContext(), message);
  }

  public void onDoneButtonClick() {
    // Dismisses only when the dialog is currently showing.
    if (isShowing()) {
      dismiss();
    }
  }

  /**
   * Receives the grid position of the tapped day.
   */
  public interface PickTripDayDialogListener {
    void onPickTripDay(int position);
  }
}
