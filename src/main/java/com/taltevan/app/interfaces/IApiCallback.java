/*
 * Generic API callback with separate success value, error model and completion notifications.
 */
package com.taltevan.app.interfaces;

import com.taltevan.app.models.CommonErrorModel;

public interface IApiCallback<T> {
	void onCompleted();
	void onSuccess(T result);
	void onFailure(CommonErrorModel error);
}
