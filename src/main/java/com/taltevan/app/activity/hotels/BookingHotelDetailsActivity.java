/*
 * Shows one stored hotel booking passed in through an Intent extra. open serializes the booking
 * under "BUNDLE_OBJECT". onCreate then sets the layout, binds views, reads the booking back in
 * initData and fills the screen in initViews. initViews covers the header, prices, tax split,
 * contact details, stay dates, guests and rooms, and finally builds HTML for check-in
 * instructions, amenities, cancellation policy and notes. The cancel button and the call menu item
 * both lead to the inherited support-call action.
 */
package com.taltevan.app.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.enums.EBookingStatus;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.ExtraInfo;
import com.taltevan.app.models.bookings.BookingInfo;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.ezClound.EZLines;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BookingHotelDetailsActivity extends CommonActivity {

    /**
     * Set only by initData from the intent extra. It stays null when the extra is missing, and
     * initViews then stops after setting up the toolbar.
     */
    BookingModel mBookingModel;
    Toolbar mToolbar;

    BookingDetailInfoView mBookingDetailInfoView;
    // header
    ImageView mCoverPhoto;
    THTextView mHotelNameTV;
    RatingBar mHotelRating;
    THTextView mHotelReviewTV;
    THTextView mHotelPriceTV;
    // Information Booking
    THTextView mHotelCheckInDateTV;
    THTextView mHotelCheckOutDateTV;
    THTextView mHotelStayForTV;
    THTextView mHotelNumberOfRoomTV;
    THTextView mHotelTypeOfRoomTV;
    THTextView mHotelNumberOfGuestsTV;
    PromotionCodeView mPromotionCodeView;

    // Price
    LinearLayout mTotalPriceLN;
    THTextView mTotalPriceTV;
    THTextView mSubTotalPriceTV;
    THTextView mNotePriceExchangeView;

    // Booking information
    THTextView mIncludeTaxesFees;
    THTextView mUserNameTV;
    THTextView mPhoneNumberTV;
    THTextView mAddressTV;
    // webview
    WebViewDescriptionView mDescriptionView;
    // footer
    THButton mCancelBtn;

    /**
     * The key must match the one read in initData. The model travels as a Serializable extra, so
     * the activity receives a deserialized copy, not the caller's object.
     */
    public static void open(Context context, BookingModel mBookingHotel) {
        Intent intent = new Intent(context, BookingHotelDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", mBookingHotel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_hotel_details);
        // The order matters: binding needs the layout set just above, and initViews reads
        // mBookingModel, so initData must run first.
        ButterKnife.inject(this);
        initData();
        initViews();
    }

    private void initViews() {
        initToolBarThemeLight(mToolbar);
        setToolBarThemeLight(mToolbar);
        setTitle(R.string.booking_details);
        // Without a booking, only the toolbar and title are configured and every booking view
        // keeps its layout defaults.
        if (mBookingModel == null)
            return;
        // The cover photo is hidden for every booking, whatever its data.
        mCoverPhoto.setVisibility(View.GONE);

        mBookingDetailInfoView.initData(mBookingModel, false);

        // The button is shown only for in-progress or awaiting-payment bookings. A click does not
        // cancel anything here; it calls openCallCS like the toolbar item.
        if (mBookingModel.getBookingStatus() == EBookingStatus.IN_PROGRESS
                || mBookingModel.getBookingStatus() == EBookingStatus.WAITING_FOR_PAYMENT) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(v -> {
                openCallCS();
            });
        }
        else
            mCancelBtn.setVisibility(View.GONE);

        mHotelNameTV.setText(mBookingModel.getBookingable().name);

        if (!TextUtils.isEmpty(mBookingModel.getPromotionCode())) {
            mPromotionCodeView.setPromoCode(mBookingModel.getPromotionCode());
        }

        // The original price is taken as the tax-inclusive amount, which the per-night and tax
        // calculation below splits.
        float includeTaxes = mBookingModel.getOriginalPrice();

        // The promotion block is shown only when there is a sale-off amount or a payment fee. Its
        // listener writes the final price it computes into mTotalPriceTV.
        if(mBookingModel.getPromoSaleOffPrice() > 0 || mBookingModel.getPaymentFee() > 0) {
            mPromotionCodeView.setVisibility(View.VISIBLE);
            mPromotionCodeView.initData(
                    mBookingModel.getBookingType(),
                    mBookingModel.getPriceWithoutCurrency(),
                    mBookingModel.getCurrency(),
                    (finalPrice, totalSaleOffPrice, currencyCode) -> mTotalPriceTV.setText(
                            Utils.getPrice(finalPrice, currencyCode)
                    ));
            mPromotionCodeView.showTotalSaleOffPrice(mBookingModel.getPromoSaleOffPrice());

            if (mBookingModel.getPaymentFee() > 0)
                mPromotionCodeView.addFee(getString(R.string.transaction_fee),
                        mBookingModel.getPaymentFee(), mBookingModel.getCurrency());
        } else
            mPromotionCodeView.setVisibility(View.GONE);

        // Sets the total from getTotalFee on both branches. When the promotion listener above
        // runs, it writes to this same view, and whichever runs last decides the text.
        mTotalPriceTV.setText(Utils.getPrice(mBookingModel.getTotalFee(), mBookingModel.getCurrency()));
        mTotalPriceLN.setVisibility(View.VISIBLE);

        // When the booking currency differs from the user's chosen currency, the local price is
        // added in parentheses along with an exchange note. Otherwise both stay at their layout
        // visibility.
        if(!mBookingModel.getCurrency().equalsIgnoreCase(UserSettings.INSTANCE.getCurrency())){
            mSubTotalPriceTV.setVisibility(View.VISIBLE);
            mNotePriceExchangeView.setVisibility(View.VISIBLE);
            mSubTotalPriceTV.setTextHtml(String.format("(%s)", Utils.getPrice(mBookingModel.getLocalPrice(), mBookingModel.getCurrency())));
            mNotePriceExchangeView.setTextHtml(getString(R.string.price_exchange_description));
        }

        String userName = mBookingModel.getFirstName() + " " + mBookingModel.getLastName();
        String phoneNumber = mBookingModel.getPhoneNumber();
        String email = mBookingModel.getEmail();
        mUserNameTV.setText(userName);
        mPhoneNumberTV.setText(phoneNumber);
        // The address view receives the booking's email, not a postal address.
        mAddressTV.setText(email);

        Calendar checkInDate;
        Calendar checkOutDate;

        BookingInfo bookingInfo = mBookingModel.getBookingInfo();
        if (bookingInfo != null) {

            // Stored dates are parsed as MM/dd/yyyy and shown below as weekday plus dd/MM/yyyy.
            checkInDate = DateTimeUtil.getNewCalendar(DateTimeUtil.getDate(bookingInfo.getCheckInAt(), "MM/dd/yyyy").getTime());
            checkOutDate = DateTimeUtil.getNewCalendar(DateTimeUtil.getDate(bookingInfo.getCheckOutAt(), "MM/dd/yyyy").getTime());

            // days is always one more than nights. For example, if getNightNumber returns 2, the
            // stay reads "3 days, 2 nights".
            int days = Utils.getNightNumber(checkInDate, checkOutDate) + 1;
            int nights = Utils.getNightNumber(checkInDate, checkOutDate);

            String checkIn = DateTimeUtil.getDateTime(checkInDate.getTime(), "EEEE, dd/MM/yyyy");
            String checkOut = DateTimeUtil.getDateTime(checkOutDate.getTime(), "EEEE, dd/MM/yyyy");
            mHotelCheckInDateTV.setText(checkIn);
            mHotelCheckOutDateTV.setText(checkOut);

            String typeOfBed = "";
            String adults;
            String children = "";
            int rooms = 1;

            // For EZCLOUD bookings, rooms is the sum of the quantities of lines whose type is 0,
            // and the bed text is the title of the last such line. Other partners take the room
            // description from extra info, adults and children from the first room guest and rooms
            // from the count of room guests, defaulting to "2" adults.
            if (mBookingModel.getBookingPartner() == EPartnerType.EZCLOUD) {
                List<EZLines> lines = bookingInfo.getLines();
                rooms = 0;

                if (lines != null) {
                    for (EZLines line : lines) {
                        if (line.getLineType() == 0) {
                            rooms += line.getQuantity();
                            typeOfBed = line.getTitle();
                        }
                    }
                }

                adults = String.valueOf(bookingInfo.getAdults());
                if (bookingInfo.getChildren() > 0)
                    children = String.valueOf(bookingInfo.getChildren());
            } else {
                if (mBookingModel.getExtraInfo() != null)
                    typeOfBed = mBookingModel.getExtraInfo().getRoomDes();

                if (bookingInfo.getRoomGuests() != null) {
                    adults = bookingInfo.getRoomGuests().get(0).getNumberOfAdults();
                    children = bookingInfo.getRoomGuests().get(0).getNumberOfChildren();
                    rooms = bookingInfo.getRoomGuests().size();
                } else {
                    adults = "2";
                }
            }

            // Treats the price as carrying 15 percent tax on top of a net amount. For 1150, taxFee
            // is 150 and the net is 1000; over 2 nights and 1 room, the per-night price is 500.
            // Math.max keeps zero nights or rooms from dividing by zero.
            float taxFee = includeTaxes / 115 * 15;
            float pricePerNight = (includeTaxes - taxFee) / Math.max(nights, 1) / Math.max(rooms, 1);
            mHotelPriceTV.setText(Utils.getPrice(pricePerNight));
            mIncludeTaxesFees.setText(Utils.getPrice(taxFee));
            ((View) mHotelPriceTV.getParent()).setVisibility(View.VISIBLE);
            ((View) mIncludeTaxesFees.getParent()).setVisibility(View.VISIBLE);

            String stayFor = days + " " + getString(R.string.days);
            // A single-day stay shows only the day count, with no nights part.
            if (days > 1) {
                stayFor += String.format(Locale.getDefault(), ", %d %s", nights, getString(R.string.night_label));

            }

            String noOfGuests = String.format(Locale.getDefault(), "%s %s", adults, getString(R.string.adults));
            // Children are added only when the text is non-empty. On the EZCLOUD path, this means
            // only when the count is above zero.
            if (!TextUtils.isEmpty(children))
                noOfGuests = noOfGuests + ", " + String.format(Locale.getDefault(), "%s %s", children, getString(R.string.children));
            // The room line is the formatted room count followed by the bed text, and the bed text
            // may be empty.
            String nnumberOfRoom = String.format("%s, %s", getString(R.string.number_rooms, String.valueOf(rooms)), typeOfBed);

            mHotelStayForTV.setText(stayFor);
            mHotelNumberOfGuestsTV.setText(noOfGuests);
            mHotelNumberOfRoomTV.setText(nnumberOfRoom);
            mHotelTypeOfRoomTV.setText(mBookingModel.getExtraInfo() != null ? mBookingModel.getExtraInfo().getBedType() : "");
            // The bed-type row is hidden when extra info is missing or its bed type is empty.
            if (mHotelTypeOfRoomTV.getText().toString().isEmpty())
                ((View) mHotelTypeOfRoomTV.getParent()).setVisibility(View.GONE);
        }

        ExtraInfo extraInfo = mBookingModel.getExtraInfo();
        // The non-refundable text is the default. It is kept only if the booking is
        // non-refundable; otherwise it is rebuilt from the cancellation list below.
        String description = getString(R.string.non_refundable_desc);

        // Without extra info, the description view is never filled.
        if (extraInfo == null)
            return;

        String checkInInstructions = extraInfo.getCheckInInstructions();

        // Special instructions are appended to the regular instructions as a bold-labelled HTML
        // paragraph.
        if (!TextUtils.isEmpty(extraInfo.getSpecialCheckInInstructions())) {
            checkInInstructions += String.format("<p><b>%s</b>: %s</p>", getString(R.string.special), extraInfo.getSpecialCheckInInstructions());
        }

        String valueAdds = "";

        if (extraInfo.getValueAdds() != null) {
            // Copies the value-add strings into a new array of the same length, which becomes the
            // bullet list under the amenity heading.
            String[] parts = new String[extraInfo.getValueAdds().length];
            int index = 0;
            for (String item : extraInfo.getValueAdds()) {
                parts[index++] = item;
            }
            valueAdds = WebViewDescriptionView.formatHtmlBullets(getString(R.string.amenity), parts);
        }

        if (!mBookingModel.isNonRefundable()) {
            description = "";

            if (extraInfo.getCancellationList() != null && !extraInfo.getCancellationList().isEmpty()) {
                for (CancellationList cancellationItem : extraInfo.getCancellationList()) {
                    String date = "";
                    // A from-date produces the "after" wording and a to-date the "before" wording,
                    // but both display parseDateUntil. An item with neither date gets an empty
                    // date text.
                    if (!TextUtils.isEmpty(cancellationItem.getDateFrom())) {
                        date = getString(R.string.after_format, String.format("<b>%s</b>", cancellationItem.parseDateUntil()));
                    } else if (!TextUtils.isEmpty(cancellationItem.getDateTo())) {
                        date = getString(R.string.before_format, String.format("<b>%s</b>.", cancellationItem.parseDateUntil()));
                    }

                    // A zero amount is shown as free cancellation. Otherwise Bed Linker bookings
                    // show the formatted amount, and all other partners show a fixed 100% figure.
                    if (cancellationItem.getAmount() == 0.0f) {
                        description += WebViewDescriptionView.formatHtmlNormal("", getString(R.string.free_cancellation_before, date));
                    } else {

                        String priceFmt = String.format("<b>%s</b>", Utils.getPrice(cancellationItem.getAmount(), cancellationItem.getCurrencyCode()));

                        // BEDLINKER
                        if (mBookingModel.getBookingPartner() == EPartnerType.BED_LINKER) {
                            description += WebViewDescriptionView.formatHtmlNormal("",
                                    getString(R.string.cancellation_refunable_with_amount,
                                            date, priceFmt));
                        } else {
                            // Each item's text is appended to the description, as for Bed Linker.
                            description += WebViewDescriptionView.formatHtmlNormal("",
                                    getString(R.string.cancellation_refunable_with_percent,
                                            date, "<b>100%</b>"));
                        }
                    }
                }

                // The local-time note is added once, after all items, and only when the list is
                // non-empty. A refundable booking with no list ends up with an empty policy body.
                description = description + " " + WebViewDescriptionView.formatHtmlDescription(getString(R.string.date_time_base_on_local_time));
            }
        }

        // Puts the policy under its heading on both paths, whether it holds the non-refundable
        // text or the rebuilt list.
        description = WebViewDescriptionView.formatHtmlNormal(getString(R.string.cancellation_policy), description);

        String notes = null;
        // Notes exist only when the completed booking info and its BookRS are both present.
        if (mBookingModel.getCompletedBookingInfo() != null
                && mBookingModel.getCompletedBookingInfo().getBookRS() != null) {
            notes = WebViewDescriptionView.formatHtmlNormal(getString(R.string.notes), mBookingModel.getCompletedBookingInfo().getBookRS().getSpecialNote());
        }

        // Without notes, the three-part form is used, so the view gets no notes section.
        if (notes == null)
            mDescriptionView.setLoadContent(checkInInstructions, valueAdds, description);
        else
            mDescriptionView.setLoadContent(checkInInstructions, valueAdds, notes, description);
    }

    private void initData() {
        // Reads the extra written by open with the same key. The cast expects a BookingModel, and
        // the result is null when the extra is absent.
        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the call-support item. The superclass result decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The call item opens customer support, and the event is still passed to the superclass,
        // for example so the toolbar's home action keeps working.
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }
}
