/*
 * Settings screen with one click handler that switches on the view id. Depending on the row, it
 * tracks the tap and opens another screen, shows a language or currency picker, or opens a web
 * page whose address comes from server config, with a fixed fallback. It can also compose a
 * feedback email, or log out or delete the account after a yes/no confirm. The current language
 * and currency labels are filled from UserSettings by binary search. Account deletion runs an
 * HttpPostTask whose task and handler are kept in fields, so onDestroy can drop them and cancel
 * the request.
 */
package com.taltevan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ItemSimpleAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.OptionsBottomDialog;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.deleteAccount.DeleteAccountResponseDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.TinyDB;

import java.util.Collections;
import java.util.List;

public class SettingActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Currency adapter, rebuilt on every currency tap; the language picker uses adapter instead.
     */
    private ItemSimpleAdapter mItemSimpleAdapter;
    private HttpPostTask httpPostTask;
    /**
     * Kept in a field so onDestroy can clear it while a delete request may still be pending.
     */
    private HttpPostTask.HttpPostHandler handler;
    private TextView tvLanguageCurrent, tvCurrencyCurrent;
    /**
     * Language adapter, built once in initSettings and then shared by the label lookup and the
     * language dialog.
     */
    private ItemSimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushTop(false);
        setContentView(R.layout.activity_setting);
        initToolBar();
        tvLanguageCurrent = findViewById(R.id.setting_language_txt);
        tvCurrencyCurrent = findViewById(R.id.setting_currency_txt);
        // Every row shares this activity as its listener, and onClick tells the rows apart by view
        // id.
        findViewById(R.id.setting_tribes).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_currency).setOnClickListener(this);
        findViewById(R.id.setting_change_pass).setOnClickListener(this);
        findViewById(R.id.setting_notification).setOnClickListener(this);
        findViewById(R.id.setting_policy).setOnClickListener(this);
        findViewById(R.id.setting_terms).setOnClickListener(this);
        findViewById(R.id.setting_payment_instruction).setOnClickListener(this);
        findViewById(R.id.setting_introduce).setOnClickListener(this);
        findViewById(R.id.setting_sent_mail).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_delete_account).setOnClickListener(this);
        ((TextView) findViewById(R.id.item_version_txt)).setText(Common.getAppVersion(context));
        // Change password and logout/delete become visible only for a logged-in user; otherwise
        // they keep their layout visibility.
        if (Common.isLogin()) {
            findViewById(R.id.setting_change_pass).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_logout_and_delete).setVisibility(View.VISIBLE);
        }
        // Runs after the text views are looked up, since it writes to both; it must also run
        // before any language tap, because it creates adapter.
        initSettings();
    }

    private void initSettings() {

        adapter = new ItemSimpleAdapter(this, UserSettings.INSTANCE.getListLanguages(this));
        // The search relies on the language list being sorted by ItemModel ordering. When the
        // saved language is missing, idx is negative and the label is left unchanged.
        int idx = Collections.binarySearch(adapter.getItems(), new ItemModel(UserSettings.INSTANCE.getLanguage(getActivity())));
        if (idx >= 0 && idx < adapter.getCount()) {
            ItemModel selectedLanguage = adapter.getItem(idx);
            tvLanguageCurrent.setText(selectedLanguage.getName());
        }

        List<ItemModel> itemModels = UserSettings.INSTANCE.getCurrencies(this);
        // Same lookup for the currency. A currency not found in the list leaves tvCurrencyCurrent
        // untouched.
        int selectedCurrencyIdx = Collections.binarySearch(itemModels, new ItemModel(UserSettings.INSTANCE.getCurrency()));
        if (selectedCurrencyIdx >= 0 && selectedCurrencyIdx < itemModels.size()) {
            ItemModel selectedCurrency = itemModels.get(selectedCurrencyIdx);
            tvCurrencyCurrent.setText(selectedCurrency.getName());
        }
    }


    private void initToolBar() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.setting_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a screen that started a delete request has a task here. The handler field is
        // cleared and the task is cancelled with interruption allowed.
        if (httpPostTask != null) {
            handler = null;
            httpPostTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_change_pass:
                TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_ChangePassWordPress");
                startActivity(new Intent(context, ChangePassActivity.class));
                break;
            case R.id.setting_notification:
                TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_SettingNotificationPress");
                startActivity(new Intent(context, SettingNotificationActivity.class));
                break;
            case R.id.setting_language:
                TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_LanguagePress");
                // Picking a language does not refresh this screen. It saves the code and
                // relaunches MainActivity, so the whole UI is rebuilt with the new locale.
                OptionsBottomDialog.createAndShow(getActivity(), adapter, (dialog, which) -> {
                    String language = adapter.getItem(which).getValue();
                    UserSettings.INSTANCE.saveLanguage(context, language);

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity in the current
                    // task, so no screen left behind keeps the old language; finish then closes
                    // this one too.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    getActivity().finish();
                });
                break;
            case R.id.setting_currency:
                TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_CurrencyPress");
                // A fresh adapter on each tap reads the current currency list from UserSettings.
                mItemSimpleAdapter = new ItemSimpleAdapter(context, UserSettings.INSTANCE.getCurrencies(this));
                OptionsBottomDialog.createAndShow(getActivity(), mItemSimpleAdapter, (dialog, which) -> {
                    String currency = mItemSimpleAdapter.getItem(which).getValue();
                    String currencyName = mItemSimpleAdapter.getItem(which).getName();
                    UserSettings.INSTANCE.saveCurrency(currency);
                    // The label takes the picked item's name directly instead of searching again.
                    // The event then lets any OnCurrencyChanged subscriber on the bus react to the
                    // new currency.
                    tvCurrencyCurrent.setText(currencyName);
                    THEvents.getEventBus().post(new THEvent.OnCurrencyChanged());
                });
                break;
            case R.id.setting_tribes:
                TrackingManager.INSTANCE.trackEvent("MoreTab","MoreTab_TribePress");
                UsersInterestsActivity.openUpdate(this);
                break;
            case R.id.setting_terms:
                ConfigObjectDto setting = ProjectApplication.getInstance().getSettings();
                // The server URL is used only when config is loaded and terms_url is non-empty.
                // For example, a null config or an empty string falls back to the fixed address.
                // The next two web rows follow the same rule.
                String url = (setting != null && !TextUtils.isEmpty(setting.terms_url)) ? setting.terms_url : "https://travelapp.example/terms";
                WebViewActivity.openBrowser(this, getString(R.string.setting_terms), url);
                break;
            case R.id.setting_payment_instruction:
                ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
                String mUrl = (settings != null && !TextUtils.isEmpty(settings.payment_instruction_url)) ? settings.payment_instruction_url : "https://travelapp.example/payment";
                WebViewActivity.openBrowser(this, getString(R.string.payment_instruction), mUrl);
                break;
            case R.id.setting_policy:
                ConfigObjectDto s = ProjectApplication.getInstance().getSettings();
                String privacyUrl = (s != null && !TextUtils.isEmpty(s.privacy_policy_url)) ? s.privacy_policy_url : "https://travelapp.example/privacy";
                WebViewActivity.openBrowser(this, getString(R.string.privacy_policy), privacyUrl);
                break;
            case R.id.setting_sent_mail:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_Feedback");
                // ACTION_SENDTO with a mailto URI limits matching apps to email clients, and the
                // chooser lets the user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@travelapp.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback) + "!");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.setting_logout:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_SignOut");
                // The title is empty and the negative listener is null, so No only closes the
                // dialog and Yes runs onLogOut.
                Common.dialogConfirmYesNo(context, "", getString(R.string.msg_logout),
                        getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onLogOut();
                            }
                        }, null);
                break;
            case R.id.setting_delete_account:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_DeleteAccount");
                Common.dialogConfirmYesNo(context, "", getString(R.string.msg_delete_account),
                        getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeleteAccount();
                            }
                        }, null);
                break;
            case R.id.setting_introduce:

                ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
                String aboutUrl = (config != null && !TextUtils.isEmpty(config.about_url)) ? config.about_url : "https://travelapp.example/about";
                WebViewActivity.openBrowser(this, getString(R.string.setting_introduce), aboutUrl);
                break;
        }
    }


    /**
     * Signs out through the API, then clears the local login and the recent-search list, then
     * leaves this screen.
     */
    private void onLogOut() {
        ApiWrapper.signOut(context);
        Common.logout(getActivity());
        new TinyDB(context).remove("SEARCH_RECENT");
        onBackPressed();
    }

    private void onDeleteAccount() {
        deleteAccount();
    }


    private void deleteAccount() {
        // The handler is created first because HttpPostTask takes it in its constructor and
        // reports the result back through it.
        handler = new HttpPostTask.HttpPostHandler() {

            @Override
            public void onPostSuccess(String requestUrl, String json) {
                DeleteAccountResponseDto response = (DeleteAccountResponseDto) new BaseParcer().jsonParse(new DeleteAccountResponseDto(), json);
                // Both code 0 and code 200 count as success. Any other code shows the server's
                // message and keeps the user logged in.
                if (response.getCode() == 0 || response.getCode() == 200) {
                    Common.dialogConfirmOk(context, getString(R.string.msg_delete_account_success), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same local cleanup as onLogOut, without the
                                    // ApiWrapper.signOut call, runs only after the user
                                    // acknowledges the success dialog.
                                    Common.logout(getActivity());
                                    new TinyDB(context).remove("SEARCH_RECENT");
                                    onBackPressed();
                                }
                            });
                } else {
                    Common.handleErrorApi(context, response.getMessage());
                }
            }


            @Override
            public void onPostFailure(String requestUrl, String msg) {
                LogUtil.d("onPostFailure", msg);
                // Network failures are logged and then shown as a generic connection error, not
                // the server message.
                Common.handleErrorConnect(context);
            }
        };

        // Uses the DELETE method against the delete-account endpoint, and the task is kept in a
        // field for cancellation in onDestroy.
        httpPostTask = new HttpPostTask(context, Common.ApiConfig.METHOD_DELETE, handler);
        httpPostTask.execute(Common.ApiConfig.DELETE_ACCOUNT);
    }
}
