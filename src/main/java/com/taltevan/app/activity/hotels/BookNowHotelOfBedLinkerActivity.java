/*
 * Shows the details of one hotel booking from a bed-linker search and turns the traveller's form
 * into booking JSON. open packs the hotel, a hotel model whose first option carries the chosen
 * room list, the search metadata and a hold time into the intent. onCreate reads them in initData
 * and requests a pre-book when the model carries none. renderData then draws prices, dates, guests
 * and cancellation rules, and runs again after each pre-book or cancellation-list response.
 * Submitting validates the form, builds the payload, confirms it in a dialog and re-runs the
 * pre-book; only its success passes the payload on, which starts a fifteen-minute hold timer.
 */
package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.InputNameView;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.ConfirmBookNowDialog;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.BedLinkerApi;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.NetworkUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.VNCharacterUtils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THCheckBox;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.THValidationForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implementing PromotionCodeView.Callback lets the promotion view report a valid code back through
 * onPromotionValid.
 */
public class BookNowHotelOfBedLinkerActivity extends CommonActivity implements PromotionCodeView.Callback {
    NestedScrollView mBookNowNestedScrollView;
    Toolbar mToolbar;
    THValidationForm mValidationForm;
    THCheckBox mNotOwnerCheckBox;
    View mGuestCheckInView;
    InputNameView mGuestNameTextView;
    ImageView mCoverPhoto;
    THTextView mHotelNameTV;
    RatingBar mHotelRating;
    THTextView mHotelReviewTV;
    THTextView mHotelPriceTV;
    THTextView mHotelCheckInDateTV;
    THTextView mHotelCheckOutDateTV;
    THTextView mHotelStayForTV;
    THTextView mHotelNumberOfRoomTV;
    THTextView mHotelTypeOfRoomTV;
    THTextView mHotelNumberOfGuestsTV;
    PromotionCodeView mPromotionCodeView;
    THTextView mTotalPriceTextView;
    THTextView mSubTotalPriceTextView;
    THTextView mNotePriceExchangeView;
    THTextView mIncludeTaxesFees;
    WebViewDescriptionView mHotelMetaDataDescView;
    TermsConditionsView mBookNowTermsConditionView;
    View mDescriptionWhyBookOnEvmeRexFlight;
    THButton mSubmitButton;

    /**
     * Hotel summary from the intent. If it is missing, initData calls onBackPressed.
     */
    PlaceDataDto mHotel;
    /**
     * Stays null until a pre-book result comes with the intent model or from bedLinkerPreBook.
     * Once set, it supplies the displayed total and the booking_token, total_price and room list
     * of the payload.
     */
    PreBookRSModel mPreBookRSModel;
    /**
     * True while a confirmed booking is waiting for a pre-book response. The pre-book success
     * handler then calls onBookNow(false) to continue without a second dialog, and both pre-book
     * callbacks reset the flag.
     */
    boolean isWaitingNextStep;
    BedLinkerApi mBedLinkerApi;
    /**
     * Rooms being booked, taken from the first hotel option. The first room drives the price,
     * currency, room name and cancellation text.
     */
    List<BedLinkerRoom> mRoomList;
    BedLinkerHotelModel mHotelDetail;
    MetadataSearch mMetaDataSearch;
    /**
     * Hold timer restarted after each successful pre-book. It is cancelled before a restart and in
     * onDestroy.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Wraps roomList as the single element of a new list, so the option's rooms become a list of
     * lists whose first entry is roomList. initData reads it back with getHotelRooms().get(0). The
     * rooms are set on the model built from hotelModel by the constructor, and that model is what
     * goes into the intent.
     */
    public static void open(Context context, PlaceDataDto hotel, BedLinkerHotelModel hotelModel,
                            List<BedLinkerRoom> roomList, MetadataSearch metadataSearch, long timeRemaining) {
        BedLinkerHotelModel bookHotelModel = new BedLinkerHotelModel(hotelModel);
        bookHotelModel.getHotelOption().get(0).setHotelRooms(new ArrayList<>(Arrays.asList(roomList)));

        Intent intent = new Intent(context, BookNowHotelOfBedLinkerActivity.class);
        // These extra keys are the ones initData and getTimeRemaining read, so renaming one means
        // renaming the matching read.
        intent.putExtra("BUNDLE_OBJECT", hotel);
        intent.putExtra("BUNDLE_OBJECT_2nd", bookHotelModel);
        intent.putExtra("BUNDLE_OBJECT_4th", metadataSearch);
        intent.putExtra("BUNDLE_OBJECT_5th", timeRemaining);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now_hotel);
        // Must come before every view access below, since the generated injector is what fills the
        // view fields.
        ButterKnife.inject(this);

