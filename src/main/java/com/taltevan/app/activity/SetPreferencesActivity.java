/*
 * First-run screen where the user picks a language and a currency before the tutorial. The
 * injector fills the two labels and sends clicks here. loadData looks up the stored values in the
 * settings lists and shows their display names. It runs again after each pick from a bottom
 * dialog. Next records that this step is done and moves on to the tutorial.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ItemSimpleAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.OptionsBottomDialog;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.Utils;

import java.util.Collections;
import java.util.List;

public class SetPreferencesActivity extends CommonActivity {
    private ItemSimpleAdapter langAdapter;
    private ItemSimpleAdapter currencyAdapter;
    TextView tvLanguage;
    TextView tvCurrency;


    public static void open(Activity activity){
        Intent intent = new Intent(activity,SetPreferencesActivity.class);
        Utils.startActivity(activity,intent,null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimateTransaction(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_preferences);
        // Must follow setContentView, and must come before loadData, which writes to tvLanguage
        // and tvCurrency.
        ButterKnife.inject(this);
        loadData();
    }

    private void loadData(){
        List<ItemModel> langs = UserSettings.INSTANCE.getListLanguages(this);
        // binarySearch expects langs to be sorted in ItemModel's own order. A stored code that is
        // not in the list gives a negative index, for example -1 for an empty list, and then the
        // label keeps its layout text.
        int idx = Collections.binarySearch(langs,new ItemModel(UserSettings.INSTANCE.getLanguage(getActivity())));
        if (idx >= 0 && idx < langs.size()){
            tvLanguage.setText(langs.get(idx).getName());
        }
        List<ItemModel> currencies = UserSettings.INSTANCE.getCurrencies(this);
        idx = Collections.binarySearch(currencies,new ItemModel(UserSettings.INSTANCE.getCurrency()));
        if (idx >= 0 && idx < currencies.size()){
            tvCurrency.setText(currencies.get(idx).getName());
        }
    }
    public void onLanguageClicked() {
        TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_LanguagePress");
        // The adapter is built on the first tap and reused for later dialogs, so the language list
        // is read only once per screen.
        if (langAdapter == null) {
            langAdapter = new ItemSimpleAdapter(this, UserSettings.INSTANCE.getListLanguages(this));
        }
        OptionsBottomDialog.createAndShow(getActivity(), langAdapter, (dialog, which) -> {
            String language = langAdapter.getItem(which).getValue();
            UserSettings.INSTANCE.saveLanguage(context, language);
            // Rerunning loadData refreshes both labels from what was just saved.
            loadData();
        });
    }
    public void onCurrencyClicked() {
        if (currencyAdapter == null) {
            currencyAdapter = new ItemSimpleAdapter(this, UserSettings.INSTANCE.getCurrencies(this));
        }
        OptionsBottomDialog.createAndShow(getActivity(), currencyAdapter, (dialog, which) -> {
            String currency = currencyAdapter.getItem(which).getValue();
            UserSettings.INSTANCE.saveCurrency(currency);
            loadData();
        });
    }
    public void onNextClicked(){
        // SplashActivity checks only that this key exists, so once it is written, later launches
        // skip this screen.
        PreferenceUtil.setBoolean(this,"START_APP_TUTORIAL_FIRST",true);
        TutorialActivity.open(this);
        // Finishing keeps Back from returning to the preferences step after the tutorial opens.
        getActivity().finish();
    }

}
