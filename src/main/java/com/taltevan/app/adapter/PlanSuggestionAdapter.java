/*
 * Shows suggested trips, with an optional header row and a load-more footer row. Position mapping
 * depends on two inputs: hasHeader shifts item lookup by one, and the footer exists only when the
 * list is not empty and the Pagination has a next page. getItemCount, getItemViewType and getItem
 * are all derived from these inputs. The header flag and pagination therefore need to be set
 * before rows are laid out. showVertical is read when a trip row holder is created and decides
 * between full-width and fixed-size card dimensions.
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
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.List;

/**
 * Adapter usage to show the list of suggested trips
 */
public class PlanSuggestionAdapter extends BaseAdapter<PlanSuggestionModel, RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_FOOTER = -2;

    private static final int TYPE_ITEM = 0;

    /**
     * Holds the next-page link; when it is null there is no footer.
     */
    private Pagination mPagination;

    boolean hasHeader;

    /**
     * Read only in the ViewHolder constructor, so changing it affects holders created afterwards
     * but not existing ones.
     */
    private boolean showVertical = false;

    public PlanSuggestionAdapter(Context context) {
        super(context);
    }

    public PlanSuggestionAdapter(Context context, List<PlanSuggestionModel> list) {
        super(context, list);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        this.mPagination = pagination;
    }

    public boolean isHasFooter() {
        // An empty list never shows the footer, even when a next page exists.
        if (getItems().isEmpty()) {
            return false;
        }
        // The footer needs non-null pagination with a non-empty next_page.
        return getPagination() != null && !TextUtils.isEmpty(getPagination().getNext_page());
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setShowVertical(boolean showVertical) {
        this.showVertical = showVertical;
    }

    public boolean isShowVertical() {
        return showVertical;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Reuses the offline header layout, whose root must be a TextView for
            // HeaderViewHolder's cast.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_offline_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_plan_suggestion_layout, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public PlanSuggestionModel getItem(int position) {
        // With a header, adapter position 1 is list index 0; without one, positions map directly.
        // The footer position is never bound with a model, because it gets a LoadMoreViewHolder.
        if (hasHeader) {
            position--;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with header and next page gives 12 rows, with the header at 0, items
        // at 1 to 10 and the footer at 11.
        int itemCount = getItems().size();
        if (isHasHeader()) {
            itemCount += 1;
        }
        if (isHasFooter()) {
            itemCount += 1;
        }
        return itemCount;

    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so with a header, one item and a footer the count is 3: 0 is
        // the header and 2 is the footer.
        if (isHasHeader() && position == 0) return TYPE_HEADER;
        // The footer is always the last position, taken from the same getItemCount.
        if (isHasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer holders are skipped; only trip rows bind data.
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            PlanSuggestionModel planSuggestionModel = getItem(position);
            if (planSuggestionModel != null) {
                mHolder.tvTitle.setText(planSuggestionModel.getName());
                // The image load is skipped when the cover URL is null.
                if (planSuggestionModel.getCoverPhotoUrl() != null)
                    ImageUtils.loadImageUrl(getContext(), planSuggestionModel.getCoverPhotoUrl(), mHolder.imgPhoto);

            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPhoto;
        private View viewContent;
        private TextView tvTitle;


        public ViewHolder(View itemView) {
            super(itemView);

            viewContent = itemView.findViewById(R.id.item_plan_suggestion_content);
            imgPhoto = itemView.findViewById(R.id.item_plan_suggestion_image_view);
            tvTitle = itemView.findViewById(R.id.item_plan_suggestion_tv_title);
            // The screen width in pixels is the base for the vertical sizing.
            int width = getContext().getResources().getDisplayMetrics().widthPixels;

            if (isShowVertical()) {
                // In vertical mode the width is the screen width less 24 dp, and the image height
                // is width / 16 * 11, with the division first. E.g. 1080 px less 72 px at 3x
                // density gives 1008, and 63 * 11 = 693. A width of 1000 gives 62 * 11 = 682
                // rather than 687.5.
                width = width - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
                viewContent.getLayoutParams().width = width;
                tvTitle.getLayoutParams().width = width;
                imgPhoto.getLayoutParams().height = (width / 16) * 11;
            } else {
                // Otherwise the sizes come from getPlanSuggestSize: index 0 is the width of the
                // content, title and image, and index 1 is the image height.
                int[] out = DeviceDimensionsHelper.getPlanSuggestSize(getContext());
                viewContent.getLayoutParams().width = out[0];
                tvTitle.getLayoutParams().width = out[0];
                imgPhoto.getLayoutParams().width = out[0];
                imgPhoto.getLayoutParams().height = out[1];
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView;
            textView.setText(R.string.trip_offline_title);
        }
    }

}
