/*
 * Adapts TextWatcher so a subclass implements only a String onTextChanged; the CharSequence is
 * turned into a String with toString, and the before and after events do nothing.
 */
package com.taltevan.app.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ITextChanged implements TextWatcher {
	public abstract void onTextChanged(String text);
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onTextChanged(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
