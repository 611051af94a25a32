/*
 * Shows a fare breakdown (original price, discount, promotion code, baggage for each direction and
 * total) for a combo, a package or an existing booking. One initData overload fills the prices,
 * and discountFee keeps the discount it used for getDiscountFee. initPromoCode then sets up the
 * embedded PromotionCodeView with this view as its callback, and onPromotionValid writes the new
 * total back. The loadBaggage methods add bag prices to the per-direction rows and, for one-way
 * flights, to the total. getTotalFee reads the total back by parsing the displayed text.
 */
package com.taltevan.app.customviews.combo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class ComboFareDetailView extends LinearLayout implements PromotionCodeView.Callback {

    @InjectView(R.id.mComboFareDetailPriceView)
    View mPriceOriginalView;
    @InjectView(R.id.mComboFareDetailPriceOriginalText)
    THTextView mPriceOriginalText;
    @InjectView(R.id.mComboFareDetailPriceOriginal)
    THTextView mPriceOriginal;

    @InjectView(R.id.mComboFareDetailDiscountView)
    View mDiscountView;
    @InjectView(R.id.mComboFareDetailDiscountTextView)
    THTextView mDiscountTextView;
    @InjectView(R.id.mComboFareDetailPricePromo)
    THTextView mPricePromo;

    @InjectView(R.id.mComboFareDetailAppliedPromotionCodeView)
    View mAppliedPromoView;
    @InjectView(R.id.mComboFareDetailAppliedPromotionCodeText)
    THTextView mAppliedPromotionText;
    @InjectView(R.id.mComboFareDetailAppliedPromotionCodePrice)
    THTextView mAppliedPromotionPrice;

    @InjectView(R.id.mComboFareDetailDepartureView)
    View mDepartureView;
    @InjectView(R.id.mComboFareDetailDepartureTitle)
    THTextView mDepartureTitle;
    @InjectView(R.id.mComboFareDetailDeparturePrice)
    THTextView mDeparturePrice;

    @InjectView(R.id.mComboFareDetailReturnView)
    View mReturnView;
    @InjectView(R.id.mComboFareDetailReturnTitle)
    THTextView mReturnTitle;
    @InjectView(R.id.mComboFareDetailReturnPrice)
    THTextView mReturnPrice;

    @InjectView(R.id.mComboFareDetailDividerPromotionCodeView)
    View mDividerPromotionCodeView;
    @InjectView(R.id.mComboFareDetailPromotionCodeView)
    PromotionCodeView mPromotionCodeView;
    @InjectView(R.id.mComboFareDetailTotalPrice)
    THTextView mTotalPrice;

    /**
     * Set by every initData overload, including the package one, which hides the discount row;
     * getDiscountFee returns whichever value was written last.
     */
    private float discountFee;

    public ComboFareDetailView(Context context) {
        super(context);
        init();
    }

    public ComboFareDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating into this before injecting is required, because ButterKnife searches the freshly
     * inflated children; reversing the order would fail on the first required id. Both
     * constructors go through here.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.combo_fare_detail_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * index 0 of each fare array is read as the price and index 1 as its discount. For flight
     * [100, 20] and hotel [200, 30] the sums are 300 and 50, so the original row shows 350 and the
     * promo row shows -50.
     */
    public void initData(ComboModel data) {
        FlightInfoModel flightInfo = data.getFlightInfo();
        RoomRateDetailsList roomRateDetails = data.getRoomRateDetails();

        mTotalPrice.setText(Utils.getPrice(data.getTotalPrice(), data.getCurrency()));

        JsonObject featureToggle = UserSettings.INSTANCE.getFireBaseConfig();
        float[] price = flightInfo.getComboFare(featureToggle);
        float[] priceHotel = roomRateDetails.getComboFareDetail(featureToggle);

        float priceOriginal = price[0] + priceHotel[0];
        float priceDiscount = price[1] + priceHotel[1];
        discountFee = priceDiscount;
        // A zero or negative discount hides the whole discount row, but discountFee still keeps
        // that value.
        if (priceDiscount > 0) {
            mPriceOriginal.setText(Utils.getPrice(priceOriginal + priceDiscount, data.getCurrency()));
            mPricePromo.setText(String.format("-%s", Utils.getPrice(discountFee, data.getCurrency())));
        } else {
            mDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * The package total is the total price minus the sale-off price, e.g. 1000 - 150 shows 850,
     * and the original row copies that same text. The discount row is hidden, yet discountFee
     * becomes 150.
     */
    public void initData(PackageModel data) {
        mPriceOriginalText.setText(R.string.package_price);
        mDiscountView.setVisibility(View.GONE);

        mTotalPrice.setText(Utils.getPrice(data.getTotalPrice() - data.getSaleOffPrice(), data.getCurrency()));
        mPriceOriginal.setText(mTotalPrice.getText());
        discountFee = data.getSaleOffPrice();
        mDiscountTextView.setText(R.string.package_cheaper_together);
    }

    /**
     * Rebuilds the pre-discount price from the booking's stored figures. With totalFee 900, refund
     * 0, sale-off 50, promo 30 and payment fee 10, the original price is 900 - 0 + 50 + 30 - 10 =
     * 970, while the total row shows 900.
     */
    public void initData(BookingModel data, float refundFee) {
        if (data.getBookingType() == EBookingType.PACKAGE_TYPE) {
            mPriceOriginalText.setText(R.string.package_price);
        }

        discountFee = data.getSaleOffPrice();
        float priceOriginal = data.getTotalFee() - refundFee
                + discountFee + data.getPromoSaleOffPrice() - data.getPaymentFee();
        String currency = data.getCurrency();
        mPriceOriginal.setText(Utils.getPrice(priceOriginal, currency));
        if (discountFee > 0) {
            mPricePromo.setText(String.format("-%s", Utils.getPrice(discountFee, currency)));
        } else {
            mDiscountView.setVisibility(View.GONE);
        }

        // The promotion section is filled in view mode when there is either a promo saving or a
        // payment fee. Otherwise the applied-promo row, the promotion view and its divider are all
        // hidden together.
        if (data.getPromoSaleOffPrice() > 0 || data.getPaymentFee() > 0) {
            mPromotionCodeView.initData(data.getBookingType(),
                    priceOriginal,
                    data.getCurrency(),
                    this);
            mPromotionCodeView.setMode(PromotionCodeView.Type.MODE_VIEW);
            mPromotionCodeView.setPromoCode(data.getPromotionCode());
            mPromotionCodeView.showTotalSaleOffPrice(data.getPromoSaleOffPrice());

            // The payment fee appears as a separate fee line only inside the promotion view, so a
            // booking with no promo but with a fee still shows that view.
            if (data.getPaymentFee() > 0) {
                mPromotionCodeView.addFee(this.getContext().getString(R.string.transaction_fee),
                        data.getPaymentFee(), data.getCurrency());
            }
        } else {
            mAppliedPromoView.setVisibility(View.GONE);
            mPromotionCodeView.setVisibility(View.GONE);
            mDividerPromotionCodeView.setVisibility(View.GONE);
        }

        mTotalPrice.setText(Utils.getPrice(data.getTotalFee(), data.getCurrency()));
    }

    /**
     * The promotion view receives the hotel place id as text and the flight search's destination
     * code for this combo. Its validation result comes back through onPromotionValid on this view.
     */
    public void initPromoCode(float price, ComboModel data) {
        mPromotionCodeView.setVisibility(VISIBLE);
        mPromotionCodeView.initData(price, data.getCurrency(),
                 String.valueOf(data.getHotelDetail().place.id),
                 data.getMetadataFlightSearch().getDestinationCode(),
                 this);
    }

    public void initPromoCode(float price, PackageModel data) {
        PackageHotelModel packageHotelModel = data.getHotel();
        String cityId = "";
        // Unlike the combo overload, the hotel city id is passed only when the hotel part of the
        // package is checked.
        if (packageHotelModel.isChecked()) {
            cityId = String.valueOf(packageHotelModel.getPlace().place.id);
        }

        // Ends up holding the end point of the last departure flight. It stays empty when the
        // flight is not checked or has no departure flights. cityId is likewise empty when the
        // hotel is not checked.
        String destinationCode = "";
        if (data.getFlight().isChecked()) {
            List<FlightRoundTripOneWayModel> flightRoundTripOneWayModelList =
                    data.getFlight().getFlightInfo().getDepartureFlights();
            for (FlightRoundTripOneWayModel flightRoundTripOneWayModel :
                    flightRoundTripOneWayModelList) {
                destinationCode = flightRoundTripOneWayModel.getEndPoint();
            }
        }

        mPromotionCodeView.setVisibility(VISIBLE);
        mPromotionCodeView.initData(EBookingType.PACKAGE_TYPE,
                price,
                data.getCurrency(),
                cityId,
                destinationCode,
                this);
    }

    /**
     * Only the new total is displayed; promoFee and the original-price row are left unchanged.
     */
    @Override
    public void onPromotionValid(float totalFee, float promoFee, String currency) {
        showTotalFee(totalFee, currency);
    }

    public void showTotalFee(float totalFee, String currencyCode) {
        mTotalPrice.setText(Utils.getPrice(totalFee, currencyCode));
    }

    /**
     * Despite its name, this updates only the original-price row, not the total row.
     */
    public void updateTotalFee(float priceOriginal, String currencyCode) {
        mPriceOriginal.setText(Utils.getPrice(priceOriginal, currencyCode));
    }

    public float getDiscountFee() {
        return discountFee;
    }

    /**
     * The total comes from the promotion view's own state, not from the text shown in mTotalPrice;
     * getTotalFee reads that text instead.
     */
    public float getTotalPrice() {
        return mPromotionCodeView.getTotalPrice();
    }

    /**
     * Sums bag prices per direction over all passengers. For each passenger every bag is checked:
     * ways 1 matches the passenger's depart bag id, ways 2 matches the return bag id, and any
     * other value is skipped. Two passengers who both chose a departure bag priced 10 give a
     * departure sum of 20. A null bag list leaves both sums at zero, and the second overload then
     * hides both rows.
     */
    public float loadBaggage(float baseFare, List<PassengerModel> passengerList, List<Bag> baggages,
                             String currencyCode, String destinationCodeDeparture,
                             String sourceCodeReturn,
                             boolean isRoundTripFlight) {

        float baggageFare = 0;

        float baggageFareDeparture = 0;
        float baggageFareReturn = 0;

        for (PassengerModel passenger : passengerList) {
            if (baggages != null) {
                for (Bag item : baggages) {
                    if (item.getBagForWays() == 1) {
                        // TextUtils.equals also treats two nulls as equal, so a bag with a null id
                        // matches a passenger with no depart bag id.
                        if (TextUtils.equals(item.getBagID(), passenger.getDepartBagId())) {
                            baggageFareDeparture += item.getBagPrice();
                        }
                    } else if (item.getBagForWays() == 2) {
                        if (TextUtils.equals(item.getBagID(), passenger.getReturnBagId())) {
                            baggageFareReturn += item.getBagPrice();
                        }
                    }
                }
            }
        }

        baggageFare = loadBaggage(baggageFareDeparture, baggageFareReturn, baseFare, currencyCode,
                destinationCodeDeparture, sourceCodeReturn, isRoundTripFlight);
        return baggageFare;
    }

    public float loadBaggage(float baggageFareDeparture, float baggageFareReturn, float baseFare,
                             String currencyCode, String destinationCodeDeparture,
                             String sourceCodeReturn,
                             boolean isRoundTripFlight) {
        float baggageFare = 0;

        // Departure
        if (baggageFareDeparture > 0) {
            mDepartureView.setVisibility(VISIBLE);

            // If no airport is found for the code, the title keeps whatever text it already had,
            // while the price is still updated.
            AirportModel destinationAirport = Common.getAirport(getContext(), destinationCodeDeparture);
            if (destinationAirport != null) {
                String desDepartureName = destinationAirport.getCity();
                mDepartureTitle.setText(getContext().getString(R.string.baggage_to_format, desDepartureName));
            }

            mDeparturePrice.setText(Utils.getPrice(baggageFareDeparture, currencyCode));
        } else {
            mDepartureView.setVisibility(GONE);
        }

        // Return
        if (baggageFareReturn > 0 && !TextUtils.isEmpty(sourceCodeReturn)) {
            mReturnView.setVisibility(VISIBLE);
            mReturnPrice.setText(Utils.getPrice(baggageFareReturn, currencyCode));

            AirportModel airportModel = Common.getAirport(getContext(), sourceCodeReturn);
            if (airportModel != null) {
                String desReturnName = airportModel.getCity();
                mReturnTitle.setText(getContext().getString(R.string.baggage_to_format, desReturnName));
            }
        } else {
            mReturnView.setVisibility(View.GONE);
        }

        // Total
        if (isRoundTripFlight) {
            baggageFare = baggageFareDeparture + baggageFareReturn;
            return baggageFare;
        } else {
            baggageFare = baseFare + baggageFareDeparture + baggageFareReturn;
            mTotalPrice.setText(Utils.getPrice(baggageFare, currencyCode));
            finalTotalPriceWithBags(baseFare, baggageFareDeparture, baggageFareReturn,
                    currencyCode);
            return baggageFare;
        }
    }

    /**
     * Writes the same sum that loadBaggage has just written to the total row.
     */
    private void finalTotalPriceWithBags(float baseFare, float baggageFareDeparture,
                                         float baggageFareReturn, String currencyCode) {
        mTotalPrice.setText(Utils.getPrice((baseFare + baggageFareDeparture + baggageFareReturn), currencyCode));
    }

    public PromotionCodeView getPromotionCodeView() {
        return mPromotionCodeView;
    }

    public String getTotalFee() {
        // Keeps the digits and the decimal point, e.g. "1,250,000 VND" becomes "1250000" and
        // "$12.5" becomes "12.5".
        return mTotalPrice.getText().toString().replaceAll("[^\\d.]", "");
    }

    /**
     * Hides only the promotion view; the applied-promo row and the divider keep their current
     * visibility.
     */
    public void hidePromotion() {
        mPromotionCodeView.setVisibility(GONE);
    }
}
