/*
 * Lets a user rate a place and send a review with photos, either as a new post, as an edit of an
 * existing comment, or in a photo-first flow that opens the gallery at start. onCreate picks the
 * mode from the intent extras, then builds the toolbar, the gallery picker and the thumbnail grid.
 * Photos chosen in the gallery replace the grid's list, which postComment later uploads. Sending
 * needs a nonzero rating and a login; without a login the user signs in first, and on return
 * getComments decides whether to post. A successful post sets RESULT_OK and closes the screen.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.ThumbSentAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.comment.CommentDto;
import com.taltevan.app.dto.comment.CommentItemDto;
import com.taltevan.app.dto.comment.CommentListDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.PreferenceUtil;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import customgallery.CustomGallery;
import customgallery.GalleryOptions;
import customgallery.utils.FileWithIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends CommonActivity {

    Toolbar toolbar;
    private ThumbSentAdapter adapter;
    public CustomGallery gallery;

    /**
     * Review being sent: empty for a new post, and replaced by the passed CommentItemDto in edit
     * mode. A non-empty id makes postComment target that comment's URL.
     */
    public CommentItemDto myComment = new CommentItemDto();
    /**
     * Place id the review belongs to. It is read from KEY_ID_INTENT, is -1 when that extra is
     * absent, and is replaced by the place picked in ChooseItemActivity in the photo-first flow.
     */
    private int idDetail;
    /**
     * isFlagAddPhoto opens the gallery right after setup. isForceSelectItem makes the first
     * non-empty gallery send ask for a place before anything else.
     */
    private boolean isFlagAddPhoto, isForceSelectItem;

    public static String KEY_ID_RATE_ITEM = "KEY_ID_RATE_ITEM";
    public static String KEY_IS_COMMENT_ITEM = "KEY_IS_COMMENT_ITEM";
    public static String KEY_RATING_VALUE = "KEY_RATING_VALUE";
    public static String KEY_IS_ADD_PHOTO_ITEM = "KEY_IS_ADD_PHOTO_ITEM";
    /**
     * Request code for ChooseItemActivity, matched in onActivityResult.
     */
    private final static int KEY_IS_CHOOSE_ITEM = 99;

    /**
     * Starts the photo-first flow: no comment or rating extra is passed, so onCreate reaches the
     * add-photo branch.
     */
    public static void openAddPhoto(Activity activity) {
        Intent intent = new Intent(activity, ReviewActivity.class);
        intent.putExtra(KEY_IS_ADD_PHOTO_ITEM, true);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review);

        overridePendingTransition(R.anim.slide_up, R.anim.no_change);

        idDetail = getIntent().getIntExtra("KEY_ID_INTENT", -1);

        // Branches are checked in order, so a comment to edit wins over a rating value, and
        // add-photo mode applies only when neither is present. A passed rating of 4.5f is stored
        // as the string "4.5".
        if (getIntent().getExtras().containsKey(KEY_ID_RATE_ITEM)) {
            // edit comment
            myComment = (CommentItemDto) getIntent().getExtras().getSerializable(KEY_ID_RATE_ITEM);

        } else if (getIntent().getExtras().containsKey(KEY_RATING_VALUE)) {

            // post comment
            myComment.rating = String.valueOf(getIntent().getExtras().getFloat(KEY_RATING_VALUE));

        } else if (getIntent().hasExtra(KEY_IS_ADD_PHOTO_ITEM)) {

            // post photo

            isFlagAddPhoto = getIntent().getBooleanExtra(KEY_IS_ADD_PHOTO_ITEM, false);

            isForceSelectItem = true;
        }

        // The grid's adapter is created in initThumbSend, so the gallery start below must come
        // after these three calls.
        initToolBar();
        initGallery();
        initThumbSend();

        if (isFlagAddPhoto) {
            // The gallery gets a shallow copy of the thumbnail list, so it works on a separate
            // list from the adapter's own.
            gallery.startGallery((ArrayList<FileWithIndicator>) adapter.getDataSource().clone());
        }
    }

    private void initThumbSend() {
        RecyclerView rvImagePost = findViewById(R.id.review_rv_image);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The first cell spans all three columns and each later cell takes one column. For
        // example, positions 1 to 3 share the second row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        adapter = new ThumbSentAdapter(context);
        rvImagePost.setAdapter(adapter);
        rvImagePost.setLayoutManager(layoutManager);
    }

    private void initGallery() {
        GalleryOptions options = new GalleryOptions(this);
        options.setColorToolbar(ContextCompat.getColor(context, R.color.white));
        options.setColorSelectedToolbar(ContextCompat.getColor(context, R.color.white));
        options.setColorBackground(ContextCompat.getColor(context, R.color.white));
        options.setColorBackgroundGridView(Color.WHITE);
        options.setTextColorInButtons(Color.BLUE);
        options.setTextColorInToolbar(Color.BLACK);
        options.setButtonBackground(context.getResources().getDrawable(com.taltevan.app.R.drawable.custom_btn));
        Drawable back = ContextCompat.getDrawable(context, R.drawable.ic_back);
        back.setColorFilter(ContextCompat.getColor(context, R.color.black_87), PorterDuff.Mode.SRC_IN);
        options.setDrawableNavigationIconToolbar(back);

        gallery = new CustomGallery(this, options, new CustomGallery.GalleryClickCallBack() {
            @Override
            public void sendClicked(List<FileWithIndicator> result) {

                // In photo-first mode the first send must pick a place. A non-empty selection
                // opens ChooseItemActivity and clears the flag so later sends don't reopen it; an
                // empty one closes the screen without touching the grid.
                if (isForceSelectItem) {
                    if (result != null && !result.isEmpty()) {
                        startActivityForResult(new Intent(context, ChooseItemActivity.class), KEY_IS_CHOOSE_ITEM);
                        isForceSelectItem = false;
                    } else {
                        finish();

                        return;
                    }
                }

                // A non-empty selection replaces the whole thumbnail list; an empty or null one
                // leaves the current thumbnails as they are.
                if (result != null && !result.isEmpty()) {
                    adapter._dataSource.clear();
                    adapter._dataSource.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.title_review);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean visible = super.onPrepareOptionsMenu(menu);

        return visible;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_review, menu);

        MenuItem menuItem = menu.findItem(R.id.action_sent);

        // The send item is shown as a custom text view whose click listener calls actionSent.
        menuItem.setActionView(R.layout.menu_item_lowercase_text_view);

        TextView textView = (TextView) menuItem.getActionView();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSent();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Clicks on the send item go to its action view's listener set in onCreateOptionsMenu,
            // so this case only consumes the item.
            case R.id.action_sent:

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void actionSent() {

        // A missing rating, or one that parses to zero such as "0.0", shows the rating-required
        // dialog instead of sending.
        if (TextUtils.isEmpty(myComment.rating) || Float.valueOf(myComment.rating) == 0) {
            Common.dialogConfirmOk(context, R.string.msg_rate_require, null).show();
        } else {

            if (Common.isLogin()) {
                sentComments(idDetail);
            } else {
                // Sign-in comes back in onActivityResult, which checks for an existing review
                // before posting.
                SignInSocialActivity.openForResult(this, Constant.REQUEST_LOGIN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        overridePendingTransition(R.anim.no_change, R.anim.slide_down);

        // case add photo
        if (requestCode == KEY_IS_CHOOSE_ITEM) {
            // Without a chosen place the photo-first flow ends by closing this screen.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // The chosen place's id becomes the target for the later post.
                    PlaceDataDto dto = (PlaceDataDto) data.getSerializableExtra("KEY_PLACE_DTO");

                    // update id detail
                    idDetail = dto.id;

                }
            } else {
                finish();
            }
        }

        // case add comment
        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_LOGIN) {

            // call/get comment by me on current place
            getComments(idDetail);
        }

    }

    /**
     * Fetches up to five comments for the place with EXCEPT_MINE set. It posts only when the
     * parsed result has no object; otherwise it sets RESULT_OK and closes without posting. A null
     * parse does nothing.
     */
    public void getComments(int id) {

        HttpPostTask.HttpPostHandler httpPostHandler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String httpTaskType, String result) {

                Log.e("response", result);

                BaseParcer parcer = new BaseParcer();
                CommentListDto commentListDto = (CommentListDto) parcer.jsonParse(new CommentListDto(), result);

                if (commentListDto != null) {

                    if (commentListDto.object == null) {
                        sentComments(idDetail);
                    } else {
                        // already comment
                        setResult(RESULT_OK);
                        onBackPressed();
                    }

                }

            }

            @Override
            public void onPostFailure(String httpTaskType, String result) {
                LogUtil.d("onPostFailure", result);
                CommonDialog.showAlertDialog(ReviewActivity.this, result);
            }
        };
        HttpPostTask httpPostTask = new HttpPostTask(context, Common.ApiConfig.METHOD_GET, httpPostHandler, false);

        httpPostTask.addPostParam(Common.ApiKey.PER_PAGE, "5");
        httpPostTask.addPostParam(Common.ApiKey.EXCEPT_MINE, "true");

        // The place id is formatted into the comments-list path.
        String apiComments = String.format(Common.ApiConfig.COMMENTS_LIST, id);

        httpPostTask.execute(apiComments);
    }

    /**
     * Delegates to postComment, both on the logged-in path and after the post-sign-in check.
     */
    public void sentComments(int id) {

        postComment(id);

    }

    private void postComment(int id) {

        // A non-cancelable progress dialog blocks the screen until the request callback dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Edit mode appends the comment id, so id "12" turns the rating URL into .../12. A new
        // review posts to the place's rating URL alone.
        String url = String.format(Common.ApiConfig.RATING, id) + (myComment != null && !TextUtils.isEmpty(myComment.id) ? String.format("/%s", myComment.id) : "");
        AsyncHttpPost post = new AsyncHttpPost(url);

        MultipartFormDataBody body = new MultipartFormDataBody();

        // Each request carries device, locale, currency and app headers plus the stored access
        // token.
        post.addHeader("Device-Type", "android");
        post.addHeader("Device-Name", Common.getDeviceName());
        post.addHeader("Os-Version", String.valueOf(Build.VERSION.SDK_INT));
        post.addHeader("Device-Id", Common.getIMEI(context));
        post.addHeader("FCM-Token", Common.getDeviceToken());
        post.addHeader("Accept-Language", UserSettings.INSTANCE.getLanguage(context));
        post.addHeader("Accept-Currency", UserSettings.INSTANCE.getCurrency());
        post.addHeader("App-Version", Common.getAppVersion(context));
        post.addHeader("App-Name", context.getString(R.string.app_name));
        post.addHeader("Authorization", PreferenceUtil.getString(context, "LOGIN_ACCESS_TOKEN"));

        // photos
        for (FileWithIndicator file : adapter._dataSource) {
            // Files no longer on disk are skipped. Each kept photo adds an image part and a
            // caption part holding its file name.
            if (file.getFile().exists()) {
                body.addFilePart(Common.ApiKey.PHOTO_ATTRIBUTES_IMAGE, file.getFile());
                body.addStringPart(Common.ApiKey.PHOTO_ATTRIBUTES_CAPTION, file.getFile().getName());
            }
        }

        // text
        body.addStringPart(Common.ApiKey.CONTENT, myComment.content);
        body.addStringPart(Common.ApiKey.TITLE, myComment.title);
        body.addStringPart(Common.ApiKey.RATING, myComment.rating);

        post.setBody(body);

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {

                progressDialog.dismiss();

                // Only a parsed response with a non-null object counts as success. An error
                // returned in the body is tracked but shows nothing to the user.
                if (e == null) {
                    Log.e("response", result);

                    BaseParcer parcer = new BaseParcer();
                    CommentDto collectionDto = (CommentDto) parcer.jsonParse(new CommentDto(), result);

                    if (collectionDto.object != null) {
                        // success!
                        TrackingManager.INSTANCE.trackEvent("Review", "Review_SendReviewSuccessful");
                        setResult(RESULT_OK);
                        // runOnUiThread makes onBackPressed run on the main thread, whichever
                        // thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    } else {
                        // error is return in body
                        TrackingManager.INSTANCE.trackEvent("Review", "Review_SendReviewNotSuccessful");
                    }

                } else {
                    // error sent image, text, http, ....
                    TrackingManager.INSTANCE.trackEvent("Review", "Review_SendReviewNotSuccessful");
                    // Transport and request errors are tracked and passed to the shared
                    // connection-error handler.
                    Common.handleErrorConnect(context);
                }
            }
        });
    }

}
