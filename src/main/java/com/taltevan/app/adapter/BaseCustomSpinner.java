/*
 * Base for spinner adapters that sends both the closed view and the drop-down rows to the
 * subclass's createItemView. It keeps the layout id and its own reference to the list, alongside
 * the one ArrayAdapter uses.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustomSpinner<T> extends ArrayAdapter<String> {
    int mResources;
    private List<T> mListItem;
    private Context mContext;

    BaseCustomSpinner(Context context, int resource, List listObject) {
        // The text view id 0 is passed because subclasses build their own rows.
        super(context, resource, 0, listObject);
        mContext = context;
        mResources = resource;
        mListItem = listObject;
    }

    public List<T> getListItem() {
        if (mListItem == null) {
            mListItem = new ArrayList<>();
        }
        return mListItem;
    }

    /**
     * Changes only this reference; getItem and getCount still use the list the ArrayAdapter was
     * built with.
     */
    public void setListItem(List<T> listItem) {
        this.mListItem = listItem;
    }

    public int getListSize() {
        // Reads the field directly, so unlike getListItem it does not replace a null list.
        return mListItem.size();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public int getResources() {
        return mResources;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    abstract View createItemView(int position, View convertView, ViewGroup parent);
}
