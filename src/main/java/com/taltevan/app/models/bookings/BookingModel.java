/*
 * Models a booking as returned by the server. The raw booking_info and extra_info values arrive as
 * untyped objects and are converted on demand: getBookingInfo and getFlightExtraInfo cache their
 * result, while getListBookingInfo rebuilds its list on every call. For hotel bookings, the money
 * getters convert amounts into the currency in UserSettings when it differs, so getTotalFee,
 * getPromoSaleOffPrice and getOriginalPrice can differ from getLocalPrice and
 * getPriceWithoutCurrency, which use the stored values. The display helpers scan the nested
 * bookings for the first matching flight or hotel part.
 */
package com.taltevan.app.models.bookings;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingStatus;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.ExtraInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.hatikaflight.FlightExtraInfo;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson model of a booking. A combo booking carries its parts in bookings. normalExtraInfo,
 * mBookingInfo, mCompletedBookingModel and flightExtraInfo have no JSON key, so they are only ever
 * set through setters or lazy conversion.
 */
public class BookingModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("booking_code")
    private String bookingCode;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("bookingable_type")
    private String bookingableType;

    @Expose
    @SerializedName("bookingable_id")
    private int bookingableId;

    @Expose
    @SerializedName("booking_type")
    private String bookingType;

    @Expose
    @SerializedName("booking_partner")
    private String bookingPartner;

    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * Typed as Object, so Gson yields a map for a JSON object or a list for a JSON array.
     * getBookingInfo accepts only the map shape and getListBookingInfo only the list shape.
     */
    @SerializedName("booking_info")
    private Object bookingInfo;

    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("booking_id")
    private String bookingId;

    @Expose
    @SerializedName("bookingable")
    private PlaceDataDto bookingable;

    /**
     * Untyped like booking_info; getFlightExtraInfo converts it into a FlightExtraInfo on first
     * use.
     */
    @Expose
    @SerializedName("extra_info")
    private Object extraInfoObject;

    private ExtraInfo normalExtraInfo;

    private BookingInfo mBookingInfo;

    private CompletedBookingModel mCompletedBookingModel;

    private FlightExtraInfo flightExtraInfo;

    @Expose
    @SerializedName("bookings")
    private List<BookingModel> bookings;

    @Expose
    @SerializedName("total_fee")
    private float totalFee;

    @Expose
    @SerializedName("promo_sale_off_price")
    private float promoSaleOffPrice;

    @Expose
    @SerializedName("sale_off_price")
    private float saleOffPrice;

    @Expose
    @SerializedName("promotion_code")
    private String promotionCode;

    @Expose
    @SerializedName("payment")
    private PaymentModel payment;

    @SerializedName("non_refundable")
    private boolean nonRefundable;

    @Expose
    @SerializedName("payment_fee")
    private float paymentFee;

    public String getId() {
        return id;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    public int getUserId() {
        return userId;
    }

    public String getBookingableType() {
        return bookingableType;
    }

    public int getBookingableId() {
        return bookingableId;
    }

    /**
     * Parsed on every call, so a value passed to setBookingType takes effect at once.
     */
    public EBookingType getBookingType() {
        return EBookingType.from(bookingType);
    }

    public EPartnerType getBookingPartner() {
        return EPartnerType.equalPartnerType(bookingPartner);
    }

    public String getBookingPartnerType() {
        return bookingPartner;
    }


    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNote() {
        return note;
    }

    /**
     * Rebuilds JSON text from the map with org.json and parses it into BookingInfo once, so changes
     * made to it are kept. Returns null when booking_info is absent or is an array.
     */
    public BookingInfo getBookingInfo() {
        if (mBookingInfo == null && bookingInfo instanceof Map) {
            mBookingInfo = new Gson().fromJson(new JSONObject((Map) bookingInfo).toString(), BookingInfo.class);
        }
        return mBookingInfo;
    }

    /**
     * Each map element is turned into JSON text with org.json and then parsed by Gson. A fresh
     * list is built on every call and nothing is cached, so changes to the returned items are lost
     * on the next call. Returns null when booking_info is a map or is absent.
     */
    public List<PackagesAdvertisement> getListBookingInfo() {
        if (bookingInfo instanceof ArrayList) {
            List<PackagesAdvertisement> packagesAdvertisements = new ArrayList<>();
            // Every element is cast to Map, which holds when Gson built the list from an array of
            // JSON objects; an element of another type fails with a ClassCastException.
            for (Map temp : (ArrayList<Map>) bookingInfo) {
                PackagesAdvertisement advertisement = (new Gson().fromJson(new JSONObject(temp).toString(), PackagesAdvertisement.class));
                packagesAdvertisements.add(advertisement);
            }
            return packagesAdvertisements;
        } else {
            return null;
        }
    }

    public String getBookingId() {
        return bookingId;
    }

    public PlaceDataDto getBookingable() {
        return bookingable;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public EBookingStatus getBookingStatus() {
        return EBookingStatus.from(getStatus());
    }

    public ExtraInfo getExtraInfo() {
        return normalExtraInfo;
    }

    public CompletedBookingModel getCompletedBookingInfo() {
        return mCompletedBookingModel;
    }

    public void setCompletedBookingInfo(CompletedBookingModel mCompletedBookingModel) {
        this.mCompletedBookingModel = mCompletedBookingModel;
    }

    public FlightExtraInfo getFlightExtraInfo() {
        // Converts only once. If extra_info is absent, the method returns whatever
        // setFlightExtraInfo stored, or null.
        if (flightExtraInfo == null && extraInfoObject != null) {
            Gson gson = new Gson();
            // Goes through a JSON tree, so the generic map Gson produced is re-read with the
            // FlightExtraInfo field mapping without a round trip through text.
            flightExtraInfo = gson.fromJson(gson.toJsonTree(extraInfoObject), FlightExtraInfo.class);
        }
        return flightExtraInfo;
    }

    public void setFlightExtraInfo(FlightExtraInfo flightExtraInfo) {
        this.flightExtraInfo = flightExtraInfo;
    }

    public void setExtraInfo(ExtraInfo normalExtraInfo) {
        this.normalExtraInfo = normalExtraInfo;
    }

    public List<BookingModel> getBookings() {
        return bookings;
    }

    /**
     * Returns the flight number of the first nested flight part that has extra info. Returns an
     * empty string when there are no nested bookings or none qualifies.
     */
    public String getFlightInfoDisplay() {
        if (bookings != null)
            for (BookingModel bookingModel : bookings) {
                if (bookingModel.getBookingType() == EBookingType.FLIGHT_TYPE && bookingModel.getFlightExtraInfo() != null) {
                    return bookingModel.getFlightExtraInfo().getFlightNumber();
                }
            }
        return "";
    }

    public String getHotelInfoDisplay() {
        if (bookings != null)
            for (BookingModel bookingModel : bookings) {
                if (bookingModel.getBookingType() == EBookingType.HOTEL_TYPE) {
                    // Reads the name of the first hotel part's bookingable place, so that part
                    // must carry a bookingable.
                    return bookingModel.getBookingable().name;
                }
            }
        return "";
    }


    public float getPromoSaleOffPrice() {
        // Converts only for hotel bookings whose stored currency differs, ignoring case, from the
        // one in UserSettings. The currency must be non-null for hotel bookings, or
        // equalsIgnoreCase throws.
        if (getBookingType() == EBookingType.HOTEL_TYPE && !getCurrency().equalsIgnoreCase(UserSettings.INSTANCE.getCurrency())) {
            return Utils.currencyConvert(promoSaleOffPrice, UserSettings.INSTANCE.getCurrency());
        }
        return promoSaleOffPrice;
    }

    public float getSaleOffPrice() {
        return saleOffPrice;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public float getTotalFee() {
        // Follows the same rule as getPromoSaleOffPrice: for a hotel booking stored in another
        // currency, this returns the result of Utils.currencyConvert instead of the stored fee.
        if (getBookingType() == EBookingType.HOTEL_TYPE && !getCurrency().equalsIgnoreCase(UserSettings.INSTANCE.getCurrency())) {
            return Utils.currencyConvert(totalFee, UserSettings.INSTANCE.getCurrency());
        }
        return totalFee;
    }

    /**
     * The stored fee, unconverted, in the booking's own currency.
     */
    public float getLocalPrice() {
        return totalFee;
    }

    /**
     * Adds back the promotion discount and removes the payment fee: a total of 900 with 100 off
     * and a fee of 20 gives 980.
     */
    public float getOriginalPrice() {
        return getTotalFee() + getPromoSaleOffPrice() - getPaymentFee();
    }

    /**
     * The same formula on stored values with no conversion: 900 + 100 - 20 = 980 in the booking
     * currency.
     */
    public float getPriceWithoutCurrency() {
        return totalFee + promoSaleOffPrice - paymentFee;
    }

    public PaymentModel getPayment() {
        return payment;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public void setSaleOffPrice(float saleOffPrice) {
        this.saleOffPrice = saleOffPrice;
    }

    public void setPromoSaleOffPrice(float promoSaleOffPrice) {
        this.promoSaleOffPrice = promoSaleOffPrice;
    }

    /**
     * Changes which branch the converting price getters take.
     */
    public void setCurrency(String currentCurrency) {
        this.currency = currentCurrency;
    }

    public boolean isNonRefundable() {
        return nonRefundable;
    }

    public float getPaymentFee() {
        return paymentFee;
    }

    /**
     * Epoch milliseconds of updated_at parsed as ISO 8601. updated_at must hold text the parser
     * accepts for this call to return.
     */
    public long getUpdatedAt() {
        return DateTimeUtil.parseIso8601DateTime(updatedAt).getTime();
    }
}
