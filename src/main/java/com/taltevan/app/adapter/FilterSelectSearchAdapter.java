/*
 * Lists places by name in a RecyclerView, one text row per item, using BaseAdapter's item storage.
 * onCreateItemViewHolder inflates each row, and its holder injects the text view through
 * ButterKnife. onBindItemViewHolder then passes the position to the holder, which looks up the
 * item and shows its name.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.widget.THTextView;

public class FilterSelectSearchAdapter extends BaseAdapter<PlaceDataDto, FilterSelectSearchAdapter.FilterSelectSearchViewHolder> {

    //region Constructor
    public FilterSelectSearchAdapter(Context context) {
        super(context);
    }
    //endregion

    //region Implement Methods
    @Override
    public FilterSelectSearchViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.item_filter_select_search, parent, false);
        return new FilterSelectSearchViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(FilterSelectSearchViewHolder viewholder, int position) {
        viewholder.bindData(position);
    }
    //endregion

    //region Inner class
    class FilterSelectSearchViewHolder extends RecyclerView.ViewHolder {

        //region Variables
        THTextView mTHTextView;
        //endregion

        //region Constructor
        public FilterSelectSearchViewHolder(View itemView) {
            super(itemView);
            // Fills mTHTextView through the generated injector; this must run before bindData uses
            // the field.
            ButterKnife.inject(this, itemView);
        }
        //endregion

        //region Init Data
        public void bindData(int position) {
            // Looks up the item anew on every bind, so a reused holder shows the name for its
            // current position.
            PlaceDataDto mPlaceDataDto = getItem(position);
            mTHTextView.setText(mPlaceDataDto.name);
        }
        //endregion
    }
    //endregion
}
