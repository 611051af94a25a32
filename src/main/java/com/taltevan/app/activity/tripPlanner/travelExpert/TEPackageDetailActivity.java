package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.bookPackage.PackageOverviewAdapter;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

/**
 * Read-only overview of a Travel-Expert package: one collapsible row per service (flights, hotels,
 * tour activities). The row at the given position starts expanded.
 */
public class TEPackageDetailActivity extends CommonActivity {

    @InjectView(R.id.mTEPackageDetailToolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mTEPackageDetailRecyclerView)
    RecyclerView mRecyclerView;

    private PackageOverviewAdapter mAdapter;

    public static void open(Activity activity, PackageModel packageModel, int position) {
        Intent intent = new Intent(activity, TEPackageDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT", packageModel);
        intent.putExtra("BUNDLE_INDEX", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_package_detail);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);

        PackageModel packageModel = (PackageModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(packageModel.getTitle());
        mAdapter = new PackageOverviewAdapter(this, packageModel);
        // A position past the last service row expands nothing.
        int position = getIntent().getIntExtra("BUNDLE_INDEX", 0);
        if (position >= 0 && position < mAdapter.getSections().size()) {
            mAdapter.getSection(position).setChecked(true);
        }
        mRecyclerView.setLayoutManager(new WrapContentStickyLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }
}
