package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.adapter.DetailsCollectionAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dto.detailplace.DetailDto;
import com.taltevan.app.dto.like.LikeDto;
import com.taltevan.app.dto.noti.NotiItemDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.jobqueue.GetDataPlaceDetailsJob;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

import java.io.Serializable;
import java.util.List;

/**
 * A destination's page (DetailsCollectionAdapter): photos, introduction with weather and
 * "save offline", the service menu, the place's collections, transport, tours and nearby places.
 * The place comes as "BUNDLE_OBJECT" (a place, or the notification that points at it),
 * "KEY_DETAIL_ID", "BUNDLE_NOTIFICATION" or an app-link slug; GET /api/v1/places/{id} refreshes
 * it and GetDataPlaceDetailsJob fills the sections. Offline mode shows the copy kept by
 * PlaceDownloadOfflineJob.
 */
public class PlaceDetailsActivity extends CommonLocationActivity implements MenuSearchForView.OnMenuItemClicked {
    private static final String BUNDLE_SLUG = "BUNDLE_SLUG";

    private DetailsCollectionAdapter mAdapter;
    private PlaceDataDto mPlace;
    private PlaceOfflineModel mPlaceOffline;
    private Menu mMenu;

    public static void launch(Context context, PlaceDataDto place) {
        Intent intent = new Intent(context, PlaceDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, PlaceDataDto place, int requestCode) {
        Intent intent = new Intent(activity, PlaceDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchFromAppLink(FragmentActivity activity, String slug) {
        Intent intent = new Intent(activity, PlaceDetailsActivity.class);
        intent.putExtra(BUNDLE_SLUG, slug);
        activity.startActivity(intent);
    }

    public static void openOffline(Activity activity, int placeId) {
        Intent intent = new Intent(activity, PlaceDetailsActivity.class);
        intent.putExtra("KEY_DETAIL_ID", String.valueOf(placeId));
        intent.putExtra("BUNDLE_OFFLINE_MODE", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle("");

        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailsCollectionAdapter(this, null, this);
        recyclerView.setAdapter(mAdapter);

        String placeId = readPlaceId();
        if (isOfflineMode()) {
            mAdapter.setOfflineMode(true);
            PlaceOfflineModel placeOffline = GlobalInfo.INSTANCE.getPlaceOffline(placeId == null ? 0 : Integer.parseInt(placeId));
            if (placeOffline != null) {
                mPlace = placeOffline.getPlace();
                showPlaceOffline(placeOffline);
            }
            onUpdateUI();
            return;
        }
        if (mPlace != null) {
            onUpdateUI();
        }
        if (!TextUtils.isEmpty(placeId)) {
            loadPlace(placeId);
        }
    }

    /**
     * The id (or slug) to load, from whichever extra the caller used. A place given as
     * "BUNDLE_OBJECT" is also shown at once.
     */
    private String readPlaceId() {
        Intent intent = getIntent();
        Serializable object = intent.getSerializableExtra("BUNDLE_OBJECT");
        if (object instanceof PlaceDataDto) {
            mPlace = (PlaceDataDto) object;
            return String.valueOf(mPlace.id);
        }
        if (object instanceof NotiItemDto) {
            return String.valueOf(((NotiItemDto) object).getTarget_id());
        }
        Serializable notification = intent.getSerializableExtra("BUNDLE_NOTIFICATION");
        if (notification instanceof Payload) {
            return String.valueOf(((Payload) notification).getId());
        }
        if (intent.hasExtra(BUNDLE_SLUG)) {
            return intent.getStringExtra(BUNDLE_SLUG);
        }
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("KEY_DETAIL_ID");
        return id == null ? null : String.valueOf(id);
    }

    private boolean isOfflineMode() {
        return getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }

    private void loadPlace(String placeId) {
        ApiWrapper.getPlaceDetails(this, placeId, new IApiCallback<DetailDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(DetailDto result) {
                if (result == null || result.object == null) {
                    return;
                }
                // The detail answer is a place in the server's own field names.
                Gson gson = new Gson();
                changePlace(gson.fromJson(gson.toJsonTree(result.object), PlaceDataDto.class));
                onUpdateUI();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(PlaceDetailsActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Makes another place the one shown (a nearby place tapped on this page), and starts loading
     * its sections and weather.
     */
    public void changePlace(PlaceDataDto place) {
        mPlace = place;
        mPlaceOffline = new PlaceOfflineModel();
        mPlaceOffline.setPlace(place);
        mAdapter.clear();
        mAdapter.setArticles(null);
        mAdapter.setPlaceDetails(place);
        mAdapter.setPlaceOffline(mPlaceOffline);
        mAdapter.setHasFooter(true);
        ProjectApplication.getInstance().getJobManager().addJobInBackground(new GetDataPlaceDetailsJob(mPlaceOffline));
        if (!TextUtils.isEmpty(place.lat) && !TextUtils.isEmpty(place.lng)) {
            final int placeId = place.id;
            GlobalInfo.INSTANCE.getWeather(this, place.name, Double.parseDouble(place.lat), Double.parseDouble(place.lng),
                    channels -> {
                        if (mPlace != null && mPlace.id == placeId && !channels.isEmpty()) {
                            mPlaceOffline.setWeather(channels.get(0));
                            mAdapter.setWeather(channels.get(0));
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    private void showPlaceOffline(PlaceOfflineModel placeOffline) {
        mPlaceOffline = placeOffline;
        mAdapter.setPlaceDetails(placeOffline.getPlace());
        mAdapter.setPlaceOffline(placeOffline);
        mAdapter.setArticles(placeOffline.getArticles());
        mAdapter.setItems(placeOffline.getCollections());
        mAdapter.setPlanSuggestion(placeOffline.getPlanSuggestion());
        mAdapter.setTripPlanRecent(placeOffline.getPlan());
        mAdapter.setDiVuiTours(placeOffline.getDiVuiTours());
        mAdapter.setWeather(placeOffline.getWeather());
        mAdapter.setHasData(true);
    }

    /**
     * Redraws the page from the current place: title, like state and every row.
     */
    public void onUpdateUI() {
        if (mPlace != null) {
            setTitle(mPlace.name);
            mAdapter.setPlaceDetails(mPlace);
        }
        updateLikeMenu();
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(THEvent.OnPlaceGetDataDetails event) {
        // The job is persisted, so it posts a copy of the model it was given: match it by place.
        PlaceOfflineModel place = event.getResult();
        if (place == null || mPlace == null || place.getPlace().id != mPlace.id) {
            return;
        }
        place.setWeather(mPlaceOffline.getWeather());
        showPlaceOffline(place);
        // The last stage (numberTime 3) ends the loading footer.
        mAdapter.setHasFooter(event.numberTime < 3);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(THEvent.OnPlaceDownloaded event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuItemClicked(MenuSearchForView.MenuSearchFor menuSearchFor) {
        if (mPlace == null) {
            return;
        }
        switch (menuSearchFor) {
            case Hotel:
                HotelSearchActivity.open(this, mPlace);
                break;
            case Restaurant:
                Common.moveDiscoverDetails(this, ArticleType.ArticleTypeRestaurant, mPlace);
                break;
            case Transport:
                Common.moveDiscoverDetails(this, ArticleType.ArticleTypeTransport, mPlace);
                break;
            case Tour:
            case Activities:
                TourActivity.open(this, mPlace, false);
                break;
            case TripPlan:
                NavigateActivity.pushSearchTrip(this, mPlace, mPlace.name);
                break;
            default:
                Common.moveDiscoverDetails(this, ArticleType.ArticleTypeThingsToDo, mPlace);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_place_details, menu);
        mMenu = menu;
        updateLikeMenu();
        return true;
    }

    private void updateLikeMenu() {
        if (mMenu == null) {
            return;
        }
        MenuItem like = mMenu.findItem(R.id.action_like);
        like.setVisible(mPlace != null && !isOfflineMode());
        like.setTitle(mPlace != null && mPlace.getLiked() ? R.string.liked : R.string.like);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mPlace == null) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.action_like) {
            if (!Common.isLogin()) {
                SignInSocialActivity.openForResult(this, 101);
            } else {
                submitLike();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_map) {
            Intent intent = new Intent(this, MapPlaceActivity.class);
            intent.putExtra("BUNDLE_OBJECT", mPlace);
            intent.putExtra("KEY_DETAIL_ID", mPlace.id);
            intent.putExtra("BUNDLE_TITLE", mPlace.name);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitLike() {
        final PlaceDataDto place = mPlace;
        ApiWrapper.submitLikeOrUnlike(this, String.valueOf(place.id), place.getLiked(), new IApiCallback<LikeDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(LikeDto result) {
                place.setLiked(!place.getLiked());
                updateLikeMenu();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(PlaceDetailsActivity.this, error.getMessage());
            }
        });
    }
}
