/*
 * Full-screen dialog for choosing one airport. On creation it loads the cached airport list, or
 * parses the stored JSON array and caches it, and shows the airports whose country code is VN,
 * sorted by city, as suggestions. Typing in the search box is debounced by a timer: once the text
 * settles, an empty query restores the suggestions and any other query asks the server, whose
 * results replace the list and load more pages as the user scrolls. Tapping a row passes that
 * airport to the callback and closes the dialog, and server results not known locally are added to
 * the stored airport JSON.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.adapter.flights.AirportAdapter;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.BoxSearchView;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class ChooseAirportDialog extends Dialog {

    ActionBarHeaderView mActionBar;
    BoxSearchView mSearchView;
    RecyclerView mRecyclerView;

    private Context mActivity;
    private ICallback<AirportModel> mListener;
    private AirportAdapter adapter;
    /**
     * Pending debounce timer: onTextChanged cancels it and afterTextChanged schedules a new one.
     */
    private Timer timer;
    /**
     * Last query actually searched, compared against the box text so an unchanged query is not
     * searched twice.
     */
    private String searchText;
    private List<AirportModel> mAirports;
    /**
     * Shown whenever the query is empty; built once in initViews.
     */
    private List<AirportModel> mAirportSuggestion;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Only picks the search hint, start point or destination.
     */
    private boolean isStartPoint;

    public static ChooseAirportDialog create(Context context, boolean isStartPoint, ICallback<AirportModel> listener) {
        return new ChooseAirportDialog(context, isStartPoint, listener);
    }

    public ChooseAirportDialog(Context mActivity, boolean isStartPoint, ICallback<AirportModel> listener) {
        super(mActivity, R.style.AlertDialogNoneBG);
        this.mActivity = mActivity;
        this.mListener = listener;
        this.isStartPoint = isStartPoint;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_airport);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        initViews();
    }

    private void initViews() {
        ButterKnife.inject(this);
        mActionBar.setTitle(R.string.choose_airport);
        mActionBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mAirports = UserSettings.INSTANCE.getAirportList();
        // A missing or empty cached list is rebuilt from the stored JSON array with Gson and saved
        // back, so later openings skip the parsing.
        if (mAirports == null || mAirports.isEmpty()) {
            JsonArray jsonArray = UserSettings.INSTANCE.getAirportAsJsonObject(mActivity);
            Type type = new TypeToken<List<AirportModel>>() {
            }.getType();
            mAirports = new Gson().fromJson(jsonArray, type);
            UserSettings.INSTANCE.saveAirportList(mAirports);
        }
        mAirportSuggestion = new ArrayList<AirportModel>();
        for (AirportModel model : mAirports) {
            // Only airports whose country code equals VN, ignoring case, become suggestions; a
            // null country code would throw here.
            if (model.getCountryCode().equalsIgnoreCase("VN"))
                mAirportSuggestion.add(model);
        }
        Collections.sort(mAirportSuggestion, new Comparator<AirportModel>() {
            @Override
            public int compare(AirportModel lhs, AirportModel rhs) {
                // Compares getCityIgnoreAccent values case-insensitively, so the first list shown
                // is alphabetical on that value.
                return lhs.getCityIgnoreAccent().compareToIgnoreCase(rhs.getCityIgnoreAccent());
            }
        });
        adapter = new AirportAdapter(mActivity, mAirportSuggestion);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(12, mActivity)));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes whatever list the adapter holds at that moment, suggestions
                // or server results.
                mListener.onCallback(adapter.getItem(position));
                dismiss();
            }
        });
        mSearchView.setHint(isStartPoint ? R.string.choose_start_point : R.string.choose_destination);
        mSearchView.getEdtSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Cancels the search scheduled by the previous keystroke, so only the timer set
                // after the last change fires.
                if (timer != null)
                    timer.cancel();

                // Tests searchText, the last query searched, not the new text, so while it is
                // empty each change clears the list until the delayed search fills it.
                if (TextUtils.isEmpty(searchText)) {
                    adapter.setItems(null);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // debounce typing before searching
                timer = new Timer();
                // Timer runs the task on its own background thread 600 ms after the last change,
                // so the work is moved back to the UI thread before it touches views or
                // searchText. For example, typing "han" quickly cancels the timers for "h" and
                // "ha" and searches once.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the search when the settled text equals the last query, as
                                // when a letter is typed and deleted within the delay.
                                if (!TextUtils.equals(searchText, editable.toString())) {
                                    searchText = editable.toString();
                                    onSearch();
                                }
                            }
                        });
                    }
                }, 600);
            }
        });
        // Posted to the view's queue so focus and the keyboard are requested after the current
        // setup finishes.
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                mSearchView.getEdtSearch().requestFocus();
                Utils.showKeyboard(mSearchView.getEdtSearch());
            }
        });
        // The cast succeeds only if the THLinearLayoutManager set above is a LinearLayoutManager;
        // otherwise initViews throws here.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // The listener's page counter is ignored: more pages are fetched only while the
                // adapter reports more, and the next page comes from the last response's
                // pagination.
                if (adapter.hasLoadMore()) {
                    callApiSearchAutoComplete(adapter.getPagination().getNext_page());
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    private void onSearch() {
        if (TextUtils.isEmpty(searchText)) {
            // Both branches reset the scroll listener so its paging state starts again for the new
            // list.
            endlessRecyclerOnScrollListener.reset();
            adapter.setItems(mAirportSuggestion);
            // Clears the pagination with the items, dropping any paging state left by the last
            // server search.
            adapter.setPagination(null);
            adapter.notifyDataSetChanged();
        } else {
            endlessRecyclerOnScrollListener.reset();
            callApiSearchAutoComplete(null);

        }
    }

    private void callApiSearchAutoComplete(final String nextPage) {
        HashMap<String, String> param = new HashMap<>();
        // A first page sends the query and page 0 as parameters, and a later page sends none and
        // relies on the nextPage value from the previous response.
        if (TextUtils.isEmpty(nextPage)) {
            param.put("search_text", searchText);
            param.put("page", "0");
        }
        ApiWrapper.searchAirport(mActivity, param, nextPage, new IApiCallback<DataResult<AirportModel>>() {
            @Override
            public void onSuccess(DataResult<AirportModel> data) {
                adapter.setPagination(data.getPagination());
                // A first page replaces the list, and later pages are appended in place to the
                // list the adapter already holds.
                if (TextUtils.isEmpty(nextPage)) {
                    adapter.setItems(data.getData());
                } else {
                    adapter.getItems().addAll(data.getData());
                }
                adapter.notifyDataSetChanged();
                // Stores airports new to the local data so later lookups by code can find them.
                additionalAirport(data.getData());
            }

            // Failures and completion do nothing, so the current list stays on screen.
            @Override
            public void onFailure(CommonErrorModel errorModel) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void additionalAirport(List<AirportModel> airportList) {
        // A null page of results adds nothing.
        if (airportList == null) return;
        for (AirportModel model : airportList) {
            // Adds an airport only when Common.getAirport finds nothing for its code, so known
            // codes are not added twice; each new one goes into both the stored array and the
            // code-keyed search object.
            if (Common.getAirport(mActivity, model.getAirportCode()) == null) {
                JsonElement jsonElement = new Gson().toJsonTree(model);
                UserSettings.INSTANCE.getAirportAsJsonObject(mActivity).add(jsonElement);
                UserSettings.INSTANCE.getAirportForSearchAsJsonObject(mActivity).add(model.getAirportCode(), jsonElement);
            }
        }
    }

    private void onSearchLocal(final String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            List<AirportModel> airportModels = new ArrayList<>(mAirports);
            AirportModel mAirportModel = Common.getAirport(getContext(), searchText);
            CollectionUtils.filter(airportModels, new Predicate<AirportModel>() {
                @Override
                public boolean evaluate(AirportModel object) {
                    return object.equals(searchText);
                }
            });
            if (mAirportModel != null) {
                if (airportModels.indexOf(mAirportModel) >= 0)
                    Collections.swap(airportModels, airportModels.indexOf(mAirportModel), 0);
                else
                    airportModels.add(0, mAirportModel);
            }
            adapter.setItems(airportModels);
        } else {
            adapter.setItems(mAirportSuggestion);
        }
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
