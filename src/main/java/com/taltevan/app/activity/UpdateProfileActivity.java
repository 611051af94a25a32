/*
 * Lets the user edit the name, email, phone and avatar of a UserObjectDto passed in by
 * openForResult, then sends the changes to the server and returns RESULT_OK on success. onCreate
 * binds the views, reads the DTO from the intent, sizes the cover and avatar, fills the fields and
 * registers on the event bus, which onDestroy unregisters. A new avatar comes from the camera or
 * the gallery: selectImage starts either flow, onActivityResult stores the chosen file path in
 * pathImg, and when a permission is missing RequestPermissionActivity is opened and the
 * PermissionEvent it posts resumes the flow. The save button stays disabled until a field changes
 * or an image is picked, and attemptLogin validates the form before callUpdateProfile uploads it.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltevan.app.R;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.DocumentUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateProfileActivity extends CommonActivity {
    Toolbar toolbar;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public final static int REQUEST_CAMERA = 0;
    public final static int SELECT_FILE = 1;
    public static final int RC_UPDATE_PROFILE = 4;
    THEditView mNameView;
    THEditView mEmailView;
    THEditView mPhoneView;
    ImageView avatarImg;
    ImageView mCoverPhoto;
    THTextView mPhoneDesc;
    Button btnSaveChanges;
    TermsConditionsView mTermsConditionsView;

    /**
     * Stays null until a camera or gallery image is stored, and is passed to
     * ApiWrapper.updateProfile either way.
     */
    private String pathImg;
    private UserObjectDto mUserObject;


    /**
     * The DTO travels as a Serializable extra under "BUNDLE_OBJECT", which onCreate reads back;
     * the caller matches requestCode against the RESULT_OK sent after a successful save.
     */
    public static void openForResult(FragmentActivity activity, UserObjectDto userObjectDto, int requestCode) {
        Intent intent = new Intent(activity, UpdateProfileActivity.class);
        intent.putExtra("BUNDLE_OBJECT", userObjectDto);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // Must follow setContentView so the injector can find the views, and must precede
        // initToolBar and initViews, which use the bound fields.
        ButterKnife.inject(this);
        initToolBar();
        // Read before updateInfoAccount, which dereferences it to fill the form.
        mUserObject = (UserObjectDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        initViews();
        updateInfoAccount();
        // Registration lets onEvent receive the PermissionEvent posted after a permission request.
        THEvents.getEventBus().register(this);
        mTermsConditionsView.showText(getString(R.string.format_terms_privacy, getString(R.string.save_changes).toLowerCase(), getString(R.string.terms_conditions), getString(R.string.privacy_policy)));
    }

    private void initToolBar() {
        initToolBarThemeLight(toolbar);
        setToolBarThemeDark(toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setTitle(R.string.edit_info);
    }

    private void initViews() {
        // The cover gets a 16:7 shape from the screen width, with the integer division first: 1080
        // px gives 1080 / 16 = 67, then 67 * 7 = 469 px. The avatar's top margin is that height
        // minus 55 dp, so it overlaps the cover's lower edge.
        int sizeCoverHeight = DeviceDimensionsHelper.getDisplayWidth(UpdateProfileActivity.this) / 16 * 7;
        mCoverPhoto.getLayoutParams().height = sizeCoverHeight;
        ((RelativeLayout.LayoutParams)avatarImg.getLayoutParams()).topMargin = sizeCoverHeight - DeviceDimensionsHelper.convertDpToPixel(55,  UpdateProfileActivity.this);
    }


    private void updateInfoAccount() {
        String name = mUserObject.name;
        String avatarUrl = mUserObject.avatar_url;
        String email = mUserObject.email;

        if (avatarUrl != null) {
            // Relative avatar paths are prefixed with the current server; any value containing
            // "http" anywhere is used unchanged.
            String url = avatarUrl.contains("http") ? avatarUrl : Common.mCurrentServer + avatarUrl;
            ImageUtils.loadCircleImageUrl(context, url, R.drawable.default_avarta, avatarImg);
        }
        mNameView.setText(name);
        // A generated email is not shown, so the field starts empty and attemptLogin will require
        // the user to type one.
        if (!mUserObject.generated_email) {
            mEmailView.setText(email);
        }
        mPhoneView.setText(mUserObject.phone);
        // The phone description is shown only while no phone is stored.
        mPhoneDesc.setVisibility(!TextUtils.isEmpty(mUserObject.phone) ? View.GONE : View.VISIBLE);
        // The same listener is shared by all three fields and only enables the save button; it
        // never disables it again.
        ITextChanged iTextChanged = new ITextChanged() {
            @Override
            public void onTextChanged(String text) {
                btnSaveChanges.setEnabled(true);
            }
        };
        mEmailView.addTextChangedListener(iTextChanged);
        mNameView.addTextChangedListener(iTextChanged);
        mPhoneView.addTextChangedListener(iTextChanged);
        // The fields are filled before the listeners are attached, so the initial setText calls do
        // not enable the button.
        btnSaveChanges.setEnabled(false);
    }

    private void selectImage() {
        final CharSequence[] items = {getString(R.string.take_a_picture), getString(R.string.choose_photos_from_gallery),
                getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item indexes follow the items array: 0 is the camera, 1 the gallery, 2 cancel.
                if (item == 0) {
                    //camera
                    openCamera();
                } else if (item == 1) {
                    //pick from gallery
                    if (Utils.hasPermissions(UpdateProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // Above Android 10 (Q) the gallery opens without checking the storage
                        // permission.
                        openGallery();
                    } else {
                        RequestPermissionActivity.openRequestStorage(UpdateProfileActivity.this);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }
    private void onCaptureImageResult(Intent data) {
        // The camera intent carries no output URI, so the result holds only a small bitmap in the
        // "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // The JPEG bytes go to a file named after the current time in the app's internal files
            // directory.
            File myFile = new File(context.getFilesDir(), System.currentTimeMillis() + ".jpg");
            try {
                myFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(myFile);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    // The stream is closed even when the write throws; each catch returns before
                    // pathImg is set, so the earlier choice and button state stay.
                    fo.close();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            pathImg = myFile.getAbsoluteFile().toString();
            Glide.with(context).load(myFile).into(avatarImg);
            btnSaveChanges.setEnabled(true);
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        // DocumentUtil resolves the returned URI to a file path; a null path leaves the previous
        // image and button state untouched.
        String path = DocumentUtil.getPath(this, data.getData());
        if (path != null) {
            pathImg = path;

            File file = new File(path);
            Glide.with(context).load(file).into(avatarImg);
            btnSaveChanges.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA) {
                // When permission is missing, the stashed "data" extra is picked up by onEvent on
                // the STORAGE grant, which replays onCaptureImageResult on getIntent().
                if (Utils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    onCaptureImageResult(data);
                } else {
                    // Keep the captured image until the storage permission is granted
                    getIntent().putExtras(data);
                    RequestPermissionActivity.openRequestStorage(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onClick(View view) {
        // Only the three ids given listeners by the injector reach this switch.
        switch (view.getId()) {
            case R.id.cir_img_my_competition:
            case R.id.tv_descript_competiton:
                selectImage();
                break;
            case R.id.signin_button:
                attemptLogin();
                break;
        }
    }

    /**
     * The name is required, the email is required and must pass Common.isEmailValid, and the phone
     * is optional. The email is checked last, so when both fields fail, focus goes to the email
     * field.
     */
    private void attemptLogin() {

        // Reset errors.
        mNameView.setError(null);
        mEmailView.setError(null);
        mPhoneView.setError(null);

        // Store values at the time of the login attempt.
        String name = mNameView.getText().toString().trim();
        String email = mEmailView.getText().toString().trim();

        boolean cancel = false;
        EditText focusView = null;

        if (TextUtils.isEmpty(name)) {
            mNameView.setError(getString(R.string.error_field_required_name));
            focusView = mNameView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required_email));
            focusView = mEmailView;
            cancel = true;
        } else if (!Common.isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            Utils.showKeyboard(focusView);
        } else {
            // The phone is sent trimmed and unvalidated, and may be empty.
            callUpdateProfile(name, email, mPhoneView.getText().toString().trim());
        }
    }

    private void callUpdateProfile(String name, String email, String phone) {
        // The progress dialog is closed in onCompleted; a failure only shows the error, so the
        // screen stays open for another try.
        CommonDialog.showProgressDialog(this);
        ApiWrapper.updateProfile(this, email, name, phone, pathImg, new IApiCallback<UserObjectDto>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserObjectDto response) {
                // The response DTO is not put in the result, so the caller gets only RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(getActivity(), error.getMessage());
            }
        });
    }

    private void openCamera() {
        // When permission is missing, the permission screen opens; a CAMERA grant makes onEvent
        // call this method again.
        if (Utils.hasPermissions(UpdateProfileActivity.this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            RequestPermissionActivity.openRequestCamera(this);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The pick intent is wrapped in a chooser; its result comes back under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void onEvent(THEvent.PermissionEvent event) {
        // The grant comes while this screen is still paused under the permission screen, so the
        // one start per resume is given back for the camera or the gallery.
        mIsCanStartActivity = true;
        // CAMERA: camera permission granted, STORAGE: storage permission granted
        if (event.getResult() == RequestPermissionActivity.CAMERA) {
            // With permission now granted, openCamera goes straight to the capture intent.
            openCamera();
        } else if (event.getResult() == RequestPermissionActivity.STORAGE) {
            // The "data" extra is the camera result stored by onActivityResult while storage
            // permission was missing; without it the grant came from the gallery path.
            if (getIntent().hasExtra("data")) {
                onCaptureImageResult(getIntent());
            } else {
                openGallery();
            }
        }
    }
}
