/*
 * Shows a vertical list of baggage rows for a flight booking and opens a baggage dialog when a row
 * is tapped. intData takes the flight and passengers, pulls the bag list from the selected ticket
 * and passes it to setBagList. setBagList draws one summary row, labelled from getType or, when
 * there is no bag list, from the joined baggage item names. Any row's click opens
 * BaggageInformationDialog, and its callback runs updateUI, which notifies the listener and
 * redraws one row per non-infant passenger with a bag, or the summary row again. mFlightInfoModel,
 * mPassengerList and mBagList are shared by all these paths, so intData must run before a click or
 * updateUI.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.BaggageInformationDialog;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.gotadi.BaggageItem;
import com.taltevan.app.models.hatikaflight.Bag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FlightBagsView extends LinearLayout implements View.OnClickListener {

    private List<PassengerModel> mPassengerList;
    private List<Bag> mBagList;
    private FlightInfoModel mFlightInfoModel;
    /**
     * Per-passenger rows. updateUI clears and refills this list on each redraw, while initData
     * only appends to it.
     */
    private List<FlightBagItemView> mBasViews;
    /**
     * Summary row reused across redraws: setBagList creates it, and updateUI may add it back
     * through addBagDescription after removeAllViews.
     */
    private FlightBagItemView itemAddMoreView;
    /**
     * Result of getType (1 to 3), or 4 for the branch without Bag entries; addBagDescription picks
     * the summary label from it.
     */
    private int mTypeBag;

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    private Listener mListener;

    public FlightBagsView(Context context) {
        super(context);
        init();
    }

    public FlightBagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mBasViews = new ArrayList<>();
    }

    public void intData(FlightInfoModel flightInfoModel, List<PassengerModel> passengerModelList) {
        this.mFlightInfoModel = flightInfoModel;
        this.mPassengerList = passengerModelList;

        // Without a selected ticket mBagList keeps its previous value, which may be null, and
        // setBagList then takes its fallback branch.
        if (flightInfoModel.getSelectTicket() != null) {
            this.mBagList = mFlightInfoModel.getSelectTicket().getBags();
        }
        setBagList(mBagList);
    }

    public void setBagList(List<Bag> bagList) {
        if (CollectionUtils.isNotEmpty(bagList)) {
            this.mBagList = bagList;

            removeAllViews();
            itemAddMoreView = new FlightBagItemView(getContext());
            mTypeBag = getType(mBagList);
            addBagDescription();
        } else {
            //Este caso es de GoTadi
            try {
                removeAllViews();
                mTypeBag = 4;
                itemAddMoreView = new FlightBagItemView(getContext());

                // Each departure flight with baggage items overwrites the summary label, so the
                // last such flight decides the text; e.g. items named "20kg" and "30kg" give "20kg
                // & 30kg".
                for (FlightRoundTripOneWayModel roundTripOneWayModel : mFlightInfoModel.getDepartureFlights()) {
                    if (roundTripOneWayModel.getBaggageItems() != null) {
                        StringBuilder baggageName = new StringBuilder();
                        for (BaggageItem baggageItem : roundTripOneWayModel.getBaggageItems()) {
                            // The separator is added only once the builder already holds text, so
                            // the label never starts with " & ".
                            if (!baggageName.toString().isEmpty()) {
                                baggageName.append(" & ");
                            }
                            baggageName.append(baggageItem.getName());
                        }
                        itemAddMoreView.setDataDefault(baggageName);
                    }
                }
                itemAddMoreView.setOnClickListener(this);

                addView(itemAddMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {

            }
        }
    }

    public List<Bag> getBagList() {
        return mBagList;
    }

    /**
     * Type 4 matches no case, so the row keeps the label it was last given, such as the joined
     * names from setBagList. The row is added again after every removeAllViews.
     */
    private void addBagDescription() {
        switch (mTypeBag) {
            case 1:
                itemAddMoreView.setDataDefault(R.string.add_more_bag);
                break;
            case 2:
                itemAddMoreView.setDataDefault(R.string.add_more_free_bag);
                break;
            case 3:
                itemAddMoreView.setDataDefault(R.string.add_more_bag_and_free_bag);
                break;
        }
        itemAddMoreView.setOnClickListener(this);
        addView(itemAddMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initData(List<PassengerModel> passengers) {
        // Adults and children are numbered separately from zero, so ADULT, CHILDREN, ADULT get
        // indexes 0, 0, 1. Infants get no row and no index. Rows built here have no click listener
        // and a hidden arrow, and they are appended without clearing the existing views.
        int adultIndex = -1;
        int childrenIndex = -1;
        for (PassengerModel model : passengers) {
            if (model.getType() == EPassengerType.INFANT) continue;
            switch (model.getType()) {
                case ADULT:
                    adultIndex++;
                    model.setIndex(adultIndex);
                    break;
                case CHILDREN:
                    childrenIndex++;
                    model.setIndex(childrenIndex);
                    break;
            }
            FlightBagItemView basView = new FlightBagItemView(getContext());
            basView.initData(model);
            basView.hideBlueArrowImg();
            mBasViews.add(basView);
            addView(basView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Looks only at the first bag for each direction (bagForWays 1 for depart, 2 for return). A
     * bag is free when its price is 0 and its value is above 0, and paid otherwise. Returns 3 when
     * both a free and a paid bag were seen, 2 for free only, and 1 otherwise, including when
     * neither direction has a bag. E.g. a first depart bag with price 0 and value 20 plus a priced
     * first return bag gives 3.
     */
    private int getType(List<Bag> bagList) {
        boolean hasParidBagDepart = false;
        boolean hasFreeBagDepart = false;
        boolean hasParidBagReturn = false;
        boolean hasFreeBagReturn = false;

        if (CollectionUtils.isEmpty(bagList)) return 4;

        for (Bag baggage : bagList) {
            if (baggage.getBagForWays() == 1) {
                if (baggage.getBagPrice() == 0 && baggage.getBagValue() > 0) {
                    hasFreeBagDepart = true;
                } else {
                    hasParidBagDepart = true;
                }
                break;
            }
        }

        for (Bag baggage : bagList) {
            if (baggage.getBagForWays() == 2) {
                if (baggage.getBagPrice() == 0 && baggage.getBagValue() > 0) {
                    hasFreeBagReturn = true;
                } else {
                    hasParidBagReturn = true;
                }
                break;
            }
        }
        if (hasFreeBagDepart || hasFreeBagReturn) {
            if (hasParidBagDepart || hasParidBagReturn) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    public void updateUI() {
        // The listener is called with no null check, so setListener must have been called first.
        mListener.onBaggageChanged();
        mBasViews.clear();
        removeAllViews();
        boolean isAllFreeBag = true;
        for (PassengerModel passengerModel : mPassengerList) {
            if (passengerModel.getType() != EPassengerType.INFANT) {
                if (passengerModel.getDepartBagValue() != 0 || passengerModel.getReturnBagValue() != 0) {
                    FlightBagItemView basView = new FlightBagItemView(getContext());
                    basView.initData(passengerModel);
                    basView.setOnClickListener(this);
                    mBasViews.add(basView);
                }
            }
            // isAllFreeBag stays true only if every passenger, infants included, has getFreeBag()
            // equal to 3. In that case the summary row replaces the passenger rows even when some
            // passengers have bags.
            if (passengerModel.getFreeBag() != 3) {
                isAllFreeBag = false;
            }
        }
        if (mBasViews.size() == 0 || isAllFreeBag) {
            addBagDescription();
        } else {
            for (FlightBagItemView itemView : mBasViews) {
                this.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The dialog receives the live passenger and bag lists. The callback ignores its argument
        // and redraws from mPassengerList.
        BaggageInformationDialog.create(getContext(), mFlightInfoModel, mPassengerList, mBagList,
                new ICallback<List<PassengerModel>>() {
                    @Override
                    public void onCallback(List<PassengerModel> bagInfo) {
                        updateUI();
                    }
                }
        ).show();
    }

    /**
     * Because && binds tighter than ||, this is true for a passenger with freeBag 0 and a depart
     * value of 0 or more. It is also true on a round trip for a passenger with freeBag 0 and a
     * return value of 0 or more.
     */
    private boolean hasChooseBag() {
        for (PassengerModel passengerModel : mPassengerList) {
            if (passengerModel.getDepartBagValue() >= 0
                    && passengerModel.getFreeBag() == 0 || (mFlightInfoModel.isRound()
                    && passengerModel.getReturnBagValue() >= 0
                    && passengerModel.getFreeBag() == 0)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Notified at the start of every updateUI call, including the one that follows each dialog
     * callback.
     */
    public interface Listener {
        void onBaggageChanged();
    }

}
