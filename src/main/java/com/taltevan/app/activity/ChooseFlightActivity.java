package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.flights.FlightAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.presenter.metaSearch.flight.FlightPresenter;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the one-way flights between two airports on one day for a trip's transport leg. A row
 * opens the flight details in add-to-plan mode, and the flight added there is handed back to the
 * caller under "BUNDLE_OBJECT".
 */
public class ChooseFlightActivity extends CommonActivity implements FlightPresenter.View {

    @InjectView(R.id.mChooseFlightToolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mChooseFlightPlaceHolderView)
    PlaceHolderView mPlaceHolderView;
    @InjectView(R.id.mChooseFlightRecyclerView)
    RecyclerView mRecyclerView;

    private FlightPresenter mFlightPresenter;
    private FlightAdapter mAdapter;

    /**
     * The codes are airport codes. One adult travels, on the given day only.
     */
    public static void open(Activity activity, String from, String to, Calendar date, int requestCode) {
        Intent intent = new Intent(activity, ChooseFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", from);
        intent.putExtra("BUNDLE_OBJECT_2nd", to);
        intent.putExtra("BUNDLE_OBJECT_3rd", date);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_flight);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.flights);

        mAdapter = new FlightAdapter(this, position -> {
            FlightInfoModel flight = mAdapter.getItem(position);
            if (flight != null) {
                FlightDetailsActivity.open(getActivity(), flight);
            }
        });
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6, this)));
        mRecyclerView.setAdapter(mAdapter);

        mFlightPresenter = new FlightPresenter(this, this);
        List<Calendar> dates = new ArrayList<>();
        dates.add((Calendar) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd"));
        mPlaceHolderView.startAnimation();
        // paxCountCode 100 = one adult, no children, no infants.
        mFlightPresenter.addFlightRequest(mFlightPresenter.getFlightInfoForTripPlan(
                getIntent().getStringExtra("BUNDLE_OBJECT"),
                getIntent().getStringExtra("BUNDLE_OBJECT_2nd"),
                dates, 100, false));
    }

    @Override
    public void onFlightInfoDisplay(FlightPresenter.Data data, List<FlightInfoModel> result) {
        mPlaceHolderView.stopAnimation();
        List<FlightInfoModel> list = new ArrayList<>();
        if (result != null) {
            list.addAll(result);
        }
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFlightInfoShowError(FlightPresenter.Data data, CommonErrorModel error) {
        mPlaceHolderView.stopAnimation();
        if (error != null) {
            CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flight added on the details screen goes back to the caller as it came.
        if (requestCode == FlightDetailsActivity.RC_ADD_TO_PLAN && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFlightPresenter.cancelAllRequest();
    }
}
