package com.taltevan.app.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.PlacesFragment;

/**
 * What is near a place: PlacesFragment in near-by mode for the place under "BUNDLE_OBJECT"
 * (PlaceDataDto), which the fragment reads from this screen's intent. The list adapters show each
 * item's type badge on this screen.
 */
public class NearByActivity extends CommonLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        PlaceDataDto place = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(place == null ? getString(R.string.nearby) : place.name);
        if (savedInstanceState == null) {
            Fragment fragment = PlacesFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, fragment, PlacesFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }
}
