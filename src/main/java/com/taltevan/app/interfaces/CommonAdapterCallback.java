/*
 * Generic callback that receives the model tied to a clicked child view.
 */
package com.taltevan.app.interfaces;

public interface CommonAdapterCallback<T>{
	void onChildViewClicked(T model);
}
