/*
 * Shows the details of a serialized weather Channel, passed in the intent extra, as a linear list
 * with pull-to-refresh disabled. A scroll listener adds each vertical scroll step to mScrollY and
 * compares the total with the action bar height, which initValueHaveTop reads once. Past that
 * height the toolbar switches to the light theme, and at or below it to the dark theme.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.WeatherAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.models.weather.Channel;

public class WeatherActivity extends CommonActivity {

    View mAppBarLayout;

    Toolbar toolbar;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    private WeatherAdapter mAdapter;
    /**
     * Running total of dy since the last reset; it matches the real offset only when the list
     * starts at the top.
     */
    private int mScrollY = 0;
    private int mMinHeader = 0;

    private boolean hasDark = false;
    private boolean hasLight = false;


    public static void open(Context context, Channel weather) {
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.putExtra("BUNDLE_OBJECT", weather);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);

        ButterKnife.inject(this);

        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setBackgroundResource(R.color.colorAccentLight);

        mAdapter = new WeatherAdapter(this, (Channel) getIntent().getSerializableExtra("BUNDLE_OBJECT"));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));

        // The title is set only when the extra held a Channel; otherwise the default title stays.
        if (mAdapter.getWeather() != null)
            setTitle(mAdapter.getWeather().getTitle());

        initValueHaveTop();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollY += dy;
                setScrollHeader();
            }
        });
    }

    public void initValueHaveTop() {
        mScrollY = 0;

        // Reads the theme's action bar height in pixels, or 0 if it is unresolved; the typed array
        // must be recycled after use.
        final TypedArray styledAttributes = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mMinHeader = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
    }

    private void setScrollHeader() {
        // Strict comparison: with a 168 px bar, a total of 168 stays dark and 169 turns light, and
        // scrolling back to 168 or below returns to dark.
        if (mScrollY > mMinHeader) {
            setToolBarThemeLight(toolbar);
        } else {
            setToolBarThemeDark(toolbar);
        }
    }

    @Override
    public void setToolBarThemeLight(Toolbar toolbar) {
        super.setToolBarThemeLight(toolbar);
        // A white app-bar background goes with the light toolbar and a transparent one with the
        // dark toolbar, unless the matching flag is set.
        if (!hasLight)
            mAppBarLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setToolBarThemeDark(Toolbar toolbar) {
        super.setToolBarThemeDark(toolbar);
        if (!hasDark)
            mAppBarLayout.setBackgroundColor(Color.TRANSPARENT);
    }
}
