/*
 * Shows one place as two image cards, one for tours and one for activities. open stores the place
 * and an optional tour JSON string in the intent. onCreate reads the place back, sizes the card to
 * the screen and loads a cover photo into both backgrounds. A click on the tour card passes the
 * JSON to a web view when it is present and otherwise redirects to a partner page; the activity
 * card opens a list for the place.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.List;
import java.util.Random;

public class ThingToDoActivity extends CommonActivity {

    View mCardView;

    ImageView mTourBackground;

    ImageView mActivityBackground;

    PlaceDataDto placeDataDto;

    Random random = new Random();

    /**
     * jsonArray may be null; onClicked treats a null extra the same as a missing one and falls
     * back to the partner redirect.
     */
    public static void open(Context context, PlaceDataDto placeDataDto, String jsonArray){
        Intent intent = new Intent(context, ThingToDoActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_OBJECT_2nd", jsonArray);
        context.startActivity(intent);
    }

    public static void open(Context context, PlaceDataDto placeDataDto){
        open(context, placeDataDto, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thing_to_do);
        // Must follow setContentView, since the injector looks up required views in the inflated
        // layout.
        ButterKnife.inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);

        // Both open overloads put this extra, so it is present whenever the screen is started
        // through them.
        placeDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(placeDataDto.name);
        int padding = DeviceDimensionsHelper.convertDpToPixel(9 * 4, this);
        int cardWidth = (DeviceDimensionsHelper.getDisplayWidth(this) - padding) / 2;
        // Two cards fit side by side after 36 dp of padding, in an 11:16 shape. The division runs
        // before the multiplication, so a card width of 500 px gives 500 / 11 = 45, then 45 * 16 =
        // 720 px rather than 727.
        int height = cardWidth / 11 * 16;
        mCardView.getLayoutParams().height = height;

        // getImageUrl picks a new random photo on each call, so the two backgrounds can show
        // different photos.
        ImageUtils.loadImageUrl(this, getImageUrl(), mTourBackground);
        ImageUtils.loadImageUrl(this, getImageUrl(), mActivityBackground);

    }

    /**
     * Prefers a random entry from the photo list. With no photos it uses the thumbnail, and with
     * neither it returns an empty string.
     */
    private String getImageUrl() {
        String coverPhotoUrl = "";
        if (placeDataDto.getPhotos() == null || placeDataDto.getPhotos().isEmpty()) {
            if (placeDataDto.cover_photo_thumb != null) {
                coverPhotoUrl = placeDataDto.cover_photo_thumb.getImage_url();
            }
        } else {
            int index = random.nextInt(placeDataDto.getPhotos().size());
            if (index < placeDataDto.getPhotos().size()) {
                coverPhotoUrl = placeDataDto.getPhotos().get(index).getImage_url();
            }
        }

        return coverPhotoUrl;
    }

    private void openTour(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return;
        }

        // Removes only the exact text 'numberOfItems':'2', (single quotes and trailing comma
        // included) from the JSON; everything else is passed on unchanged.
        String temp = String.format("'numberOfItems':'%s',", "2");
        jsonString = jsonString.replace(temp, "");

        WebViewActivity.openBrowserWithData(getActivity(), getString(R.string.tours), jsonString);
    }

    public void onClicked(View view){
        switch (view.getId()){
            case R.id.mThingToDoTour:
                // The tour JSON path is taken only when the extra exists and is non-null; the
                // single-argument open stores null, which leads to the partner redirect.
                if (getIntent().hasExtra("BUNDLE_OBJECT_2nd") && getIntent().getStringExtra("BUNDLE_OBJECT_2nd") != null){
                    openTour(getIntent().getStringExtra("BUNDLE_OBJECT_2nd"));
                }else{
                    ReDirectPartnerActivity.open(getActivity(), placeDataDto, TourModel.TOUR_GET_YOUR_GUILD);
                }
                break;
            case R.id.mThingToDoActivity:
                SeeAllDiVuiActivity.open(getActivity(), placeDataDto);
                break;
        }
    }
}
