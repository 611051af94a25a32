/*
 * Shows one leg of a trip as up to two cards joined by route details: a departure card, travel
 * mode with distance and duration, optional flight code, price and booking button, then an arrival
 * card. The constructor inflates the layout and binds the child views, and initData then fills
 * them from a list of one or two TransportModel entries. With two entries, both cards and the
 * route between them are shown. With one, isDepartureItem decides which single card and connecting
 * section appear. setHasTransportationInfo, hideTransportationInfo and setEditMode adjust parts of
 * the view after that, and the booking button opens the URL that initData stored in its tag.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.customviews.tripPlanner.DurationDistanceInfoView;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.enums.EVehicleType;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomizeTransportItemView extends FrameLayout {
    //region Top
    @InjectView(R.id.mConnectedLine_TopContinueRoute_ContainerRL)
    RelativeLayout mTopContinueRoute_ContainerRL;
    //endregion

    //region FIRST MAIN ITEM
    @InjectView(R.id.mCustomTransportItem_FirstMainItemCV)
    CardView mFirstMainItemCV;

    /**
     * Driving distance and duration shown on the first card; it is filled by
     * setHasTransportationInfo and hidden by hideTransportationInfo.
     */
    @InjectView(R.id.mFirstDurationDistanceInfoView)
    DurationDistanceInfoView mFirstDurationDistanceInfoView;

    @InjectView(R.id.mFirstMainItem_ItemTitleTV)
    THTextView mFirstMainItem_TitleTV;

    @InjectView(R.id.mFirstMainItem_ItemSubTitleTV)
    THTextView mFirstMainItem_SubTitleTV;

    @InjectView(R.id.mFirstMainItem_Note)
    LinearLayout mFirstMainItem_Note;

    @InjectView(R.id.mFirstMainItem_Nearby)
    LinearLayout mFirstMainItem_Nearby;

    @InjectView(R.id.mFirstMainItem_ImageContainer_ImageView)
    ImageView mFirstMainItem_ImageContainer_ImageView;

    @InjectView(R.id.mFirstMainItem_ImageContainer_TimeSpinner)
    THTextView mFirstMainItem_ImageContainer_TimeSpinner;
    //endregion

    //region MIDDLE ROUTE INFO
    @InjectView(R.id.mMiddleConnectedLine_RouteInfo_ContainerRL)
    RelativeLayout mRouteInfo_ContainerRL;

    @InjectView(R.id.mMiddleConnectedLine_RouteInfo_TravelModeLN)
    LinearLayout mRouteInfo_TravelModeLN;

    @InjectView(R.id.mMiddleConnectedLine_RouteInfo_TransportImgV)
    ImageView mRouteInfo_TransportImgV;

    @InjectView(R.id.mMiddleConnectedLine_RouteInfo_DropDownIcon)
    ImageView mRouteInfo_DropDownIcon;

    @InjectView(R.id.mMiddleConnectedLine_RouteInfo_DistanceDurationLN)
    LinearLayout mDistanceDurationLN;

    @InjectView(R.id.mConnectedLine_RouteInfo_DistanceTV)
    THTextView mDistanceTV;

    @InjectView(R.id.mConnectedLine_RouteInfo_DurationTV)
    THTextView mDurationTV;

    @InjectView(R.id.mShowFlightInfoLN)
    LinearLayout mShowFlightInfoLN;

    @InjectView(R.id.mShowFlightInfo_FlightCodeTV)
    THTextView mShowFlightInfo_FlightCodeTV;

    @InjectView(R.id.mShowFlightInfo_PriceTV)
    THTextView mShowFlightInfo_PriceTV;

    /**
     * Its tag holds the booking URL string that onBookingFlightClicked reads.
     */
    @InjectView(R.id.mShowFlightInfo_BookButton)
    Button mBookingFlightButton;

    //endregion

    //region MIDDLE ROUTE
    @InjectView(R.id.mConnectedLine_MiddleContinueRoute_ContainerLN)
    LinearLayout mMiddleContinueRoute_ContainerLN;

    @InjectView(R.id.mConnectedLine_MiddleContinueRoute_TextDisplay)
    THTextView mMiddleContinueRoute_TextDisplay;
    //endregion

    //region SECOND MAIN ITEM
    @InjectView(R.id.mCustomTransportItem_SecondMainItemCV)
    CardView mSecondMainItemCV;

    @InjectView(R.id.mSecondMainItem_ItemTitleTV)
    THTextView mSecondMainItem_TitleTV;

    @InjectView(R.id.mSecondMainItem_ItemSubTitleTV)
    THTextView mSecondMainItem_SubTitleTV;

    @InjectView(R.id.mSecondMainItem_Note)
    LinearLayout mSecondMainItem_Note;

    @InjectView(R.id.mSecondMainItem_Nearby)
    LinearLayout mSecondMainItem_Nearby;

    @InjectView(R.id.mSecondMainItem_ImageContainer_ImageView)
    ImageView mSecondMainItem_ImageContainer_ImageView;

    @InjectView(R.id.mSecondMainItem_ImageContainer_TimeSpinner)
    THTextView mSecondMainItem_ImageContainer_TimeSpinner;

    @InjectView(R.id.mFirstMainItem_LockItemBtn)
    ImageButton mFirstLockItemBtn;

    @InjectView(R.id.mSecondMainItem_LockItemBtn)
    ImageButton mSecondLockItemBtn;
    //endregion

    List<TransportModel> mTransportModelList;
    /**
     * Set by initData to true for a two-entry list and false for a shorter one.
     */
    boolean hasTwoItems;

    /**
     * Filled only in the two-entry case, from index 0 and index 1 respectively.
     */
    TransportModel departureTrans;
    TransportModel arrivalTrans;
    boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Turning edit mode off hides both lock buttons. Turning it on only stores the flag and leaves
     * their visibility as it was.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            mFirstLockItemBtn.setVisibility(View.GONE);
            mSecondLockItemBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Two-argument constructor used when the view is declared in XML. It inflates and binds the
     * children before any setter can touch the fields.
     */
    public CustomizeTransportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // where the injection on the next line searches for them.
        LayoutInflater.from(getContext()).inflate(R.layout.customize_item_transport_view_layout, this);
        ButterKnife.inject(this, this);

    }

    /**
     * Only the first model is read. A null or empty list leaves both values at zero, and setData
     * is still called, so the info view is shown with zeros.
     */
    public void setHasTransportationInfo(List<TransportModel> models) {
        long duration = 0;
        int distance = 0;

        if (models != null && !models.isEmpty()) {
            duration = models.get(0).getDuration();
            distance = models.get(0).getDistance();

            // toHours truncates: 18000 s is 5 h and is kept, 21599 s is also 5 h and is kept, but
            // 21600 s is 6 h, so both duration and distance are reset to zero.
            if (TimeUnit.SECONDS.toHours(duration) > 5) {
                duration = 0;
                distance = 0;
            }
        }
        // The travel mode is always DRIVING here, whatever the model's own mode is.
        mFirstDurationDistanceInfoView.setData(duration, distance, ETravelMode.DRIVING, false);

        mFirstDurationDistanceInfoView.setVisibility(View.VISIBLE);
    }

    public void hideTransportationInfo() {
        mFirstDurationDistanceInfoView.setVisibility(View.GONE);

    }


    /**
     * The list must be non-null and non-empty, since a size check and get(0) run on it straight
     * away. A list of more than two entries matches neither branch and leaves every child view as
     * it was.
     */
    public void initData(List<TransportModel> transportModels) {
        this.mTransportModelList = transportModels;
        if (this.mTransportModelList.size() == 2) {
            hasTwoItems = true;
            mDistanceDurationLN.setVisibility(VISIBLE);
            this.departureTrans = this.mTransportModelList.get(0);
            this.arrivalTrans = this.mTransportModelList.get(1);

            mTopContinueRoute_ContainerRL.setVisibility(GONE);
            mMiddleContinueRoute_ContainerLN.setVisibility(GONE);
            mFirstMainItemCV.setVisibility(VISIBLE);
            mSecondMainItemCV.setVisibility(VISIBLE);
            mRouteInfo_ContainerRL.setVisibility(VISIBLE);

            mFirstMainItem_TitleTV.setText(departureTrans.getName());
            mSecondMainItem_TitleTV.setText(arrivalTrans.getName());

            // Each time is shown as HH:mm, parsed from the model's ISO 8601 string. The first card
            // uses the departure entry's departure time.
            Date departDate = DateTimeUtil.parseIso8601DateTime(departureTrans.getDepartureTime());
            String departTime = DateTimeUtil.convertDate(departDate, "HH:mm");
            mFirstMainItem_ImageContainer_TimeSpinner.setText(departTime);

            // The second card's time is read from the departure entry's arrival time, not from the
            // second entry.
            Date arrivalDate = DateTimeUtil.parseIso8601DateTime(departureTrans.getArrivalTime());
            String arrivalTime = DateTimeUtil.convertDate(arrivalDate, "HH:mm");
            mSecondMainItem_ImageContainer_TimeSpinner.setText(arrivalTime);

            // The route icon and the distance and duration come from the second entry, which
            // describes the travel into the arrival point.
            mRouteInfo_TransportImgV.setImageResource(getRouteTransportationType(arrivalTrans));

            // Zero counts as "unknown": with both values zero the whole row is hidden, and with
            // one zero only that text view is hidden. For example, distance 0 and duration 900
            // shows just the duration.
            if (arrivalTrans.getDistance() == 0 && arrivalTrans.getDuration() == 0) {
                mDistanceDurationLN.setVisibility(GONE);
            } else {
                mDistanceDurationLN.setVisibility(VISIBLE);
                if (arrivalTrans.getDistance() == 0) {
                    mDistanceTV.setVisibility(GONE);
                } else {
                    mDistanceTV.setVisibility(VISIBLE);
                    mDistanceTV.setText(Utils.convertDistance(arrivalTrans.getDistance()));
                }

                if (arrivalTrans.getDuration() == 0) {
                    mDurationTV.setVisibility(GONE);
                } else {
                    mDurationTV.setVisibility(VISIBLE);
                    mDurationTV.setText(Utils.convertDuration(getContext(),arrivalTrans.getDuration()));
                }
            }

            // Flight details depend on the first entry's travel mode. The code text appears only
            // when both provider and partner id are non-empty, and it reads as the airline name,
            // then a space, then the partner id.
            if (departureTrans.getTravelMode() == ETravelMode.FLIGHT) {

                if(!TextUtils.isEmpty(departureTrans.getProvider()) && !TextUtils.isEmpty(departureTrans.getPartner_id())){
                    mShowFlightInfo_FlightCodeTV.setVisibility(VISIBLE);
                    mShowFlightInfo_FlightCodeTV.setText(String.format("%s %s", Common.getAirlineName(getContext(), departureTrans.getProvider()), departureTrans.getPartner_id() ));
                }
                // The booking URL is stored even when empty, but the button is shown only for a
                // non-empty URL, so a visible button always carries a usable tag.
                mBookingFlightButton.setTag(departureTrans.getBookingUrl());

                mBookingFlightButton.setVisibility(!TextUtils.isEmpty(departureTrans.getBookingUrl()) ? VISIBLE : GONE);
                // A price of zero hides the price text rather than showing a zero amount.
                if(departureTrans.getPrice() != 0){
                    mShowFlightInfo_PriceTV.setText(Utils.getPrice(departureTrans.getPrice()));
                    mShowFlightInfo_PriceTV.setVisibility(VISIBLE);
                }else{
                    mShowFlightInfo_PriceTV.setVisibility(GONE);
                }
            }else{
                mShowFlightInfo_PriceTV.setVisibility(GONE);
                mShowFlightInfo_FlightCodeTV.setVisibility(GONE);
                mBookingFlightButton.setVisibility(GONE);
            }
        } else if (this.mTransportModelList.size() < 2) {
            hasTwoItems = false;
            showHideViews(false);
            TransportModel model = this.mTransportModelList.get(0);
            if (isDepartureItem(model)) {
                // getDepartTransport is a nullable Boolean. null leaves the distance-duration row
                // as it was, true shows it, and false hides it.
                if (model.getDepartTransport() != null) {
                    if (model.getDepartTransport()) {
                        mDistanceDurationLN.setVisibility(VISIBLE);
                    } else {
                        mDistanceDurationLN.setVisibility(GONE);
                    }
                }
                mFirstMainItem_TitleTV.setText(model.getName());
                Date departDate = DateTimeUtil.parseIso8601DateTime(model.getDepartureTime());
                String departTime = DateTimeUtil.convertDate(departDate, "HH:mm");
                mFirstMainItem_ImageContainer_TimeSpinner.setText(departTime);

                mRouteInfo_TransportImgV.setImageResource(getRouteTransportationType(model));
                // Unlike the two-entry case, zero distance or duration is still formatted and set
                // here, without hiding the text views.
                mDistanceTV.setText(Utils.convertDistance(model.getDistance()));
                mDurationTV.setText(Utils.convertDuration(getContext(),model.getDuration()));

                if (model.getTravelMode() == ETravelMode.FLIGHT) {
                    if(!TextUtils.isEmpty(model.getProvider()) && !TextUtils.isEmpty(model.getPartner_id())){
                        mShowFlightInfo_FlightCodeTV.setText(String.format("%s %s", Common.getAirlineName(getContext(), model.getProvider()), model.getPartner_id() ));
                    }
                    mBookingFlightButton.setTag(model.getBookingUrl());
                    mBookingFlightButton.setVisibility(!TextUtils.isEmpty(model.getBookingUrl()) ? VISIBLE : GONE);
                    if (model.getPrice() != 0) {
                        mShowFlightInfo_PriceTV.setVisibility(VISIBLE);
                        mShowFlightInfo_PriceTV.setText(Utils.getPrice(model.getPrice()));
                    } else {
                        mShowFlightInfo_PriceTV.setVisibility(GONE);
                    }
                }else{
                    mShowFlightInfo_PriceTV.setVisibility(GONE);
                    mShowFlightInfo_FlightCodeTV.setVisibility(GONE);
                    mBookingFlightButton.setVisibility(GONE);
                }
            } else {
                // For an arrival-only entry the departure and arrival times are equal (that is how
                // isDepartureItem classifies it), so the departure time gives the arrival time.
                mSecondMainItem_TitleTV.setText(model.getName());
                Date arrivalDate = DateTimeUtil.parseIso8601DateTime(model.getDepartureTime());
                String arrivalTime = DateTimeUtil.convertDate(arrivalDate, "HH:mm");
                mSecondMainItem_ImageContainer_TimeSpinner.setText(arrivalTime);

                mDistanceDurationLN.setVisibility(VISIBLE);
            }


        }
    }

    /**
     * Flight vehicles always get ic_flight; any other type string is mapped through
     * EVehicleType.from. getVehicle_type must be non-null, because equals is called on it.
     */
    private int getRouteTransportationType(TransportModel model) {
        return model.getVehicle_type().equals(EVehicleType.FLIGHT.getType()) ? R.drawable.ic_flight : EVehicleType.from(model.getVehicle_type()).getResIcon();
    }


    /**
     * Acts only when the argument is false, using the first list entry. A departure item shows the
     * first card, the route info and an "arrival at" line. An arrival item shows the top
     * continue-route bar and the second card only.
     */
    private void showHideViews(boolean hasTwoItems) {
        if (!hasTwoItems) {
            TransportModel model = mTransportModelList.get(0);
            if (isDepartureItem(model)) {
                mTopContinueRoute_ContainerRL.setVisibility(GONE);
                mSecondMainItemCV.setVisibility(GONE);

                mFirstMainItemCV.setVisibility(View.VISIBLE);
                mRouteInfo_ContainerRL.setVisibility(View.VISIBLE);
                mMiddleContinueRoute_ContainerLN.setVisibility(VISIBLE);

                // The arrival line uses a longer pattern than the cards, HH:mm dd MMM, yyyy,
                // inserted into the arrival_at string resource.
                Date ArrivalDate = DateTimeUtil.parseIso8601DateTime(model.getArrivalTime());
                String arrivalTime = DateTimeUtil.convertDate(ArrivalDate, "HH:mm dd MMM, yyyy");
                arrivalTime = getContext().getString(R.string.arrival_at, arrivalTime);
                mMiddleContinueRoute_TextDisplay.setText(arrivalTime);
            } else {
                mTopContinueRoute_ContainerRL.setVisibility(VISIBLE);
                mSecondMainItemCV.setVisibility(VISIBLE);
                mFirstMainItemCV.setVisibility(GONE);
                mRouteInfo_ContainerRL.setVisibility(GONE);
                mMiddleContinueRoute_ContainerLN.setVisibility(GONE);
            }
        }
    }

    /**
     * An entry whose parsed departure and arrival instants differ is a departure item; equal
     * instants mark it as an arrival-only item. Both strings must parse to a date, because getTime
     * is called on each result.
     */
    private boolean isDepartureItem(TransportModel model) {
        long departureTime = DateTimeUtil.parseIso8601DateTime(model.getDepartureTime()).getTime();
        long arrivalTime = DateTimeUtil.parseIso8601DateTime(model.getArrivalTime()).getTime();
        return departureTime != arrivalTime;
    }

    @OnClick(R.id.mShowFlightInfo_BookButton)
    public void onBookingFlightClicked(){
        // Opens the partner page titled with the book_flight string, using the URL that initData
        // placed in the button's tag.
        ReDirectPartnerActivity.openBrowser(getContext(), getContext().getString(R.string.book_flight), mBookingFlightButton.getTag().toString());
    }
}
