package com.taltevan.app.activity.tripPlanner.combo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.combo.ComboCombinationView;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.widget.THButton;

import java.util.List;

/**
 * Summary of a combo (flight, hotel and room) before checkout. The hotel and the room can still be
 * changed here, and Book now hands the combo to BookNowComboActivity.
 */
public class ComboBookingOverviewActivity extends CommonActivity {

    @InjectView(R.id.mComboBookingOverviewToolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mComboBookingOverviewCombinationView)
    ComboCombinationView mCombinationView;
    @InjectView(R.id.mComboBookingOverviewFareDetailView)
    ComboFareDetailView mFareDetailView;
    @InjectView(R.id.mComboBookingOverviewBookNowButton)
    THButton mBookNowButton;

    private ComboModel mComboModel;
    private String mHotelInformation;

    /**
     * hotelInfoJson is the hotel details as JSON text; it may be null.
     */
    public static void open(Activity activity, ComboModel comboModel, String hotelInfoJson) {
        Intent intent = new Intent(activity, ComboBookingOverviewActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        if (hotelInfoJson != null) {
            intent.putExtra("BUNDLE_OBJECT_5th", hotelInfoJson);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_booking_overview);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.creation_trip_booking_combo_package);
        THEvents.getEventBus().register(this);

        mComboModel = (ComboModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        String hotelInformation = getIntent().getStringExtra("BUNDLE_OBJECT_5th");
        mHotelInformation = hotelInformation;
        if (hotelInformation != null) {
            mCombinationView.setHotelInformation(new Gson().fromJson(hotelInformation, JsonObject.class));
        }
        // Both changes come back to onActivityResult with the combo repriced.
        mCombinationView.setListener(new ComboCombinationView.Listener() {
            @Override
            public void onSelectRoomClicked(List<RoomRateDetailsList> roomList) {
                ComboChooseRoomActivity.openChangeRoom(getActivity(), mComboModel, mHotelInformation);
            }

            @Override
            public void onSelectRoomClicked(BedLinkerHotelModel bedLinkerHotelModel) {
            }

            @Override
            public void onChangeHotelClicked() {
                ComboChangeHotelActivity.openForResult(getActivity(), mComboModel);
            }
        });
        renderData();
    }

    private void renderData() {
        mCombinationView.initData(this, mComboModel);
        mFareDetailView.initData(mComboModel);
    }

    @OnClick(R.id.mComboBookingOverviewBookNowButton)
    public void onBookNowClicked(View view) {
        BookNowComboActivity.open(this, mComboModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another room or hotel was picked: the combo comes back with the new room and total.
        if ((requestCode == ComboChooseRoomActivity.RC_RESULT_CHANGE_ROOM || requestCode == ComboChangeHotelActivity.RC_CHANGE_HOTEL)
                && resultCode == RESULT_OK
                && data != null && data.getSerializableExtra("BUNDLE_OBJECT") instanceof ComboModel) {
            mComboModel = (ComboModel) data.getSerializableExtra("BUNDLE_OBJECT");
            if (requestCode == ComboChangeHotelActivity.RC_CHANGE_HOTEL) {
                mHotelInformation = data.getStringExtra("BUNDLE_OBJECT_5th");
                mCombinationView.setHotelInformation(new Gson().fromJson(mHotelInformation, JsonObject.class));
            }
            renderData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(THEvent.ComboBookingSuccess event) {
        finish();
    }
}
