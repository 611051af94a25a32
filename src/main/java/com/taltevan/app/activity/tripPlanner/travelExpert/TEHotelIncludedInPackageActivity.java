/*
 * Shows the hotels of a package in a list and fills in missing place details in the background.
 * open passes the hotel list as a serializable extra, and onCreate reads it back, binds the views,
 * sets up the adapter and decorations, then starts callApiDetails. That method requests item data
 * for each hotel whose place has no loaded place. It turns each response into a PlaceDataDto and,
 * on the main thread, copies it onto every hotel with the matching place id before refreshing the
 * adapter. Tapping a row opens the detail screen for that hotel's place, and onDestroy disposes
 * the subscription.
 */
package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.adapter.travelExpert.TEHotelIncludedInPackageAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.networkings.observables.RxRectApi;
import com.taltevan.app.networkings.observables.RxRestClient;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TEHotelIncludedInPackageActivity extends CommonActivity {

    Toolbar mToolbar;
    View mContentView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private TEHotelIncludedInPackageAdapter mAdapter;

    /**
     * Shared by the adapter and the request stream, so models updated in onNext show up on the
     * next adapter refresh.
     */
    private List<PackageHotelModel> mHotelList;
    private Observable<PlaceDataDto> mObservable;
    /**
     * Set in onSubscribe and disposed in onDestroy, so results stop arriving once the screen is
     * gone.
     */
    private Disposable mDisposable;

    public static void open(CommonActivity activity, List<PackageHotelModel> hotelList) {
        Intent i = new Intent(activity, TEHotelIncludedInPackageActivity.class);
        // The list object itself must implement Serializable, as an ArrayList does, or this cast
        // throws ClassCastException.
        i.putExtra("BUNDLE_OBJECT", (Serializable) hotelList);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        // Must run before any of the bound fields are touched below.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.hotels_included_in_package);

        // Runs before the adapter is built, because the adapter and callApiDetails both use
        // mHotelList.
        getDataIntent();

        mRecyclerView.setPadding(0, 0, 0, 0);
        // The list comes only from the intent, so pull-to-refresh is switched off.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter = new TEHotelIncludedInPackageAdapter(this, mHotelList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing is 12 dp converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(12F, this)));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.draw_divider_large));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Started after mAdapter exists, because every result calls mAdapter.notifyDataSetChanged.
        callApiDetails();

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            PackageHotelModel item = mAdapter.getItem(position);
            // getItem may return null, in which case the tap does nothing.
            if (item != null) {
                DetailArticleActivity.comboViewDetailsOnly(getActivity(), item.getPlace());
            }
        });
    }

    private void getDataIntent() {
        // Reads the same key that open writes; the result is null if the extra is absent.
        mHotelList = (List<PackageHotelModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT");
    }

    private void callApiDetails() {

        // Fetch details only for hotels whose place data has not been loaded yet
        mObservable = Observable.fromIterable(mHotelList)
                .filter(new Predicate<PackageHotelModel>() {
                    @Override
                    public boolean test(PackageHotelModel packageHotelModel) throws Exception {
                        // Skips hotels with no place object at all and hotels whose place details
                        // are already loaded, so only missing details are requested.
                        return packageHotelModel.getPlace() != null && packageHotelModel.getPlace().place == null;
                    }
                })
                .flatMap(packageHotelModel -> {
                    RxRectApi rxRectApi = null;
                    Observable<DataResult<Object>> dataResultObservable;
                    try {
                        rxRectApi = RxRestClient.getRetrofit().create(RxRectApi.class);
                        dataResultObservable = rxRectApi.getData(
                                "/api/v1/items/" + packageHotelModel.getPlaceId(),
                                new HashMap<>());
                    } catch (Exception e) {
                        // A failure while building the client turns into an empty stream for this
                        // hotel only.
                        dataResultObservable = Observable.empty();
                    }
                    // Network errors are also swallowed per hotel, so one failing request does not
                    // end the stream for the others.
                    return dataResultObservable.onErrorResumeNext(Observable.<DataResult<Object>>empty());
                })
                .flatMap(dataResult -> {
                    try {
                        // The untyped response object is written back to JSON with Gson and parsed
                        // again as a PlaceDataDto; if serialising fails, this hotel emits nothing.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(dataResult.getObject()));
                        return Observable.defer(() -> {
                            Gson gson = new Gson();
                            PlaceDataDto placeDataDto = gson.fromJson(jsonObject.toString(), PlaceDataDto.class);
                            return Observable.just(placeDataDto);
                        });
                    } catch (Exception e) {
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mObservable.subscribe(new Observer<PlaceDataDto>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(PlaceDataDto placeDataDto) {
                if (placeDataDto != null) {
                    for (PackageHotelModel hotelModel : mHotelList) {
                        // Every hotel whose place id equals the returned id gets the data, so
                        // repeated hotels in the list are all filled.
                        if (hotelModel.getPlaceId() == placeDataDto.id) {
                            hotelModel.setPlace(placeDataDto);
                        }
                    }
                }
                // Refreshes the whole list once per result, including a null result.
                mAdapter.notifyDataSetChanged();
            }

            // Left empty; per-hotel failures were already turned into empty streams upstream.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObservable != null) {
            mObservable.unsubscribeOn(Schedulers.io());
        }
        if (mDisposable != null) {
            // Cancels outstanding requests and prevents onNext from touching the adapter after
            // destroy.
            mDisposable.dispose();
        }
    }
}
