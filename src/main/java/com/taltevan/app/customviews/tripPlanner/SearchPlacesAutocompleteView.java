/*
 * Lets the user pick a place through the Places autocomplete screen, restricted to the country of
 * a reference point and to 50 km around it. setLocationCenter must be called first, since it
 * stores the reference Address and the placeID that makes this view's request code distinct. The
 * edit button calls onStartSearch, which launches the autocomplete activity from the hosting
 * Activity. The host must forward its results to onActivityResult, which matches the request code
 * and passes the returned Place to setPlaceSelected for the distance check and display.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchPlacesAutocompleteView extends LinearLayout
        implements ActivityResultListener {
    /**
     * Base request code; placeID is added to it so that several of these views on one screen can
     * tell their results apart.
     */
    private static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    THTextView mTextView;
    ImageButton mEditButton;
    private Place mPlaceSelected;
    /**
     * Reference point for the country filter and the distance check. It stays null until
     * setLocationCenter runs, and onStartSearch and setPlaceSelected both read it.
     */
    private Address mTarget;
    private Activity mActivity;
    /**
     * Offset added to the base request code; for example, placeID 3 gives request code 5.
     */
    private int placeID;

    public SearchPlacesAutocompleteView(Context context) {
        super(context);
        init(context);
    }

    public SearchPlacesAutocompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_place_autocomplete_layout, this);
        setPadding(0, 0, 0, 0);
        ButterKnife.inject(this, this);
        setActivity(context);
    }

    public void setDisableEditPlace() {
        mEditButton.setVisibility(GONE);
    }

    /**
     * The cast requires the view's context to be an Activity; init passes the inflating context,
     * so inflating with any other context type throws ClassCastException.
     */
    public void setActivity(Context context) {
        mActivity = (Activity) context;
    }

    /**
     * Shows hintText as the initial label and resolves the coordinates to one Address through the
     * platform Geocoder, which does its lookup on the calling thread.
     */
    public void setLocationCenter(int placeID, String hintText, double latitude, double longitude) {
        this.placeID = placeID;
        mTextView.setText(hintText);
        Geocoder geocoder = new Geocoder(getContext());
        try {
            List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
            // A null or empty result, or an IOException, leaves mTarget as it was before this
            // call.
            if (list != null && !list.isEmpty()) {
                mTarget = list.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The fallback carries only the coordinates and a fixed country code, so the country
        // filter and distance check still have values. It is built only while mTarget is null, so
        // a later call whose lookup fails keeps the earlier address.
        if (mTarget == null) {
            mTarget = new Address(Locale.getDefault());
            mTarget.setLatitude(latitude);
            mTarget.setLongitude(longitude);
            mTarget.setCountryCode("vn");
        }
    }


    public void onStartSearch() {
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(FacebookSdk.getApplicationContext(),
                    UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
        }

        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = new ArrayList<>();

        // These five fields are all the returned Place carries; setPlaceSelected reads LAT_LNG and
        // NAME from it.
        fields.add(Place.Field.ID);
        fields.add(Place.Field.NAME);
        fields.add(Place.Field.ADDRESS);
        fields.add(Place.Field.LAT_LNG);
        fields.add(Place.Field.TYPES);
        AutocompleteActivityMode mode = AutocompleteActivityMode.OVERLAY;
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(mode, fields)
                .setCountry(mTarget.getCountryCode())
                .build(mActivity);

        // The result goes to the hosting Activity under this view's request code, not to this view
        // directly.
        mActivity.startActivityForResult(intent, getPlaceAutocompleteRequestCode());
    }

    /**
     * The request code is 2 plus placeID; placeID 0 gives 2 and placeID 1 gives 3.
     */
    private int getPlaceAutocompleteRequestCode() {
        return PLACE_AUTOCOMPLETE_REQUEST_CODE + placeID;
    }

    /**
     * Keeps the place only if it lies within 50 km of mTarget; otherwise a toast is shown and the
     * previous selection and text stay.
     */
    public void setPlaceSelected(Place place) {
        // Reject places farther than 50 km from the target location
        double distance = Utils.distanceLocation(mTarget.getLatitude(), mTarget.getLongitude(),
                place.getLatLng().latitude, place.getLatLng().longitude);
        // The distance is compared against 50000, matching the 50 km rule in metres, so 49999 is
        // accepted and 50001 is rejected.
        if (distance > 50000) {
            CommonDialog.showToastLong(getContext(), getContext().getString(R.string.msg_distance_range_50km));
            return;
        }

        mPlaceSelected = place;

        // Clears any error shown on the label now that a valid place has been accepted.
        mTextView.setError(null);

        mTextView.setText(mPlaceSelected.getName());
    }

    /**
     * Returns the displayed text, which is still the hint until a place is accepted.
     */
    public String getPlaceSelectedName() {
        return mTextView.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code, including those of sibling views with a
        // different placeID, are ignored.
        if (requestCode == getPlaceAutocompleteRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                setPlaceSelected(Autocomplete.getPlaceFromIntent(data));
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.d("PlaceAutocomplete", String.valueOf(status.getStatusMessage()));
            }
        }
    }
}
