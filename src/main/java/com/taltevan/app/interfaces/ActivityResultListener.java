/*
 * Receives an activity result's request code, result code and returned Intent.
 */
package com.taltevan.app.interfaces;

import android.content.Intent;

public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
