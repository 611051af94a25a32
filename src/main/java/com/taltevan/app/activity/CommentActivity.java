/*
 * Shows the comment thread of an item or a place and lets a logged-in user post to it. onCreate
 * reads the target id and mode and loads the first page through getComments. Pull-to-refresh then
 * follows the next page link and inserts those comments above the ones already shown. Posting goes
 * through sentComments, which appends the new comment at the bottom and counts it; that count is
 * handed back to the caller as the activity result on back press. The nested adapter renders each
 * comment with its author's name, avatar and date, and opens the author's profile when the name or
 * avatar is tapped.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.comment.CommentDto;
import com.taltevan.app.dto.comment.CommentItemDto;
import com.taltevan.app.dto.comment.CommentListDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.widget.THEditView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends CommonActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    THEditView edtComment;
    View btnSent;
    SwipeRefreshLayout swipeRefreshLayout;
    CommentsAdapter adapter;
    /**
     * Id of the item or place whose comments are shown; -1 when the intent carries no
     * "KEY_ID_INTENT".
     */
    int idDetail;
    public static String KEY_IS_COMMENT_ITEM = "KEY_IS_COMMENT_ITEM";
    /**
     * True when the intent has the KEY_IS_COMMENT_ITEM extra at all, whatever its value; false
     * switches the request paths to places.
     */
    boolean isItems;
    LinearLayoutManager layoutManager;
    Toolbar toolbar;
    /**
     * Pagination from the last list response; null before the first response arrives.
     */
    private PlacePaginationDto pagination;
    private String searchText;
    /**
     * Number of comments posted successfully on this screen, returned to the caller as the result.
     */
    int numItemICommented = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        idDetail = getIntent().getIntExtra("KEY_ID_INTENT", -1);

        // getExtras() is dereferenced directly, so the activity must be started with at least one
        // extra.
        isItems = getIntent().getExtras().containsKey(KEY_IS_COMMENT_ITEM);
        adapter = new CommentsAdapter();
        recyclerView = findViewById(R.id.rv);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Common.hide_keyboard(context);
                // Returning false lets the list still handle the touch and scroll after the
                // keyboard is hidden.
                return false;
            }
        });

        edtComment = findViewById(R.id.comment_edt);
        edtComment.addTextChangedListener(textWatcher);

        btnSent = findViewById(R.id.comment_sent_btn);
        btnSent.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        // Pulling down loads the older comments of the next page
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        // Older comments load only when the last response gave a next page link;
                        // without any response yet, the first page is requested again.
                        if (pagination == null) {
                            getComments(null, idDetail);
                        } else if (!TextUtils.isEmpty(pagination.next_page)) {
                            getComments(pagination.next_page, idDetail);
                        } else {
                            // No further page exists, so the spinner started above is stopped
                            // without a request.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // The first page is requested with no next link, so its response does not scroll the list.
        getComments(null, idDetail);
        initToolBar();
        layoutManager = new THLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK with the count under "comment" only when at least one comment
        // was posted.
        if (numItemICommented != 0) {
            Intent i = new Intent();
            i.putExtra("comment", numItemICommented);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
        super.onBackPressed();
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        getSupportActionBar().setTitle(R.string.title_comment);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_sent_btn) {
            TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_PostComment");
            // A logged-out user is sent to sign-in with request code 101 instead of posting.
            if (Common.isLogin()) {
                sentComments(idDetail, edtComment.getText().toString().trim());
            } else {
                SignInSocialActivity.openForResult(context, 101);
            }

        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A whitespace-only entry keeps sending disabled, as the text is trimmed before
            // posting.
            if (TextUtils.isEmpty(s.toString().trim())) {
                btnSent.setEnabled(false);
            } else {
                btnSent.setEnabled(true);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Place comments use the "places" path instead of "items"
    private String changeLink(String s) {
        // replace changes every occurrence, for example "a/items/3" becomes "a/places/3".
        if (!isItems)
            return s.replace("items", "places");
        return s;
    }

    /**
     * Fetches one page of comments. next is null for the first page or holds the next_page link,
     * which is appended to the formatted list path before the items-to-places switch.
     */
    public void getComments(String next, int idDetail) {

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

            }
        });
        HttpPostTask.HttpPostHandler o = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String requestUrl, String jsonString) {
                Log.e("response", jsonString);
                BaseParcer parcer = new BaseParcer();
                CommentListDto temp = (CommentListDto) parcer.jsonParse(new CommentListDto(), jsonString);
                if (temp.data != null) {
                    // Each fetched page is inserted at index 0, above the comments already shown.
                    adapter.dataList.addAll(0, temp.data);
                    adapter.notifyDataSetChanged();
                    // After a next page is inserted, scrolling to its size keeps the previously
                    // first comment at the top; for example, 10 new rows move it from 0 to 10, and
                    // the view jumps there.
                    if (!TextUtils.isEmpty(next))
                        layoutManager.scrollToPositionWithOffset(temp.data.size(), 0);

                }
                // The pagination is overwritten even when the response has no data.
                pagination = temp.pagination;
                swipeRefreshLayout.setRefreshing(false);
                // Once no next link remains, pull-to-refresh is switched off, and nothing on this
                // screen turns it back on.
                if (pagination == null || TextUtils.isEmpty(pagination.next_page)) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onPostFailure(String requestUrl, String errorMsg) {
                // A failure keeps the old pagination, so pulling again requests the same link.
                LogUtil.d("onPostFailure", errorMsg);
                Common.handleErrorConnect(context);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        String path = String.format(Common.ApiConfig.COMMENTS_LIST, idDetail) + (TextUtils.isEmpty(next) ? "" : next);

        path = changeLink(path);
        new HttpPostTask(context, Common.ApiConfig.METHOD_GET, o, false).execute(path);

    }

    public void sentComments(int idDetail, String comment) {
        // Sending is disabled during the request so the same text cannot be posted twice; it is
        // turned back on only if the post fails or returns no object.
        btnSent.setEnabled(false);
        HttpPostTask.HttpPostHandler o = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String requestUrl, String jsonString) {
                Log.e("response", jsonString);
                BaseParcer parcer = new BaseParcer();
                CommentDto temp = (CommentDto) parcer.jsonParse(new CommentDto(), jsonString);
                if (temp.object != null) {
                    // Clearing the field fires the text watcher with empty text, which keeps the
                    // button disabled until new text is typed.
                    edtComment.setText("");
                    adapter.dataList.add(temp.object);
                    adapter.notifyDataSetChanged();
                    numItemICommented++;
                    // The new comment was added last, so scrolling to size minus one brings it
                    // into view.
                    recyclerView.smoothScrollToPosition(adapter.dataList.size() - 1);
                } else {
                    btnSent.setEnabled(true);
                }
            }

            @Override
            public void onPostFailure(String requestUrl, String errorMsg) {
                LogUtil.d("onPostFailure", errorMsg);
                Common.handleErrorConnect(context);
                btnSent.setEnabled(true);
            }
        };
        HttpPostTask h = new HttpPostTask(context, Common.ApiConfig.METHOD_POST, o, false);
        // The trimmed text from onClick is sent as the content parameter; the watcher only enables
        // the button when that text is non-empty.
        h.addPostParam(Common.ApiKey.CONTENT, comment);
        String path = String.format(Common.ApiConfig.COMMENTS_ACTION, idDetail);
        path = changeLink(path);

        h.execute(path);
    }

    public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

        /**
         * Starts empty; fetched pages go in at the front and posted comments at the end.
         */
        public List<CommentItemDto> dataList = new ArrayList<>();

        public CommentsAdapter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comments, viewGroup, false);
            return new ViewHolder(v);
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvTitle;
            ImageView imageView;
            TextView tvDescrip, tvPubdate;
            View cv;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.item_discovery_title_txt);
                tvDescrip = itemView.findViewById(R.id.tv_desscription_article);
                tvPubdate = itemView.findViewById(R.id.tv_pub_date);

                imageView = itemView.findViewById(R.id.item_discovery_img);

                // Only the name and the avatar react to taps; the content and date views do not.
                tvTitle.setOnClickListener(this);
                imageView.setOnClickListener(this);
            }

            // Opens the commenter's profile, or the own profile when it is the logged-in user
            @Override
            public void onClick(View v) {

                int positon = getAdapterPosition();
                UserObjectDto objectUser = dataList.get(positon).user;
                Intent in = new Intent(context, ProfileActivity.class);
                if (objectUser != null && !TextUtils.isEmpty(objectUser.id)) {
                    // The user extra is added only for another user's comment; without it
                    // ProfileActivity gets no user, which also covers a missing user or id.
                    if (!objectUser.id.equals(PreferenceUtil.getString(context, "LOGIN_ID"))) {
                        in.putExtra(ProfileActivity.KEY_USER, objectUser);
                    }
                }
                startActivity(in);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CommentItemDto itemDto = dataList.get(position);
            // A comment without a user is labelled with the stored login name.
            if (itemDto.user != null) {
                holder.tvTitle.setText(itemDto.user.name);
            } else {
                holder.tvTitle.setText(PreferenceUtil.getString(context, "LOGIN_NAME"));
            }
            holder.tvDescrip.setText(itemDto.content);
            // When the user exists but has no avatar url, urlImage stays empty.
            String urlImage = "";
            if (itemDto.user != null && itemDto.user.avatar_url != null) {
                // Any avatar url containing "http" is used as is; others are treated as
                // server-relative, for example "/a.png" becomes mCurrentServer + "/a.png".
                if (itemDto.user.avatar_url.contains("http")) {
                    urlImage = itemDto.user.avatar_url;
                } else {
                    urlImage = Common.mCurrentServer + itemDto.user.avatar_url;
                }

            } else {
                // A comment without user is the logged-in user's own comment
                if (itemDto.user == null) {
                    // The stored login avatar defaults to an empty string, which then gets only
                    // the server prefix.
                    urlImage = PreferenceUtil.getString(context, "LOGIN_AVATAR", "");
                    if (!urlImage.contains("http")) {
                        urlImage = Common.mCurrentServer + urlImage;
                    }
                }

            }

            ImageUtils.loadCircleImageUrl(context, urlImage, R.drawable.default_avarta, holder.imageView);
            holder.tvPubdate.setText(Common.getFormatedDate(itemDto.created_at));

        }

        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so a row's holder is reused only for rows
            // at that same position.
            return position;
        }

    }

}
