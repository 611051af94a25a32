/*
 * Screen for choosing a place: it sets its layout and opens ChoosPlaceFragment as its content
 * without animation.
 */
package com.taltevan.app.activity;

import android.os.Bundle;

import com.taltevan.app.R;
import com.taltevan.app.fragments.ChoosPlaceFragment;

public class ChoosePlaceActivity extends CommonLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);

        startFragmentNoAnimation(ChoosPlaceFragment.class.getName(), null, false);
    }


}
