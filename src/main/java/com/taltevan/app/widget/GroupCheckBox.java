package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.taltevan.app.models.ItemSimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of check boxes, one per option. Each box carries its option's index as an Integer tag.
 */
public class GroupCheckBox extends LinearLayout {

    private final List<CheckBox> mCheckBoxList = new ArrayList<>();

    public GroupCheckBox(Context context) {
        this(context, null);
    }

    public GroupCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the boxes with one per item, ticked as the item is. The listener hears every tick
     * change, with whether all boxes are now ticked.
     */
    public void setItems(List<ItemSimpleModel> items, OnItemCheckedListener listener) {
        removeAllViews();
        mCheckBoxList.clear();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemSimpleModel item = items.get(i);
            CheckBox checkBox = new AppCompatCheckBox(getContext());
            checkBox.setText(item.getTitle());
            checkBox.setChecked(item.isChecked());
            checkBox.setTag(i);
            // Set after the initial state so that building the boxes reports nothing.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onItemChecked(isAllChecked());
                }
            });
            mCheckBoxList.add(checkBox);
            addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public List<CheckBox> getCheckBoxList() {
        return mCheckBoxList;
    }

    private boolean isAllChecked() {
        for (CheckBox checkBox : mCheckBoxList) {
            if (!checkBox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isCheckedAll);
    }
}
