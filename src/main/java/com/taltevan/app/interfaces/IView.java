/*
 * Generic contract for an object that is initialized with one data value.
 */
package com.taltevan.app.interfaces;

public interface IView<T> {
	void initData(T data);
}