        // Runs first because renderData and the pre-book request both read the hotel, room list
        // and search metadata it loads.
        initData();
        // Created before checkRoomAvailable, which uses it. Its working flag keeps pre-book
        // requests from overlapping.
        this.mBedLinkerApi = new BedLinkerApi(null);
        // With no pre-book result from the intent, one is requested right away without a progress
        // dialog. Its success renders the page again and starts the hold timer.
        if (this.mPreBookRSModel == null) {
            checkRoomAvailable(false);
        }

        initToolBarThemeLight(this.mToolbar);
        setTitle(getString(R.string.book_hotel));
        // hide the why-book description
        mDescriptionWhyBookOnEvmeRexFlight.setVisibility(View.GONE);

        initLinkTerm();
        renderData();

        // Ticking the not-owner box reveals the separate guest name input. onBookNowClick then
        // validates that input, and onBookNow uses its name for every passenger.
        this.mNotOwnerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mGuestCheckInView.setVisibility(isChecked ? View.VISIBLE: View.GONE);
        });

        // track initiate check out event action
        TrackingManager.INSTANCE.trackHotelInitiateCheckoutEvent(mMetaDataSearch, mHotel, mPromotionCodeView.getTotalPrice());
        // Rooms that arrived without cancellation rules trigger a fetch, whose result replaces
        // mHotelDetail and renders the page again.
        if (this.mRoomList.get(0).getCancellationLists() == null) {
            callCancellationList();
        }
    }

    /**
     * Hold time passed to open. The fallback applies only when the intent has no such extra.
     */
    private long getTimeRemaining() {
        return getIntent().getLongExtra("BUNDLE_OBJECT_5th", TimeUnit.MINUTES.toMillis(TimeUnit.MINUTES.toMillis(24)));
    }

    /**
     * Returns true, so initLinkTerm labels the button for payment and gotoBookNow opens the
     * payment-selection screen.
     */
    private boolean isEnableSelectPayment() {
        return true;
    }

    private void initLinkTerm() {
        if (isEnableSelectPayment()) {
            mSubmitButton.setText(R.string.proceed_to_payment);
        } else {
            mSubmitButton.setText(R.string.book_now);
        }

        // Reads the label back from the button so the terms sentence names, in lower case, the
        // same action the user will tap. It depends on the setText above running first.
        String term = getString(R.string.format_book_now_policy, mSubmitButton.getText().toString().toLowerCase(), getString(R.string.terms_conditions));
        mBookNowTermsConditionView.showText(term);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills every detail view from mHotel, mRoomList, mMetaDataSearch and mPreBookRSModel. Each
     * text is set afresh on every call, but views hidden on an earlier call are not shown again
     * here.
     */
    private void renderData() {
        ImageUtils.loadImageUrl(BookNowHotelOfBedLinkerActivity.this, mHotel.getCoverPhotoUrl(), mCoverPhoto);
        // hotel name
        this.mHotelNameTV.setText(mHotel.name);

        // render rating star
        if (mHotel.rating_count != null && mHotel.rating_count.rating_average > 0) {
            // A positive average shows the stars. Otherwise the else branch hides the parent of
            // mHotelReviewTV, so a review count set below stays out of view as well.
            this.mHotelRating.setVisibility(View.VISIBLE);
            this.mHotelRating.setRating(mHotel.rating_count.rating_average);
        } else {
            ((View) mHotelReviewTV.getParent()).setVisibility(View.GONE);
        }
        // render number of comments
        if (mHotel.comment_count != null && !TextUtils.isEmpty(mHotel.comment_count.count_number)) {
            this.mHotelReviewTV.setVisibility(View.VISIBLE);
            String reviewText = mHotel.comment_count.count_number + " " + getString(R.string.title_review);
            this.mHotelReviewTV.setText(reviewText);
        }

        // get total price room options
        BedLinkerRoom room = mRoomList.get(0);

        // The pre-book total takes precedence over the room's total computed for the search. The
        // chosen value also seeds the promotion view, so discounts start from it.
        float nettRate;
        if (mPreBookRSModel != null) {
            nettRate = mPreBookRSModel.getTotalPrice();
        } else {
            nettRate = room.getTotal(mMetaDataSearch);
        }
        this.mTotalPriceTextView.setText(Utils.getPrice(nettRate));
        this.mPromotionCodeView.initData(nettRate, room.getCurrencyCode(), String.valueOf(mHotel.place.id), null, this);

        // When the room uses a different currency code, the same amount is repeated in brackets,
        // formatted with the room's currency code, along with the price-exchange note.
        if (room.isDifferentCurrencyCode()) {
            String priceDollar = Utils.getPrice(nettRate, room.getCurrencyCode());
            this.mSubTotalPriceTextView.setText(String.format("(%s)", priceDollar));
            this.mSubTotalPriceTextView.setVisibility(View.VISIBLE);
            // show note that price is exchange
            this.mNotePriceExchangeView.setVisibility(View.VISIBLE);
            this.mNotePriceExchangeView.setTextHtml(getString(R.string.price_exchange_description));
        }

        // nights is the day count, the night number plus one. If getNightNumber returns 2, the
        // text is "3 <days>, 2 <night label>". If it returns 0, only "1 <days>" shows, because the
        // night part needs nights > 1.
        int nights = Utils.getNightNumber(mMetaDataSearch.getCheckIn(), mMetaDataSearch.getCheckOut()) + 1;
        int staysNight = Utils.getNightNumber(mMetaDataSearch.getCheckIn(), mMetaDataSearch.getCheckOut());
        // number of day
        String stayForText = nights + " " + getString(R.string.days);
        // number of night
        if (nights > 1) {
            stayForText += String.format(Locale.getDefault(), ", %d %s", staysNight, getString(R.string.night_label));
        }
        this.mHotelStayForTV.setText(stayForText);

        // price per night
        mHotelPriceTV.setText(Utils.getPrice(room.getPricePerNight(mMetaDataSearch)));

        // Taxes and fees
        this.mIncludeTaxesFees.setText(Utils.getPrice(room.getTaxesFeesTotal(nettRate)));
        ((View) this.mIncludeTaxesFees.getParent()).setVisibility(View.VISIBLE);

        // render check-in and check-out date
        String checkInTxt = DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy");
        String checkOutTxt = DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy");
        this.mHotelCheckInDateTV.setText(checkInTxt);
        this.mHotelCheckOutDateTV.setText(checkOutTxt);

        // Number of rooms
        String numOfRooms = String.valueOf(mRoomList.size());
        // room type name
        String roomType = room.getRoomTypeName();
        // The room count is the size of mRoomList, joined with the first room's type name. The
        // separate room-type row is hidden because its content already appears here.
        String roomTypeAndNumber = String.format("%s, %s", getString(R.string.number_rooms, numOfRooms), roomType);
        this.mHotelNumberOfRoomTV.setText(roomTypeAndNumber);
        ((View) this.mHotelTypeOfRoomTV.getParent()).setVisibility(View.GONE);

        // Number of guests
        String numOfGuests = String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getAdults(), getString(R.string.adults));
        // Children are appended only when their count is above zero. For example, 2 adults and 1
        // child give "2 <adults>, 1 <children>".
        if (mMetaDataSearch.getChildren().getChildren() > 0) {
            numOfGuests += ", " + String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getChildren().getChildren(), getString(R.string.children));
        }
        this.mHotelNumberOfGuestsTV.setText(numOfGuests);

        // Stays empty when the room has no essential information, so the web view gets no
        // know-before-you-go section.
        String knowBeforeYouGonHtml = "";
        if (!TextUtils.isEmpty(room.getEssentialInformation())) {
            knowBeforeYouGonHtml = WebViewDescriptionView.formatHtmlNormal(getString(R.string.know_before_you_go), room.getEssentialInformation());
        }

        String PRICE_FORMAT_TEMP = "<b>%s</b>";
        String cancelationText = "";
        // Starts as the non-refundable text, which is what shows when the room has no cancellation
        // list at all.
        cancelationText = getString(R.string.non_refundable_desc);
        if (room.getCancellationLists() != null) {
            // For a refundable room, each cancellation entry adds one line. An amount of 0 gives a
            // free-cancellation-before line; any other amount gives a charge-after line with the
            // amount in the entry's currency. Dates and amounts are bold.
            if (!room.isNoneRefundable()) {
                cancelationText = "";
                for (CancellationList ca : room.getCancellationLists()) {
                    if (ca.getAmount() == 0) {
                        cancelationText += WebViewDescriptionView.formatHtmlNormal("", getString(R.string.free_cancellation_before,
                                getString(R.string.before_format, String.format(PRICE_FORMAT_TEMP + ".", ca.parseDateToUntil()))));
                    } else {
                        cancelationText += WebViewDescriptionView.formatHtmlNormal("", getString(R.string.cancellation_refunable_with_amount,
                                getString(R.string.after_format, String.format(PRICE_FORMAT_TEMP, ca.parseDateFromUntil())),
                                String.format(PRICE_FORMAT_TEMP, Utils.getPrice(ca.getAmount(), ca.getCurrencyCode()))
                        ));
                    }
                }
                // The local-time note is added only when at least one line was built.
                if (!cancelationText.isEmpty()) {
                    cancelationText += " " + WebViewDescriptionView.formatHtmlDescription(getString(R.string.date_time_base_on_local_time));
                }

            } else {
                cancelationText = getString(R.string.non_refundable_desc);
            }
        }
        // Wraps the collected lines under the cancellation-policy heading. setLoadContent receives
        // it as the third part, with an empty middle part.
        cancelationText = WebViewDescriptionView.formatHtmlNormal(getString(R.string.cancellation_policy), cancelationText);
        mHotelMetaDataDescView.setLoadContent(knowBeforeYouGonHtml, "", cancelationText);
    }

    /**
     * Returns after onBackPressed when the hotel extra is missing, before the model is read.
     * mRoomList is the inner list that open placed as the first element of the option's rooms.
     */
    private void initData() {
        mHotel = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (mHotel == null) {
            onBackPressed();
            return;
        }
        mHotelDetail = (BedLinkerHotelModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mRoomList = mHotelDetail.getHotelOption().get(0).getHotelRooms().get(0);
        this.mMetaDataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");

        // A model that already carries a pre-book result makes onCreate skip its own pre-book
        // request.
        if (this.mHotelDetail.getPreBookRSModel() != null) {
            mPreBookRSModel = this.mHotelDetail.getPreBookRSModel();
        }
    }

    /**
     * Both checks must pass before any payload is built. The guest name input is checked only when
     * the not-owner box is ticked.
     */
    public void onBookNowClick(View view) {
        if (!this.mValidationForm.isValidForm()) {
            return;
        }

        if (this.mNotOwnerCheckBox.isChecked()) {
            if (!this.mGuestNameTextView.isValid()) {
                return;
            }
        }

        this.onBookNow(true);
    }

    /**
     * Builds the booking payload from the form and ends in confirmInformation, unless a promo
     * check is still pending. isShowDialogConfirm is true for user clicks and false when the flow
     * resumes after a successful pre-book.
     */
    private void onBookNow(final boolean isShowDialogConfirm) {
        // Collects the form fields, including first_name and last_name, which are read below when
        // the guest is the owner.
        JsonObject json = this.mValidationForm.getJsonSubmit(null);
        // An entered but unchecked code is checked first. The callback re-seeds the promotion view
        // with the returned total and restarts onBookNow, so the payload is built only once the
        // code has been checked.
        if (!TextUtils.isEmpty(this.mPromotionCodeView.getCodeValid())) {
            if (!this.mPromotionCodeView.isCheckPromoCode()) {
                this.mPromotionCodeView.checkPromoCode((totalPrice, discount, promoCode) -> {
                    mPromotionCodeView.initData(totalPrice, this.mHotelDetail.getCurrency(), String.valueOf(mHotel.place.id), null, this);
                    onBookNow(true);
                });
                return;
            }
            json.addProperty("promotion_code", this.mPromotionCodeView.getCodeValid());
        }

        JsonObject bookingInfo = new JsonObject();

        bookingInfo.addProperty("hotel_id", this.mHotelDetail.getHotelId());
        // Server dates use MM/dd/yyyy. confirmInformation switches these to dd/MM/yyyy in its
        // display copy only.
        bookingInfo.addProperty("check_in_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        bookingInfo.addProperty("check_out_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        bookingInfo.addProperty("search_key", this.mHotelDetail.getSearchKey());

        // Without a pre-book result, no booking token or passengers are sent, and total_fee falls
        // back to the first room's computed total.
        if (mPreBookRSModel != null) {
            bookingInfo.addProperty("booking_token", mPreBookRSModel.getBookingToken());
            // total_price gets the pre-book amount without makeup, while total_fee below gets the
            // pre-book total.
            bookingInfo.addProperty("total_price", mPreBookRSModel.getTotalPriceNoneMakeup());

            String firstName;
            String lastName;
            // Accents are stripped from both names. A ticked not-owner box takes the guest input's
            // names; otherwise the form json must contain first_name and last_name.
            if (mNotOwnerCheckBox.isChecked()) {
                firstName = VNCharacterUtils.removeAccent(mGuestNameTextView.getFirstName());
                lastName = VNCharacterUtils.removeAccent(mGuestNameTextView.getLastName());

            } else {
                firstName = VNCharacterUtils.removeAccent(json.get("first_name").getAsString());
                lastName = VNCharacterUtils.removeAccent(json.get("last_name").getAsString());
            }

            // Create Room with Pax
            JsonArray hotelRooms = new JsonArray();
            JsonArray searchRequestRooms = mMetaDataSearch.getRoomGuestsOfBedLinker();
            // Walks the search rooms from last to first, pairing search room i with pre-book room
            // i, so the pre-book list must be index-aligned and at least as long. A ChildAge that
            // is not an array counts as no children.
            for (int i = searchRequestRooms.size() - 1; i >= 0; i--) {
                JsonObject roomSearchRequest = (JsonObject) searchRequestRooms.get(i);
                int numberOfAdults = roomSearchRequest.get("NoofAdults").getAsInt();
                JsonArray childages;
                if (roomSearchRequest.get("ChildAge") instanceof JsonArray) {
                    childages = roomSearchRequest.get("ChildAge").getAsJsonArray();
                } else {
                    childages = new JsonArray();
                }

                BedLinkerRoom room = mPreBookRSModel.getHotelRooms().get(i);
                JsonArray currentRoom = createRoomWithPax(numberOfAdults, childages, room, firstName, lastName);
                hotelRooms.addAll(currentRoom);
            }
            // set lead pax
            hotelRooms.get(0).getAsJsonObject().addProperty("IsLead", "1");
            bookingInfo.add("hotel_rooms", hotelRooms);

            // Both branches put total_fee and currency at the top level; only the source of
            // total_fee differs.
            json.addProperty("total_fee", mPreBookRSModel.getTotalPrice());
            json.addProperty("currency", mHotelDetail.getCurrency());
        } else {
            json.addProperty("total_fee", mRoomList.get(0).getTotal(mMetaDataSearch));
            json.addProperty("currency", mHotelDetail.getCurrency());
        }

        json.add("booking_info", bookingInfo);

        JsonObject extra_info = new JsonObject();

        // extra_info carries the first room's cancellation rules with dates as MM-dd-yyyy, its
        // refundability and its type name. It also carries the makeup from settings, or 0 when
        // settings are not loaded.
        JsonArray JsonArrayCancellationLists = new JsonArray();
        BedLinkerRoom roomSelect = this.mRoomList.get(0);
        if (roomSelect.getCancellationLists() != null) {
            for (CancellationList ca : roomSelect.getCancellationLists()) {
                JsonObject jsonCancellationLists = new JsonObject();
                jsonCancellationLists.addProperty("CancellationPrice", ca.getAmount());
                jsonCancellationLists.addProperty("FromDate", ca.getDateFrom("MM-dd-yyyy"));
                jsonCancellationLists.addProperty("ToDate", ca.getDateTo("MM-dd-yyyy"));
                JsonArrayCancellationLists.add(jsonCancellationLists);
            }
        }
        extra_info.add("cancellationList", JsonArrayCancellationLists);
        extra_info.addProperty("nonRefundable", roomSelect.isNoneRefundable());
        extra_info.addProperty("roomDescription", roomSelect.getRoomTypeName());
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        extra_info.addProperty("makeup", settings != null ? settings.getBedLinkerMakeup() : 0f);
        json.add("extra_info", extra_info);

        json.addProperty("booking_type", EBookingType.HOTEL_TYPE.getType());
        json.addProperty("booking_partner", EPartnerType.BED_LINKER.getType());

        confirmInformation(json, isShowDialogConfirm);
    }

    /**
     * Builds one passenger per adult, then one per child, all sharing the room's UniqueId and
     * RoomNo and the lead guest's name. For example, 2 adults with child ages [4, 9] give Adult,
     * Adult, Child 4, Child 9. Adults carry ChildAge "0", and IsLead starts at "0" until onBookNow
     * marks one passenger.
     */
    private JsonArray createRoomWithPax(int numberOfAdults, JsonArray childages, BedLinkerRoom room, String firstName, String lastName) {
        JsonArray itemRoom = new JsonArray();
        for (int i = 0; i < numberOfAdults; i++) {
            JsonObject pax = new JsonObject();
            pax.addProperty("UniqueId", room.getUniqueId());
            pax.addProperty("RoomNo", room.getRoomNo());
            // prefix is fixed
            pax.addProperty("Prefix", "Mr.");
            pax.addProperty("PaxType", "Adult");
            pax.addProperty("FirstName", firstName);
            pax.addProperty("LastName", lastName);
            pax.addProperty("ChildAge", "0");
            pax.addProperty("IsLead", "0");

            itemRoom.add(pax);
        }

        for (int i = 0; i < childages.size(); i++) {
            JsonObject pax = new JsonObject();
            pax.addProperty("UniqueId", room.getUniqueId());
            pax.addProperty("RoomNo", room.getRoomNo());
            // prefix is fixed
            pax.addProperty("Prefix", "Mr.");
            pax.addProperty("PaxType", "Child");
            pax.addProperty("FirstName", firstName);
            pax.addProperty("LastName", lastName);
            pax.addProperty("ChildAge", childages.get(i).getAsString());
            pax.addProperty("IsLead", "0");

            itemRoom.add(pax);
        }

        return itemRoom;
    }

    /**
     * With the dialog, only a deep copy is shown, so reformatting its dates to dd/MM/yyyy leaves
     * json untouched. After result 1, onBookNow(false) rebuilds the payload once the pre-book
     * succeeds. Without the dialog, json goes straight to gotoBookNow.
     */
    private void confirmInformation(JsonObject json, boolean isShowDialogConfirm) {
        if (isShowDialogConfirm) {
            JsonObject jsonCopy = json.deepCopy();
            JsonObject bookingInfoJson = jsonCopy.getAsJsonObject("booking_info");
            bookingInfoJson.addProperty("check_in_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "dd/MM/yyyy"));
            bookingInfoJson.addProperty("check_out_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "dd/MM/yyyy"));

            ConfirmBookNowDialog.createAndShow(getActivity(), jsonCopy, mSubmitButton.getText(), new ConfirmBookNowDialog.DialogCallback() {
                @Override
                public void onDialogCallback(int result) {
                    switch (result) {
                        // Result 0 returns focus to the form. Result 1 re-runs the pre-book with a
                        // progress dialog and flags that booking should continue once it succeeds.
                        case 0:
                            mValidationForm.requestFocusForm();
                            break;
                        case 1:
                            // check hotel still available
                            isWaitingNextStep = true;
                            checkRoomAvailable(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            gotoBookNow(json);

        }
    }

    private void gotoBookNow(JsonObject json) {
        // While a pre-book call is still running, booking is deferred: checkRoomAvailable sets
        // isWaitingNextStep, so the running call's success resumes the flow.
        if (mBedLinkerApi.isWorking()) {
            checkRoomAvailable(true);
            return;
        }

        // The payment screen receives the payload, promotion codes and search. Its RESULT_OK comes
        // back through onActivityResult.
        if (this.isEnableSelectPayment()) {
            // go to payment selection
            BookHotelSelectPaymentActivity.open(this, this.mHotel, json, mPromotionCodeView.getPromoCodeList(), this.mMetaDataSearch);
        } else {
            // show progress booking
            CommonDialog.showBookingProgress(getActivity());

            // On success, the success page opens, a HotelBookingSuccess event is posted, this
            // screen finishes and the purchase is tracked. On failure, only an alert shows and the
            // form stays open.
            ApiWrapper.bedLinkerCreateBooking(this, json, new IApiCallback<BookingModel>() {
                @Override
                public void onCompleted() {
                    CommonDialog.dismissProgressDialog();
                }

                @Override
                public void onSuccess(BookingModel bookingModel) {
                    // open booking success page
                    BookingSuccessActivity.open(getActivity(), bookingModel);
                    THEvents.getEventBus().post(new THEvent.HotelBookingSuccess());
                    // close current page
                    finish();
                    // track Purchase event action
                    TrackingManager.INSTANCE.trackHotelLogPurchaseEvent(mMetaDataSearch, mHotel, mPromotionCodeView.getTotalPrice());
                }

                @Override
                public void onFailure(CommonErrorModel errorModel) {
                    CommonDialog.showAlertDialog(getActivity(), errorModel.getMessage());
                }
            });

        }
    }

    /**
     * Requests a pre-book for the first hotel option with the current room list. isOpenDialog adds
     * a progress dialog, and onCompleted both dismisses it and clears the working flag.
     */
    private void checkRoomAvailable(boolean isOpenDialog) {
        if (isOpenDialog) {
            CommonDialog.showProgressDialog(this);
        }
        if (!mBedLinkerApi.isWorking()) {
            this.mBedLinkerApi.bedLinkerPreBook(this, mHotelDetail.getHotelOption().get(0).getHotelOptionId(),
                    mHotelDetail.getSearchKey(), mRoomList, new IApiCallback<PreBookRSModel>() {
                        @Override
                        public void onCompleted() {
                            mBedLinkerApi.setWorking(false);
                            CommonDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(PreBookRSModel preBookRSModel) {
                            // The new result replaces the previous one, updates the shown total
                            // through renderData and restarts the fifteen-minute hold.
                            mPreBookRSModel = preBookRSModel;
                            renderData();
                            setupCountDown(TimeUnit.MINUTES.toMillis(15));
                            // booking now
                            if (isWaitingNextStep) {
                                onBookNow(false);
                            }
                            isWaitingNextStep = false;
                        }

                        @Override
                        public void onFailure(CommonErrorModel errorModel) {
                            AlertDialog dialog = CommonDialog
                                    .showAndCloseAlertDialog(getActivity(), errorModel.getMessage());
                            // Dismissing the alert closes the screen only during the initial load
                            // rather than a booking attempt, and only when the dialog exists and a
                            // mobile network is available. Otherwise the user stays on the page.
                            if (!isWaitingNextStep && null != dialog && NetworkUtil.isMobileNetworkAvailable(getActivity())) {
                                dialog.setOnDismissListener((dialogInterface) -> onBackPressed());
                            }
                            isWaitingNextStep = false;
                        }
                    });
        } else {
            // A request made while a call is in flight only marks the flow as waiting and shows
            // booking progress. The running call's success then carries the booking forward.
            isWaitingNextStep = true;
            CommonDialog.showBookingProgress(this);
        }
    }

    @Override public void onPromotionValid(float subtotalPrice, float totalPrice, String promotionCode) {
        mTotalPriceTextView.setText(Utils.getPrice(subtotalPrice, promotionCode));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the payment screen ends this screen and logs the purchase.
        if (resultCode == Activity.RESULT_OK && requestCode == BookHotelSelectPaymentActivity.RC_SELECT_PAYMENT) {
            finish();
            // track purchase event action
            TrackingManager.INSTANCE.trackHotelLogPurchaseEvent(mMetaDataSearch, mHotel, mPromotionCodeView.getTotalPrice());
        }
    }

    /**
     * Cancelling the hold timer here stops its finish handler from showing a dialog after the
     * screen is gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Cancels any running timer so that only the latest pre-book's hold counts. The one-second
     * ticks do nothing; only onFinish acts.
     */
    private void setupCountDown(long startInMillis) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(startInMillis, 1000) {
            @Override public void onTick(long millisUntilFinished) {
            }

            @Override public void onFinish() {
                AlertDialog dialog = CommonDialog.showAndCloseAlertDialog(getActivity(), getString(R.string.hotel_expired_hold_to_date));
                // The dismiss listener is attached only while the activity is not destroyed or
                // finishing. Dismissing then finishes the screen and posts
                // BookHotelSessionExpried.
                if (!Utils.isDestroyedOrFinishing(getActivity())) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            finish();
                            THEvents.getEventBus().post(new THEvent.BookHotelSessionExpried());
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Fetches cancellation rules for mHotelDetail behind a progress dialog. Success replaces
     * mHotelDetail and re-runs renderData; failure shows an alert.
     */
    public void callCancellationList() {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getBedLinkerCancellationList(context, mHotelDetail,
                new IApiCallback<BedLinkerHotelModel>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(BedLinkerHotelModel hotelDetail) {
                        mHotelDetail = hotelDetail;
                        renderData();
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        CommonDialog.showAndCloseAlertDialog(getActivity(), errorModel.getMessage());
                    }
                });
    }
}
