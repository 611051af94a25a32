/*
 * Lists trip search results in a RecyclerView, with an optional blank header of set height at the
 * top and a load-more footer while the pagination has a next page. A positive header height shifts
 * every item down by one. getItem, getItemCount and getItemViewType all apply that same offset,
 * and the like-failure path adds it back when redrawing a row. Trip rows are drawn by
 * TripViewHolder. The nested ViewHolder turns its callbacks into opening a profile, liking,
 * sharing or showing group guests.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.adapter.viewholders.TripViewHolder;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.GroupPlanningDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;

public class SearchTripAdapter extends BaseAdapter<TripModel, RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = 0;
    private boolean showFullWidth = false;
    /**
     * Zero or less means no header; changing it moves every item's position, so the whole list
     * needs redrawing.
     */
    private int heightHeader;

    private Pagination mPagination;

    public SearchTripAdapter(Context context) {
        super(context);
    }

    public int getHeightHeader() {
        return heightHeader;
    }

    public void setHeightHeader(int heightHeader) {
        this.heightHeader = heightHeader;
    }

    public boolean isHasFooter() {
        return getPagination() != null && !TextUtils.isEmpty(getPagination().getNext_page());
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        this.mPagination = pagination;
    }

    public boolean isShowGridLayout() {
        return showFullWidth;
    }

    /**
     * Read by isShowGridLayout and handed to each trip holder when it is built, so only holders
     * created afterwards see a change.
     */
    public void setShowFullWidth(boolean showFullWidth) {
        this.showFullWidth = showFullWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is an empty view of full width and header height, used only as a spacer.
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeightHeader()));
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_layout, parent, false);
            return new SearchTripAdapter.ViewHolder(view);
        }
    }

    @Override
    public TripModel getItem(int position) {
        // Example: with a header, adapter position 3 reads item index 2.
        int p = !(getHeightHeader() > 0) ? position : position - 1;
        return super.getItem(p);
    }

    @Override
    public int getItemCount() {
        // Example: header height 120, ten trips and a next page give 10 + 1 + 1 = 12 rows: header
        // at 0, trips at 1 to 10, footer at 11.
        int count = getItems().size();
        if (getHeightHeader() > 0) {
            count = count + 1;
        }

        if (isHasFooter()) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (getHeightHeader() > 0 && position == 0) {
            return TYPE_HEADER;
        }

        if (isHasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders are not TripViewHolders, so only trip rows are bound.
        if (holder instanceof TripViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final TripModel tripModel = getItem(position);
            if (tripModel != null) {
                viewHolder.bindData(tripModel);
            }

        }
    }


    public class ViewHolder extends TripViewHolder implements TripViewHolder.OnListener {

        public ViewHolder(View view) {
            super(SearchTripAdapter.this.getContext(), view, SearchTripAdapter.this.isShowGridLayout());
            setListener(this);
        }

        /**
         * The position goes through getItem, so it is taken as an adapter position with the header
         * offset applied. A user extra is added only for trips the viewer does not own; a trip the
         * viewer owns opens the profile with no user extra.
         */
        public void onViewUserClicked(int position) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            TripModel tripModel = SearchTripAdapter.this.getItem(position);
            if (!tripModel.isOwner()) {
                intent.putExtra(ProfileActivity.KEY_USER, tripModel.getUser());
            }
            getContext().startActivity(intent);
        }

        public void onLikeClicked(int position) {
            final TripModel tripModel = SearchTripAdapter.this.getItem(position);
            // The like is flipped and the row redrawn at once, before the server answers; the same
            // model object is kept for the failure path below.
            tripModel.setLiked(!tripModel.isLiked());
            renderGroupPlanning(tripModel);
            notifyItemChanged(getAdapterPosition());
            ApiWrapper.postLikeAPlan(getContext(), tripModel.getId(), tripModel.isLiked(), new IApiCallback<DataResult>() {
                @Override
                public void onSuccess(DataResult object) {
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    // On failure the like is flipped back and the row that currently shows this
                    // trip is redrawn before the error is shown.
                    tripModel.setLiked(!tripModel.isLiked());
                    int index = getItems().indexOf(tripModel);
                    if (index >= 0) {
                        // One is added for the header, because getItems holds only trips.
                        notifyItemChanged(getHeightHeader() > 0 ? index + 1 : index);
                    }
                    CommonDialog.showAlertDialog(getContext(), "", error.toString());
                }

                @Override
                public void onCompleted() {
                }
            });
        }

        public void onShareClicked(int position) {
            TripModel tripModel = SearchTripAdapter.this.getItem(position);
            tripModel.shareAction(getContext());
        }

        public void onGroupPlanningClicked(int position) {
            final TripModel tripModel = SearchTripAdapter.this.getItem(position);
            // The cast needs the adapter's context to be a FragmentActivity.
            GroupPlanningDialog.createAndShow((FragmentActivity) getContext(), tripModel.getGuests());
        }

    }


}
