/*
 * Shows each hotel of a combo package as a RecyclerView row: the adapter inflates one row layout
 * per item and passes the bound model to its inner ViewHolder, which fills photos, title, review
 * score, rating, star class, stay dates and room name. The holder is non-static so it can reach
 * the adapter's getContext and getItem. Its constructor binds views and sizes the photo strip
 * once, and render runs on every bind. Render sets each view's visibility explicitly because a
 * recycled row keeps the state left by the previous item. Tapping view detail opens the detail
 * screen for the place at the holder's current position.
 */
package com.taltevan.app.adapter.travelExpert;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TEHotelIncludedInPackageAdapter extends BaseAdapter<PackageHotelModel, TEHotelIncludedInPackageAdapter.ViewHolder> {
    public TEHotelIncludedInPackageAdapter(Context ctx, List<PackageHotelModel> data) {
        super(ctx, data);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false because RecyclerView attaches the returned row itself; passing
        // parent still lets the layout's LayoutParams be resolved.
        return new ViewHolder(inflater.inflate(R.layout.item_hotel_included_in_package_layout, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        PackageHotelModel curItem = getItem(position);
        // A null item skips rendering entirely, so the row keeps whatever the previously bound
        // item left in it.
        if (curItem == null) return;

        holder.render(curItem);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mPhotoView;
        TextView tvTitle;
        TextView tvRateCount;
        RatingBar ratingBar;
        TextView tvHotelRate;
        LinearLayout mAgodaReviewContainerLN;
        THTextView mAgodaReviewScoreTV;
        THTextView mAgodaReviewCommentTV;
        THTextView mCheckIn;
        THTextView mCheckOut;
        THTextView mRoom;
        THTextView mRoomName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must come first, because the sizing below dereferences mPhotoView, which stays null
            // until inject fills it.
            ButterKnife.inject(this, itemView);

            // Photo strip height is the screen width minus 48dp, halved, then scaled to 4:3. On a
            // 1080px screen at density 3, 48dp is 144px, so 936 / 2 = 468 and 468 / 4 * 3 = 351px;
            // the remainder of width / 4 is dropped. The params are then cast to
            // LinearLayout.LayoutParams, so mPhotoView's parent must be a LinearLayout. The height
            // is set once and reused for every item this holder shows.
            int width = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(48, getContext());
            width /= 2;
            int height = width / 4 * 3;
            ((LinearLayout.LayoutParams)mPhotoView.getLayoutParams()).height = height;
            mPhotoView.invalidate();

        }

        private void render(PackageHotelModel packageHotelModel) {
            PlaceDataDto placeDto = packageHotelModel.getPlace();
            // Without a place nothing is updated, not even the dates or room name, so the row
            // shows the previous item's data.
            if (placeDto == null) return;
            tvTitle.setText(placeDto.name);

            // Render photo view
            for (int i = 0; i < mPhotoView.getChildCount(); i++) {
                // Every child of mPhotoView is treated as an ImageView. Child i gets photo i when
                // one exists, otherwise the default hotel drawable, which also replaces a photo
                // left by an earlier item. With three children and one photo, child 0 loads the
                // URL and children 1 and 2 get the default.
                ImageView imagePhoto = (ImageView) mPhotoView.getChildAt(i);

                if (CollectionUtils.isNotEmpty(placeDto.getPhotos()) && i < placeDto.getPhotos().size()) {
                    PlaceDataPhotoDto photoDto = placeDto.getPhotos().get(i);
                    ImageUtils.loadImageUrl(getContext(), photoDto.getImage_url(), imagePhoto);
                } else {
                    imagePhoto.setImageResource(R.drawable.img_hotel_default_rounded);
                }
            }

            // Render Agoda Review
            if (placeDto.getReviewScore() > 0) {
                // A review score above zero shows the score box, tinted by a color chosen from the
                // score, plus a text built from score and review count. A score of zero or below
                // hides the whole container.
                mAgodaReviewContainerLN.setVisibility(View.VISIBLE);
                mAgodaReviewScoreTV.setText(placeDto.getReviewScoreDisplay());

                ViewCompat.setBackgroundTintList(mAgodaReviewScoreTV, ColorStateList.valueOf(Utils.getAgodaReviewColor(getContext(), placeDto.getReviewScore())));
                mAgodaReviewCommentTV.setText(Utils.getAgodaReviewText(getContext(), placeDto.getReviewScore(), placeDto.getReviewCount()));
            } else {
                mAgodaReviewContainerLN.setVisibility(View.GONE);
            }

            // A missing rating_count or an average of 0 hides the rating bar's parent and resets
            // the bar and count text, so no stale rating remains. Otherwise the count shows in
            // parentheses, for example (12), or is empty when comment_count is null.
            if (placeDto.rating_count == null || placeDto.rating_count.rating_average == 0) {
                tvRateCount.setText("");
                ratingBar.setRating(0);
                ((View) ratingBar.getParent()).setVisibility(View.GONE);
            } else {
                tvRateCount.setText(placeDto.comment_count == null ? "" : String.format("(%s)", placeDto.comment_count.count_number));
                ratingBar.setRating(placeDto.rating_count.rating_average);
                ((View) ratingBar.getParent()).setVisibility(View.VISIBLE);
            }

            // rating_star must be empty or parse as an integer, since Integer.valueOf throws on
            // any other text. With no star class, the subtitle appears in the same slot only when
            // description is exactly FOOTER; otherwise the slot's parent is hidden. A non-zero
            // value, for example 4, fills the quality_format string.
            if (TextUtils.isEmpty(placeDto.rating_star) || Integer.valueOf(placeDto.rating_star) == 0) {
                if (TextUtils.equals(placeDto.description, "FOOTER")) {
                    tvHotelRate.setText(placeDto.subtitle);
                    ((View) tvHotelRate.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) tvHotelRate.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((View) tvHotelRate.getParent()).setVisibility(View.VISIBLE);
                tvHotelRate.setText(getContext().getString(R.string.quality_format, String.valueOf(placeDto.rating_star)));
            }

            MetadataSearch metadataSearch = packageHotelModel.getMetadataSearch();
            // metadataSearch and both its dates must be non-null here. Check-in and check-out are
            // formatted from their millisecond time with the same pattern.
            mCheckIn.setText(DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "EEE, dd MMM yyy"));
            mCheckOut.setText(DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "EEE, dd MMM yyy"));

            // The room label and the room name are shown or hidden together, so the label never
            // appears without a value.
            if (!TextUtils.isEmpty(packageHotelModel.getRoomName())) {
                mRoom.setVisibility(View.VISIBLE);
                mRoomName.setVisibility(View.VISIBLE);
                mRoomName.setText(packageHotelModel.getRoomName());
            } else {
                mRoom.setVisibility(View.GONE);
                mRoomName.setVisibility(View.GONE);
            }
        }

        public void onViewDetailClicked() {
            // The position is read when the click happens, not captured at bind time, so the item
            // still matches the row after other items have moved.
            PackageHotelModel packageHotelModel = getItem(getAdapterPosition());
            if (packageHotelModel == null) return;
            DetailArticleActivity.comboViewDetailsOnly(getContext(), packageHotelModel.getPlace());
        }
    }
}
