/*
 * Shows a trip's days as square cells, each with the day's name, start date and item count. When
 * place data is set, each bind also loads a background photo chosen at random from that place's
 * photos, falling back to its cover thumbnail. Taps on a cell's See Map button go to
 * OnViewClickCallBack with the adapter position.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THTextView;

import java.util.Date;
import java.util.Random;

public class CreateTripStep2Adapter extends BaseAdapter<TripDayModel, CreateTripStep2Adapter.ViewHolder> {

    private OnViewClickCallBack mOnViewClickCallBack;
    private PlaceDataDto mPlaceData;

    /**
     * Non-null place data switches cells to showing place photos as backgrounds.
     */
    public boolean isCustomForThingToDo(){
        return mPlaceData != null;
    }

    public void setPlaceData(PlaceDataDto mPlaceData) {
        this.mPlaceData = mPlaceData;
    }

    public CreateTripStep2Adapter(Context context) {
        super(context);
    }

    public void setOnViewClickCallBack(OnViewClickCallBack mOnViewClickCallBack) {
        this.mOnViewClickCallBack = mOnViewClickCallBack;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_create_trip_step_2_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        TripDayModel tripDay = getItem(position);
        if (tripDay == null) {
            return;
        }
        // A missing name is filled in and written back into the model, so position 0 becomes day
        // number 1 and keeps that name afterwards.
        if (TextUtils.isEmpty(tripDay.getName())){
            tripDay.setName(getContext().getString(R.string.trip_day_number, position + 1));
        }
        viewHolder.tvDestination.setText(tripDay.getName());

        // The date is hidden only when no start time is set; a start value that fails to parse
        // leaves the view visible with its earlier text.
        if (tripDay.getStartAt() != null) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            Date startTime = DateTimeUtil.parseIso8601DateTime(tripDay.getStartAt());
            if (startTime != null) {
                viewHolder.tvDate.setText(DateTimeUtil.getDateTime(startTime, "dd/MM/yyyy"));
            }
        } else {
            viewHolder.tvDate.setVisibility(View.GONE);
        }

        // Item counts show only for days linked to a route (id above 0).
        if (tripDay.getPlanRouteId()<= 0) {
            viewHolder.tvItems.setVisibility(View.GONE);
        } else {
            viewHolder.tvItems.setVisibility(View.VISIBLE);
            // The quantity that picks the plural form is at least 1, while the number shown is the
            // raw count; with 0 items, the form for 1 is chosen and 0 is formatted.
            int count = tripDay.getRealItemCount() > 1 ? tripDay.getRealItemCount() : 1;
            String tripItems = getContext().getResources().getQuantityString(R.plurals.number_items_in_trip_day,
                    count, tripDay.getRealItemCount());
            viewHolder.tvItems.setText(tripItems);
        }
        // bind reads mPlaceData directly, so it runs only when place data is present.
        if (isCustomForThingToDo()){
            viewHolder.bind();
        }

    }
    public interface OnViewClickCallBack {
        void ButtonClicked(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        THTextView tvTitle;

        THTextView tvDate;

        TextView tvItems;

        TextView tvDestination;

        ImageView mBackgroundView;


        Button SeeMapBtn;

        Random random;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            random = new Random();
            // Cells are square with a side of half of (screen width minus 36dp); if 36dp is 108px
            // on a 1080px-wide screen, each side is (1080 - 108) / 2 = 486px.
            int adapterMargin = DeviceDimensionsHelper.convertDpToPixel(36, getContext());
            int adapterWidth = (DeviceDimensionsHelper.getDisplayWidth(getContext()) - adapterMargin) / 2;

            itemView.getLayoutParams().width = adapterWidth;
            itemView.getLayoutParams().height = adapterWidth;
            SeeMapBtn.setOnClickListener(this);
            SeeMapBtn.setPaintFlags(SeeMapBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }

        public void bind() {
            String imageUrl = "";
            if (mPlaceData.getPhotos() != null && !mPlaceData.getPhotos().isEmpty()) {
                // nextInt(n) returns 0 to n-1, so each bind may pick a different photo for the
                // same day.
                int rand = random.nextInt(mPlaceData.getPhotos().size());
                if (rand < mPlaceData.getPhotos().size()) {
                    imageUrl = mPlaceData.getPhotos().get(rand).getImage_url();
                } else {
                    imageUrl = mPlaceData.getPhotos().get(0).getImage_url();
                }
            } else if (mPlaceData.cover_photo_thumb != null) {
                imageUrl = mPlaceData.cover_photo_thumb.getImage_url();
            }
            ImageUtils.loadImageUrl(getContext(), imageUrl, mBackgroundView);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mCreateStep2ItemsSeeMapBtn){
                Log.i("CreateTripStep2Adapter","See Map Clicked");
                // mOnViewClickCallBack must be set before any tap, since it is called without a
                // check.
                mOnViewClickCallBack.ButtonClicked(getAdapterPosition());
            }

        }
    }
}
