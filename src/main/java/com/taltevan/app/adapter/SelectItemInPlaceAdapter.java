/*
 * Backs a list of places for an AdapterView, choosing one of two row layouts from the
 * isSelectHotel flag given at construction. Plain rows show the name, an address or subtitle, the
 * distance from the activity's current location and a type icon. Hotel rows show the cheapest rate
 * and its partner, ratings, a review score, a booking button and the trip days that already hold
 * the hotel. Row taps go to the supplied OnItemClickListener, and add taps go to the add callback
 * or toggle a local selection. The canAdd flag and the trip plan are read when rows are inflated,
 * so they should be set before the list first draws.
 */
package com.taltevan.app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.NearByActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.hotel.HotelPriceView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectItemInPlaceAdapter extends BaseAdapter {

    /**
     * Public and read directly by getCount, getItem and the hotel holder, so callers may replace
     * or fill it and then call notifyDataSetChanged.
     */
    public List<PlaceDataDto> dataList = new ArrayList<>();
    /**
     * Supplies the inflater context, the string resources and currentLocation; while it is null
     * the adapter reports no rows.
     */
    private CommonLocationActivity activity;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * For hotel rows, true hands each add tap to mAddCallback, while false toggles the hotel in
     * mListSelectedHotel instead.
     */
    private boolean isSelectMultiple = false;
    private TripModel mTripPlan;
    private boolean isSelectHotel;
    private ICallback<PlaceDataDto> mAddCallback;
    /**
     * Read only when a row is inflated, so rows that already exist keep the add-button visibility
     * they were built with.
     */
    private boolean canAdd;//use for item selection
    private int mNumberHotelSelection;
    private PlaceDataDto mPlaceHotelSelected;
    private PlaceDataDto mPlaceHotelAlready;
    private TripDayModel mTripDay;
    /**
     * When true, hotel rows are recoloured as added or not added from their checked flag and from
     * trip-day membership.
     */
    private boolean creatingTripPlan;
    private MetadataSearch mMetadataSearch;

    /**
     * Hotels toggled in single-selection mode; contains and remove depend on how PlaceDataDto
     * defines equality.
     */
    private List<PlaceDataDto> mListSelectedHotel = new ArrayList<>();
    private ICallback<AdsDto> mAgodaCallback;

    /**
     * The isSelectHotel value fixed here decides which holder getView builds and which holder type
     * it casts recycled tags to, so one adapter never mixes the two layouts.
     */
    public SelectItemInPlaceAdapter(CommonLocationActivity activity, AdapterView.OnItemClickListener onItemClickListener, boolean isSelectHotel, ICallback<AdsDto> callback) {
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
        this.isSelectHotel = isSelectHotel;
        this.mAgodaCallback = callback;
    }

    public boolean isSelectMultiple() {
        return isSelectMultiple;
    }

    public void setSelectMultiple(boolean selectMultiple) {
        isSelectMultiple = selectMultiple;
    }

    public void setNumberHotelSelection(int mNumberHotelSelection) {
        this.mNumberHotelSelection = mNumberHotelSelection;
    }

    public TripModel getTripPlan() {
        return mTripPlan;
    }

    public void setTripPlan(TripModel tripPlan) {
        mTripPlan = tripPlan;
    }

    /**
     * Replaces a null list with an empty one so callers can add to the result straight away.
     */
    public List<PlaceDataDto> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public boolean isSelectHotel() {
        return isSelectHotel;
    }

    public ICallback<PlaceDataDto> getAddCallback() {
        return mAddCallback;
    }

    public void setAddCallback(ICallback<PlaceDataDto> addCallback) {
        mAddCallback = addCallback;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public void setCreatingTripPlan(boolean value) {
        this.creatingTripPlan = value;
    }

    public void setMetadataSearch(MetadataSearch metadataSearch) {
        mMetadataSearch = metadataSearch;
    }

    /**
     * A value passed to setMetadataSearch wins; otherwise one is built from the trip plan, or
     * taken from user settings when there is no plan. The result is cached, so a later setTripPlan
     * does not change it unless setMetadataSearch(null) clears the cache.
     */
    public MetadataSearch getMetadataSearch() {
        if (mMetadataSearch == null) {
            if (getTripPlan() != null) {
                mMetadataSearch = new MetadataSearch(getTripPlan());
            } else {
                mMetadataSearch = UserSettings.INSTANCE.getMetadataSearch();
            }
        }
        return mMetadataSearch;
    }

    @Override
    public int getCount() {
        // With no activity the list shows nothing, even when dataList holds items.
        if (activity == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public PlaceDataDto getItem(int i) {
        // Out-of-range positions give null instead of throwing: with three items, getItem(3) fails
        // the size check and getItem(-1) is caught, and both return null.
        try {
            if (i < dataList.size()) {
                return dataList.get(i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A destroyed or finishing activity gets the recycled or a blank row, so nothing is
        // inflated against a dead context.
        if (activity == null || Utils.isDestroyedOrFinishing(activity)) {
            // Returning convertView keeps whatever the recycled row last showed.
            return convertView != null ? convertView : new View(viewGroup.getContext());
        }
        if (!isSelectHotel()) {
            ViewHolder viewHolder;
            View v = convertView;
            if (v == null) {
                viewHolder = new ViewHolder();
                v = viewHolder.initView(viewGroup);
            } else {
                // Recycled rows carry their holder in the tag set by initView.
                viewHolder = (ViewHolder) v.getTag();
            }
            final PlaceDataDto dto = getItem(position);
            // When the item is null the row is returned without being rebound.
            if (dto != null) {
                viewHolder.onBindViewHolder(dto);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The parent argument is null, and the position is passed as both position
                        // and id, so the listener must work from the view and the position alone.
                        onItemClickListener.onItemClick(null, view, position, position);
                    }
                });

                viewHolder.viewAddClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAddCallback() != null) {
                            // The item is looked up again at tap time, so it reflects dataList as
                            // it is when tapped.
                            getAddCallback().onCallback(getItem(position));
                        }
                    }
                });
            }
            return v;

        } else {
            final HotelViewHolder viewHolder;
            View v = convertView;
            if (v == null) {
                viewHolder = new HotelViewHolder();
                v = viewHolder.initView(viewGroup);
            } else {
                viewHolder = (HotelViewHolder) v.getTag();
            }
            final PlaceDataDto dto = getItem(position);
            if (dto != null) {
                // The hotel holder rereads dataList by position itself rather than taking the
                // fetched item.
                viewHolder.onBindViewHolder(position);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(null, view, position, position);
                    }
                });

                viewHolder.viewAddClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either forwards to mAddCallback or toggles the local selection,
                        // depending on isSelectMultiple.
                        viewHolder.addHotelToTripPlan(position);
                    }
                });

                viewHolder.btnBookHotel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen for the hotel, not an external booking link.
                        viewHolder.bookHotel(position);
                    }
                });
            }
            return v;

        }
    }

    public class ViewHolder {

        View itemView;
        TextView tvTitle;
        TextView tvDescrip;
        TextView tvDistance;
        ImageView imageView;// if current location will show current_location_search icon

        View viewAddClick;

        /**
         * Inflates the plain row, caches its child views and stores the holder as the tag so
         * getView can reuse it.
         */
        public View initView(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.item_select_item_in_place, parent, false);

            tvTitle = v.findViewById(R.id.item_discovery_title_txt);
            tvDescrip = v.findViewById(R.id.tv_desscription_article);
            tvDistance = v.findViewById(R.id.tv_distance);
            imageView = v.findViewById(R.id.item_discovery_img);// if current location will show current_location_search icon

            itemView = v.findViewById(R.id.mRootView);
            viewAddClick = v.findViewById(R.id.mAddButton);

            v.setTag(this);
            if (isCanAdd()) {
                viewAddClick.setVisibility(View.VISIBLE);
            } else {
                viewAddClick.setVisibility(View.GONE);
            }
            return v;
        }

        public void onBindViewHolder(final PlaceDataDto dto) {

            tvTitle.setText(dto.name);

            // The address is used whenever contact_info exists, even if the address is empty; the
            // subtitle is used only without contact info, and the text is hidden when both are
            // missing.
            if (dto.contact_info != null) {
                tvDescrip.setText(dto.contact_info.address);
                tvDescrip.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(dto.subtitle)) {
                tvDescrip.setText(dto.subtitle);
                tvDescrip.setVisibility(View.VISIBLE);
            } else {
                tvDescrip.setVisibility(View.GONE);
            }

            // The distance text runs from the activity's current location to the item's lat and
            // lng.
            tvDistance.setText(Common.getDistance(activity.currentLocation, dto.lat, dto.lng));

            // The nearest entry stands for the user's own position, so it gets the
            // current-location icon instead of a type icon.
            if (dto.isNearest()) {
                //current location
                imageView.setImageResource(R.drawable.current_location_search);
            } else {
                imageView.setImageResource(Common.getSearchIcon(dto.getArticleType().getType()));
            }

        }

    }

    class HotelViewHolder {

        View itemView;
        TextView tvTitle;
        HotelPriceView mHotelPriceView;
        TextView mHotelPartner;
        TextView tvRateCount;
        TextView tvHotelRate;
        ImageView imageView;
        ImageView imageViewType;
        RatingBar ratingBar;
        ImageView mAddImageView;
        LinearLayout mLLTripDays;
        Button btnBookHotel;
        View viewAddClick;
        // Agoda Reviews
        LinearLayout mAgodaReviewContainerLN;
        THTextView mAgodaReviewScoreTV;
        THTextView mAgodaReviewCommentTV;

        public View initView(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.item_select_hotel_in_place, parent, false);

            initItemViews(v);
            v.setTag(this);
            return v;
        }

        /**
         * The add button, add image, book button and trip-day container are looked up under the
         * root view, the others under the inflated view.
         */
        private void initItemViews(View v) {
            itemView = v.findViewById(R.id.mRootView);
            tvTitle = v.findViewById(R.id.item_discovery_title_txt);
            mHotelPriceView = v.findViewById(R.id.item_discovery_hotel_price_view);
            mHotelPartner = v.findViewById(R.id.item_discovery_hotel_partner);
            tvRateCount = v.findViewById(R.id.item_discovery_rate_count);
            tvHotelRate = v.findViewById(R.id.item_discovery_hotel_rate);
            imageView = v.findViewById(R.id.item_discovery_img);
            imageViewType = v.findViewById(R.id.item_type_img);
            ratingBar = v.findViewById(R.id.item_discovery_ratingBar);
            viewAddClick = itemView.findViewById(R.id.mAddButton);
            mAddImageView = itemView.findViewById(R.id.mAddImageView);
            btnBookHotel = itemView.findViewById(R.id.mBookButton);
            mLLTripDays = itemView.findViewById(R.id.mTripDays);
            // Agoda reviews
            mAgodaReviewContainerLN = v.findViewById(R.id.mAgodaReviewContainerLN);
            mAgodaReviewScoreTV = v.findViewById(R.id.mAgodaReviewScoreTV);
            mAgodaReviewCommentTV = v.findViewById(R.id.mAgodaReviewCommentTV);

            // Ratings are shown on a five-star scale.
            ratingBar.setNumStars(5);
            if (isCanAdd()) {
                viewAddClick.setVisibility(View.VISIBLE);
            } else {
                viewAddClick.setVisibility(View.GONE);
            }
            // This is only the starting state; every bind sets the trip-day visibility again.
            if (getTripPlan() != null) {
                mLLTripDays.setVisibility(View.VISIBLE);
            } else {
                mLLTripDays.setVisibility(View.GONE);
            }
        }

        public void onBindViewHolder(final int position) {
            // Positions beyond the list leave the row as it was.
            if (position >= dataList.size()) {
                return;
            }
            final PlaceDataDto dto = dataList.get(position);

            tvTitle.setText(dto.name);
            // Resolves the lazily built search once per bind and keeps it in the adapter field.
            mMetadataSearch = getMetadataSearch();
            // Takes the lowest rate for the current search and falls back to the lowest ad
            // overall. A positive daily display rate is preferred; otherwise the minimum-rate
            // string is parsed. For example, a daily rate of 95 gives setPriceFinal(95), while a
            // daily rate of 0 with a min rate of "120" gives setPrice(120).
            AdsDto lowestRate = dto.getLowestRate(mMetadataSearch);
            if (lowestRate == null) {
                lowestRate = dto.getLowestAds();
            }
            double minRate = 0, dailyRate = 0;
            if (lowestRate != null) {
                if (lowestRate.getDailyRateDisplay(mMetadataSearch) > 0) {
                    dailyRate = lowestRate.getDailyRateDisplay(mMetadataSearch);
                } else {
                    minRate = Double.parseDouble(lowestRate.getMinRate());
                }
            }
            if (dailyRate > 0 || minRate > 0) {
                if (dailyRate > 0) {
                    mHotelPriceView.setPriceFinal(dailyRate);
                } else {
                    mHotelPriceView.setPrice(minRate);
                }

                // lowestRate is non-null here, because one of the two prices is above zero only
                // when a rate was found.
                mHotelPartner.setText(lowestRate.getPartnerType().getText());
                mHotelPriceView.setVisibility(View.VISIBLE);
                mHotelPartner.setVisibility(View.VISIBLE);
            } else {
                mHotelPriceView.setVisibility(View.GONE);
                mHotelPartner.setVisibility(View.GONE);
            }
            // A row marked isDel shows a check image in place of the cover photo and leaves the
            // type icon untouched.
            if (dto.isDel) {
                imageView.setImageResource(R.drawable.check_lagre);
            } else {
                int plcHolder = Common.getPlaceHoderIcon(dto.getArticleType().getType());
                if (dto.cover_photo != null) {
                    ImageUtils.loadImageUrl(itemView.getContext(), dto.cover_photo.getImage_url(),
                            plcHolder, imageView);
                } else
                    imageView.setImageResource(plcHolder);
                // The small type icon is set only inside the nearby screen.
                if (activity instanceof NearByActivity) {
                    imageViewType.setVisibility(View.VISIBLE);
                    imageViewType.setImageResource(Common.getSearchIcon(dto.getArticleType().getType()));
                }
            }
            // The rating row appears only for a nonzero average; the review-count text is blank
            // when comment_count is null.
            if (dto.rating_count != null && dto.rating_count.rating_average != 0) {
                tvRateCount.setText(dto.comment_count != null
                        ? activity.getString(R.string.format_review, dto.comment_count.count_number) : "");
                ratingBar.setRating(dto.rating_count.rating_average);
                ((View) ratingBar.getParent()).setVisibility(View.VISIBLE);
            } else {
                tvRateCount.setText("");
                ratingBar.setRating(0);
                ((View) ratingBar.getParent()).setVisibility(View.GONE);
            }

            // rating_star is a string parsed as an integer: an empty value or "0" hides the star
            // class, and "4" shows it through the quality_format string.
            if (TextUtils.isEmpty(dto.rating_star) || Integer.valueOf(dto.rating_star) == 0) {
                ((View) tvHotelRate.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvHotelRate.getParent()).setVisibility(View.VISIBLE);
                tvHotelRate.setText(activity.getString(R.string.quality_format, String.valueOf(dto.rating_star)));
            }

            // The review block appears only for a positive score, and the score's background is
            // tinted by a colour derived from that score.
            if (dto.getReviewScore() > 0) {
                // Hotel have Agoda reviews
                mAgodaReviewContainerLN.setVisibility(View.VISIBLE);
                mAgodaReviewScoreTV.setText(dto.getReviewScoreDisplay());
                ViewCompat.setBackgroundTintList(mAgodaReviewScoreTV, ColorStateList
                        .valueOf(Utils.getAgodaReviewColor(activity, dto.getReviewScore())));
                mAgodaReviewCommentTV.setText(Utils.getAgodaReviewText(activity, dto.getReviewScore(), dto.getReviewCount()));
            } else {
                mAgodaReviewContainerLN.setVisibility(View.GONE);
            }

            // Booking needs a hotel article with at least one advertisement.
            if (dto.getArticleType() == ArticleType.ArticleTypeHotel &&
                    dto.advertisements != null && !dto.advertisements.isEmpty()) {
                btnBookHotel.setVisibility(View.VISIBLE);
            } else {
                btnBookHotel.setVisibility(View.GONE);
            }
            // The checked flag set by addHotelToTripPlan decides the row colours when rows are
            // rebound.
            if (creatingTripPlan) {
                if (dto.isChecked()) {
                    setOnViewAddedHotel();
                } else {
                    setOnViewRemoveAddHotel();
                }
            }
            // Adds one label for each day in the first plan route whose items include this place's
            // id. The day index counts every day, including days with no items, so a hotel in the
            // first and third days gets labels for day 1 and day 3.
            if (getTripPlan() != null && getTripPlan().getFirstPlanRoute().getTripDays() != null) {
                // Recycled rows still hold the day labels of their previous item, so they are
                // cleared first.
                mLLTripDays.removeAllViews();
                int indexItem = 1;
                for (TripDayModel tripDayModel : getTripPlan().getFirstPlanRoute().getTripDays()) {
                    if (tripDayModel.getTripDaysItems() != null) {
                        for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
                            if (tripDayItemModel.getItemId() == dto.id) {
                                // The inner break stops at the first matching item, so each day
                                // adds at most one label.
                                View dayLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.trip_day_text_view, null);
                                String dayTrip = itemView.getContext().getString(R.string.trip_day_number, indexItem);
                                ((TextView) dayLayout.findViewById(R.id.mTripDayTextView)).setText(dayTrip);
                                mLLTripDays.addView(dayLayout);
                                if (creatingTripPlan) {
                                    setOnViewAddedHotel();
                                    // Remembers that this hotel is already in the plan while a
                                    // trip plan is being created.
                                    mPlaceHotelAlready = dto;
                                }
                                break;
                            }
                        }
                    }
                    indexItem++;
                }
                // Labels make the container visible. With no labels it is gone when the booking
                // button is hidden, and invisible otherwise so the row keeps its space.
                if (mLLTripDays.getChildCount() > 0) {
                    mLLTripDays.setVisibility(View.VISIBLE);
                } else if (btnBookHotel.getVisibility() == View.GONE) {
                    mLLTripDays.setVisibility(View.GONE);
                } else {
                    mLLTripDays.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no trip plan or no days, the same rule applies on whether the container is
                // gone or keeps its space.
                if (btnBookHotel.getVisibility() == View.GONE) {
                    mLLTripDays.setVisibility(View.GONE);
                } else {
                    mLLTripDays.setVisibility(View.INVISIBLE);
                }
            }
        }

        private void bookHotel(int position) {
            // Resolves the metadata search first, so the detail screen gets the same search the
            // prices were computed with.
            mMetadataSearch = getMetadataSearch();
            PlaceDataDto dto = getItem(position);
            DetailArticleActivity.launch(activity, dto, mMetadataSearch);
        }

        private void addHotelToTripPlan(int position) {
            // In multiple mode no local state changes; the callback owns the selection.
            if (isSelectMultiple) {
                mAddCallback.onCallback(getItem(position));
            } else {
                PlaceDataDto dto = getItem(position);
                // The selection toggles: a second tap on the same hotel unchecks it and removes it
                // from the list.
                if (mListSelectedHotel.contains(dto)) {
                    dto.setChecked(false);
                    mListSelectedHotel.remove(dto);
                    setOnViewRemoveAddHotel();
                } else {
                    dto.setChecked(true);
                    mListSelectedHotel.add(dto);
                    setOnViewAddedHotel();
                }
                // Rebinds every row; the colours then come from the checked flag only when
                // creatingTripPlan is true.
                notifyDataSetChanged();
            }
        }

        /**
         * Marks the row as added with a faded add circle and the secondary background colour.
         */
        public void setOnViewAddedHotel() {
            mAddImageView.setBackgroundResource(R.drawable.circle_opacity);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.background_second));
        }

        /**
         * Restores the not-added look: a blue add circle on a white row.
         */
        public void setOnViewRemoveAddHotel() {
            mAddImageView.setBackgroundResource(R.drawable.circle_blue);
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * Records a booking tracking event for the link, then opens it in the web view titled with
         * the book_hotel string.
         */
        public void gotoBooking(String link) {
            TrackingManager.INSTANCE.itemDetailBookingTrackEvent(link);
            WebViewActivity.openBrowser(activity, activity.getString(R.string.book_hotel), link);
        }

    }


}
