/*
 * Spinner adapter of plain strings whose closed view and drop-down rows both come from
 * createItemView. Each row is a fresh inflation of the constructor's layout, with its label set to
 * the string at that position.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class ArticleTypeSpinnerAdapter extends BaseCustomSpinner<String> {

    public ArticleTypeSpinnerAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        final View view = LayoutInflater.from(getContext()).inflate(getResources(), parent, false);
        THTextView label = view.findViewById(R.id.mItemArticleTypeSpinner_Label);
        label.setText(getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

}
