/*
 * Receives the Custom Tabs client on connect, and disconnect notices.
 */
package com.taltevan.app.utils.chrome;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
  void onServiceConnected(CustomTabsClient client);
  void onServiceDisconnected();
}
