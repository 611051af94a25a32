/*
 * Builds one row per child, each titled with the child's number and holding a horizontal strip of
 * ages 1 to 12 from which one can be picked. Child owns the age ItemModel list and its checked
 * flags. The row's inner ChooseAgeAdapter shows that same list, so a tap in the strip changes the
 * Child's items directly. addChild and removeChild only change the item list, so the caller has to
 * notify the adapter afterwards.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAgeOfChildCAdapter extends BaseAdapter<ChooseAgeOfChildCAdapter.Child, ChooseAgeOfChildCAdapter.ViewHolder> {

    public ChooseAgeOfChildCAdapter(Context context) {
        super(context);
    }

    /**
     * Ids are 1-based positions: the child is added first and then given the new list size, so
     * adding to a list of two children gives id 3.
     */
    public void addChild(int age) {
        Child child = new Child(0, age);
        getItems().add(child);
        child.setId(getItems().size());
    }

    /**
     * Only the last child is removed, which keeps the remaining ids consecutive from 1.
     */
    public void removeChild() {
        int index = getItems().size() - 1;
        try {
            getItems().remove(index);
        } catch (Exception e) {
            // nothing to remove when the list is empty
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_age_of_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        Child child = getItem(position);
        if (child != null) {
            // The child's id fills the numbered title string.
            holder.mTitle.setText(getContext().getString(R.string.child_age_number, child.getId()));
            holder.render(child);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        THTextView mTitle;
        RecyclerView mRecyclerView;

        private ChooseAgeAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Each row holder builds its own inner adapter, layout and spacing once; render swaps
            // in the child's list on every bind.
            mAdapter = new ChooseAgeAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
            int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
            int spacingV = getContext().getResources().getDimensionPixelSize(R.dimen.padding_6dp);

            mRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, spacing, spacingV, 0));
            // A tap sets the checked flags through setSelected, using the tapped position in the
            // strip.
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> mAdapter.setSelected(position));
        }

        public void render(Child child) {
            mAdapter.setItems(child.getItems());
            mAdapter.notifyDataSetChanged();

            // The scroll target is the last checked age, or 0 when none is checked; for example, a
            // child created with age 5 scrolls to index 4.
            int pos = 0;
            for (ItemModel itemModel : child.getItems()) {
                if (itemModel.isChecked()) {
                    pos = child.getItems().indexOf(itemModel);
                }
            }
            int finalPos = pos;
            // Posted so the scroll runs after the list has been given its new items.
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(finalPos));
        }
    }


    class ChooseAgeAdapter extends BaseAdapter<ItemModel, ChooseAgeAdapter.ViewHolder> {

        public ChooseAgeAdapter(Context context) {
            super(context);
        }

        @Override
        public void setItems(List<ItemModel> items) {
            super.setItems(items);
        }

        public void setSelected(int pos) {
            // Each item's checked flag becomes whether its indexOf position equals pos.
            for (ItemModel age : getItems()) {
                age.setChecked(getItems().indexOf(age) == pos);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_age_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, int position) {
            ItemModel age = getItem(position);
            if (age != null) {
                holder.mText.setText(String.valueOf(age.getName()));
                // The selected state and the background both follow the checked flag: accent fill
                // when checked, white otherwise.
                holder.itemView.setSelected(age.isChecked());
                if (age.isChecked()) {
                    ViewCompat.setBackground(holder.itemView, ContextCompat.getDrawable(getContext(), R.drawable.button_fill_accent));
                } else {
                    ViewCompat.setBackground(holder.itemView, ContextCompat.getDrawable(getContext(), R.drawable.draw_fill_white));
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            THTextView mText;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }
    }

    public class Child {
        private int id;
        private List<ItemModel> items;

        /**
         * selected is an age, not an index, and a value outside 1 to 12 leaves every age
         * unchecked.
         */
        public Child(int id, int selected) {
            this.id = id;

            // ages 1..12, the given one checked
            items = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                ItemModel age = ItemModel.init(String.valueOf(i));
                age.setChecked(i == selected);
                items.add(age);
            }
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public List<ItemModel> getItems() {
            return items;
        }
    }
}
