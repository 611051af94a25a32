package com.taltevan.app.activity;

import android.os.Bundle;

import com.taltevan.app.R;
import com.taltevan.app.fragments.FragmentNews;

/**
 * The places of one region, opened with its id under "KEY_COUNTRY" (0 north, 1 central,
 * 2 south). The launching intent's extras are passed unchanged to FragmentNews.
 */
public class CountryActivity extends CommonLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_frame);
        if (savedInstanceState == null) {
            startFragment(FragmentNews.class.getName(), getIntent().getExtras(), false);
        }
    }
}
