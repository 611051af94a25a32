/*
 * Lets the user pick photos in a gallery, shows them in a three-column thumbnail grid and uploads
 * them in one multipart POST for a chosen item. The item comes from the launching intent or from
 * ChooseItemActivity's result under "KEY_PLACE_DTO". The adapter's data source is the shared photo
 * list: the gallery callback fills it and addPhoto reads it. The add button checks for photos,
 * then an item, then login. Without a login it opens sign-in, and onActivityResult resumes the
 * upload; on response code 0 the screen closes.
 */
package com.taltevan.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.ThumbSentAdapter;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.comment.CommentDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.PreferenceUtil;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import customgallery.CustomGallery;
import customgallery.GalleryOptions;
import customgallery.utils.FileWithIndicator;

import java.util.List;

public class AddPhotoActivity extends CommonActivity implements View.OnClickListener {


    /**
     * Request code for ChooseItemActivity; its result carries the chosen item, not photos.
     */
    public static final int REQUEST_CHOOSE_PHOTO = 2;
    public static final String KEY_PHOTO_LIST = "KEY_PHOTO_LIST";
    /**
     * Stays null until the intent or a choose result sets it; while it is null the add button
     * refuses to upload.
     */
    public PlaceDataDto placeDataDto;
    private ThumbSentAdapter adapter;
    public CustomGallery gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushTop(true);
        setContentView(R.layout.activity_add_photo);
        // The item the photos are for, when the caller is on one; the same key as the
        // choose-item result.
        placeDataDto = (PlaceDataDto) getIntent().getSerializableExtra("KEY_PLACE_DTO");
        findViewById(R.id.add_photo_add_btn).setOnClickListener(this);
        initToolBar();
        initThumbSend();
        initGallery();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.tab_add_image);
    }


    private void initThumbSend() {
        RecyclerView rv_image = findViewById(R.id.review_rv_image);
        // Three columns, so ordinary thumbnails sit three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        // The last item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at layout time, so the adapter must be assigned before
                // the list is first laid out. With 4 items, positions 0 to 2 take one column each
                // and position 3 takes all three columns on its own row.
                if (position == adapter.getItemCount() - 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        adapter = new ThumbSentAdapter(context);
        adapter.setHasHeader(false);
        rv_image.setAdapter(adapter);

        rv_image.setLayoutManager(layoutManager);

    }

    private void initGallery() {
        GalleryOptions option = new GalleryOptions(this);
        option.setColorToolbar(ContextCompat.getColor(context, R.color.white));
        option.setColorSelectedToolbar(ContextCompat.getColor(context, R.color.white));
        option.setColorBackground(ContextCompat.getColor(context, R.color.white));
        option.setColorBackgroundGridView(Color.WHITE);
        option.setTextColorInButtons(Color.BLUE);
        option.setTextColorInToolbar(Color.BLACK);
        option.setButtonBackground(ContextCompat.getDrawable(context, R.drawable.custom_btn));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_back);
        // SRC_IN keeps the icon's shape but paints it entirely in black_87.
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.black_87), PorterDuff.Mode.SRC_IN);
        option.setDrawableNavigationIconToolbar(drawable);

        gallery = new CustomGallery(this, option, new CustomGallery.GalleryClickCallBack() {
            @Override
            public void sendClicked(List<FileWithIndicator> listAllImg) {
                // A null or empty selection leaves the current thumbnails unchanged. Otherwise the
                // new selection replaces the old list rather than being appended to it.
                if (listAllImg != null && !listAllImg.isEmpty()) {
                    adapter._dataSource.clear();
                    adapter._dataSource.addAll(listAllImg);
                    adapter.notifyDataSetChanged();
                }
            }

        });
        // The gallery opens as soon as the screen is created, before the user taps anything.
        gallery.startGallery(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo_choose_item:
                startActivityForResult(new Intent(context, ChooseItemActivity.class), REQUEST_CHOOSE_PHOTO);
                break;
            case R.id.add_photo_add_btn:
                // Checks run in a fixed order, so the missing-photo message wins over the
                // missing-item message when both apply.
                if (adapter._dataSource.isEmpty()) {
                    Common.dialogConfirmOk(context, R.string.msg_add_photo_miss_photo, null).show();
                } else {
                    if (placeDataDto == null) {
                        Common.dialogConfirmOk(context, R.string.msg_add_location_miss_place, null).show();
                    } else {
                        if (Common.isLogin()) {
                            addPhoto(placeDataDto.id);
                        } else {
                            // REQUEST_LOGIN is matched in onActivityResult, which resumes the
                            // upload after sign-in.
                            SignInSocialActivity.openForResult(context, Constant.REQUEST_LOGIN);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a dismissed sign-in leaves the upload unsent until the
        // button is pressed again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PHOTO:
                    // Replaces any item from the launching intent; the grid is redrawn afterwards.
                    placeDataDto = (PlaceDataDto) data.getSerializableExtra("KEY_PLACE_DTO");
                    adapter.notifyDataSetChanged();
                    break;
                case Constant.REQUEST_LOGIN:
                    // Signed in: continue the pending upload
                    addPhoto(placeDataDto.id);
                    break;
            }
        }
    }


    private void addPhoto(int placeId) {
        // Not cancelable, so the user cannot act until the response callback dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The item id is formatted into the ITEMS_PHOTO path.
        AsyncHttpPost post = new AsyncHttpPost(String.format(Common.ApiConfig.ITEMS_PHOTO, placeId));
        MultipartFormDataBody body;
        body = new MultipartFormDataBody();
        post.addHeader("Device-Type", "android");
        post.addHeader("Device-Name", Common.getDeviceName());
        post.addHeader("Os-Version", String.valueOf(Build.VERSION.SDK_INT));
        post.addHeader("Device-Id", Common.getIMEI(context));
        post.addHeader("FCM-Token", Common.getDeviceToken());
        post.addHeader("Accept-Language", UserSettings.INSTANCE.getLanguage(context));
        post.addHeader("Accept-Currency", UserSettings.INSTANCE.getCurrency());
        post.addHeader("App-Version", Common.getAppVersion(context));
        post.addHeader("App-Name", context.getString(R.string.app_name));
        // The stored access token is sent as-is in the Authorization header.
        post.addHeader("Authorization", PreferenceUtil.getString(context, "LOGIN_ACCESS_TOKEN"));
        // Each photo still on disk adds an image part and a caption part holding its file name.
        // Missing files are skipped without notice: with 3 selected and 1 deleted, 2 image and
        // caption pairs are sent. If every file is missing, the request still goes out with no
        // parts.
        for (FileWithIndicator file : adapter._dataSource) {
            if (file.getFile().exists()) {
                body.addFilePart(Common.ApiKey.PHOTO_ATTRIBUTES_IMAGE, file.getFile());
                body.addStringPart(Common.ApiKey.PHOTO_ATTRIBUTES_CAPTION, file.getFile().getName());
            }
        }
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                // The dialog is dismissed before the result is checked, so it closes on success,
                // API error and connection failure alike.
                mProgressDialog.dismiss();
                if (e == null) {
                    Log.e("response", result);
                    // The body is parsed into a CommentDto; a code of 0 means success, and any
                    // other code shows the server's message.
                    BaseDto dto = new BaseParcer().jsonParse(new CommentDto(), result);
                    if (dto.getCode() == 0) {
                        // onBackPressed is posted to the UI thread because this callback may not
                        // run on the main thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onBackPressed();
                            }
                        });
                    } else {
                        Common.handleErrorApi(context, dto.getMessage());
                    }
                } else {
                    // Any transport exception ends here; the response body is never read in this
                    // case.
                    Common.handleErrorConnect(context);
                }
            }
        });
    }
}
