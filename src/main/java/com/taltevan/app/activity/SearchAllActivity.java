/*
 * Activity that adds nothing beyond CommonLocationActivity's own setup.
 */
package com.taltevan.app.activity;

import android.os.Bundle;

public class SearchAllActivity extends CommonLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
