package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.taltevan.app.models.ItemSimpleModel;

import java.util.List;

/**
 * Radio buttons, one per option, of which exactly one is chosen.
 */
public class GroupRadioButton extends RadioGroup {

    public GroupRadioButton(Context context) {
        super(context);
    }

    public GroupRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the buttons with one per item. The first item already marked checked is chosen;
     * when none is, the one at selected is. The listener hears the index of each later choice.
     */
    public void setItems(List<ItemSimpleModel> items, int selected, OnItemCheckedListener listener) {
        setOnCheckedChangeListener(null);
        removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }

        int checkedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (checkedIndex < 0 && items.get(i).isChecked()) {
                checkedIndex = i;
            }
        }
        if (checkedIndex < 0 && selected >= 0 && selected < items.size()) {
            checkedIndex = selected;
        }

        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new AppCompatRadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(items.get(i).getTitle());
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (checkedIndex >= 0) {
            check(getChildAt(checkedIndex).getId());
        }

        // Set after the initial choice so that building the buttons reports nothing.
        setOnCheckedChangeListener((group, checkedId) -> {
            int index = indexOfChild(findViewById(checkedId));
            if (listener != null && index >= 0) {
                listener.onItemChecked(index);
            }
        });
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int checkedIndex);
    }
}
