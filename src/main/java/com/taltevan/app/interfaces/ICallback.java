/*
 * Single-method generic callback that delivers one result value.
 */
package com.taltevan.app.interfaces;

public interface ICallback<T> {
	void onCallback(T result);
}
