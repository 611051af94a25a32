/*
 * Shows a list of trips in a RecyclerView. The list can have a header row first, and either a
 * load-more footer or a blank 100 dp spacer last, so adapter positions shift by one when the
 * header is present. setItems scans the incoming trips to set one package-to-sell flag for the
 * whole list, and each trip row gets that flag just before its data is bound. Clicks on a trip row
 * come back through the inner ViewHolder: a like flips the model and redraws the row at once, then
 * posts to the API and flips back on failure. The header, footer and home-collection flags are
 * read on every count and view-type call. A row holder captures the home-collection and my-trip
 * flags when it is created.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;

import java.util.List;

public class TripAdapter extends BaseAdapter<TripModel, RecyclerView.ViewHolder> {

    /**
     * onCreateItemViewHolder treats any view type not matched by the header, footer or spacer
     * branch as a trip row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ITEM_SPACING = 1;

    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * When true, the last position is a blank spacer instead of a trip, and trip holders are
     * created in home-collection mode.
     */
    private boolean isShownAtHomeCollection;
    private boolean isTabMyTrip;
    /**
     * Recomputed by setItems. It stays true only when no trip is of TRAVEL_EXPERT type and every
     * trip is sellable.
     */
    private boolean isPackageToSell;

    public TripAdapter(Context context) {
        super(context);
    }

    public TripAdapter(Context context, boolean isTabMyTrip) {
        super(context);
        this.isTabMyTrip = isTabMyTrip;
    }

    public boolean isHasFooter() {
        // An empty list never shows the footer, even when hasFooter is set. With no header and no
        // spacer, an empty adapter therefore reports zero rows.
        if (getItems().isEmpty()) {
            return false;
        }
        return hasFooter;
    }

    @Override
    public void setItems(List<TripModel> items) {
        // A null list leaves the flag as it was, and an empty list sets it to true. Example: with
        // trips [sellable, TRAVEL_EXPERT, sellable], the loop stops at the second trip and the
        // flag is false.
        if (items != null) {
            isPackageToSell = true;
            for(final TripModel data : items) {
                if (data.getPackageType() == PackageModel.Type.TRAVEL_EXPERT
                        || !data.isPackageToSell()) {
                    isPackageToSell = false;
                    break;
                }
            }
        }
        super.setItems(items);
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean isShownAtHomeCollection() {
        return isShownAtHomeCollection;
    }

    public boolean isPackageToSell() {
        return isPackageToSell;
    }

    /**
     * Overrides the value computed by setItems until the next setItems call.
     */
    public void setPackageToSell(boolean packageToSell) {
        isPackageToSell = packageToSell;
    }

    public void setShownAtHomeCollection(boolean shownAtHomeCollection) {
        isShownAtHomeCollection = shownAtHomeCollection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_header_offline_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == TYPE_ITEM_SPACING) {
            // A blank 100 dp spacer with no content.
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    DeviceDimensionsHelper.convertDpToPixel(100, getContext()),
                    DeviceDimensionsHelper.convertDpToPixel(100, getContext())));
            return new RecyclerView.ViewHolder(view) {};

        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_layout, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public TripModel getItem(int position) {
        // return item by header position
        return super.getItem(hasHeader ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 trips with a header and a footer give 7 rows, and trip indices 0 to 4 sit at
        // positions 1 to 5.
        return getItems().size() + getExtraViews();
    }

    private int getExtraViews() {
        int count = 0;
        if (isHasHeader()) {
            count++;
        }
        // The footer and the spacer share a single extra slot. If both are enabled, only one row
        // is added and getItemViewType gives it to the footer.
        if (isHasFooter() || isShownAtHomeCollection) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHasHeader() && position == 0) {
            return TYPE_HEADER;
        }

        // Checked before the spacer, so when both flags are on, the last row is the load-more
        // footer.
        if (isHasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        if (isShownAtHomeCollection && position == getItemCount() - 1) {
            return TYPE_ITEM_SPACING;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, footer and spacer holders are not TripViewHolders, so nothing is bound to them.
        if (holder instanceof TripViewHolder) {
            TripViewHolder viewHolder = (TripViewHolder) holder;
            final TripModel item = getItem(position);
            if (item != null) {
                // The flag is set before bindData so that the row is drawn with the list-wide
                // value.
                viewHolder.setPackageToSell(isPackageToSell);
                viewHolder.bindData(item);
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // The root of the header layout must itself be a TextView, or this cast throws.
            TextView titleHeader = (TextView) itemView;
            titleHeader.setText(R.string.trip_offline_title);
        }
    }

    public class ViewHolder extends TripViewHolder implements TripViewHolder.OnListener {

        public ViewHolder(View itemView) {
            // The adapter flags are passed by value here, so changing them later does not affect
            // holders already created.
            super(TripAdapter.this.getContext(), itemView, TripAdapter.this.isShownAtHomeCollection,
                    TripAdapter.this.isTabMyTrip);
            setListener(this);
        }

        @Override
        public void onViewUserClicked(int position) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            TripModel trip = TripAdapter.this.getItem(position);
            // A trip the user owns opens the profile with no user extra. Other trips pass the
            // trip's user under KEY_USER.
            if (!trip.isOwner()) {
                intent.putExtra(ProfileActivity.KEY_USER, trip.getUser());
            }
            getContext().startActivity(intent);
        }

        @Override
        public void onLikeClicked(int position) {
            // Optimistic update: the like flips and the row redraws before the request is sent.
            // Success needs no further work.
            final TripModel tripModel = TripAdapter.this.getItem(position);
            tripModel.setLiked(!tripModel.isLiked());
            renderGroupPlanning(tripModel);
            TripAdapter.this.notifyItemChanged(getAdapterPosition());
            // call api
            ApiWrapper.postLikeAPlan(getContext(), tripModel.getId(), tripModel.isLiked(), new IApiCallback<DataResult>() {
                @Override
                public void onSuccess(DataResult data) {
                }

                @Override
                public void onFailure(final CommonErrorModel error) {
                    // Flips the like back on failure, then redraws the row that currently shows
                    // this trip.
                    tripModel.setLiked(!tripModel.isLiked());
                    // The trip is looked up again instead of reusing the click position, because
                    // the list may have changed while the request ran. A trip no longer in the
                    // list is skipped, and the header offset is added back to turn the list index
                    // into an adapter position.
                    int index = TripAdapter.this.getItems().indexOf(tripModel);
                    if (index >= 0) {
                        TripAdapter.this.notifyItemChanged(TripAdapter.this.hasHeader ? index + 1 : index);
                    }
                    CommonDialog.showAlertDialog(getContext(), "", error.toString());
                }

                @Override
                public void onCompleted() {
                }
            });
        }

        @Override
        public void onShareClicked(int position) {
            TripAdapter.this.getItem(position).shareAction(getContext());
        }

        @Override
        public void onGroupPlanningClicked(int position) {
            TripModel tripModel = TripAdapter.this.getItem(position);
            // The adapter's context must be a FragmentActivity, or this cast throws.
            GroupPlanningDialog.createAndShow((FragmentActivity) getContext(), tripModel.getGuests());
        }
    }
}
