package com.taltevan.app.activity;

import android.os.Bundle;

import com.taltevan.app.R;
import com.taltevan.app.fragments.ChooseItemFragment;

/**
 * Hosts ChooseItemFragment: search an item and either review it or, when started for a result,
 * hand it back as "KEY_PLACE_DTO".
 */
public class ChooseItemActivity extends CommonLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_frame);
        startFragment(ChooseItemFragment.class.getName(), getIntent().getExtras(), false);
    }
}
