/*
 * Shows the likes of the user whose id arrives as the "KEY_ID" extra, as a single-column list of
 * places and trip plans. onCreate sets up the list, turns on the refresh spinner and calls
 * getLikes with no page suffix. Each GET response is parsed into ProfileLikeDto; its items are
 * appended to the adapter's dataList and its pagination is stored on the adapter. Scrolling near
 * the end calls getLikes again with pagination.next_page, and the adapter shows a loading footer
 * row while a next page exists. Tapping a row opens place details or the trip plan overview,
 * depending on the liked item's type.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.like.ProfileLikeDataDto;
import com.taltevan.app.dto.like.ProfileLikeDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileLikeActivity extends CommonLocationActivity {
    public RecyclerView recyclerView;
    LikeAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * User whose likes are listed. It is read once in onCreate and formatted into every request
     * URL.
     */
    private String idUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_like);
        initToolBar();
        idUser = getIntent().getStringExtra("KEY_ID");
        adapter = new LikeAdapter(this);
        recyclerView = findViewById(R.id.rv);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        recyclerView.setAdapter(adapter);
        // A grid with a single span lays rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Paging follows the server. The next_page suffix saved from the last response is
                // appended to the URL, and when pagination is null or next_page is empty no
                // further request is made.
                if (adapter.pagination != null && !TextUtils.isEmpty(adapter.pagination.next_page)) {
                    getLikes(adapter.pagination.next_page);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Posting runs this from the view's message queue after onCreate returns, so the spinner
        // is turned on once the layout is in place.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A null suffix requests the base likes URL, which is the first page.
        getLikes(null);
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.title_profile_like);
    }

    /**
     * next_style is a URL suffix appended verbatim to the formatted PROFILE_LIKES path; null or
     * empty requests the first page. Successful results are always appended to what is already
     * listed and never replace it.
     */
    public void getLikes(String next_style) {
        HttpPostTask.HttpPostHandler mline = new HttpPostTask.HttpPostHandler() {

            @Override
            public void onPostSuccess(String message, String response) {
                // Both outcomes stop the spinner and disable the layout, so after the first
                // response a pull-down gesture does nothing on this screen.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
                ProfileLikeDto parcer = (ProfileLikeDto) (new BaseParcer())
                        .jsonParse(new ProfileLikeDto(), response);
                // A code of 0 means success. Any other code goes to the common API error handler,
                // and the list is left as it was.
                if (parcer.getCode() == 0) {
                    if (parcer.data != null) {
                        adapter.dataList.addAll(parcer.data);
                        // Pagination is overwritten with each page, so it always describes the
                        // most recently loaded page. That value decides whether the footer row
                        // shows and whether more loads happen.
                        adapter.pagination = parcer.pagination;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Common.handleErrorApi(context, parcer.getMessage());
                }

            }

            @Override
            public void onPostFailure(String message, String response) {
                LogUtil.d("onPostFailure", response);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
            }
        };

        // String.format puts the user id into PROFILE_LIKES, and the page suffix is then
        // concatenated as-is.
        String followUrl = String.format(Common.ApiConfig.PROFILE_LIKES, idUser) + (TextUtils.isEmpty(next_style) ? "" : next_style);
        HttpPostTask httpPostTask = new HttpPostTask(context, Common.ApiConfig.METHOD_GET, mline, false);
        httpPostTask.execute(followUrl);
    }

    /**
     * Rows are the liked items, followed by one loading row at position dataList.size() while a
     * next page exists.
     */
    class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ProfileLikeDataDto> dataList = new ArrayList<>();
        Activity activity;
        public PlacePaginationDto pagination;
        AdapterView.OnItemClickListener onItemClickListener;

        public LikeAdapter(Activity mActivity) {
            this.activity = mActivity;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a liked item and 1 is the loading footer, matching getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_place, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= dataList.size()) {
                // loading footer row, nothing to bind
                return;
            }
            ((ViewHolder) holder).setData(position);
        }

        @Override
        public int getItemCount() {
            // Example: 10 liked items with a next_page give 11 rows, and row 10 equals
            // dataList.size(), so it becomes the footer. With no next_page the count is exactly
            // 10. An empty list shows nothing, not even a footer.
            if (dataList == null || dataList.isEmpty()) {
                return 0;
            } else if (pagination == null || TextUtils.isEmpty(pagination.next_page)) {
                return dataList.size();
            } else {
                return dataList.size() + 1;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDescrip, tvDistance;
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.item_discovery_title_txt);
                tvDescrip = itemView.findViewById(R.id.tv_desscription_article);
                tvDistance = itemView.findViewById(R.id.tv_distance);
                imageView = itemView.findViewById(R.id.item_discovery_img);
                // getAdapterPosition is read when the tap happens, so the reused holder opens
                // whichever row it currently shows. A likeable_type other than "Place" or "Plan"
                // does nothing.
                itemView.findViewById(R.id.cv_news).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataList.get(getAdapterPosition()).likeable_type.equals("Place")) {
                            PlaceDetailsActivity.launch(activity, dataList.get(getAdapterPosition()).place, 1);
                        } else if (dataList.get(getAdapterPosition()).likeable_type.equals("Plan")) {
                            TripPlanOverviewActivity.open(getActivity(), dataList.get(getAdapterPosition()).plan);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is forced to an 80dp square, converted to pixels for this device.
                imageView.getLayoutParams().width = DeviceDimensionsHelper.convertDpToPixel(80.0F, getActivity());
                imageView.getLayoutParams().height = DeviceDimensionsHelper.convertDpToPixel(80.0F, getActivity());
            }

            /**
             * Fills the row by likeable_type. A place shows its address, or its subtitle when it
             * has no contact info, plus its distance from currentLocation. A plan shows only its
             * name and cover.
             */
            public void setData(int index) {
                if (dataList.get(index).likeable_type.equals("Place")) {
                    PlaceDataDto dto = dataList.get(index).place;
                    tvTitle.setText(dto.name);
                    if (dto.contact_info != null) {
                        tvDescrip.setText(dto.contact_info.address);
                    } else {
                        tvDescrip.setText(dto.subtitle);
                    }
                    tvDistance.setText(Common.getDistance(currentLocation, dto.lat, dto.lng));
                    if (dto.cover_photo != null) {
                        // A background color of 0 is transparent, which clears any background
                        // before the cover image loads over the default drawable.
                        imageView.setBackgroundColor(0);
                        ImageUtils.loadImageUrl(getActivity(), dto.cover_photo.getImage_url(), R.drawable.shape_icon_default_search, imageView);
                    } else {
                        imageView.setImageResource(R.drawable.shape_icon_default_search);
                    }
                } else if (dataList.get(index).likeable_type.equals("Plan")) {
                    TripModel tripModel = dataList.get(index).plan;
                    tvTitle.setText(tripModel.getName());
                    // Description and distance are blanked because the reused holder may still
                    // hold text from a place row it showed earlier.
                    tvDescrip.setText("");
                    tvDistance.setText("");
                    if (tripModel.getCoverPhotoThumb() != null) {
                        imageView.setBackgroundColor(0);
                        ImageUtils.loadImageUrl(getActivity(), tripModel.getCoverPhotoThumb().getImage_url(), R.drawable.shape_icon_default_search, imageView);
                    } else {
                        imageView.setImageResource(R.drawable.shape_icon_default_search);
                    }
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position one past the last item, which is the extra footer row counted in
            // getItemCount, gets type 1.
            return dataList.size() == position ? 1 : 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }
}
