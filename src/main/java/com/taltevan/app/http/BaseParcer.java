/*
 * Deserialises a JSON string with Gson into the runtime class of the given DTO and returns it. On
 * failure it records an error code that callers read through getErrorCode after jsonParse.
 */
package com.taltevan.app.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;

/**
 * Base Parse
 */
public class BaseParcer {

	private static final String TAG = "Kinnd ";
	private static final String TITLE_ERROR_EXCEPTION = " ListNewsParser Exception: ";
	private String errorCode;

	public BaseDto jsonParse(BaseDto baseDto, String json) {
		final Gson gson = new GsonBuilder().create();
		try {
			BaseDto home = gson.fromJson(json, baseDto.getClass());
			// A null result, as Gson gives for empty input, sets the not-found code and returns
			// the passed-in DTO unchanged.
			if (home == null) {
				errorCode = Common.ApiConfig.ERROR_CLIENT_NOT_FOUND_NUM;
			} else {
				baseDto = home;
			}
		} catch (Exception ex) {
			errorCode = Common.ApiConfig.ERROR_PARSE_NUM;
			LogUtil.d(TAG, ex.toString());
		}

		return baseDto;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
