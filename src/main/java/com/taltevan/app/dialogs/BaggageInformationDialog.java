/*
 * Full-screen dialog that lets each non-infant passenger pick a bag for the departure leg and,
 * when return flights exist, for the return leg. The constructor stores the flight, the
 * passengers, the bag options and the callback. onCreate prepares the window and calls initViews,
 * which binds views and adds one FlightChooseBagView per passenger and leg, each showing only the
 * bags for its leg. Every picker is kept in mChooseBagViews so that onDoneClicked can write each
 * selection back onto the same PassengerModel objects, pass the list to the listener and dismiss.
 * dispatchTouchEvent hides the keyboard when a touch ends outside the focused view.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.flight.FlightChooseBagView;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BaggageInformationDialog extends Dialog {
    private Context mActivity;
    /**
     * onDoneClicked updates these passenger objects in place, and the listener receives this same
     * list.
     */
    private List<PassengerModel> mPassengers;
    private FlightInfoModel mFlightInfo;
    /**
     * Never null after construction, because the constructor replaces null or empty input with a
     * new empty list.
     */
    private List<Bag> mBags;
    /**
     * Filled by createChooseBagView in creation order; onDoneClicked walks it in that same order.
     */
    private List<FlightChooseBagView> mChooseBagViews;
    private ICallback<List<PassengerModel>> mListener;

    @InjectView(R.id.mDialogBaggageActionBar)
    ActionBarHeaderView mActionBar;

    @InjectView(R.id.mDialogBaggageDepartureInfo)
    THTextView mDepartureInfoView;

    @InjectView(R.id.mDialogBaggageDepartureAirlineIcon)
    ImageView mDepartureAirlineIconView;

    @InjectView(R.id.mDialogBaggageDepartureView)
    LinearLayout mDepartureView;

    @InjectView(R.id.mDialogBaggageReturnInfo)
    THTextView mReturnInfoView;

    @InjectView(R.id.mDialogBaggageReturnAirlineIcon)
    ImageView mReturnAirlineIconView;

    @InjectView(R.id.mDialogBaggageReturnView)
    LinearLayout mReturnView;

    /**
     * Only builds the dialog and does not show it, unlike CancellationPolicyDialog.createAndShow;
     * the caller must call show().
     */
    public static BaggageInformationDialog create(Context activity
            , FlightInfoModel flightInfoModel
            , List<PassengerModel> passengers
            , List<Bag> bags
            , ICallback<List<PassengerModel>> listener) {
        return new BaggageInformationDialog(activity, flightInfoModel, passengers, bags, listener);
    }

    public BaggageInformationDialog(Context activity
            , FlightInfoModel flightInfoModel
            , List<PassengerModel> passengers
            , List<Bag> bags
            , ICallback<List<PassengerModel>> listener) {
        super(activity);
        mActivity = activity;
        mFlightInfo = flightInfoModel;
        mPassengers = passengers;
        // CollectionUtils.isNotEmpty is false for both null and an empty list, so either case ends
        // up as an empty mutable list.
        if (CollectionUtils.isNotEmpty(bags)) {
            mBags = bags;
        } else {
            mBags = new ArrayList<>();
        }
        mListener = listener;
    }

    /**
     * init UI when dialog is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_baggage_layout);

        // The window is stretched to fill the screen, and a transparent background replaces the
        // default dialog background, so only the layout's own drawing is visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        initViews();
    }

    private void initViews() {
        // Must run after setContentView, because the injector looks views up in the dialog's
        // content that was just set.
        ButterKnife.inject(this);

        mActionBar.setLeftListener(view -> dismiss());

        // Precondition: at least one departure flight, since get(0) on an empty list throws
        // IndexOutOfBoundsException. Only the first segment is shown.
        FlightRoundTripOneWayModel departFlight = mFlightInfo.getDepartureFlights().get(0);
        // For example, start point A and end point B produce "A - B".
        mDepartureInfoView.setText(String.format("%s - %s", departFlight.getStartPoint(), departFlight.getEndPoint()));
        mDepartureAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext(), departFlight.getAirlineCode()));

        // With no return flights, both the return header row (the info view's parent) and the
        // return container are hidden; the loop below reads that visibility to decide whether to
        // add return pickers.
        if (!mFlightInfo.getReturnFlights().isEmpty()) {
            FlightRoundTripOneWayModel returnFlight = mFlightInfo.getReturnFlights().get(0);
            mReturnInfoView.setText(String.format("%s - %s", returnFlight.getStartPoint(), returnFlight.getEndPoint()));
            mReturnAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext(), returnFlight.getAirlineCode()));
        } else {
            ((View) mReturnInfoView.getParent()).setVisibility(View.GONE);
            mReturnView.setVisibility(View.GONE);
        }

        mChooseBagViews = new ArrayList<>();
        for (PassengerModel passenger : mPassengers) {
            // Infants get no bag picker. Views are created per passenger, departure before return.
            if (passenger.getType() != EPassengerType.INFANT) {
                // The tag is the passenger's position found by indexOf, which is the first element
                // equal to it. Skipped infants still count toward positions, so [adult, infant,
                // child] gives tags 0 and 2.
                mDepartureView.addView(createChooseBagView(mFlightInfo.getFlightPartner(), passenger, false, mPassengers.indexOf(passenger)), new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                if (mReturnView.getVisibility() == View.VISIBLE) {
                    mReturnView.addView(createChooseBagView(mFlightInfo.getFlightPartner(), passenger, true, mPassengers.indexOf(passenger)), new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * this method is used to create Choose Bag View
     *
     * @return FlightChooseBagView
     */
    private FlightChooseBagView createChooseBagView(EFlightPartner flightPartner, PassengerModel passengerModel, boolean isReturn, int index) {
        // Each call builds a new picker with its own bag list from getBagWith, so departure and
        // return pickers never share a list.
        FlightChooseBagView flightChooseBagView = new FlightChooseBagView(mActivity);
        List<Bag> bagsWay = getBagWith(isReturn);
        flightChooseBagView.setReturn(isReturn);
        flightChooseBagView.setTag(index);
        // hasBagFree is checked against the same filtered list the picker displays.
        flightChooseBagView.initData(flightPartner, passengerModel, bagsWay, hasBagFree(bagsWay));
        // Registering the picker here is what lets onDoneClicked read its selection later; a
        // picker left out of this list would have its choice ignored.
        mChooseBagViews.add(flightChooseBagView);
        return flightChooseBagView;
    }

    /**
     * this method is used to filter bags list by way (1 = departure, 2 = return)
     *
     * @return List<Bag>
     */
    private List<Bag> getBagWith(boolean isReturn) {
        // Returns a new list on each call and leaves mBags untouched. Bags whose way is neither 1
        // nor 2 appear in neither leg: for ways 1, 2, 3, 1, departure gets the first and fourth
        // bags.
        List<Bag> bags = new ArrayList<>();
        if (mBags != null) {
            for (Bag bag : mBags) {
                // && binds tighter than ||, so this reads as (return and way 2) or (departure and
                // way 1).
                if (isReturn && bag.getBagForWays() == 2 || !isReturn && bag.getBagForWays() == 1) {
                    bags.add(bag);
                }
            }
        }
        return bags;
    }

    /**
     * this method is used to check whether the last bag of the list is free
     *
     * @return boolean
     */
    private boolean hasBagFree(List<Bag> bags) {
        // Each pass overwrites the flag, so only the last bag decides the result: prices 0 then
        // 100 give false, 100 then 0 give true, and an empty or null list gives false.
        boolean isFree = false;
        if (bags != null) {
            for (Bag bagModel : bags) {
                if (bagModel.getBagPrice() != 0) {
                    isFree = false;
                } else {
                    isFree = true;
                }
            }
        }
        return isFree;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.mDialogBaggageDone)
    public void onDoneClicked() {
        // freeBag acts as a pair of flags: 1 is a free departure bag, 2 a free return bag, 3 both,
        // and 0 otherwise. Each choice sets or clears only its own direction's flag, so free then
        // free ends at 3, free then paid ends at 1, and paid then free ends at 2. A view with no
        // selection leaves its passenger unchanged.
        for (FlightChooseBagView chooseBagView : mChooseBagViews) {
            Bag bagSelected = chooseBagView.getBagSelected();
            if (bagSelected != null) {
                PassengerModel passengerModel = chooseBagView.getPassengerModel();
                if (chooseBagView.isReturn()) {
                    // A bag counts as free only when its price is 0 and its value is positive. A
                    // zero-value bag, or one with a negative price, falls through to the last
                    // branch, which clears the return bag.
                    if (bagSelected.getBagPrice() == 0 && bagSelected.getBagValue() > 0) {
                        if ((passengerModel.getFreeBag() & 1) != 0) {
                            passengerModel.setFreeBag(3);
                        } else {
                            passengerModel.setFreeBag(2);
                        }
                        passengerModel.setReturnBagId(bagSelected.getBagID());
                        passengerModel.setReturnBagValue(bagSelected.getBagValue());
                    } else if (bagSelected.getBagPrice() > 0 && bagSelected.getBagValue() > 0) {
                        passengerModel.setFreeBag(passengerModel.getFreeBag() & 1);
                        passengerModel.setReturnBagId(bagSelected.getBagID());
                        passengerModel.setReturnBagValue(bagSelected.getBagValue());
                    } else {
                        passengerModel.setFreeBag(passengerModel.getFreeBag() & 1);
                        // An empty id with value 0 records that the passenger has no return bag.
                        passengerModel.setReturnBagId("");
                        passengerModel.setReturnBagValue(0);
                    }
                } else {
                    if (bagSelected.getBagPrice() == 0 && bagSelected.getBagValue() > 0) {
                        if ((passengerModel.getFreeBag() & 2) != 0) {
                            passengerModel.setFreeBag(3);
                        } else {
                            passengerModel.setFreeBag(1);
                        }
                        passengerModel.setDepartBagId(bagSelected.getBagID());
                        passengerModel.setDepartBagValue(bagSelected.getBagValue());
                    } else if (bagSelected.getBagPrice() > 0 && bagSelected.getBagValue() > 0) {
                        passengerModel.setFreeBag(passengerModel.getFreeBag() & 2);
                        passengerModel.setDepartBagId(bagSelected.getBagID());
                        passengerModel.setDepartBagValue(bagSelected.getBagValue());
                    } else {
                        passengerModel.setFreeBag(passengerModel.getFreeBag() & 2);
                        passengerModel.setDepartBagId("");
                        passengerModel.setDepartBagValue(0);
                    }
                }
            }
        }
        // Runs after every picker has been applied; the listener must be non-null and receives the
        // mutated list before the dialog closes.
        mListener.onCallback(mPassengers);
        dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched normally first, and its result is returned unchanged whatever
        // the keyboard check below does.
        boolean result = super.dispatchTouchEvent(ev);

        try {
            View v = getCurrentFocus();
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Converts the raw screen position into the focused view's parent coordinates. For a
            // view with left 20 sitting at screen x 120, a touch at raw x 150 gives 150 + 20 - 120
            // = 50, which lies inside from the left edge.
            float x = ev.getRawX() + v.getLeft() - sourceCoordinates[0];
            float y = ev.getRawY() + v.getTop() - sourceCoordinates[1];

            // Only a finger release counts. The right edge is exclusive but the bottom edge
            // inclusive, so a release exactly on the bottom edge still counts as inside.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v
                    .getBottom())) {
                Utils.hideKeyboard(mActivity);
            }
        } catch (Exception E) {
            // ignored: no view has focus
        }

        return result;
    }
}
