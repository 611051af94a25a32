/*
 * Hosts BookmarkFragment in a plain content-frame layout and passes the launching intent's extras
 * to it as fragment arguments.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltevan.app.R;
import com.taltevan.app.fragments.BookmarkFragment;

public class TabFavouriteActivity extends CommonActivity {

    /**
     * The intent carries no extras, so getExtras returns null and the fragment starts without
     * arguments.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, TabFavouriteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_frame);
        startFragment(BookmarkFragment.class.getName(), getIntent().getExtras(), false);
    }
}
