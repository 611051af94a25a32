/*
 * Shows place autocomplete suggestions and hands the chosen one to a pickPlaceListener. A
 * suggestion whose latitude and longitude are both 0 counts as lacking coordinates, and binding
 * gives it the location icon. Clicking such a suggestion first fetches place details through
 * ApiWrapper behind a progress dialog. It copies longitude, latitude and address into the same
 * object and only then calls the listener. Suggestions with coordinates show the history icon and
 * go to the listener at once.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlacesAutoComplete;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.List;

/**
 * Adapter usage to show the place autocomplete suggestions
 */
public class PlacesAutoCompleteAdapter extends BaseAdapter<PlacesAutoComplete, PlacesAutoCompleteAdapter.PlacesAutoCompleteViewHolder> {

    /**
     * Receives the picked suggestion, from either the click handler or the details callback;
     * binding never calls it.
     */
    pickPlaceListener mPickPlaceListener;

    public interface pickPlaceListener {
        void pickPlace(PlacesAutoComplete obj);
    }

    public PlacesAutoCompleteAdapter(Context context, pickPlaceListener mPickPlaceListener) {
        super(context);
        this.mPickPlaceListener = mPickPlaceListener;
    }

    @Override
    public void setItems(List<PlacesAutoComplete> items) {
        super.setItems(items);
        // Redraws every row after each replacement of the suggestion list.
        this.notifyDataSetChanged();
    }

    @Override
    public PlacesAutoCompleteViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_places, parent, false);
        return new PlacesAutoCompleteViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(PlacesAutoCompleteViewHolder holder, int position) {

        PlacesAutoComplete mPlacesAutoComplete = getItem(position);

        if (mPlacesAutoComplete != null) {
            holder.mTitleTV.setText(mPlacesAutoComplete.getMain_text());
            holder.mDescTV.setText(mPlacesAutoComplete.getDescription());
            // Only both coordinates exactly 0 selects the location icon; e.g. latitude 0 with
            // longitude 12 counts as having coordinates and gets the history icon.
            if (mPlacesAutoComplete.getLatitude() == 0 && mPlacesAutoComplete.getLongitude() == 0) {
                holder.mThumbnail.setImageResource(R.drawable.icon_location);
            } else {
                holder.mThumbnail.setImageResource(R.drawable.ic_action_history);
            }
        }
    }

    public class PlacesAutoCompleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTitleTV, mDescTV;
        ImageView mThumbnail;

        public PlacesAutoCompleteViewHolder(View itemView) {
            super(itemView);
            mTitleTV = itemView.findViewById(R.id.mTitleTV);
            mDescTV = itemView.findViewById(R.id.mDescTV);
            mThumbnail = itemView.findViewById(R.id.mThumbnail);
            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the row's current item is used even after the
            // row was rebound.
            final PlacesAutoComplete placesAutoComplete = getItem(getAdapterPosition());
            String mPlaceID = placesAutoComplete.getPlaceID();

            // Uses the same zero test as binding, so the rows with the location icon are the ones
            // that trigger a details request.
            if (placesAutoComplete.getLatitude() == 0 && placesAutoComplete.getLongitude() == 0) {
                // The dialog opened here is dismissed in onCompleted.
                CommonDialog.showProgressDialog(getContext());
                ApiWrapper.getPlacesDetails(getContext(), mPlaceID, new IApiCallback<PlacesAutoComplete>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(PlacesAutoComplete result) {
                        // A null result leaves the suggestion unchanged and picks nothing, so the
                        // listener only ever gets a filled-in object from this path.
                        if (result != null) {
                            placesAutoComplete.setLongitude(result.getLongitude());
                            placesAutoComplete.setLatitude(result.getLatitude());
                            placesAutoComplete.setAddress(result.getAddress());
                            mPickPlaceListener.pickPlace(placesAutoComplete);
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel model) {
                        // On failure an alert with an empty title and the error message is shown,
                        // and no place is picked.
                        CommonDialog.showAlertDialog(getContext(), "", model.getMessage());
                    }
                });
            } else {
                mPickPlaceListener.pickPlace(placesAutoComplete);
            }


        }
    }
}
