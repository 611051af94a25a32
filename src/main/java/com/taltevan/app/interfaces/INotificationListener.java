/*
 * Callback that receives a notification Payload when one arrives.
 */
package com.taltevan.app.interfaces;

import com.taltevan.app.models.Payload;

public interface INotificationListener {
	void onNotificationReceived(Payload payload);
}
