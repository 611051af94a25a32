/*
 * Shows TribeModel items as selectable cards and records the chosen ones in mSelects, keyed by
 * adapter position. setItems marks each owned item as checked before passing the list to the base
 * adapter. Binding draws the checked or unchecked state. A tap on the photo or the name toggles
 * the model, updates mSelects through handleChecked or handleUnChecked, and fires the callback.
 * Both shown callback calls pass null, so a listener reads the selection through getSelects.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestAdapter extends BaseAdapter<TribeModel, InterestAdapter.HobbyViewHolder> {

    /**
     * Maps position to the checked model. setItems adds entries but never clears the map, so
     * positions from an earlier list stay unless they are overwritten or removed by a bind.
     */
    private Map<Integer, TribeModel> mSelects = new HashMap<>();

    private ICallback mCallback;

    public InterestAdapter(Context context, ICallback callback) {
        super(context);
        this.mCallback = callback;
    }

    public Map<Integer, TribeModel> getSelects() {
        return mSelects;
    }

    @Override
    public void setItems(List<TribeModel> items) {
        // Example: for items [owned, not owned, owned], positions 0 and 2 are checked and stored
        // before the list is handed on. The callback fires once after the loop, even when nothing
        // was owned; a null list skips both steps but still reaches super.
        if (items != null) {
            int position = 0;
            for (TribeModel model : items) {
                if (model.isOwned()) {
                    model.setChecked(true);
                    mSelects.put(position, model);
                }
                position++;
            }
            mCallback.onCallback(null);
        }
        super.setItems(items);
    }

    @Override
    public HobbyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_interest_layout, parent, false);
        return new HobbyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(HobbyViewHolder holder, int position) {
        TribeModel model = getItem(position);
        if (model != null) {
            holder.mName.setText(model.getName());
            ImageUtils.loadCircleImageUrl(getContext(), model.getImageUrl(), R.drawable.circle_image_default,
                    holder.mPhoto);
            // Every bind writes to mSelects as well, so the entry for this position is brought
            // back in line with the model's checked flag.
            if (model.isChecked()) {
                holder.handleChecked(model);
            } else {
                holder.handleUnChecked();
            }
        }
    }

    public class HobbyViewHolder extends RecyclerView.ViewHolder {
        ImageView mPhoto;
        TextView mName;
        ImageView mCheckView;

        public HobbyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Called from the photo and name clicks. The model flag is flipped first, so the check
         * mark and mSelects below follow the new value.
         */
        public void onItemChecked() {
            TribeModel model = getItem(getAdapterPosition());
            if (model != null) {
                model.setChecked(!model.isChecked());
                if (model.isChecked()) {
                    handleChecked(model);
                } else {
                    handleUnChecked();
                }
                mCallback.onCallback(null);
            }
        }

        private void handleChecked(TribeModel model) {
            // The key is the row's current adapter position, so the entry is tied to the row
            // rather than to the model itself.
            mSelects.put(getAdapterPosition(), model);
            mCheckView.setImageResource(R.drawable.ic_checked);
        }

        private void handleUnChecked() {
            mSelects.remove(getAdapterPosition());
            mCheckView.setImageResource(R.drawable.ic_check);
        }
    }
}
