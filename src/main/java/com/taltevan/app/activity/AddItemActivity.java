/*
 * A screen that either adds a new item under a containing place or sends a suggested edit for an
 * existing item, depending on whether the launch intent carries a BUNDLE_OBJECT extra. The form
 * state lives in public fields. Activity results, network callbacks and a background
 * reverse-geocode lookup fill those fields, and each change is followed by notifying the photo
 * adapter. The toolbar action runs checkAdd. It validates the fields, detours through sign-in when
 * needed and resumes on the LOGIN result. It then posts either a multipart add request with the
 * chosen photos or a suggest-modify report.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.ThumbSentAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.search.SearchPlaceItem;
import com.taltevan.app.enums.EReportType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

import customgallery.CustomGallery;
import customgallery.GalleryOptions;
import customgallery.utils.FileWithIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddItemActivity extends CommonLocationActivity {
    /**
     * Item name. checkAdd refuses to send while it is null or empty.
     */
    public String name;

    /**
     * Optional text. Edit suggestions include it only when non-empty, while the add request passes
     * it to toRequestBody as is.
     */
    public String description;

    /**
     * Containing place the item is attached to. It comes from the configuration's nearest place,
     * from getDetail in edit mode, or from the place-selection result, and its id must be positive
     * before sending.
     */
    public PlaceDataDto currentPlace;
    /**
     * Item being edited. It is null in add mode and supplies the item id to callSuggestEditItem.
     */
    public PlaceDataDto mPlace;

    /**
     * Coordinates sent with the item. Its provider string also carries the resolved address text.
     */
    public Location locationSelected;

    public String locationName;

    public String phone;

    /**
     * Zero means no type chosen yet, and checkAdd blocks sending until edit data or a
     * REQUEST_ARTICLE_TYPE result sets it.
     */
    public int articleType = 0;

    ThumbSentAdapter adapter;
    public CustomGallery gallery;
    /**
     * LOGIN is the request code used to resume checkAdd after sign-in. REQUEST_PLACE is the code
     * under which callers launch this screen.
     */
    public static final int LOGIN = 101;
    public static final int REQUEST_PLACE = 102;

    public static void open(Activity activity) {
        Intent i = new Intent(activity, AddItemActivity.class);
        activity.startActivityForResult(i, REQUEST_PLACE);
    }

    /**
     * The BUNDLE_OBJECT extra is what isEditMode tests, so passing a dto here is what switches the
     * screen into edit mode.
     */
    public static void openEdit(Activity activity, PlaceDataDto dto) {
        Intent i = new Intent(activity, AddItemActivity.class);
        i.putExtra("BUNDLE_OBJECT", dto);
        activity.startActivityForResult(i, REQUEST_PLACE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        // Starts from the location held by the base class. Edit mode may replace it below.
        locationSelected = currentLocation;

        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            mPlace = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            name = mPlace.name;
            // In edit mode getArticleType must not return null, or onCreate fails here.
            articleType = mPlace.getArticleType().getType();
            if (mPlace.contact_info != null) {
                phone = mPlace.contact_info.phone_number;
                locationName = mPlace.contact_info.address;
                // If lat or lng is missing or unparsable, the exception is only printed. For
                // example, a good lat with a bad lng leaves a Location whose latitude is set and
                // whose longitude is 0. The address is passed as the provider, matching the
                // provider-holds-address convention.
                try {
                    locationSelected = new Location(mPlace.contact_info.address);
                    locationSelected.setLatitude(Double.parseDouble(mPlace.lat));
                    locationSelected.setLongitude(Double.parseDouble(mPlace.lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Loads the containing place asynchronously. Until the response arrives, currentPlace
            // stays null and checkAdd rejects sending.
            getDetail(mPlace.place.id);
        }
        initToolBar();
        initGallery();
        // The adapter must exist before the address lookup below starts, because onPostExecute and
        // onActivityResult use it without a null check.
        initThumbSend();
        if (!isEditMode()) {
            // Reverse-geocodes locationSelected off the main thread into locationName. The empty
            // array is never read, since doInBackground uses the field directly.
            new GetAddressAsytask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Location[0]);
        }
    }

    /**
     * Decided only by the launch intent, so the mode stays fixed for the activity's whole life.
     */
    private boolean isEditMode() {
        return getIntent().hasExtra("BUNDLE_OBJECT");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries on every resume in add mode until a containing place is known and a location
        // exists.
        if (!isEditMode() && currentPlace == null && !isNull(currentLocation)) {
            getNearestPlace();
        }

    }

    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(mToolbar);
        if (isEditMode()) {
            setTitle(R.string.report_suggest_info);
        } else {
            setTitle(R.string.other_add_location);
        }
    }

    private void initThumbSend() {
        RecyclerView rvImgs = findViewById(R.id.review_rv_image);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Uses three columns, with position 0 spanning the whole row. For example, 7 items
                // give one full-width row followed by two rows of three.
                return position == 0 ? 3 : 1;
            }
        });
        adapter = new ThumbSentAdapter(context);
        adapter.setEditMode(isEditMode());
        adapter.setIsReview(false);
        rvImgs.setAdapter(adapter);
        rvImgs.setLayoutManager(layoutManager);

        rvImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Common.hide_keyboard(context);
                // Returning false lets the RecyclerView still handle the touch after the keyboard
                // is hidden.
                return false;
            }
        });
    }

    private void initGallery() {
        GalleryOptions galleryOptions = new GalleryOptions(this);
        galleryOptions.setColorToolbar(Color.WHITE);
        galleryOptions.setColorSelectedToolbar(Color.WHITE);
        galleryOptions.setColorBackground(ContextCompat.getColor(context, R.color.white));
        galleryOptions.setColorBackgroundGridView(Color.WHITE);
        galleryOptions.setTextColorInButtons(Color.BLUE);
        galleryOptions.setTextColorInToolbar(Color.BLACK);

        galleryOptions.setButtonBackground(ContextCompat.getDrawable(this, R.drawable.custom_btn));
        galleryOptions.setDrawableNavigationIconToolbar(ContextCompat.getDrawable(context, R.drawable.ic_back));
        gallery = new CustomGallery(AddItemActivity.this, galleryOptions, new CustomGallery.GalleryClickCallBack() {
            @Override
            public void sendClicked(List<FileWithIndicator> files) {
                // A non-empty selection replaces the adapter's list rather than appending to it.
                // An empty or null selection keeps the current photos.
                if (files != null && !files.isEmpty()) {
                    adapter._dataSource.clear();
                    adapter._dataSource.addAll(files);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_item, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        item.setActionView(R.layout.menu_item_lowercase_text_view);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        TextView tvAdd = (TextView) item.getActionView();
        // In edit mode the action view keeps the text from its layout, and only add mode sets it
        // to the add label.
        if (!isEditMode()) {
            tvAdd.setText(R.string.add);
        }
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdd();
            }
        });
        return true;
    }

    public static final int REQUEST_ARTICLE_TYPE = 200;
    public static final int REQUEST_MAP = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The final notifyDataSetChanged runs for every request code, including ones not handled
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SearchSelectPlaceActivity.REQUEST_RESULT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    currentPlace = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                }
                break;
            case REQUEST_ARTICLE_TYPE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If the extra is missing, the current type is kept.
                    articleType = data.getIntExtra("KEY_ARTICLE_TYPE", articleType);
                }
                break;
            case REQUEST_MAP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    locationSelected = (Location) data.getParcelableExtra("KEY_LOCATION");
                    if (locationSelected != null) {
                        // the provider field carries the address text, if already resolved
                        if (TextUtils.isEmpty(locationSelected.getProvider())) {
                            // With no address attached, the lookup resolves it and writes it into
                            // both the provider and locationName.
                            new GetAddressAsytask().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, new Location[0]);
                        } else {
                            // The map screen already supplied the address, so no geocoding is
                            // needed.
                            locationName = locationSelected.getProvider();
                        }
                    }
                }

                break;
            case LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // Sign-in succeeded, so the whole validation runs again before sending.
                    checkAdd();
                }
                break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a single message: name,
     * place chosen, place id positive, article type, then login. Login comes last, so a signed-out
     * user is sent to sign in only once the form is complete.
     */
    private void checkAdd() {
        if (TextUtils.isEmpty(name)) {
            CommonDialog.showAlertDialog(context, "", getString(R.string.msg_add_location_miss_name));
            return;
        }

        if (currentPlace == null) {
            CommonDialog.showAlertDialog(context, "", getString(R.string.msg_add_location_miss_place));
            return;
        }

        // An id of 0 or below counts as no valid place, even when a place object is present.
        if (currentPlace.id <= 0) {
            CommonDialog.showAlertDialog(context, "", getString(R.string.msg_add_location_miss_place_invalid));
            return;
        }

        if (articleType == 0) {
            CommonDialog.showAlertDialog(context, "", getString(R.string.msg_add_location_miss_article_type));
            return;
        }

        if (!Common.isLogin()) {
            startActivityForResult(new Intent(context, SignInSocialActivity.class), LOGIN);
            return;
        }

        if (isEditMode()) {
            callSuggestEditItem();

        } else callApiAddItem();
    }

    /**
     * Builds a new DTO holding only the edited fields rather than resending mPlace. It pairs
     * mPlace's item id with currentPlace as the containing place.
     */
    private void callSuggestEditItem() {

        TrackingManager.INSTANCE.trackEvent("ItemDetail", "ItemDetail_SuggestEditItemSendPress");

        CommonDialog.showProgressDialog(this, getString(R.string.sending));

        PlaceDataDto placeDataDto = new PlaceDataDto();
        placeDataDto.id = mPlace.id;
        placeDataDto.name = name;
        placeDataDto.setArticleType(articleType);
        // Without a location, lat and lng stay unset on the DTO.
        if (locationSelected != null) {
            placeDataDto.lat = String.valueOf(locationSelected.getLatitude());
            placeDataDto.lng = String.valueOf(locationSelected.getLongitude());
        }
        ContactInfoDto contactInfoDto = new ContactInfoDto();
        contactInfoDto.address = locationName;
        contactInfoDto.phone_number = phone;
        placeDataDto.contact_info = contactInfoDto;
        SearchPlaceItem item = new SearchPlaceItem();
        item.id = currentPlace.id;
        item.name = currentPlace.name;
        // Content is left unset rather than emptied when no description was entered.
        if (!TextUtils.isEmpty(description)) {
            placeDataDto.content = description;
        }
        placeDataDto.place = item;
        // onCompleted dismisses the progress dialog, while onSuccess and onFailure each show their
        // own dialog.
        ApiWrapper.reportItems(this, EReportType.SUGGEST_MODIFY, placeDataDto, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject response) {
                CommonDialog.showSuccessDialog(getActivity(), R.string.report_place_success_title, R.string.report_place_success_msg)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the success dialog leaves the screen.
                                onBackPressed();
                            }
                        });
            }

            @Override
            public void onFailure(CommonErrorModel errorResponse) {
                CommonDialog.showAlertDialog(getActivity(), "", errorResponse.getMessage());
            }
        });
    }

    /**
     * Each selected photo still present on disk becomes a part under the same image key. Files
     * that no longer exist are skipped without notice.
     */
    private void callApiAddItem() {
        List<MultipartBody.Part> files = new ArrayList<>();
        for (FileWithIndicator file : adapter._dataSource) {
            if (file.getFile().exists()) {
                files.add(ApiWrapper.prepareFilePart(Common.ApiKey.PHOTO_ATTRIBUTES_IMAGE, file.getFile()));
            }
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put(Common.ApiKey.NAME, ApiWrapper.toRequestBody(name));
        params.put(Common.ApiKey.PLACE_INFO_PLACE_ID, ApiWrapper.toRequestBody(String.valueOf(currentPlace.id)));
        params.put(Common.ApiKey.PLACE_INFO_ARTICLE_TYPE, ApiWrapper.toRequestBody(String.valueOf(articleType)));
        // Coordinates are omitted from the request entirely when no location is known.
        if (locationSelected != null) {
            params.put(Common.ApiKey.LAT, ApiWrapper.toRequestBody(String.valueOf(locationSelected.getLatitude())));
            params.put(Common.ApiKey.LNG, ApiWrapper.toRequestBody(String.valueOf(locationSelected.getLongitude())));
        }
        // Phone, content and address are added even when null, with whatever toRequestBody makes
        // of that.
        params.put(Common.ApiKey.CONTACT_INFO_ATTRIBUTES_PHONE, ApiWrapper.toRequestBody(phone));
        params.put(Common.ApiKey.CONTENT, ApiWrapper.toRequestBody(description));
        params.put(Common.ApiKey.CONTACT_INFO_ATTRIBUTES_ADDRESS, ApiWrapper.toRequestBody(locationName));

        CommonDialog.showProgressDialog(this, getString(R.string.sending));
        ApiWrapper.addItem(this, params, files, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject response) {

                DataResult dataResult = new Gson().fromJson(response, DataResult.class);
                // A successful HTTP call can still carry a non-zero code in the body, and only
                // code 0 counts as added.
                if (dataResult.getCode() == 0) {
                    // runOnUiThread ensures the dialog is created on the main thread, whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = CommonDialog.showSuccessDialog(context, getString(R.string.title_add_location_success), getString(R.string.msg_add_location_success), getString(R.string.ok));
                            // If showSuccessDialog returns null, no dismiss listener is set and
                            // the screen stays open.
                            if (alertDialog != null) {
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Common.handleErrorApi(context, dataResult.getMessage());
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorResponse) {
                Common.handleErrorApi(context, errorResponse.getMessage());
            }
        });
    }

    private void getNearestPlace() {
        // The configuration response itself is ignored. onCompleted instead reads the nearest
        // place from the application's cached settings, which may leave currentPlace null if the
        // settings have none.
        ApiWrapper.getConfiguration(this, new IApiCallback<ConfigDto>() {
            @Override
            public void onCompleted() {
                ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
                if (settings != null) {
                    currentPlace = settings.nearest_place;
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorResponse) {

            }

            @Override
            public void onSuccess(ConfigDto response) {

            }
        });
    }

    public void getDetail(int id) {
        String urlApi = "/api/v1/places/{id}";
        // For example, id 42 gives /api/v1/places/42.
        urlApi = urlApi.replace("{id}", String.valueOf(id));
        ApiWrapper.get(this, urlApi, new IApiCallback<JsonObject>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (response != null && response.has("object")) {
                    // Re-serializes the "object" member and parses it as a PlaceDataDto. A
                    // response without that member leaves currentPlace unchanged.
                    currentPlace = new Gson().fromJson(response.get("object").toString(), PlaceDataDto.class);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorResponse) {
                Log.d("PlaceDetail", errorResponse.getMessage());
            }
        });
    }

    /**
     * Works on the activity's locationSelected field. The Location arguments passed to execute are
     * not used.
     */
    class GetAddressAsytask extends AsyncTask<Location, Void, String> {

        @Override
        protected String doInBackground(Location... params) {
            Log.i("location", "location=" + locationSelected);
            return getAddress(locationSelected);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result from a failed lookup clears locationName.
            locationName = result;
            adapter.notifyDataSetChanged();
        }

        private String getAddress(Location location) {
            // The result is an empty string when there is no location or no match, and null when
            // the geocoder throws an IOException.
            String str = "";
            if (location == null) return "";
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> list;
            try {
                list = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);

                if (list != null && !list.isEmpty())
                    for (int i = 0; i <= list.get(0).getMaxAddressLineIndex(); i++) {
                        if (i != 0) str += ", ";
                        str += list.get(0).getAddressLine(i);
                    }
                // keep the resolved address on the location itself
                locationSelected.setProvider(str);
                return str;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
