package com.taltevan.app.utils;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    // android.util.Log rejects a null message, so null is written out as text.
    public static void d(String tag, String msg) {
        Log.d(tag == null ? "LogUtil" : tag, msg == null ? "null" : msg);
    }
}
