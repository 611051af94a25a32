/*
 * Lists the reviews written by the user passed as a serialized "KEY_USER" extra. Each row shows
 * the reviewer, rating, title, text, date and the reviewed place or article. onCreate requests the
 * first page through getComments. Pulling down requests further pages through the stored
 * pagination, and each response is inserted at the top of the adapter's dataList. Tapping a
 * review's target opens place details or an article screen, and a place returned from a launched
 * screen replaces the matching place in the list.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.comment.CommentItemDto;
import com.taltevan.app.dto.comment.CommentListDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileReviewActivity extends CommonActivity {
    public static String KEY_USER = "KEY_USER";
    Toolbar toolbar;
    public RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CommentsAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When not zero, back navigation reports this count to the caller as the "comment" extra with
     * RESULT_OK.
     */
    int numItemICommented = 0;
    private String searchText;
    /**
     * Pagination from the last response. A null value means no page has arrived yet, and the
     * refresh listener then reloads the first page.
     */
    private PlacePaginationDto pagination;
    private UserObjectDto userObjectDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_review);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        userObjectDto = (UserObjectDto) getIntent().getSerializableExtra(KEY_USER);
        // Without a user the screen keeps its layout, but nothing below is set up: no adapter,
        // refresh listener, request or toolbar.
        if (userObjectDto == null) {
            return;
        }
        adapter = new CommentsAdapter();

        recyclerView = findViewById(R.id.rv);
        // Hidden, so this screen offers no control for writing a review.
        findViewById(R.id.list_review_write).setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        // Pulling down fetches the next page and puts it at the top, reloads the first page if
        // none has loaded yet, and only stops the spinner once there is no next_page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        if (pagination == null) {
                            getComments(null);
                        } else if (!TextUtils.isEmpty(pagination.next_page)) {
                            getComments(pagination.next_page);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // The first request is sent here, and the list is filled when its callback adds rows to
        // adapter.dataList.
        getComments(null);
        initToolBar();
        layoutManager = new THLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Only a nonzero count produces a result for the caller; otherwise back behaves as usual.
        if (numItemICommented != 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("comment", numItemICommented);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        super.onBackPressed();
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.title_review);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu leaves the toolbar with no menu items.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. When a "KEY_PLACE_DTO" place comes back, only the
        // first review whose place id matches it takes the new place, and then the list is
        // redrawn.
        if (data == null) {
            return;
        }
        PlaceDataDto dto = (PlaceDataDto) data.getSerializableExtra("KEY_PLACE_DTO");
        if (dto != null) {
            for (CommentItemDto cmd : adapter.dataList) {
                if (cmd.place != null && cmd.place.id == dto.id) {
                    cmd.place = dto;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }


    }



    /**
     * Rows are reviews in dataList order, and getComments inserts each newly loaded page at index
     * 0.
     */
    public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
        public boolean isList = true;
        public List<CommentItemDto> dataList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_review, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final CommentItemDto comments = dataList.get(position);
            // The name always comes from the profile user, because every review on this screen
            // belongs to that user.
            holder.tvName.setText(userObjectDto.name);
            if (TextUtils.isEmpty(comments.content)) {
                holder.tvDescrip.setVisibility(View.GONE);
            } else {
                holder.tvDescrip.setText(comments.content);
                holder.tvDescrip.setVisibility(View.VISIBLE);
            }
            // A review counts as the viewer's own when the profile user's id matches the stored
            // LOGIN_ID. In that case the stored LOGIN_AVATAR is used; otherwise it is the user's
            // avatar_url, or an empty string.
            boolean isSelfComment = userObjectDto.id.equals(PreferenceUtil.getString(context, "LOGIN_ID"));
            String avatarURL = "";
            if (!isSelfComment) {
                if (userObjectDto != null && userObjectDto.avatar_url != null) {
                    avatarURL = userObjectDto.avatar_url;
                }
            } else {
                avatarURL = PreferenceUtil.getString(context, "LOGIN_AVATAR", "");
            }
            // Any URL without "http" is treated as a relative path and prefixed with
            // Common.mCurrentServer, so an empty avatar becomes the server prefix alone. The
            // default avatar drawable is passed as the fallback image.
            if (!avatarURL.contains("http"))
                avatarURL = Common.mCurrentServer + avatarURL;

            ImageUtils.loadCircleImageUrl(context, avatarURL, R.drawable.default_avarta, holder.imgProfile);

            // The rating must be a whole-number string, because parseInt throws on something like
            // "4.5". Empty or "0" hides the bar.
            if (!TextUtils.isEmpty(comments.rating) && !comments.rating.equals("0")) {
                holder.ratingBar.setNumStars(5);
                holder.ratingBar.setRating(Integer.parseInt(comments.rating));
                holder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(comments.title)) {
                holder.tvTitle.setText(comments.title);
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }

            holder.tvDate.setText(Common.getFormatedDate(comments.created_at));

            // An article item takes precedence over a place. An item's icon comes from its article
            // type, while a place always gets the place tab icon.
            if (comments.item != null) {
                holder.tvNameItem.setText(comments.item.name);
                if (comments.item.contact_info != null) {
                    holder.tvAddressItem.setText(comments.item.contact_info.address);
                }
                holder.imageView.setImageResource(Common.getReviewIcon(comments.item.getArticleType().getType()));
            } else if (comments.place != null) {
                holder.tvNameItem.setText(comments.place.name);
                holder.tvAddressItem.setText(comments.place.subtitle);
                holder.imageView.setImageResource(R.drawable.tab_place_on);
            }

        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View cv;
            TextView tvName, tvDescrip, tvTitle, tvDate;
            ImageView imgProfile;
            RatingBar ratingBar;
            View editView;
            TextView tvNameItem;
            TextView tvAddressItem;
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv_news);
                tvName = itemView.findViewById(R.id.item_discovery_title_txt);
                tvDescrip = itemView.findViewById(R.id.tv_desscription_article);
                tvTitle = itemView.findViewById(R.id.tv_title_comment);
                tvDate = itemView.findViewById(R.id.item_review_date_txt);
                imgProfile = itemView.findViewById(R.id.item_discovery_img);
                ratingBar = itemView.findViewById(R.id.item_review_ratingBar);
                editView = itemView.findViewById(R.id.item_review_edit);
                tvNameItem = itemView.findViewById(R.id.item_profile_review_name_item);
                tvAddressItem = itemView.findViewById(R.id.item_profile_review_address_item);
                imageView = itemView.findViewById(R.id.item_profile_review_img_item);

                // Only the reviewed-target area responds to taps, and the per-review menu is
                // hidden on this screen.
                itemView.findViewById(R.id.item_profile_place_lnl).setOnClickListener(this);
                itemView.findViewById(R.id.item_profile_review_menu).setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {

                // A review with a place opens place details. Otherwise the row is treated as an
                // article, and the item and its type are passed to DetailArticleActivity.
                if (dataList.get(getAdapterPosition()).place != null) {
                    PlaceDetailsActivity.launch(ProfileReviewActivity.this.context, dataList.get(getAdapterPosition()).place, 1);
                } else {
                    Intent intent = new Intent(context, DetailArticleActivity.class);
                    intent.putExtra("KEY_PLACE_DTO", dataList.get(getAdapterPosition()).item);
                    intent.putExtra("KEY_ARTICLE_TYPE", dataList.get(getAdapterPosition()).item.getArticleType().getType());
                    startActivity(intent);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * next_style is a page suffix appended to the comments path. Null means a fresh first load
     * that clears the list first, while a non-empty suffix fetches a further page.
     */
    public void getComments(String next_style) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        String url = "/api/v1/users/{id}/comments".replace("{id}", userObjectDto.id);
        url += (TextUtils.isEmpty(next_style) ? "" : next_style);
        ApiWrapper.get(this, url, new HashMap<>(), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                // Stops the spinner that both this method and the refresh listener turn on.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                CommentListDto parcer = (CommentListDto) (new BaseParcer())
                        .jsonParse(new CommentListDto(), jsonObject.toString());

                if (parcer.data != null) {
                    if (next_style == null) {
                        adapter.dataList.clear();
                    }

                    // Every page is inserted at index 0, so pages loaded later sit above earlier
                    // ones.
                    adapter.dataList.addAll(0, parcer.data);
                    adapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(next_style)) {
                        // Scrolling to the number of inserted rows keeps the previous top row in
                        // view. For example, with 20 rows shown and 10 inserted, the old first row
                        // is now at position 10 and is scrolled to.
                        layoutManager.scrollToPositionWithOffset(parcer.data.size(), 0);
                    }
                }
                // Pagination is replaced even when data is null. With no next_page the refresh
                // gesture is disabled, so the list cannot be pulled again.
                pagination = parcer.pagination;
                if (pagination == null || TextUtils.isEmpty(pagination.next_page)) {
                    swipeRefreshLayout.setEnabled(false);
                }

            }

            @Override
            public void onFailure(CommonErrorModel errMsg) {
                // On failure the list and pagination stay as they were, and the error message goes
                // to the common API error handler.
                Common.handleErrorApi(getActivity(), errMsg.getMessage());
            }
        });

    }


}
