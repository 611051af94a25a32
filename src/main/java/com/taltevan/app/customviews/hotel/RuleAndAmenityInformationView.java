/*
 * A compound view that shows a hotel's amenities in a two-column grid and its check-in and
 * check-out rules. It can be filled from hotel JSON (PropertyAmenities and HotelDetails), from an
 * EZHotelDetail with an optional EZRoom, or from room JSON that prefers RoomAmenities. Each source
 * puts the amenities into mPropertyAmenities and calls renderData. renderData moves items with a
 * known icon to the front and shows at most eight of them; onSeeAllClick switches between those
 * eight and the full list. The view starts hidden, and both initData overloads act only while the
 * amenity list is still null or empty.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.adapter.AmenityAdapter;
import com.taltevan.app.enums.EAmenity;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.models.ezClound.Amenity;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RuleAndAmenityInformationView extends LinearLayout implements IView<JsonObject> {

    LinearLayout mAmenityView;

    RecyclerView mRecyclerView;

    THButton btnSeeAll;

    View mHotelRuleView;

    THTextView mRuleCheckInView;

    THTextView mRuleCheckOutView;

    /**
     * Holds the last JSON passed to initData or initRoomInformation, for getHotelInformation. The
     * EZHotelDetail overload does not set it.
     */
    private JsonObject mHotelInformation;

    private AmenityAdapter mAdapter;

    /**
     * The full list. The adapter gets either this list or a subList view of its first eight items.
     */
    private List<ItemModel> mPropertyAmenities;

    public RuleAndAmenityInformationView(Context context) {
        super(context);
        init();
    }

    public RuleAndAmenityInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.rule_amenity_view, this);
        ButterKnife.inject(this, this);
        mAdapter = new AmenityAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Two columns. The decoration below uses the same span count, so the spacing matches the
        // grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen.padding_large), false));
        // Hidden until one of the fill methods has data.
        setVisibility(GONE);
        // A tap on any grid item toggles the list exactly like the See all button.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                onSeeAllClick();
            }
        });
    }

    @Override
    public void initData(JsonObject data) {
        // CollectionUtils.isEmpty treats null as empty. Because of this, a second call after the
        // list is filled, or a call with null data, falls to the else branch and hides the whole
        // view.
        if (data != null && CollectionUtils.isEmpty(mPropertyAmenities)) {
            this.mHotelInformation = data;
            this.setVisibility(VISIBLE);

            // The JSON array is parsed into ItemModels. A missing or JSON-null key hides only the
            // amenity section, and an empty array is hidden later by renderData.
            if (data.has("PropertyAmenities") && !data.get("PropertyAmenities").isJsonNull()) {
                Type type = new TypeToken<List<ItemModel>>() {
                }.getType();
                mPropertyAmenities = new Gson().fromJson(data.get("PropertyAmenities"), type);
                renderData();
            } else {
                mAmenityView.setVisibility(GONE);
            }

            if (data.has("HotelDetails") && !data.get("HotelDetails").isJsonNull()) {
                JsonObject hotelDetails = data.getAsJsonObject("HotelDetails");
                // A missing or null checkInTime shows 14:00, and a missing checkOutTime below
                // shows 12:00. The rule block is shown whenever HotelDetails is present.
                if (hotelDetails.has("checkInTime") && !hotelDetails.get("checkInTime").isJsonNull())
                    mRuleCheckInView.setText(getContext().getString(R.string.hotel_info_check_in_time, hotelDetails.get("checkInTime").getAsString()));
                else
                    mRuleCheckInView.setText(getContext().getString(R.string.hotel_info_check_in_time, "14:00"));

                if (hotelDetails.has("checkOutTime") && !hotelDetails.get("checkOutTime").isJsonNull())
                    mRuleCheckOutView.setText(getContext().getString(R.string.hotel_info_check_out_time, hotelDetails.get("checkOutTime").getAsString()));
                else
                    mRuleCheckOutView.setText(getContext().getString(R.string.hotel_info_check_out_time, "12:00"));
                mHotelRuleView.setVisibility(VISIBLE);
            } else {
                mHotelRuleView.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void initData(EZHotelDetail data, EZRoom room) {
        // Amenity groups on the hotel must be non-null even when a room is passed; otherwise the
        // call does nothing and leaves visibility as it was.
        if (data != null && CollectionUtils.isEmpty(mPropertyAmenities) && data.getAmenityGroups() != null) {
            boolean isHaveCheckInOutInfo = false;

            if (!TextUtils.isEmpty(data.getCheckinHour())) {
                isHaveCheckInOutInfo = true;
                mRuleCheckInView.setText(getContext().getString(R.string.hotel_info_check_in_time, data.getCheckinHour()));
                mRuleCheckInView.setVisibility(VISIBLE);
            } else {
                mRuleCheckInView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getCheckoutHour())) {
                isHaveCheckInOutInfo = true;
                mRuleCheckOutView.setText(getContext().getString(R.string.hotel_info_check_out_time, data.getCheckoutHour()));
                mRuleCheckOutView.setVisibility(VISIBLE);
            } else {
                mRuleCheckOutView.setVisibility(GONE);
            }

            // The rule block shows when at least one hour is present. For example, with only a
            // check-in hour, the check-in line and the block are visible and the check-out line is
            // hidden.
            mHotelRuleView.setVisibility(isHaveCheckInOutInfo ? VISIBLE : GONE);
            this.setVisibility(VISIBLE);
            // The guard above makes sure the list is null or empty here, so the loop below fills
            // it from scratch.
            if (mPropertyAmenities == null)
                mPropertyAmenities = new ArrayList<>();

            List<Amenity> amenityGroups = null;
            // The room's groups take precedence over the hotel's. If they are null or empty,
            // nothing is added, and renderData hides the amenity section.
            if (room != null)
                amenityGroups = room.getAmenityGroups();
            else
                amenityGroups = data.getAmenityGroups();

            if (CollectionUtils.isNotEmpty(amenityGroups)) {
                for (Amenity amenityGroup : amenityGroups) {
                    // The groups are flattened into one list. Groups with no amenities are
                    // skipped, and each amenity's name is used as both name and value.
                    if (amenityGroup.getAmenities() == null)
                        continue;
                    for (Amenity amenity : amenityGroup.getAmenities()) {
                        ItemModel model = new ItemModel();
                        model.setName(amenity.getName());
                        model.setValue(amenity.getName());
                        mPropertyAmenities.add(model);
                    }
                }
            }
            renderData();
        }
    }

    public void initRoomInformation(JsonObject data) {
        // Has no guard on the existing list, so each call replaces it. RoomAmenities wins over
        // PropertyAmenities, and the rule block is always hidden for rooms.
        if (data != null) {
            this.mHotelInformation = data;
            this.setVisibility(VISIBLE);

            if (data.has("RoomAmenities") && !data.get("RoomAmenities").isJsonNull()) {
                Type type = new TypeToken<List<ItemModel>>() {
                }.getType();
                mPropertyAmenities = new Gson().fromJson(data.get("RoomAmenities"), type);
                renderData();
            } else if (data.has("PropertyAmenities") && !data.get("PropertyAmenities").isJsonNull()) {
                Type type = new TypeToken<List<ItemModel>>() {
                }.getType();
                mPropertyAmenities = new Gson().fromJson(data.get("PropertyAmenities"), type);
                renderData();
            } else {
                mAmenityView.setVisibility(GONE);
            }

            mHotelRuleView.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    private void renderData() {
        // i walks the list and j is the next front slot. When the item at i has an icon, its icon
        // id is stored and it is swapped into slot j. For example, [A, B*, C*], where * marks an
        // icon, becomes [B*, A, C*] and then [B*, C*, A]. Items with icons keep their order; the
        // rest may not. The loop does not fail, because swap only calls set, which does not count
        // as a structural change.
        int i = 0, j = 0;
        // Move amenities that have an icon to the front of the list
        for (ItemModel item : mPropertyAmenities) {
            EAmenity tempModel = EAmenity.from(getContext(), item.getName());
            if (tempModel.getResIcon() > 0) {
                item.setResId(tempModel.getResIcon());
                Collections.swap(mPropertyAmenities, i, j);
                j++;
            }
            i++;
        }

        if (mPropertyAmenities != null && !mPropertyAmenities.isEmpty()) {
            // For example, 11 items show the first 8 and reveal See all; 8 or fewer show every
            // item and hide the button.
            if (mPropertyAmenities.size() > 8) {
                mAdapter.setItems(mPropertyAmenities.subList(0, 8));
                btnSeeAll.setVisibility(VISIBLE);
            } else {
                mAdapter.setItems(mPropertyAmenities);
                btnSeeAll.setVisibility(GONE);
            }
            mAdapter.notifyDataSetChanged();
            mAmenityView.setVisibility(VISIBLE);
        } else {
            mAmenityView.setVisibility(GONE);
        }
    }

    public void showCheckInOutTime(final boolean isShow) {
        // Shows or hides only the rule block; the amenity grid and the view's own visibility are
        // unchanged.
        mHotelRuleView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void onSeeAllClick() {
        // The button's selected state records whether the list is expanded. Since grid taps also
        // get here, the state flips even while the button is hidden.
        btnSeeAll.setSelected(!btnSeeAll.isSelected());
        if (btnSeeAll.isSelected()) {
            mAdapter.setItems(mPropertyAmenities);
            mAdapter.notifyDataSetChanged();
            btnSeeAll.setText(getContext().getString(R.string.collapse_amenity));
        } else {
            // Collapsing uses the same eight-item limit as renderData.
            if (mPropertyAmenities.size() > 8)
                mAdapter.setItems(mPropertyAmenities.subList(0, 8));
            else
                mAdapter.setItems(mPropertyAmenities);

            mAdapter.notifyDataSetChanged();
            btnSeeAll.setText(R.string.see_all_amenities);
        }
    }

    /**
     * Returns null until one of the JSON fill methods has received non-null data.
     */
    public JsonObject getHotelInformation() {
        return mHotelInformation;
    }
}
