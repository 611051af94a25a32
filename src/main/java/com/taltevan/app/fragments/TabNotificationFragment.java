/*
 * Shows the signed-in user's notifications in a paged RecyclerView. getNotifications is the single
 * loading path: a null page replaces the adapter's list, and the adapter's stored next_page
 * appends the next page when scrolling reaches the end. Tapping a row opens a screen chosen by the
 * notification's target type. The adapter's per-row callback opens a bottom sheet whose only
 * option deletes that notification on the server, and the row goes only after success. The
 * isCheckNewData and isFirstLoad flags are shared by resume, pull-to-refresh and the load
 * callback.
 */
package com.taltevan.app.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CollectionDetailsTourActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.SeeAllTripsActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.ItemSimpleAdapter;
import com.taltevan.app.adapter.NotificationAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.LoadingPlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.OptionsBottomDialog;
import com.taltevan.app.dto.noti.NotiDto;
import com.taltevan.app.dto.noti.NotiItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TabNotificationFragment extends GFragment {

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private LoadingPlaceHolderView loadingViewHolder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to the notifications API as its new-data flag; set in onResume, reset to false by
     * pull-to-refresh and by each completed load.
     */
    private boolean isCheckNewData = false;
    /**
     * Stays true until a notifications request completes, so a resume before that still asks for a
     * full load.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the single Delete entry shown in each row's options sheet.
     */
    private ItemSimpleAdapter mItemSimpleAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked once per fragment creation, not on every resume.
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "TabNotificationOpen");
    }


    @Override
    public void onResume() {
        super.onResume();
        // After the first load, returning to the tab only checks for new data
        isCheckNewData = !isFirstLoad;
        // Always asks for the first page, so a non-empty result replaces the list rather than
        // appending.
        getNotifications(null);

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_notification;
    }

    @Override
    protected void initView(View rootView) {
        loadingViewHolder = rootView.findViewById(R.id.noti_loading_place_holder_view);
        swipeRefreshLayout = rootView.findViewById(R.id.noti_swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.noti_rv);
        List<ItemModel> items = new ArrayList<>();
        items.add(ItemModel.init(R.drawable.ic_delete_white_24dp, getString(R.string.delete)));
        mItemSimpleAdapter = new ItemSimpleAdapter(getActivity(), items);
        mItemSimpleAdapter.setTintColor(R.color.black_87);
        adapter = new NotificationAdapter(getActivity());
        // The callback captures the row's dto and position; the sheet's which index is ignored
        // because it has one entry.
        adapter.setCallback((dto, pos) -> OptionsBottomDialog.createAndShow(getActivity(), mItemSimpleAdapter, (dialog, which) -> callApiRemoveNotification(dto, pos)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        // The cast requires the THLinearLayoutManager set just above to be a LinearLayoutManager.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                // More is loaded only when the last response supplied a non-empty next_page;
                // before any pagination arrives, or on the last page, scrolling does nothing.
                if (adapter.pagination != null
                        && !TextUtils.isEmpty(adapter.pagination.next_page)) {
                    getNotifications(adapter.pagination.next_page);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh always asks for a full first page, overriding the new-data-only mode
            // set by onResume.
            isCheckNewData = false;
            getNotifications(null);
        });

        getNotifications(null);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((rv, pos, itemView) -> {
            // Reads the adapter's list directly, so the clicked position must still index
            // dataList.
            NotiItemDto dto = adapter.dataList.get(pos);
            // Target types not handled here make the tap do nothing.
            switch (dto.getTargetType()){
                case Place:{
                    Intent intent = new Intent(getActivity(), PlaceDetailsActivity.class);
                    intent.putExtra("BUNDLE_OBJECT", dto);
                    startActivity(intent);
                }break;
                case Item:{
                    DetailArticleActivity.launchFromAppLink(getActivity(), String.valueOf(dto.getTarget_id()));
                }break;
                case User:{
                    // Without a sender the tap is ignored.
                    if (dto.getSender() != null)
                        moveProfile(dto.getSender());
                }break;
                case Plan:{
                    // Only the id is set, so the overview screen gets no other trip fields from
                    // here.
                    TripModel tripModel = new TripModel();
                    tripModel.setId(dto.getTarget_id());
                    TripPlanOverviewActivity.open(getActivity(), tripModel);
                }break;
                case Collection:{
                    Payload payload = new Payload();
                    payload.setId(dto.getTarget_id());
                    startCollectionDetailsScreen(payload);
                }break;
                case Promotion:{
                    // A promotion link takes priority over the target id, and the value
                    // Utils.getLastPath derives from the link is passed on. With neither a link
                    // nor a positive id, nothing opens.
                    if (!TextUtils.isEmpty(dto.getPromotion_link())){
                        PromoDetailActivity.open(getActivity(), Utils.getLastPath(dto.getPromotion_link()));
                    }else if (dto.getTarget_id() > 0){
                        PromoDetailActivity.open(getActivity(), String.valueOf(dto.getTarget_id()));
                    }
                }break;
            }
        });
    }

    /**
     * Fetches the collection first so its type can pick the destination screen; a null payload or
     * zero id returns without a request.
     */
    private void startCollectionDetailsScreen(Payload payload) {
        if (payload == null || payload.getId() == 0) {
            return;
        }
        Location location = ProjectApplication.getInstance().getLastLocation();
        // With no last known location, 0,0 is sent as the coordinates.
        double lat = 0, lng = 0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        // Closed in onCompleted of the request below.
        CommonDialog.showProgressDialog(getActivity());
        ApiWrapper.getCollectionDetails(getActivity(), String.valueOf(payload.getId()), lat, lng, "20", -1, false, new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(CollectionsDetailsModel model) {
                if (model != null && model.getObject() != null) {
                    // PLAN, PLAN_SUGGEST and ADVERTISEMENT collections open their own screens; any
                    // other type goes through NavigateActivity with the collection's id, place
                    // flag and title.
                    switch (model.getObject().getCollectionType()) {
                        case PLAN:
                            SeeAllTripsActivity.open(getActivity(), model.getObject().getTitle(), model.getObject());
                            break;
                        case PLAN_SUGGEST:
                            SeeAllPlanSuggestionActivity.open(getActivity(), model.getObject());
                            break;
                        case ADVERTISEMENT:
                            CollectionDetailsTourActivity.openCollectionDetails(getActivity(), model.getObject());
                            break;
                        default:
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                            bundle.putInt("BUNDLE_OBJ_ID", model.getObject().getId());
                            bundle.putBoolean("BUNDLE_OBJ_FLAG", model.getObject().isPlace());
                            bundle.putString("BUNDLE_TITLE", model.getObject().getTitle());
                            Utils.startActivity(getActivity(), new Intent(getActivity(), NavigateActivity.class), bundle);
                    }
                } else {
                    // With no object in the response, NavigateActivity gets the original payload
                    // instead, which carries the id set by the caller and whatever name it holds.
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                    bundle.putSerializable("BUNDLE_NOTIFICATION", payload);
                    bundle.putString("BUNDLE_TITLE", payload.getName());
                    Utils.startActivity(getActivity(), new Intent(getActivity(), NavigateActivity.class), bundle);
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                // Shown with an empty title and the server's message.
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }
        });

    }

    /**
     * Requests the profile endpoint for the given user id behind a progress dialog that closes on
     * completion; a failure shows the common connection error.
     */
    public void getProfile(String id) {
        CommonDialog.showProgressDialog(getActivity());
        ApiWrapper.get(getActivity(), String.format("/api/v1/users/%s/profile", id), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                Common.handleErrorConnect(getActivity());
            }
        });
    }

    private void moveProfile(UserObjectDto dto) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // The notification's sender object is passed as-is for the profile screen to start from.
        intent.putExtra(ProfileActivity.KEY_USER, dto);
        startActivity(intent);
    }

    private void getNotifications(String page) {
      // When signed out, the list is emptied, the spinner stopped and the placeholder hidden, and
      // no request is made.
      if (!Common.isLogin()){
          if (adapter != null && adapter.getItemCount() > 0) {
              adapter.dataList.clear();
              adapter.notifyDataSetChanged();
          }
          // Posting runs the spinner change through the view's message queue.
          swipeRefreshLayout.post(new Runnable() {
              @Override
              public void run() {
                  swipeRefreshLayout.setRefreshing(false);
              }
          });
          loadingViewHolder.hide();
          return;
      }
      // The loading animation starts only when internet access is reported; offline, the request
      // is still sent and its failure shows the no-network state.
      if (checkForInternetAccess()){
          loadingViewHolder.startAnimation();
      }

      ApiWrapper.getNotifications(getActivity(), isCheckNewData, page, new IApiCallback<NotiDto>() {
          @Override
          public void onCompleted() {
              // Every completed request ends the new-data-only mode and the first-load state, so
              // later resumes only check for new data.
              isCheckNewData = false;
              isFirstLoad = false;
              swipeRefreshLayout.post(new Runnable() {
                  @Override
                  public void run() {
                      swipeRefreshLayout.setRefreshing(false);
                  }
              });

        }

          @Override
          public void onSuccess(NotiDto data) {
              loadingViewHolder.hide();
              // An empty or missing result leaves the current list and pagination untouched, so a
              // new-data check with nothing new keeps what is shown.
              if (data != null && data.data != null && !data.data.isEmpty()) {
                  // Example: with a null page the response list replaces dataList; with page set
                  // from next_page it is appended, and in both cases pagination moves to the
                  // response's values.
                  if (TextUtils.isEmpty(page)) {
                      adapter.dataList = data.data;
                  }
                  else{
                      adapter.dataList.addAll(data.data);
                  }
                  adapter.pagination = data.pagination;
                  adapter.notifyDataSetChanged();
              }
          }

          @Override
          public void onFailure(CommonErrorModel errorModel) {
              // First-page failures show the no-network placeholder when offline, otherwise hide
              // the placeholder and toast the message; failures while paging only toast and keep
              // the list.
              if (TextUtils.isEmpty(page)) {
                  if (!checkForInternetAccess()){
                      loadingViewHolder.showNoNetWork();
                  }
                  else {
                      loadingViewHolder.hide();
                      CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
                  }
              } else {
                  CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
              }
          }
      });
    }

    private void callApiRemoveNotification(NotiItemDto itemDto, int selectedPos) {
        CommonDialog.showProgressDialog(getActivity());
        ApiWrapper.removeNotification(getActivity(), itemDto.getId(), new IApiCallback<DataResult>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(DataResult result) {
                // The row is found by id rather than by selectedPos, so a shift in positions while
                // the request ran cannot remove the wrong row. Ids are compared as strings, and if
                // none matches nothing is removed.
                for (int i = 0; i < adapter.dataList.size(); i++) {
                    if (String.valueOf(adapter.dataList.get(i).getId()).equals(String.valueOf(itemDto.getId()))) {
                        adapter.removeItem(i);
                        break;
                    }
                }

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                // Shown with the common error title.
                CommonDialog.showAlertDialog(getActivity(), getString(R.string.common_error), errorModel.toString());
            }
        });
    }


}
