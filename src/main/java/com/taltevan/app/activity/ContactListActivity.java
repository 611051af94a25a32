package com.taltevan.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts that have a number; tapping one opens a text message inviting them to the
 * app. Reading the contacts needs the contacts permission, asked for on first open.
 */
public class ContactListActivity extends CommonActivity {

    private final List<String> mNames = new ArrayList<>();
    private final List<String> mPhones = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.invite_friend);
        mListView = findViewById(R.id.mContactListView);
        mListView.setOnItemClickListener((parent, view, position, id) -> invite(mPhones.get(position)));
        THEvents.getEventBus().register(this);
        if (Utils.hasPermissions(this, RequestPermissionActivity.PERMISSION_CONTACTS)) {
            loadContacts();
        } else {
            RequestPermissionActivity.openRequestContacts(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    private void loadContacts() {
        mNames.clear();
        mPhones.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mNames.add(cursor.getString(0) + "\n" + cursor.getString(1));
                mPhones.add(cursor.getString(1));
            }
            cursor.close();
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
        findViewById(R.id.mContactListEmptyTV).setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void invite(String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", Common.getShareContent(this, getString(R.string.invite_friend) + " " + Common.mDomainServer));
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.PermissionEvent event) {
        if (event.getResult() != null && event.getResult() == RequestPermissionActivity.CONTACTS) {
            runOnUiThread(this::loadContacts);
        }
    }
}
