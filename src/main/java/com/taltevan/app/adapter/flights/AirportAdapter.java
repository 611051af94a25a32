/*
 * Shows airport search results as rows of city and country, then airport name and code, followed
 * by a spinner footer while a next page exists. Whether the footer is shown depends on the
 * Pagination the caller sets, and positions at or past the data size get footer type 2. The footer
 * holder is created but never bound.
 */
package com.taltevan.app.adapter.flights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.widget.THTextView;

import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

public class AirportAdapter extends BaseAdapter<AirportModel, RecyclerView.ViewHolder> {
    /**
     * Null means no further pages; getItemCount reads it on every call.
     */
    private Pagination mPagination;

    public AirportAdapter(Context context, List<AirportModel> items) {
        super(context);
        setItems(items);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination mPagination) {
        this.mPagination = mPagination;
    }

    public boolean hasLoadMore() {
        // A next page counts only when its string is non-null and non-empty.
        return mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data are the load-more footer
        if (position >= getItems().size()) {
            return 2;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list never shows the footer, even when a next page exists; with 20 airports and
        // a next page the count is 21, and position 20 is the footer.
        if (getItems().isEmpty() || !hasLoadMore()) {
            return getItems().size();
        }
        return getItems().size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 2 is the value getItemViewType gives for positions past the data; any other type
        // inflates an airport row.
        if (viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new FooterLoadMore(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_airport_layout, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            AirportModel model = getItem(position);
            if (model == null) {
                return;
            }

            // String.format writes a null city, country, airport or code as the text null.
            viewHolder.mName.setText(String.format(Locale.getDefault(),"%s, %s", model.getCity(), model.getCountry() ));
            viewHolder.mAirport.setText(String.format(Locale.getDefault(), "%s (%s)", model.getAirport(), model.getAirportCode()));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.mItemAirportName)
        THTextView mName;

        @InjectView(R.id.mItemAirport)
        THTextView mAirport;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Built on the sticky-headers library's footer holder type, and returned only for view type 2.
     */
    class FooterLoadMore extends SectioningAdapter.FooterViewHolder {
        @InjectView(R.id.footer_loading)
        ProgressBar footerLoading;

        public FooterLoadMore(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            // SRC_IN keeps the spinner drawable's shape but replaces its colour with colorAccent.
            footerLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }
}
