/*
 * Spinner row for picking one passenger's bag on one leg. init inflates the layout and injects
 * mTitle and mSpinner. initData turns each Bag into a spinner label in list order, preselects the
 * passenger's current paid bag, and titles the row with the passenger's name or numbered type.
 * getBagSelected maps the spinner position back into the same Bag list, so label positions and
 * mBaggage indexes must stay aligned. setReturn must be called before initData, because isReturn
 * decides whether the return or the depart bag ID is matched.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THSpinner;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FlightChooseBagView extends LinearLayout {

    THTextView mTitle;
    THSpinner mSpinner;

    private PassengerModel mPassengerModel;
    private List<Bag> mBaggage;
    private EFlightPartner mPartner;

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    /**
     * False unless setReturn is called; decides which of the passenger's bag IDs initData compares
     * against.
     */
    private boolean isReturn;

    public FlightChooseBagView(Context context) {
        super(context);
        init();
    }

    public FlightChooseBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_choose_bag_view, this);
        ButterKnife.inject(this, this);
    }

    public void initData(EFlightPartner partner, PassengerModel model, List<Bag> baggage, boolean hasFreeBag) {
        this.mPartner = partner;
        this.mPassengerModel = model;
        this.mBaggage = baggage;

        List<String> bagNames = new ArrayList<>();
        int indexSelected = -1;

        if (CollectionUtils.isNotEmpty(baggage)) {
            for (Bag bag : baggage) {
                // A bag with no weight and no price shows the choose prompt instead of a weight.
                if (bag.getBagValue() == 0 && bag.getBagPrice() == 0) {
                    bagNames.add(getContext().getString(R.string.choose_fligh_baggage));
                } else if (bag.getBagValue() > 0 && bag.getBagPrice() == 0) {
                    // Free allowance: a value of 20 fills the string with "20kg".
                    bagNames.add(getContext().getString(R.string.baggage_free, bag.getBagValue() + "kg"));
                } else {
                    // Only paid bags can be preselected. If several match, the last one wins
                    // because indexSelected is overwritten.
                    if (isReturn) {
                        if (TextUtils.equals(bag.getBagID(), mPassengerModel.getReturnBagId())) {
                            indexSelected = baggage.indexOf(bag);
                        }
                    } else {
                        if (TextUtils.equals(bag.getBagID(), mPassengerModel.getDepartBagId())) {
                            indexSelected = baggage.indexOf(bag);
                        }
                    }

                    // For this partner the label uses the bag text under the "vi" language setting
                    // and the SSR code otherwise, each followed by the price formatted for VND.
                    if (mPartner == EFlightPartner.GOTADI) {
                        try {
                            String price = Utils.getPrice(bag.getBagPrice(), "VND");
                            String language = UserSettings.INSTANCE.getLanguage(getContext());
                            if (language.equalsIgnoreCase("vi")) {
                                bagNames.add(String.format("%s - %s", bag.getText(), price));
                            }
                            else {
                                bagNames.add(String.format("%s - %s", bag.getSsrCode(), price));
                            }
                        } catch (Exception ex) {
                        }
                    }
                    else {
                        // E.g. a value of 15 gives the baggage string, "15kg", a dash and the
                        // formatted price.
                        String bagInfo = bag.getBagValue() + "kg";
                        String price = Utils.getPrice(bag.getBagPrice(), "VND");
                        bagNames.add(String.format("%s %s - %s", getContext().getString(R.string.baggage), bagInfo, price));
                    }
                }
            }
        } else {
            // With no bags the spinner holds only the prompt.
            bagNames.add(getContext().getString(R.string.choose_fligh_baggage));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, bagNames);
        adapter.setDropDownViewResource(R.layout.item_dropdown_spinner);
        mSpinner.setAdapter(adapter);


        // With no matching bag the spinner keeps its default position.
        if (indexSelected >= 0)
            mSpinner.setSelection(indexSelected);

        mTitle.setText(getTitleText(mPassengerModel));

    }

    /**
     * A non-empty name wins. Otherwise the zero-based index is shown one-based, so an adult with
     * index 0 gets the adult string followed by " 1". Any type other than adult or child is titled
     * as an infant.
     */
    private String getTitleText(PassengerModel model) {
        if (!TextUtils.isEmpty(mPassengerModel.getName())) {
            return mPassengerModel.getName();
        }
        int index = model.getIndex();
        switch (mPassengerModel.getType()) {
            case ADULT:
                return getContext().getString(R.string.adult) + " " + (index + 1);

            case CHILDREN:
                return getContext().getString(R.string.child_number, index + 1);
            default:
                return getContext().getString(R.string.infant) + " " + (index + 1);
        }
    }

    public PassengerModel getPassengerModel() {
        return mPassengerModel;
    }

    /**
     * Returns null when nothing is selected or the spinner position lies outside mBaggage, as with
     * the lone prompt shown for an empty list.
     */
    public Bag getBagSelected() {
        if (mSpinner.getSelectedItem() != null){
            int index = mSpinner.getItemSelected();
            if (index >= 0 && index < mBaggage.size()) {
                return mBaggage.get(mSpinner.getItemSelected());
            }
        }
        return null;
    }
}
