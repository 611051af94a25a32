/*
 * Shows a fare breakdown for a flight: a route header and a list of priced rows for each
 * direction, a total, and a promotion code widget. init inflates the layout and binds the widgets.
 * Then one of the two initData overloads fills the view, either from a search result
 * (FlightInfoModel plus a separate bag list) or from booked tickets (FlightExtraInfo). Both
 * overloads clear the row lists, add rows per passenger type through createPassengerAndPrice, add
 * a baggage total row per direction, store the total and currency in mTotalFee and mCurrency, and
 * hand them to the PromotionCodeView. Promotion results come back through onPromotionValid, which
 * rewrites the total label and forwards to the callback set with setPromotionCallback.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ItemView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.models.hatikaflight.FlightExtraInfo;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class FlightFareDetailsView extends LinearLayout implements PromotionCodeView.Callback {

    /**
     * This and the widget fields below are assigned by the injector during init. They are null
     * before that and after a reset.
     */
    View mFareDetailsContent;

    THTextView mDepartureInfoView;

    ImageView mDepartureAirlineIconView;

    LinearLayout mDepartureView;

    THTextView mReturnInfoView;

    ImageView mReturnAirlineIconView;

    LinearLayout mReturnView;

    View mFareDetailsTotalPrice;

    /**
     * This view registers itself as the widget's callback in initData, showPromotion and
     * updatePromotion.
     */
    PromotionCodeView mPromotionCodeView;

    /**
     * Holds the displayed total. initData, onPromotionValid and setTotalFee all overwrite it, and
     * getTotalFee parses it back.
     */
    THTextView mTotalPriceView;

    View lineSeparatePrice;

    View linePromotion;

    /**
     * Holds the last total handed to the promotion widget, narrowed to float from the double sums
     * built in initData.
     */
    private float mTotalFee;
    private String mCurrency;

    /**
     * Optional outer listener. While it is null, a valid promotion only updates the total label.
     */
    private PromotionCodeView.Callback mPromotionCallback;

    public FlightFareDetailsView(Context context) {
        super(context);
        init();
    }

    public FlightFareDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must run before either initData, because every method that touches a widget field relies on
     * the injection here. Inflating with this as the root attaches the layout's children directly
     * to this LinearLayout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_fare_details_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Expects at least one departure flight, a non-null return flight list and a non-null
     * passenger list. A null bags argument skips the baggage rows entirely.
     */
    public void initData(FlightInfoModel flightInfo, List<PassengerModel> model, List<Bag> bags) {

        double totalFee = 0;
        // Uses the price of the entry keyed by EFlightPartner.HATIKA when there is one. A missing
        // list, a missing entry, or a price of exactly 0 falls back to getTotalPrice. For example,
        // a partner price of 0 with a total price of 250 gives 250.
        if (flightInfo.getFlightAdsList() != null && flightInfo.getFlightAdsList().get(EFlightPartner.HATIKA.getType()) != null) {
            totalFee = flightInfo.getFlightAdsList().get(EFlightPartner.HATIKA.getType()).getPrice();
        }
        if (totalFee == 0) totalFee = flightInfo.getTotalPrice();

        //Info departure
        FlightRoundTripOneWayModel departure = flightInfo.getDepartureFlights().get(0);
        mDepartureInfoView.setText(String.format("%s - %s", departure.getStartPoint(),
                departure.getEndPoint()));
        mDepartureAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext(), departure.getAirlineCode()));

        //Info return
        mDepartureView.removeAllViews();
        // Both lists are cleared before rows are added, so repeated calls don't stack rows from an
        // earlier call.
        mReturnView.removeAllViews();
        createPassengerAndPrice(flightInfo, departure, model, false);
        if (!flightInfo.getReturnFlights().isEmpty()) {
            FlightRoundTripOneWayModel returns = flightInfo.getReturnFlights().get(0);
            ((View) mReturnInfoView.getParent()).setVisibility(View.VISIBLE);
            mReturnView.setVisibility(VISIBLE);
            mReturnInfoView.setText(String.format("%s - %s", returns.getStartPoint(),
                    returns.getEndPoint()));
            mReturnAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext(), returns.getAirlineCode()));

            createPassengerAndPrice(flightInfo, returns, model, true);
        } else {
            ((View) mReturnInfoView.getParent()).setVisibility(View.GONE);
            mReturnView.setVisibility(GONE);
        }


        //baggage price total
        if (bags != null) {
            double totalDepartBag = 0;
            double totalReturnBag = 0;
            // Each passenger's depart and return bag ids are both looked up in the same bag list,
            // and an id with no match adds nothing. For example, two passengers with depart bags
            // priced 20 and 15 and no return bags give totalDepartBag 35 and totalReturnBag 0.
            for (PassengerModel passengerModel : model) {
                Bag departBag = getBagPrice(bags, passengerModel.getDepartBagId());
                Bag returnBag = getBagPrice(bags, passengerModel.getReturnBagId());

                if (departBag != null) totalDepartBag += departBag.getBagPrice();
                if (returnBag != null) totalReturnBag += returnBag.getBagPrice();
            }
            // A baggage row is added only for a direction whose sum is positive. With the 35
            // above, only a departure row appears, and a base total of 250 becomes 285.
            if (totalDepartBag > 0) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_small);
                mDepartureView.addView(createItemView(getContext().getString(R.string.fare_baggage_total),
                        Utils.getPrice(totalDepartBag, flightInfo.getCurrencyCode())), params);
                totalFee += totalDepartBag;
            }
            if (totalReturnBag > 0) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_small);
                mReturnView.addView(createItemView(getContext().getString(R.string.fare_baggage_total),
                        Utils.getPrice(totalReturnBag, flightInfo.getCurrencyCode())), params);
                totalFee += totalReturnBag;
            }
        }

        mTotalPriceView.setText(Utils.getPrice(totalFee, flightInfo.getCurrencyCode()));
        // The total is kept as a float because the promotion widget takes a float.
        mTotalFee = (float) totalFee;
        mCurrency = flightInfo.getCurrencyCode();

        mPromotionCodeView.setMode(PromotionCodeView.Type.DEFAULT);
        // Passes the first departure flight's end point along with the total and currency.
        mPromotionCodeView.initData(mTotalFee, mCurrency, null,
                flightInfo.getDepartureFlights().get(0).getEndPoint(), this);
        mPromotionCodeView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads ticket 0 as the departure leg and ticket 1, if present, as the return leg, and prices
     * every leg for the same passenger list. The ticket list must not be empty.
     */
    public void initData(EBookingType mode, FlightExtraInfo flightInfo, String currencyCode) {

        // Switches the promotion widget to MODE_VIEW before any data is shown.
        mPromotionCodeView.setMode(PromotionCodeView.Type.MODE_VIEW);
        mDepartureInfoView.setText(String.format("%s - %s", flightInfo.getFlightTickets().get(0).getDepartAirportCode(),
                flightInfo.getFlightTickets().get(0).getReturnAirportCode()));

        mDepartureAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext()
                , flightInfo.getFlightTickets().get(0).getAirlineCode()));
        mDepartureView.removeAllViews();
        mReturnView.removeAllViews();

        createPassengerAndPrice(flightInfo.getFlightTickets().get(0),
                flightInfo.getPassengers(), currencyCode, false);

        if (flightInfo.getFlightTickets().size() > 1) {
            mReturnInfoView.setText(String.format("%s - %s", flightInfo.getFlightTickets().get(1).getDepartAirportCode(),
                    flightInfo.getFlightTickets().get(1).getReturnAirportCode()));
            mReturnAirlineIconView.setImageDrawable(Common.getAirlineIcon(getContext(),
                    flightInfo.getFlightTickets().get(1).getAirlineCode()));

            createPassengerAndPrice(flightInfo.getFlightTickets().get(1),
                    flightInfo.getPassengers(), currencyCode, true);
        } else {
            ((View) mReturnInfoView.getParent()).setVisibility(View.GONE);
            mReturnView.setVisibility(GONE);
        }

        List<FlightTicketModel> models = flightInfo.getFlightTickets();
        List<PassengerModel> passenger = flightInfo.getPassengers();
        double totalFee = 0;
        // Rebuilds the total from per-ticket prices instead of a stored total: each passenger adds
        // their type's price on every ticket. For example, two tickets at adult 100 and child 60,
        // with one adult and one child, give 2 × (100 + 60) = 320. A passenger of any other type
        // adds nothing.
        for (FlightTicketModel item : models) {
            for (PassengerModel model : passenger) {
                if (model.getType() == EPassengerType.ADULT) totalFee += item.getAdultPrice();
                if (model.getType() == EPassengerType.CHILDREN) totalFee += item.getChildrenPrice();
                if (model.getType() == EPassengerType.INFANT) totalFee += item.getInfantPrice();
            }
        }

        double totalDepartBag = 0;
        double totalReturnBag = 0;
        //baggage price total
        if (flightInfo.getBags() != null) {
            for (PassengerModel passengerModel : passenger) {
                // A passenger's own service request list, when it is non-null, replaces the shared
                // bag list for that passenger only.
                List<Bag> bags = passengerModel.getServiceRequests() != null
                        ? passengerModel.getServiceRequests() : flightInfo.getBags();

                if (bags != null)
                    for (Bag bag : bags) {
                        // A bag counts toward departure only when bagForWays is 1 and its id
                        // equals the passenger's depart bag id. It counts toward return only when
                        // bagForWays is 2 and its id equals the return bag id. Other bagForWays
                        // values are ignored. TextUtils.equals treats two null ids as equal.
                        if (bag.getBagForWays() == 1 && TextUtils.equals(bag.getBagID(), passengerModel.getDepartBagId())) {
                            totalDepartBag += bag.getBagPrice();
                        } else if (bag.getBagForWays() == 2 && TextUtils.equals(bag.getBagID(), passengerModel.getReturnBagId())) {
                            totalReturnBag += bag.getBagPrice();
                        }

                    }
            }
        }
        if (totalDepartBag > 0) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_small);
            mDepartureView.addView(createItemView(getContext().getString(R.string.fare_baggage_total),
                    Utils.getPrice(totalDepartBag, currencyCode)), params);
            totalFee += totalDepartBag;
        }
        if (totalReturnBag > 0) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_small);
            mReturnView.addView(createItemView(getContext().getString(R.string.fare_baggage_total),
                    Utils.getPrice(totalReturnBag, currencyCode)), params);
            totalFee += totalReturnBag;
        }
        // Only this overload sets the total label's colour; the other leaves whatever colour the
        // label already has.
        mTotalPriceView.setTextColor(getContext().getResources().getColor(R.color.black));
        mTotalPriceView.setText(Utils.getPrice(totalFee, currencyCode));
        mTotalFee = (float) totalFee;
        mCurrency = currencyCode;
        // showPromotion stores the same total and currency again, then passes the booking mode on
        // to the widget.
        showPromotion(mode, mTotalFee, currencyCode);
    }

    /**
     * Can also be called on its own: it replaces the stored total and currency and re-initialises
     * the widget with this view as its callback.
     */
    public void showPromotion(EBookingType mode, float totalFee, String currencyCode) {
        mTotalFee = totalFee;
        mCurrency = currencyCode;
        mPromotionCodeView.initData(mode, totalFee, currencyCode, this);
    }
    public void updatePromotion() {

        // Registers this view as the widget's callback again, so results reach onPromotionValid
        // even if other code set a different callback through getPromotionCodeView.
        mPromotionCodeView.setCallback(this);

    }

    public PromotionCodeView getPromotionCodeView() {
        return mPromotionCodeView;
    }

    public void showPromoCodeSaleOff(BookingModel bookingModel) {
        // A positive sale-off price shows the separator and passes the code and the discount
        // amount to the widget. A price of zero or less hides both the widget and the separator.
        if (bookingModel.getPromoSaleOffPrice() > 0) {
            linePromotion.setVisibility(View.VISIBLE);
            mPromotionCodeView.setPromoCode(bookingModel.getPromotionCode());
            mPromotionCodeView.showTotalSaleOffPrice(bookingModel.getPromoSaleOffPrice());
        } else {
            mPromotionCodeView.setVisibility(View.GONE);
            linePromotion.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the first bag whose id equals id, or null when none does. A null id matches a bag
     * whose own id is null.
     */
    private Bag getBagPrice(List<Bag> bags, String id) {
        for (Bag bag : bags) {
            if (TextUtils.equals(bag.getBagID(), id))
                return bag;
        }

        return null;
    }

    /**
     * Builds rows from one booked ticket's prices in the given currency. The adult row is added
     * even when the count is 0, showing "x0" with a price of 0. Child and infant rows appear only
     * when their count is positive. For example, two adults at 100 produce the title "x2" after
     * the adult label, priced 200.
     */
    private void createPassengerAndPrice(FlightTicketModel flightInfo, List<PassengerModel> model, String currencyCode, boolean isReturn) {
        LinearLayout view = isReturn ? mReturnView : mDepartureView;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passenger rows use the very small bottom margin, while the baggage rows use
        // padding_small.
        params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_very_small);

        //Passenger type Adult
        int countAdult = countPassengerType(model, EPassengerType.ADULT);
        String title = getContext().getString(R.string.adult) + " x" + countAdult;
        // Casting the count to double makes the product a double, whatever type the price getter
        // returns.
        view.addView(createItemView(title, Utils.getPrice((double) countAdult * flightInfo.getAdultPrice(), currencyCode)), params);


        // Passenger type Children
        int countChildren = countPassengerType(model, EPassengerType.CHILDREN);
        if (countChildren > 0) {
            title = getContext().getString(R.string.child) + " x" + countChildren;
            view.addView(createItemView(title, Utils.getPrice((double) countChildren * flightInfo.getChildrenPrice(), currencyCode)), params);
        }

        //Passenger type Infant
        int countInfant = countPassengerType(model, EPassengerType.INFANT);
        if (countInfant > 0) {
            title = getContext().getString(R.string.infant) + " x" + countInfant;

            view.addView(createItemView(title, Utils.getPrice((double) countInfant * flightInfo.getInfantPrice(), currencyCode)), params);
        }
    }

    /**
     * Lays out the same rows as the ticket overload, but takes prices from the given flight leg
     * and the currency from flightInfo.
     */
    private void createPassengerAndPrice(FlightInfoModel flightInfo, FlightRoundTripOneWayModel flight, List<PassengerModel> model, boolean isReturn) {
        LinearLayout view = isReturn ? mReturnView : mDepartureView;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.padding_very_small);

        //Passenger type Adult
        int countAdult = countPassengerType(model, EPassengerType.ADULT);
        String title = getContext().getString(R.string.adult) + " x" + countAdult;
        view.addView(createItemView(title, Utils.getPrice((double) countAdult * flight.getAdultPrice(), flightInfo.getCurrencyCode())), params);

        // Passenger type Children
        int countChildren = countPassengerType(model, EPassengerType.CHILDREN);
        if (countChildren > 0) {
            title = getContext().getString(R.string.child) + " x" + countChildren;
            view.addView(createItemView(title, Utils.getPrice((double) countChildren * flight.getChildrenPrice(), flightInfo.getCurrencyCode())), params);
        }

        //Passenger type Infant
        int countInfant = countPassengerType(model, EPassengerType.INFANT);
        if (countInfant > 0) {
            title = getContext().getString(R.string.infant) + " x" + countInfant;

            view.addView(createItemView(title, Utils.getPrice((double) countInfant * flight.getInfantPrice(), flightInfo.getCurrencyCode())), params);
        }
    }


    /**
     * Each row is a new ItemView that shows the given title and the already formatted price.
     */
    private ItemView createItemView(String title, String price) {
        ItemView itemView = new ItemView(getContext());
        itemView.initData(title, price);
        return itemView;
    }

    /**
     * Counts the passengers whose type equals type with a linear scan. An empty list gives 0.
     */
    private int countPassengerType(List<PassengerModel> model, EPassengerType type) {
        int count = 0;
        for (PassengerModel item : model) {
            if (item.getType() == type) count++;
        }
        return count;
    }

    @Override
    public void onPromotionValid(float totalFee, float saleOffFee, String currencyCode) {
        // Only the label changes here; mTotalFee keeps the pre-promotion total. getTotalFee reads
        // the label, so it returns the promoted amount, while the stored field does not.
        mTotalPriceView.setText(Utils.getPrice(totalFee, currencyCode));
        if (mPromotionCallback != null)
            mPromotionCallback.onPromotionValid(totalFee, saleOffFee, currencyCode);
    }

    public void setPromotionCallback(PromotionCodeView.Callback callback) {
        mPromotionCallback = callback;
    }

    /**
     * Reads the displayed label, so it reflects any promotion. Everything but the digits and the
     * decimal point is stripped, e.g. "$1,250.5" becomes "1250.5".
     */
    public String getTotalFee() {
        String amount = mTotalPriceView.getText().toString();

        return amount.replaceAll("[^\\d.]", "");
    }

    /**
     * Only the label changes; mTotalFee, mCurrency and the promotion widget keep their values.
     */
    public void setTotalFee(float amount, String currencyCode) {
        mTotalPriceView.setText(Utils.getPrice(amount, currencyCode));
    }

    public void hidePromotion() {
        // Hides the promotion widget only; linePromotion keeps its current visibility.
        getPromotionCodeView().setVisibility(GONE);
    }
}
