/*
 * Lists tour ads as rows with an image, a title and a price. While the pagination reports a next
 * page, an extra load-more footer row is added at the end. hasLoadMore drives both getItemCount
 * and getItemViewType, so the list must be notified of a data change after setPagination for the
 * footer to appear or disappear.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;

import java.util.List;

public class TrippyTourAdapter extends BaseAdapter<AdsDto, RecyclerView.ViewHolder> {
    /**
     * The last pagination received; while it is null there is no footer.
     */
    private Pagination mPagination;
    public TrippyTourAdapter(Context context, List<AdsDto> list) {
        super(context,list);
    }

    public class TrippyTourViewHolder extends RecyclerView.ViewHolder{
        ImageView mImgTrippyTour;
        TextView mTxtTrippyTitle;
        TextView mTxtTrippyTourPrice;

        public TrippyTourViewHolder(View itemView) {
            super(itemView);

            mImgTrippyTour = itemView.findViewById(R.id.item_trippy_tour_image_view);
            mTxtTrippyTitle = itemView.findViewById(R.id.item_trippy_tour_title);
            mTxtTrippyTourPrice = itemView.findViewById(R.id.item_trippy_tour_price);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the footer type returned by getItemViewType; every other type becomes a tour
        // row.
        if(viewType == 2) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trippy_tour_layout, parent, false);
            return new TrippyTourViewHolder(itemView);
        }
    }

    public boolean hasLoadMore(){
        // A next-page value that is null or empty counts as no further pages.
        return mPagination!=null && !TextUtils.isEmpty(mPagination.getNext_page());
    }

    public void setPagination(Pagination pagination){
        mPagination = pagination;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through, and nothing is bound to them.
        if(holder instanceof TrippyTourViewHolder){
            TrippyTourViewHolder trippyTourViewHolder = (TrippyTourViewHolder) holder;
            AdsDto model = getItem(position);
            if(model!=null){
                trippyTourViewHolder.mTxtTrippyTitle.setText(model.title);
                // The minimum rate arrives as text and must parse as a double; otherwise
                // parseDouble throws during binding.
                trippyTourViewHolder.mTxtTrippyTourPrice.setText(Utils.getPrice(Double.parseDouble(model.getMinRate()),model.currency));
                ImageUtils.loadImageUrl(getContext(), model.getCoverPhotoUrl(),
                        R.drawable.draw_image_default, trippyTourViewHolder.mImgTrippyTour);
            }

        }
    }

    // the extra last row is the load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 10 items and a next page, getItemCount is 11 and position 10 is the footer;
        // positions 0 to 9 keep the base type.
        if (hasLoadMore() && position == getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer only while hasLoadMore holds, which matches getItemViewType.
        return getItems().size() + (hasLoadMore() ? 1 : 0);
    }
}
