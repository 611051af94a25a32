/*
 * Shows the user's notifications as a paged single-column list and opens the screen each one
 * points to when tapped. onCreate builds the list and starts the first getNotifications call. Each
 * response appends its items to NotiAdapter.dataList and replaces NotiAdapter.pagination. The
 * scroll listener asks for the next page only while pagination has a non-empty next_page, and the
 * adapter shows one trailing loading row for as long as that holds. Taps dispatch on the item's
 * target type; a Collection target first fetches the collection through
 * startCollectionDetailsScreen to choose which screen to open.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.noti.NotiDto;
import com.taltevan.app.dto.noti.NotiItemDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotiActivity extends CommonActivity {

    public RecyclerView recyclerView;
    /**
     * Shared by the click handler, the scroll listener and the network callback; it holds every
     * loaded page in arrival order.
     */
    NotiAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushTop(false);
        setContentView(R.layout.activity_profile_like);
        initToolBar();
        adapter = new NotiAdapter(context);
        recyclerView = findViewById(R.id.rv);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        recyclerView.setAdapter(adapter);
        // A grid with a single span lays the rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // onLoadMore fires from scrolling, so this guard blocks requests before the first
                // page has arrived (pagination still null) and after the last page, whose
                // next_page is empty.
                if (adapter.pagination != null && !TextUtils.isEmpty(adapter.pagination.next_page))
                    getNotifications(adapter.pagination.next_page);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Posted so the spinner is switched on once the layout is attached; it stays on through
        // the first request until onCompleted in getNotifications turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A null page requests the first page.
        getNotifications(null);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The trailing load-more row has no item behind it
                if (position >= adapter.dataList.size())
                    return;
                NotiItemDto notiItemDto = adapter.dataList.get(position);
                // Only the User, Place, Item, Plan and Collection target types lead anywhere. Any
                // other type, such as Notification, ignores the tap, and so does a User
                // notification without a sender.
                if (notiItemDto.getTargetType() == EPushType.User) {
                    if (notiItemDto.getSender() != null) {
                        moveProfile(notiItemDto.getSender());
                    }
                } else if (notiItemDto.getTargetType() == EPushType.Place) {
                    Intent placeDetailsIntent = new Intent(NotiActivity.this, PlaceDetailsActivity.class);
                    // The place screen receives the whole notification item under BUNDLE_OBJECT,
                    // not just the target id.
                    placeDetailsIntent.putExtra("BUNDLE_OBJECT", notiItemDto);
                    startActivity(placeDetailsIntent);
                } else if (notiItemDto.getTargetType() == EPushType.Item) {
                    Intent intent = new Intent(NotiActivity.this, DetailArticleActivity.class);
                    // The article screen takes the id as a string.
                    intent.putExtra("KEY_DETAIL_ID", String.valueOf(notiItemDto.getTarget_id()));
                    startActivity(intent);
                } else if (notiItemDto.getTargetType() == EPushType.Plan) {
                    // Only the id is set; the overview screen loads the plan by it.
                    TripModel tripModel = new TripModel();
                    tripModel.setId(notiItemDto.getTarget_id());
                    TripPlanOverviewActivity.open(getActivity(),tripModel);
                } else if (notiItemDto.getTargetType() == EPushType.Collection) {
                    Payload payload = new Payload();
                    payload.setId(notiItemDto.getTarget_id());
                    // As in the plan case, only the id is filled in; startCollectionDetailsScreen
                    // fetches the rest.
                    startCollectionDetailsScreen(payload);
                }
            }
        });
    }

    /**
     * Fetches a collection by the payload's id and opens the screen that fits its kind; a null
     * payload or an id of 0 opens nothing. The request carries the last known location, or 0,0
     * when none is known. A progress dialog covers the request until onCompleted dismisses it.
     */
    private void startCollectionDetailsScreen(final Payload fromResponse) {
        if (fromResponse == null || fromResponse.getId() == 0) return;

        final Location location = ProjectApplication.getInstance().getLastLocation();
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        CommonDialog.showProgressDialog(NotiActivity.this);
        ApiWrapper.getCollectionDetails(this, String.valueOf(fromResponse.getId()), latitude, longitude, "20", -1, false, new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onCompleted() {

                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(CollectionsDetailsModel responses) {

                if (responses != null && responses.getObject() != null) {
                    // isPlan is tested first, so an object for which both isPlan and isPlanSuggest
                    // are true opens the trips list; anything that is neither goes to the
                    // collection details fragment inside NavigateActivity.
                    if (responses.getObject().isPlan()) {

                        SeeAllTripsActivity.open(NotiActivity.this.getActivity(), responses.getObject().getTitle(), responses.getObject());

                    } else if (responses.getObject().isPlanSuggest()) {

                        SeeAllPlanSuggestionActivity.open(getActivity(), responses.getObject());

                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                        bundle.putInt("BUNDLE_OBJ_ID", responses.getObject().getId());
                        bundle.putBoolean("BUNDLE_OBJ_FLAG", responses.getObject().isPlace());
                        bundle.putString("BUNDLE_TITLE", responses.getObject().getTitle());
                        Utils.startActivity(NotiActivity.this.getActivity(), new Intent(NotiActivity.this.getActivity(), NavigateActivity.class), bundle);
                    }
                } else {
                    // With no response object, the details fragment gets the payload itself under
                    // BUNDLE_NOTIFICATION, in place of the id and place flag.
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                    bundle.putSerializable("BUNDLE_NOTIFICATION", fromResponse);
                    bundle.putString("BUNDLE_TITLE", fromResponse.getName());
                    Utils.startActivity(NotiActivity.this.getActivity(), new Intent(NotiActivity.this.getActivity(), NavigateActivity.class), bundle);
                }
            }

            @Override
            public void onFailure(CommonErrorModel e) {

                // Shows the server message in an alert with an empty title.
                CommonDialog.showAlertDialog(NotiActivity.this.getActivity(), "", e.getMessage());
            }
        });
    }

    private void initToolBar() {

        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.tab_noti);
    }

    /**
     * Requests a user's profile behind a progress dialog that onCompleted dismisses; a failure
     * goes to Common.handleErrorConnect.
     */
    public void getProfile(String userId) {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.get(context, String.format("/api/v1/users/%s/profile", userId), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject jsonElement) {
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                Common.handleErrorConnect(context);
            }
        });
    }

    /**
     * nextPage is appended unchanged to the base path, so a next_page of "?page=2" makes the
     * request go to /api/v1/notifications?page=2; null or empty gives the first page.
     */
    private void getNotifications(String nextPage) {
        String api = "/api/v1/notifications";
        if (!TextUtils.isEmpty(nextPage))
            api += nextPage;
        ApiWrapper.getData(this, api, new HashMap(), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                // Besides hiding the spinner, this disables the pull gesture; nothing in this
                // class enables it again, so later pages load without it.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                // A 401 response shows nothing here; every other failure reports the server
                // message through Common.handleErrorApi.
                if (e.getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Common.handleErrorApi(context, e.getMessage());
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // BaseParcer fills the new NotiDto from the JSON text.
                NotiDto notiDto = (NotiDto) new BaseParcer().jsonParse(new NotiDto(), jsonObject.toString());

                // Pages are appended and never replace earlier ones. A page with no items changes
                // neither the list nor pagination.
                if (notiDto.data != null && !notiDto.data.isEmpty()) {
                    adapter.dataList.addAll(notiDto.data);
                    adapter.pagination = notiDto.pagination;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void moveProfile(UserObjectDto user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileActivity.KEY_USER, user);
        startActivity(intent);
    }

    /**
     * Backs the list with dataList and pagination, both written by getNotifications. View type 0
     * is a notification row, and type 1 is the loading row at position dataList.size().
     */
    class NotiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Activity activity;
        public PlacePaginationDto pagination;
        public List<NotiItemDto> dataList = new ArrayList<>();

        public NotiAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_noti, parent, false);
                return new ViewHolder(view);
            } else {

                View viewLoading = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_load_more, parent, false);
                return new LoadingViewHolder(viewLoading);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // The loading row is a LoadingViewHolder, so returning before the cast keeps it from
            // being cast to ViewHolder.
            if (i >= dataList.size())
                return;
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.setData(i);
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows at all, not even a loading row. Otherwise one extra row
            // is added while a next page exists: 20 items with a next_page give 21 rows, with the
            // loading row at position 20.
            if (dataList == null || dataList.isEmpty())
                return 0;

            if (pagination == null || TextUtils.isEmpty(pagination.next_page))
                return dataList.size();

            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            // Only the position just past the last item is the loading row.
            if (dataList.size() == position)
                return 1;

            return 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDes, tvDate;
            ImageView targetThumb;
            CardView targetBorder;

            ViewHolder(View view) {
                super(view);
                tvDes = view.findViewById(R.id.item_noti_des_txt);
                tvDate = view.findViewById(R.id.item_noti_date_txt);
                targetThumb = view.findViewById(R.id.item_noti_target_thumb);
                targetBorder = view.findViewById(R.id.item_noti_target_border);
                // The row's options button is the notifications tab's (NotificationAdapter); here nothing wires it.
                view.findViewById(R.id.item_settings_imgbtn).setVisibility(View.GONE);
            }

            /**
             * Picks the thumbnail in this order: the sender's avatar as a circle with no card
             * elevation, then the target thumbnail with elevation 4, then a fixed drawable chosen
             * by target type. Every branch sets both the image and the elevation, because a
             * recycled holder keeps whatever its previous row set.
             */
            public void setData(int position) {

                NotiItemDto item = dataList.get(position);
                tvDes.setText(item.getMessage());
                tvDate.setText(Common.getFormatedDate(item.getCreated_at()));

                targetThumb.setVisibility(View.GONE);
                if (item.getSender() != null && !TextUtils.isEmpty(item.getSender().avatar_url)) {
                    targetThumb.setVisibility(View.VISIBLE);
                    targetBorder.setCardElevation(0);
                    String url = item.getSender().avatar_url;
                    // A URL with no "http" anywhere in it is treated as a server path, so "/a.png"
                    // becomes Common.mCurrentServer + "/a.png".
                    if (!url.contains("http")) {
                        url = Common.mCurrentServer + item.getSender().avatar_url;
                    }
                    ImageUtils.loadCircleImageUrl(context, url, R.drawable.default_avarta, targetThumb);
                } else if (item.getTarget_thumb_url() != null) {
                    targetThumb.setVisibility(View.VISIBLE);
                    targetBorder.setCardElevation(4);
                    ImageUtils.loadImageUrl(context, item.getTarget_thumb_url(), R.drawable.draw_image_default, targetThumb);
                } else {
                    if (item.getTargetType() == EPushType.User || item.getTargetType() == EPushType.Plan) {
                        Glide.with(getActivity()).load(R.drawable.default_avarta).apply(RequestOptions.circleCropTransform()).into(targetThumb);
                        targetBorder.setCardElevation(0);
                    } else if (item.getTargetType() == EPushType.Notification) {
                        targetThumb.setImageResource(R.drawable.ic_evmerex);
                        targetBorder.setCardElevation(4);
                    } else {
                        targetThumb.setImageResource(R.drawable.draw_image_default);
                        targetBorder.setCardElevation(4);
                    }
                    targetThumb.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
