/*
 * Relays Custom Tabs service connect and disconnect events to a callback held only weakly, so the
 * connection does not keep that callback alive. After the callback is collected, events are
 * dropped silently.
 */
package com.taltevan.app.utils.chrome;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {
  /**
   * Weak hold on the listener.
   */
  private WeakReference<ServiceConnectionCallback> mConnectionCallback;

  public ServiceConnection(ServiceConnectionCallback connectionCallback) {
    mConnectionCallback = new WeakReference<>(connectionCallback);
  }

  @Override
  public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
    ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
    // A null result means the callback was collected, so the event is ignored.
    if (connectionCallback != null)
      connectionCallback.onServiceConnected(customTabsClient);
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
    if (connectionCallback != null)
      connectionCallback.onServiceDisconnected();
  }
}
