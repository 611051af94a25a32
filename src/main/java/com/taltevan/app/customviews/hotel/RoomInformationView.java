/*
 * A card that shows one hotel room: a horizontal photo pager, name, refund badge, rooms-left
 * notice, promo line, price with taxes line, amenities list and a book-now button. init inflates
 * the layout, binds the views and sizes the pager. Then one of three initData overloads fills the
 * card from a room model of a particular supplier shape. The flags isMetaSearch and isNoneCompare
 * are read inside initData, so they must be set before it runs. Compare mode of the first overload
 * also needs setData to have stored a baseline room and config. Book-now taps are forwarded to the
 * Listener.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.PreviewPhotoActivity;
import com.taltevan.app.adapter.SlidePhotoAdapter;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZPromotion;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.ezClound.EZRoomPlans;
import com.taltevan.app.models.vleisurehotel.ChargeableRateInfo;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RoomInformationView extends LinearLayout {

    @InjectView(R.id.mRoomInfoPhotosRL)
    View mRoomInfoPhotosRL;
    @InjectView(R.id.mRoomInfoPhotos)
    RecyclerView mRoomPhotos;
    @InjectView(R.id.mRoomInfoNumberOfPhotosTV)
    TextView mRoomInfoNumberOfPhotos;
    @InjectView(R.id.mRoomInfoName) THTextView mRoomName;
    @InjectView(R.id.mRoomInfoRefund) THTextView mRoomRefund;
    @InjectView(R.id.mRoomInfoFreeCancellationView)
    View mFreeCancellationView;
    @InjectView(R.id.mRoomInfoFreeCancellationText)
    THTextView mFreeCancellationTextView;
    @InjectView(R.id.mRoomInfoAmenities)
    LinearLayout mRoomInfoAmenities;
    @InjectView(R.id.mRoomInfoCurrentAllotment)
    THTextView mRoomCurrentAllotment;
    @InjectView(R.id.mRoomInfoTotalPrice)
    THTextView mTotalPrice;
    @InjectView(R.id.mRoomInfoIncludeTaxesFees)
    THTextView mIncludeTaxesFees;
    @InjectView(R.id.mRoomInfoPromoDescription) THTextView mPromoDescription;
    @InjectView(R.id.mRoomInfoTotalPricePerNight) View mRoomPerNight;
    @InjectView(R.id.mRoomInfoBookNow) THButton mRoomBookNow;
    View mRoomPriceView;

    /**
     * Baseline room for compare mode: the first initData overload shows the other room's price as
     * a difference from this one.
     */
    private RoomRateDetailsList mRoomSelected;
    /**
     * Passed unchanged to getComboFareDetail for both this room and the baseline room.
     */
    private JsonObject jsFireBaseConfig;
    /**
     * True by default: the price is shown per night with a separate "+taxes and fees" line. False
     * shows a total with "all charges included".
     */
    private boolean isMetaSearch = true;
    /**
     * True by default: shows an absolute price. False switches to compare mode, a price difference
     * for the first overload or a blank price for the other two.
     */
    private boolean isNoneCompare = true;

    /**
     * Its item list is read directly by the click handlers and is cleared, filled or replaced by
     * initData.
     */
    private SlidePhotoAdapter mPhotoAdapter;

    /**
     * Receives book-now taps; each initData or setData call replaces it.
     */
    private Listener mListener;

    public interface Listener {

        void onRoomClicked();

    }

    /**
     * Both constructors run init, so creating the view in code or from XML gives the same setup.
     */
    public RoomInformationView(final Context context) {
        super(context);
        init();
    }

    public RoomInformationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout's children to this LinearLayout. Injection must
        // come after it because the lookups search that inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.room_information_layout, this);
        ButterKnife.inject(this, this);

        /*Photos*/
        int screenWidth = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
        // Height is 7/16 of the screen width left after a 24dp margin. Division happens before
        // multiplication, so it truncates first. For example, 1080px minus 72px (24dp at density
        // 3) gives 1008, 1008/16 is 63, and 63*7 is 441. A width of 1000 gives 62*7 = 434, not
        // 437.
        int mRoomPhotoHeight = screenWidth / 16 * 7;
        // This edits the existing layout params in place, so it relies on the layout having given
        // this container params.
        mRoomInfoPhotosRL.getLayoutParams().height = mRoomPhotoHeight;
        mRoomInfoPhotosRL.invalidate();
        mPhotoAdapter = new SlidePhotoAdapter(getContext());
        // The adapter gets the same height so its photos fit the resized container.
        mPhotoAdapter.setMaxHeight(mRoomPhotoHeight);
        mRoomPhotos.setAdapter(mPhotoAdapter);
        mRoomPhotos.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // Tapping a photo opens the preview at that position with the whole list. The cast
        // requires this view to live in a FragmentActivity; any other context throws
        // ClassCastException.
        ItemClickSupport.addTo(mRoomPhotos).setOnItemClickListener(((parent, position, v) -> PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) getContext(), mPhotoAdapter.getItems(), position)));
        // Snaps the pager so each swipe settles on exactly one photo.
        new PagerSnapHelper().attachToRecyclerView(mRoomPhotos);
        // Fires on notifyDataSetChanged, which both photo-loading initData paths call, to refresh
        // the photo count badge.
        mPhotoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                View mRoomPhotosNumberContainer = (View) mRoomInfoNumberOfPhotos.getParent();
                // The badge's container is shown only for two or more photos. With zero or one
                // photo it is hidden, but its text is still updated.
                if (mPhotoAdapter.getItems().size() > 1) {
                    mRoomPhotosNumberContainer.setVisibility(VISIBLE);
                } else {
                    mRoomPhotosNumberContainer.setVisibility(GONE);
                }
                mRoomInfoNumberOfPhotos.setText(String.valueOf(mPhotoAdapter.getItemCount()));
            }
        });
    }

    /**
     * Takes effect on visibility immediately. The false branch also presets the taxes text, which
     * a later initData may overwrite.
     */
    public void setMetaSearch(boolean metaSearch) {
        isMetaSearch = metaSearch;
        if (isMetaSearch) {
            showPerNight();
        } else {
            hidePerNight();
            setTaxesFeesText(R.string.all_charges_included);
        }
    }

    public boolean isNoneCompare() {
        return isNoneCompare;
    }

    /**
     * Only stored; it changes nothing on screen until the next initData call.
     */
    public void setNoneCompare(boolean noneCompare) {
        isNoneCompare = noneCompare;
    }

    public void setButtonText(int resId) {
        mRoomBookNow.setText(resId);
    }

    public void setButtonText(String text) {
        mRoomBookNow.setText(text);
    }

    public void setTaxesFeesText(int resId) {
        mIncludeTaxesFees.setText(resId);
    }

    private void hidePerNight() {
        mRoomPerNight.setVisibility(GONE);
    }

    private void showPerNight() {
        mRoomPerNight.setVisibility(VISIBLE);
    }

    /**
     * Only stores its arguments and renders nothing. It must come before the first initData
     * overload when isNoneCompare is false, because that path reads mRoomSelected.
     */
    public void setData(RoomRateDetailsList mRoomSelected, JsonObject jsFireBaseConfig, Listener listener) {
        this.mRoomSelected = mRoomSelected;
        this.jsFireBaseConfig = jsFireBaseConfig;
        this.mListener = listener;
    }

    /**
     * A null item leaves the card as it was. The name is the first entry of the room description
     * list, or empty text when the list is null or empty.
     */
    public void initData(RoomRateDetailsList item, MetadataSearch mSearch, Listener listener) {
        if (item != null) {

            mListener = listener;

            //Room Information
            // Room Name
            StringBuilder sbRoomName = new StringBuilder();
            if (item.getRoomDescription() != null && !item.getRoomDescription().isEmpty()) {
                sbRoomName.append(item.getRoomDescription().get(0));
            }
            mRoomName.setText(sbRoomName.toString());

            // Room refundable
            if (item.getRateInfos() != null) {
                // The refund badge, rooms-left notice, promo line and price are updated only when
                // rate infos exist; otherwise they keep whatever an earlier call set.
                RateInfos mRateInfos = item.getRateInfos();
                if (mRateInfos.getNonRefundable()) {
                    mRoomRefund.setText(getContext().getString(R.string.non_refundable));
                    mRoomRefund.setVisibility(VISIBLE);
                } else {
                    mRoomRefund.setVisibility(View.GONE);
                }
                int allotment = mRateInfos.getCurrentAllotment();
                // A zero, negative or Integer.MAX_VALUE allotment hides the notice.
                if (allotment > 0 && allotment != Integer.MAX_VALUE) {
                    String currentRoomAllotmentStr = String.valueOf(allotment);
                    // numberRoom is the formatted count phrase. For allotment 3, number_rooms is
                    // filled with "3", that phrase is placed inside the rooms-left sentence, and
                    // it is later bolded.
                    String numberRoom = getContext().getString(R.string.number_rooms, currentRoomAllotmentStr);
                    SpannableString currentallotment;
                    if (allotment == 1) {
                        currentallotment = new SpannableString(getContext().getString(R.string.out_last_room));
                    } else {
                        String contentAllotment = getContext().getString(R.string.we_have_d_rooms_left_at_this_rate, numberRoom);
                        currentallotment = new SpannableString(contentAllotment);
                    }
                    // The check is > 0, not >= 0, so no bold is applied when the phrase is missing
                    // or when it starts the sentence at index 0.
                    if (currentallotment.toString().indexOf(numberRoom) > 0) {
                        int startIndex = currentallotment.toString().indexOf(numberRoom);
                        int endIndex = startIndex + numberRoom.length();
                        currentallotment.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
                    }
                    mRoomCurrentAllotment.setText(currentallotment);
                    mRoomCurrentAllotment.setVisibility(VISIBLE);
                } else {
                    mRoomCurrentAllotment.setVisibility(GONE);
                }
                //Promo description
                if (!TextUtils.isEmpty(mRateInfos.getPromoDescription())) {
                    mPromoDescription.setText(mRateInfos.getPromoDescription());
                    mPromoDescription.setVisibility(VISIBLE);
                } else {
                    mPromoDescription.setVisibility(GONE);
                }

                // Price
                ChargeableRateInfo chargeableRateInfo = mRateInfos.getChargeableRateInfo();
                // With no chargeable rate info, the price text is blanked and the taxes line is
                // left untouched.
                if (chargeableRateInfo != null) {
                    if (isNoneCompare) {
                        if (isMetaSearch) {
                            // Meta-search price is computed from the search; the taxes line is
                            // built from the per-night taxes and fees with a "+" prefix.
                            mTotalPrice.setText(Utils.getPrice(item.getPrice(mSearch), chargeableRateInfo.getCurrencyCode()));
                            String priceTaxesFees = Utils.getPrice(item.getTaxesFeesPerNight(mSearch, chargeableRateInfo.getOriginTotal()));
                            String messageTaxesFees = getContext().getString(R.string.format_taxes_fees, "+" + priceTaxesFees);
                            mIncludeTaxesFees.setText(messageTaxesFees);
                        } else {
                            // The non-meta path shows the origin total and leaves the taxes text
                            // as setMetaSearch(false) set it.
                            mTotalPrice.setText(Utils.getPrice(chargeableRateInfo.getOriginTotal(), chargeableRateInfo.getCurrencyCode()));
                        }
                    } else {
                        // Compare mode takes the first combo fare element of this room minus the
                        // baseline room's. For example, 1,200,000 - 1,000,000 = 200,000 is shown
                        // as "+" followed by the formatted amount. A zero difference also gets
                        // "+". Negative values get no added prefix.
                        float price = item.getComboFareDetail(jsFireBaseConfig)[0] - mRoomSelected.getComboFareDetail(jsFireBaseConfig)[0];
                        String priceStr = Utils.getPrice(price, "vnd");
                        priceStr = (price >= 0? "+" : "") + priceStr;
                        mTotalPrice.setText(priceStr);
                    }
                } else {
                    mTotalPrice.setText("");
                }
            }

            // Amenities are cleared before each rebuild so rows from an earlier call do not pile
            // up. Bed types are appended only when value adds are non-null, and a null value-adds
            // list hides the whole section.
            if (item.getValueAdds() != null) {
                mRoomInfoAmenities.setVisibility(VISIBLE);
                mRoomInfoAmenities.removeAllViews();
                List<ValueAdds> valueAdds = item.getValueAdds();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (ValueAdds roomAmenities : valueAdds) {
                    // Inflating with a null root drops the row's XML layout params, so addView
                    // gives it LinearLayout's default params.
                    THTextView tvAmenities = (THTextView) inflater.inflate(R.layout.room_amenity_layout, null);
                    tvAmenities.setText(String.format("- %s", roomAmenities.getDescription()));
                    mRoomInfoAmenities.addView(tvAmenities);
                }

                if (CollectionUtils.isNotEmpty(item.getBedTypes())) {
                    for (ValueAdds roomAmenities : item.getBedTypes()) {
                        THTextView tvAmenities = (THTextView) inflater.inflate(R.layout.room_amenity_layout, null);
                        tvAmenities.setText(String.format("- %s", roomAmenities.getDescription()));
                        mRoomInfoAmenities.addView(tvAmenities);
                    }
                }

            } else {
                mRoomInfoAmenities.setVisibility(View.GONE);
            }

            // This overload shows at most one photo: the list is cleared in place, then refilled
            // with the single image URL if one is present.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                mPhotoAdapter.getItems().clear();
                mPhotoAdapter.getItems().add(item.getImageUrl());
            } else {
                mPhotoAdapter.getItems().clear();
            }
            // Triggers the observer in init, which hides the count badge because there are at most
            // one items here.
            mPhotoAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The free-cancellation view is hidden in every branch. The refund badge shows only when a
     * cancellation list exists and the room is non-refundable.
     */
    public void initData(BedLinkerRoom roomType, MetadataSearch mSearch, Listener listener) {
        if (roomType != null) {
            mListener = listener;
            String name = roomType.getRoomTypeName();
            mRoomName.setText(name);
            if (roomType.getCancellationLists() != null) {
                if (roomType.isNoneRefundable()) {
                    mRoomRefund.setText(getContext().getString(R.string.non_refundable));
                    mRoomRefund.setVisibility(VISIBLE);
                    mFreeCancellationView.setVisibility(GONE);
                } else {
                    mFreeCancellationView.setVisibility(GONE);
                    mRoomRefund.setVisibility(GONE);
                }
            } else {
                mFreeCancellationView.setVisibility(GONE);
                mRoomRefund.setVisibility(GONE);
            }

            mRoomCurrentAllotment.setVisibility(GONE);
            mPromoDescription.setVisibility(GONE);
            if (isNoneCompare) {
                if (isMetaSearch) {
                    // Meta-search shows the per-night price and derives the taxes line from that
                    // same price. Non-meta shows the search total with "all charges included".
                    // Compare mode blanks the price.
                    float price = roomType.getPricePerNight(mSearch);
                    mTotalPrice.setText(Utils.getPrice(price, roomType.getCurrencyCode()));
                    String priceTaxesFees = Utils.getPrice(roomType.getTaxesFeesTotal(price));
                    String messageTaxesFees = getContext().getString(R.string.format_taxes_fees, "+" + priceTaxesFees);
                    mIncludeTaxesFees.setText(messageTaxesFees);
                } else {
                    float price = roomType.getTotal(mSearch);
                    mTotalPrice.setText(Utils.getPrice(price, roomType.getCurrencyCode()));
                    mIncludeTaxesFees.setText(R.string.all_charges_included);
                }
            } else {
                mTotalPrice.setText("");
            }
        }
        // Amenities are always replaced by a single meal line.
        mRoomInfoAmenities.setVisibility(VISIBLE);
        mRoomInfoAmenities.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        THTextView tvAmenities = (THTextView) inflater.inflate(R.layout.room_amenity_layout, null);
        tvAmenities.setText(String.format("- %s", roomType.getMealName()));
        mRoomInfoAmenities.addView(tvAmenities);

        // This overload supplies no images and hides the whole photo area rather than clearing the
        // adapter.
        mRoomInfoPhotosRL.setVisibility(GONE);
    }

    /**
     * The refund state comes from the hotel detail, not the room.
     */
    public void initData(EZHotelDetail mDetail, EZRoom ezRoom, MetadataSearch mSearch, Listener listener) {
        if (ezRoom != null) {
            mListener = listener;
            mRoomName.setText(ezRoom.getName());
            if (mDetail.isNonRefundable()) {
                mRoomRefund.setText(getContext().getString(R.string.non_refundable));
                mRoomRefund.setVisibility(VISIBLE);
                mFreeCancellationView.setVisibility(GONE);
            } else {
                mFreeCancellationView.setVisibility(GONE);
                mRoomRefund.setVisibility(GONE);
            }

            mRoomCurrentAllotment.setVisibility(GONE);
            mPromoDescription.setVisibility(GONE);
            if (isNoneCompare) {
                if (isMetaSearch) {
                    // The total is split per room and per night. For example, 3,000,000 for 2
                    // rooms over 3 nights gives 500,000. Taxes and fees are derived from that
                    // figure using the service and VAT percents. The price line shows the figure
                    // minus taxes, and the taxes line shows the taxes with "+".
                    float price = ezRoom.getTotalPrice() / mSearch.getRooms() / mSearch.getNightNumber();
                    float taxesFees = ezRoom.getTaxFee(price, mDetail.getServiceTaxPercent(), mDetail.getValueAddedTaxPercent());
                    float priceNoFees = price - taxesFees;
                    mTotalPrice.setText(Utils.getPrice(priceNoFees, ezRoom.getCurrencyCode()));
                    String priceTaxesFees = Utils.getPrice(taxesFees, ezRoom.getCurrencyCode());
                    String messageTaxesFees = getContext().getString(R.string.format_taxes_fees, "+" + priceTaxesFees);
                    mIncludeTaxesFees.setText(messageTaxesFees);
                } else {
                    // Non-meta shows the room's full total price.
                    float price = ezRoom.getTotalPrice();
                    mTotalPrice.setText(Utils.getPrice(price, ezRoom.getCurrencyCode()));
                    mIncludeTaxesFees.setText(R.string.all_charges_included);
                }
            } else {
                mTotalPrice.setText("");
            }
        }

        mRoomInfoAmenities.setVisibility(VISIBLE);
        mRoomInfoAmenities.removeAllViews();
        List<String> amenitiesList = new ArrayList<>();
        // Because of the break, only the first plan counts: it can add the breakfast line and set
        // the promo text. Each promotion overwrites the promo line, so the last one decides. For
        // example, promotions "10% off" then an empty name end with the promo line hidden.
        if (CollectionUtils.isNotEmpty(ezRoom.getRoomPlans())) {
            // Only the first room plan is taken into account
            for (EZRoomPlans ezRoomPlan : ezRoom.getRoomPlans()) {
                if (ezRoomPlan.isBreakfastIncluded()) {
                    amenitiesList.add(getContext().getString(R.string.room_breakfast));
                }
                if (CollectionUtils.isNotEmpty(ezRoomPlan.getPromotions())) {
                    for (EZPromotion ezPromotion : ezRoomPlan.getPromotions()) {
                        String desc = ezPromotion.getNameDisplay(ezRoomPlan.getPrice());
                        if (!TextUtils.isEmpty(desc)) {
                            mPromoDescription.setText(desc);
                            mPromoDescription.setVisibility(VISIBLE);
                        } else {
                            mPromoDescription.setVisibility(GONE);
                        }
                    }
                }
                break;
            }
        }
        if (!TextUtils.isEmpty(ezRoom.getView())) {
            amenitiesList.add(getContext().getString(R.string.room_view, ezRoom.getView()));
        }
        if (!TextUtils.isEmpty(ezRoom.getBeds())) {
            amenitiesList.add(ezRoom.getBeds());
        }
        if (ezRoom.getSize() > 0) {
            // The size resource is used as a format string with the size filled in.
            amenitiesList.add(String.format(getContext().getString(R.string.size_room), ezRoom.getSize()));
        }
        if (ezRoom.getMaxGuests() > 0) {
            amenitiesList.add(getContext().getString(R.string.max_guests, ezRoom.getMaxGuests()));
        }
        // The rows are rebuilt from the collected strings; an empty list hides the section.
        if (!amenitiesList.isEmpty()) {
            mRoomInfoAmenities.setVisibility(VISIBLE);
            mRoomInfoAmenities.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String amenities : amenitiesList) {
                THTextView tvAmenities = (THTextView) inflater.inflate(R.layout.room_amenity_layout, null);
                tvAmenities.setText(String.format("- %s", amenities));
                mRoomInfoAmenities.addView(tvAmenities);
            }
        } else {
            mRoomInfoAmenities.setVisibility(GONE);
        }

        // The adapter list is replaced with the room's images, and notify then refreshes the count
        // badge.
        mPhotoAdapter.setItems(ezRoom.getImgs());
        mPhotoAdapter.notifyDataSetChanged();

        // Same rooms-left logic as the first overload, but without the Integer.MAX_VALUE
        // exclusion.
        if (ezRoom.getCurrentAllotment() > 0) {
            String currentRoomAllotmentStr = String.valueOf(ezRoom.getCurrentAllotment());
            String numberRoom = getContext().getString(R.string.number_rooms, currentRoomAllotmentStr);
            SpannableString currentallotment;
            if (ezRoom.getCurrentAllotment() == 1) {
                currentallotment = new SpannableString(getContext().getString(R.string.out_last_room));
            } else {
                String contentAllotment = getContext().getString(R.string.we_have_d_rooms_left_at_this_rate, numberRoom);
                currentallotment = new SpannableString(contentAllotment);
            }
            if (currentallotment.toString().indexOf(numberRoom) > 0) {
                int startIndex = currentallotment.toString().indexOf(numberRoom);
                int endIndex = startIndex + numberRoom.length();
                currentallotment.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
            }
            mRoomCurrentAllotment.setText(currentallotment);
            mRoomCurrentAllotment.setVisibility(VISIBLE);
        } else {
            mRoomCurrentAllotment.setVisibility(GONE);
        }
    }

    /**
     * Removes all padding from the photo container.
     */
    public void showViewRoomDetail() {
        mRoomInfoPhotosRL.setPadding(0, 0, 0, 0);
    }

    /**
     * Reads the current name text, so it must run after initData has set it. The two spaces and
     * the placeholder "a" are appended so the last character can be drawn as an info icon. Each
     * call appends to whatever text is already there.
     */
    public void showRoomName(final OnClickListener onClick) {
        String mRoomNameStr = mRoomName.getText().toString() + "  a";
        SpannableStringBuilder mRoomNameSSB = new SpannableStringBuilder(mRoomNameStr);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_information_gray);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The span covers only the last character. For example, "Deluxe" becomes "Deluxe  a",
        // which has length 9, so the span runs from 8 to 9 and covers the "a".
        mRoomNameSSB.setSpan(new ImageSpan(drawable, android.text.style.DynamicDrawableSpan.ALIGN_BASELINE),
                (mRoomNameSSB.length() - 1), mRoomNameSSB.length() , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Taps on the icon call onClick with this whole card as the view. Underlining is turned
        // off so the icon gets no link underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onClick.onClick(RoomInformationView.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        mRoomNameSSB.setSpan(clickableSpan, mRoomNameSSB.length() - 1, mRoomNameSSB.length() , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mRoomName.setText(mRoomNameSSB, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        mRoomName.setMovementMethod(LinkMovementMethod.getInstance());
        // The whole name is also clickable, not only the icon.
        mRoomName.setOnClickListener(onClick);
    }

    /**
     * Same icon technique as showRoomName, with one space before the placeholder and the icon
     * tinted to colorAccent with SRC_IN. Only the icon span is clickable here; the text view gets
     * no click listener.
     */
    public void showCancellation(final OnClickListener onClick) {
        String mRoomNameStr = mFreeCancellationTextView.getText() + " a";
        SpannableStringBuilder mRoomNameSSB = new SpannableStringBuilder(mRoomNameStr);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_information_small);
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mRoomNameSSB.setSpan(new ImageSpan(drawable, android.text.style.DynamicDrawableSpan.ALIGN_BASELINE),
                (mRoomNameSSB.length() - 1), mRoomNameSSB.length() , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onClick.onClick(RoomInformationView.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        mRoomNameSSB.setSpan(clickableSpan, mRoomNameSSB.length() - 1, mRoomNameSSB.length() , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mFreeCancellationTextView.setText(mRoomNameSSB, TextView.BufferType.SPANNABLE);
        mFreeCancellationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Hides the price's parent container together with the taxes line.
     */
    public void hidePrice() {
       ((View)mTotalPrice.getParent()).setVisibility(GONE);
       mIncludeTaxesFees.setVisibility(GONE);
    }

    @OnClick(R.id.mRoomInfoBookNow)
    public void onBookNowClicked() {
        if (mListener != null) {
            mListener.onRoomClicked();
        }
    }

    @OnClick(R.id.mRoomInfoNumberOfPhotos)
    public void onRoomPhotoClicked() {
        // Opens the preview at the first photo with the full list. Like the pager taps, it needs a
        // FragmentActivity context.
        PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) getContext(), mPhotoAdapter.getItems(), 0);
    }
}
