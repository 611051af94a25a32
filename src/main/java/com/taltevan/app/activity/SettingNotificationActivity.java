/*
 * Notification settings screen with one switch that mirrors the stored notification flag. Toggling
 * it saves the new value and starts or stops LocationService, so the service follows the switch.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.services.LocationService;
import com.taltevan.app.storage.UserSettings;

public class SettingNotificationActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.notification);
        SwitchCompat switchCompat = findViewById(R.id.mSettingNotificationGPS);
        // The initial state is set before the listener is attached, so opening the screen neither
        // saves the flag nor starts or stops the service.
        switchCompat.setChecked(UserSettings.INSTANCE.getNotificationOn());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the service call, so the stored value matches the
                // switch even if starting or stopping the service fails.
                UserSettings.INSTANCE.saveNotification(isChecked);
                if(isChecked) {
                    startService(new Intent(getActivity(), LocationService.class));
                }else{
                    stopService(new Intent(getActivity(), LocationService.class));
                }
            }
        });
    }

}
