package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.PickTourTicketPromotionAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;

public class ChooseTourTicketPromotionActivity extends CommonActivity {
    Toolbar mToolbar;
    RecyclerView mListTourTicketRV;
    PickTourTicketPromotionAdapter mAdapter;
    ComboModel mComboModel;

    /**
     * The combo is passed as a serializable extra under "BUNDLE_OBJECT", the same key onCreate
     * reads back.
     */
    public static void open(Context context, ComboModel comboModel) {
        Intent intent = new Intent(context,ChooseTourTicketPromotionActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tour_ticket_promotion);
        // mToolbar and mListTourTicketRV stay null until this inject runs, so it must come before
        // their first use.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.tour_activities);
        mComboModel = (ComboModel)getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mAdapter = new PickTourTicketPromotionAdapter(this);
        // Adds 4 dp of padding between list items, converted to pixels for this device.
        mListTourTicketRV.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4,this)));
        mListTourTicketRV.setLayoutManager(new THLinearLayoutManager(this));
        mListTourTicketRV.setAdapter(mAdapter);
    }
}
