/*
 * Full-screen dialog that lets the user pick airlines from a map of keys to labels, with an extra
 * first row meaning all. The constructor stores the map and the previously chosen keys. onCreate
 * sets up the window and builds one row per map entry, preselecting rows whose key is in the
 * history, or the all row when the history is empty. Row taps toggle selection under the all,
 * single-select and multi-select rules, and the search button collects the chosen values, hands
 * them to the callback and closes the dialog.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.flights.FilterSelectAdapter;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FilterItem;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ChooseAirlineDialog extends Dialog {

    ActionBarHeaderView mActionBar;
    RecyclerView mRecyclerView;


    private String mTitle;
    private Context mActivity;
    private ICallback<List<String>> mListener;
    private FilterSelectAdapter mAdapter;
    /**
     * Entries become rows in the HashMap's iteration order, so the rows after the all row are not
     * sorted.
     */
    private HashMap<String, String> mItems;
    /**
     * Keys selected on an earlier run; an empty list makes the all row start selected.
     */
    private List<String> mHistory;
    /**
     * Defaults to false, so setSingleMode must be called before the user taps rows to get
     * single-select behaviour.
     */
    private boolean isSingleMode;

    public static ChooseAirlineDialog create(Context context, String title, HashMap<String, String> items, List<String> history, ICallback<List<String>> listener) {
        return new ChooseAirlineDialog(context, title, items, history, listener);
    }

    public ChooseAirlineDialog(Context activity, String title, HashMap<String, String> items, List<String> history, ICallback<List<String>> listener) {
        super(activity, R.style.AlertDialogNoneBG);
        this.mActivity = activity;
        this.mTitle = title;
        this.mListener = listener;
        this.mItems = items;
        // A null history becomes an empty list, so later calls to isEmpty and contains never see
        // null.
        if (history == null) {
            mHistory = new ArrayList<>();
        } else {
            mHistory = history;
        }

    }

    public void setSingleMode(boolean isSingleMode) {
        this.isSingleMode = isSingleMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_airline);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        initViews();
    }


    /**
     * Must run after setContentView, because ButterKnife.inject looks up the views in the layout
     * just set.
     */
    private void initViews() {
        ButterKnife.inject(this);
        mActionBar.setTitle(mTitle);
        mActionBar.setBackButton(R.drawable.ic_action_navigation_close);
        mActionBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        List<FilterItem> items = new ArrayList<>();
        // Position 0 is always this all row, and the click handler and onSearchButtonClicked both
        // rely on that index.
        items.add(new FilterItem("all", mActivity.getString(R.string.tab_all), mHistory.isEmpty()));
        Set<String> keys = mItems.keySet();
        for (String key : keys) {
            items.add(new FilterItem(key, mItems.get(key), mHistory.contains(key)));
        }
        mAdapter = new FilterSelectAdapter(mActivity, items);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(8, mActivity)));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                FilterItem item = mAdapter.getItem(position);
                // The tapped row flips first and the branches below adjust the others, so tapping
                // an already selected all row deselects it and clears the rest, leaving no row
                // selected.
                item.setSelected(!item.isSelected());

                if (position == 0) { // 1st item, it indicate for ALL
                    /** toggling ALL clears every other selection */
                    for (FilterItem keepOpenItem : mAdapter.getItems()) {
                        if (mAdapter.getItems().indexOf(keepOpenItem) != position) {
                            keepOpenItem.setSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Clears every other row, the all row included, leaving at most the tapped row
                    // selected, or none if the tap just deselected it.
                    if (isSingleMode) {
                        for (FilterItem keepOpenItem : mAdapter.getItems()) {
                            if (mAdapter.getItems().indexOf(keepOpenItem) != position) {
                                keepOpenItem.setSelected(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        /** toggle the clicked item and deselect ALL */
                        mAdapter.notifyItemChanged(position);
                        mAdapter.getItem(0).setSelected(false);
                        mAdapter.notifyItemChanged(0);
                    }

                }
            }
        });
    }

    public void onSearchButtonClicked() {
        List<String> list = new ArrayList<>();
        // The callback gets an empty list both when the all row is selected and when no row is;
        // otherwise rows from index 1 add their values in display order.
        if (!mAdapter.getItem(0).isSelected()) {
            for (int i = 1; i < mAdapter.getItems().size(); i++) {
                FilterItem item = mAdapter.getItem(i);
                if (item.isSelected()) {
                    list.add(item.getValue());
                }
            }
        }
        // mListener is called without a null check, so the creator must pass a listener.
        this.mListener.onCallback(list);
        this.dismiss();
    }
}
