/*
 * Runs HTTP requests off the UI thread for one or more URLs, all with the same method and form
 * parameters, and reports each result to a Handler. doInBackground calls getJSONFromUrl for each
 * URL. That goes through getHttpMethod to send the request with app headers, then reads the body
 * and adds the HTTP status under "status_code". onPostExecute dismisses the progress dialog, logs
 * out on 401, and otherwise posts a Message with the url, success flag and response, which
 * HttpPostHandler routes to onPostSuccess or onPostFailure. Parameters must be added before
 * execute, since the background thread reads mPostParams.
 */
package com.taltevan.app.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will implement Http Post capabilities
 */
public class HttpPostTask extends AsyncTask<String, Void, Void> {

	public static final String TAG_PROGRESS_DIALOG = "http_post_dialog";

	/**
	 * Bundle keys shared by onPostExecute, which writes them, and HttpPostHandler, which reads
	 * them.
	 */
	public static final String KEY_URL = "requested_url";
	public static final String KEY_IS_SUCCESS = "http_post_success";
	public static final String KEY_RESPONSE = "http_response";
	public static final String EMPTY = "";
	/**
	 * Key for the HTTP status, both inside the JSON result and in the message bundle.
	 */
	public static final String HEADER_STATUS_CODE = "status_code";
	// Header
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_ACCEPT = "Accept";
	public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	public static final String HEADER_ACCEPT_CURRENCY = "Accept-Currency";
	public static final String HEADER_ETAG = "ETag";
	public static final String HEADER_IF_NONE_MATCH = "If-None-Match";
	public static final String HEADER_DEVICE_TYPE = "Device-Type";
	public static final String HEADER_DEVICE_NAME = "Device-Name";
	public static final String HEADER_OS_VERSION = "Os-Version";
	public static final String HEADER_DEVICE_ID = "Device-Id";
	public static final String HEADER_APP_VERSION = "App-Version";
	public static final String HEADER_APP_NAME = "App-Name";
	public static final String HEADER_DEVICE_TOKEN = "FCM-Token";
	public static final String HEADER_X_API_ID = "X-API-ID";
	public static final String HEADER_X_API_KEY = "X-API-KEY";
	public static final String HEADER_AUTHORIZATION = "Authorization";
	public static final String HEADER_CURRENT_LAT = "Current-Lat";
	public static final String HEADER_CURRENT_LNG = "Current-Lng";

	/**
	 * When false, onPreExecute creates no progress dialog.
	 */
	private boolean isShowDialog;

	/**
	 * Error text per URL, entered only when no response stream came back; any entry marks that URL
	 * as failed in onPostExecute.
	 */
	private HashMap<String, String> mErrorMessages;

	private ProgressDialog mProgressDialog;
	private Context mActivity;
	private String mDialogTitle;
	private String mDialogMessage;
	private String mMethod;
	private Handler mHandler;
	/**
	 * Response string per URL, written on the background thread and read in onPostExecute; a URL
	 * passed twice keeps only its last result.
	 */
	private HashMap<String, String> mResults;
	private java.util.List<String> mUrls;
	private String mUserAgent;
	private java.util.List<NameValuePair> mPostParams;
	private String mChaset = "utf-8";

	/**
	 * Construct an HttpPostTask
	 * 
	 * @param activity
	 *            The context used for dialogs, headers and re-login. Should be the containing Activity in most
	 *            cases.
	 */
	public HttpPostTask(Context activity, String method, Handler handler) {
		// Same as the four-argument form with the progress dialog shown.
		mActivity = activity;
		mMethod = method;
		mHandler = handler;
		mPostParams = new ArrayList<NameValuePair>();
		mErrorMessages = new HashMap<String, String>();
		mResults = new HashMap<String, String>();
		isShowDialog = true;
	}
	
	public HttpPostTask(Context activity, String method, Handler handler, boolean isShowdialog) {
		mActivity = activity;
		mMethod = method;
		mHandler = handler;
		mPostParams = new ArrayList<NameValuePair>();
		mErrorMessages = new HashMap<String, String>();
		mResults = new HashMap<String, String>();
		isShowDialog = isShowdialog;
	}

	/**
	 * Uses the shared thread pool instead of the default serial executor, so several tasks can run
	 * in parallel; passes exactly one URL.
	 */
	public void execute(String url) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, url);
	}

	public void setDialogTitle(String title) {
		mDialogTitle = title;
	}

	public void setDialogMessage(String message) {
		mDialogMessage = message;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	/**
	 * Call order is kept; the same list is sent as the form body for POST and PUT and as the query
	 * string for GET and DELETE.
	 */
	public void addPostParam(String field, String param) {
		mPostParams.add(new BasicNameValuePair(field, param));
	}

	private void createDialog() {
		mProgressDialog = new ProgressDialog(mActivity);
		// Not cancelable, so it stays until onPostExecute dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected void onPreExecute() {

		if(!isShowDialog) return;
		 // The dialog is skipped for an Activity that is finishing; a non-Activity context always
		 // gets one.
		 if (Activity.class.isInstance(mActivity)) {
			 if (!((Activity) mActivity).isFinishing()) {
                 createDialog();
             }
		 } else {
                 createDialog();
		 }
	}

	@Override
	protected Void doInBackground(String... params) {
		// Stored for onPostExecute, which walks the same list to post results.
		mUrls = Arrays.asList(params);
		for (String url : mUrls) {
			// Cancellation is checked between URLs, so the remaining URLs get no result.
			if (isCancelled()) {
				break;
			}

			// Empty URLs are skipped here and again in onPostExecute, so they yield no message.
			if (!TextUtils.isEmpty(url)) {
				String result = getJSONFromUrl(url, mPostParams);
				mResults.put(url, result);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		// Dismissal follows the same rule as creation: skipped for a finishing Activity, done
		// directly for other contexts.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			if (Activity.class.isInstance(mActivity)) {
				 if (!((Activity) mActivity).isFinishing()) {
                     mProgressDialog.dismiss();
                 }
			 } else {
                 mProgressDialog.dismiss();
			 }
		}

		for (String url : mUrls) {

			if (!TextUtils.isEmpty(url)) {
				Message msg = new Message();
				final Bundle bundle = new Bundle();
				bundle.putString(KEY_URL, url);

				try {
					// A result that is not a JSON object throws JSONException, yet the message is
					// still sent with only the URL. Example: a connect timeout returns the flag
					// string, parsing fails, and the handler gets onPostFailure with an empty
					// json.
					JSONObject jsObject = new JSONObject(mResults.get(url));
					int status = jsObject.getInt(HEADER_STATUS_CODE);

					// check if necessary to re-login, if yes, require login.
					if (status == HttpURLConnection.HTTP_UNAUTHORIZED
							&& !NotiActivity.class.isInstance(mActivity)) {
						Common.logout(mActivity);
						if (Activity.class.isInstance(mActivity))
							SignInSocialActivity.openForResult((Activity)mActivity,
									101);
						return;
					}

					bundle.putInt(HEADER_STATUS_CODE, status);

					// Success needs both no recorded error and a status below 400. Example: status
					// 404 with a JSON body takes the else branch, and since no error text was
					// recorded the handler receives a null json.
					if (mErrorMessages.get(url) == null
							&& status < 400) {

						bundle.putBoolean(KEY_IS_SUCCESS, true);
						bundle.putString(KEY_RESPONSE, jsObject.toString());

					} else {
						bundle.putBoolean(KEY_IS_SUCCESS, false);
						bundle.putString(KEY_RESPONSE, mErrorMessages.get(url));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				msg.setData(bundle);

				// One Message per URL, delivered on the handler's thread.
				mHandler.sendMessage(msg);

			}

		}

	}

	/**
	 * Set by the catch blocks in getHttpMethod and checked in getJSONFromUrl when no stream came
	 * back; they are not cleared for later URLs of this task.
	 */
	private String mFlagConnectTimeOut = EMPTY;
	private String mFlagSocketTimeOut = EMPTY;
	private String mFlagConnect = EMPTY;
	/**
	 * Seconds; multiplied by 1000 when applied to the HTTP client.
	 */
	private int mConnectTimeOut = 30;
	private int mSokketTimeOut = 30;
	/**
	 * Client of the request in flight, kept so getJSONFromUrl can shut down its connection manager
	 * after reading the body.
	 */
	private DefaultHttpClient mHttpClient;

	/**
	 * Returns the body stream, or an empty stream when the response has no entity, so callers read
	 * an empty body instead of getting null.
	 */
	private static InputStream contentOf(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		return entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
	}

	/**
	 * Sends url with mMethod and returns the body stream. Returns null when mMethod matches none
	 * of the four constants or an IOException, including either timeout, is thrown. The status, 0
	 * if no response arrived, is written into jos.
	 */
	private InputStream getHttpMethod(String url,
			java.util.List<NameValuePair> params, JSONObject jos) {

		InputStream is = null;
		int status = 0;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					mConnectTimeOut * 1000);
			HttpConnectionParams.setSoTimeout(httpParams,
					mSokketTimeOut * 1000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			mHttpClient = httpClient;

			HttpResponse httpResponse = null;
			if (mMethod.equals(Common.ApiConfig.METHOD_POST)) {

				HttpPost httpPost = new HttpPost(url);
				addHeader(httpPost, url);
				if (params != null)
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpResponse = httpClient
						.execute(httpPost);
				is = contentOf(httpResponse);
				status = httpResponse.getStatusLine().getStatusCode();
			} else if (mMethod.equals(Common.ApiConfig.METHOD_GET)) {

				String url_ = url;
				String get_params;
				
				// The query is appended only when formatting gives non-empty text; e.g. params a=1
				// and b="x y" yield url?a=1&b=x+y.
				if(params != null && !TextUtils.isEmpty(get_params = URLEncodedUtils.format(params, "UTF-8"))){
					url_ +=  "?" + get_params;
				}
				
				HttpGet httpGet = new HttpGet(url_.replace(" ", "+"));
				// addHeader gets the URL without the query, so its endpoint comparison still
				// matches.
				addHeader(httpGet, url);
				httpResponse = httpClient.execute(httpGet);

				is = contentOf(httpResponse);
				status = httpResponse.getStatusLine().getStatusCode();
			} else if (mMethod.equals(Common.ApiConfig.METHOD_PUT)) {
				HttpPut httpPut = new HttpPut(url);
				addHeader(httpPut, url);
				if (params != null)
					httpPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpResponse = httpClient.execute(httpPut);
				is = contentOf(httpResponse);
				status = httpResponse.getStatusLine().getStatusCode();
			} else if (mMethod.equals(Common.ApiConfig.METHOD_DELETE)) {
				String params_url = url;
				String get_params;
				
				if(params != null && !TextUtils.isEmpty(get_params = URLEncodedUtils.format(params, "UTF-8"))){
					params_url +=  "?" + get_params;
				}
				
				HttpDelete httpDelete = new HttpDelete(params_url);
				addHeader(httpDelete, url);
				httpResponse = httpClient.execute(httpDelete);
				is = contentOf(httpResponse);
				status = httpResponse.getStatusLine().getStatusCode();
			}
		} catch (ConnectTimeoutException e) {
			// Both timeout types are subclasses of IOException and are caught first, so each sets
			// its own flag instead of the generic connect error.
			mFlagConnectTimeOut = Common.ApiConfig.CONNECT_TIME_OUT;
		} catch (SocketTimeoutException e) {

			mFlagSocketTimeOut = Common.ApiConfig.SOCKET_TIME_OUT;
		} catch (IOException e) {
			mFlagConnect = Common.ApiConfig.CONNECT_ERROR;
		}

		try {
			// Written even after a failure, so jos always holds a status for getJSONFromUrl to
			// read.
			jos.put(HEADER_STATUS_CODE, status);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return is;
	}

	/**
	 * Adds device, app, language, currency and Authorization headers to every request. For the
	 * configuration and nearby-search endpoints it also adds the current coordinates, casting
	 * mActivity to CommonLocationActivity, so those URLs need that context type.
	 */
	private void addHeader(HttpRequestBase method, String url) {
		// add header
		method.addHeader(HEADER_DEVICE_TYPE,
				"android");
		method.addHeader(HEADER_DEVICE_NAME,
				Common.getDeviceName());
		method.addHeader(HEADER_OS_VERSION, String.valueOf(Build.VERSION.RELEASE));
		method.addHeader(HEADER_DEVICE_ID, Common.getIMEI(mActivity));
		method.addHeader(HEADER_DEVICE_TOKEN,
				Common.getDeviceToken());
		method.addHeader(HEADER_APP_VERSION,
				Common.getAppVersion(mActivity));
		method.addHeader(HEADER_APP_NAME,
				mActivity.getString(R.string.app_name));
		String language = UserSettings.INSTANCE.getLanguage(mActivity);
		method.addHeader(HEADER_ACCEPT_LANGUAGE, language);
		String currency = UserSettings.INSTANCE.getCurrency();
		method.addHeader(HEADER_ACCEPT_CURRENCY, currency);
		String accessToken = PreferenceUtil.getString(mActivity,
				"LOGIN_ACCESS_TOKEN");
		method.addHeader(HEADER_AUTHORIZATION, accessToken);
		
		if (url.equals(Common.ApiConfig.CONFIGURATION) || url.equals(Common.ApiConfig.SEARCHES_NEARBY)) {
			Location currentLocation = ((CommonLocationActivity) mActivity).currentLocation;
			if (currentLocation != null) {
				method.addHeader(HEADER_CURRENT_LAT,
						String.valueOf(currentLocation.getLatitude()));
				method.addHeader(HEADER_CURRENT_LNG,
						String.valueOf(currentLocation.getLongitude()));
			}
		}

	}

	/**
	 * Returns the body with "status_code" added; e.g. body {"a":1} with status 200 gives
	 * {"a":1,"status_code":200}. A body that is not a JSON object, including an empty one, is
	 * returned as read, without the status. When no stream came back, it returns the first failure
	 * flag that is set.
	 */
	private String getJSONFromUrl(String url, java.util.List<NameValuePair> params) {
		String json = EMPTY;

		JSONObject jos = new JSONObject();
		InputStream is = getHttpMethod(url, params, jos);

		try {
			// Extract the strings from the response
			if (is != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with '\n', since readLine strips line endings.
					builder.append(line + "\n");
					// Cancellation is checked after each line and returns an empty string at once;
					// the finally block still runs.
					if (isCancelled()) {
						return EMPTY;
					}
				}
				is.close();
				json = builder.toString();

			} else {
				// Recording an error makes onPostExecute report failure for this URL whatever the
				// status.
				mErrorMessages.put(url, "error");

				if (mFlagConnectTimeOut.endsWith(Common.ApiConfig.CONNECT_TIME_OUT))
					return mFlagConnectTimeOut;

				if (mFlagSocketTimeOut.endsWith(Common.ApiConfig.SOCKET_TIME_OUT))
					return mFlagSocketTimeOut;

				if (mFlagConnect.endsWith(Common.ApiConfig.CONNECT_ERROR))
					return mFlagConnect;

			}

		} catch (Exception e) {
			return json;
		} finally {
			// Runs on every exit, including the early returns, so the client's connections are
			// closed and the field is cleared before the next URL.
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
				mHttpClient = null;
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Parse the response into a JSON string
		try {
			JSONObject jObject = new JSONObject(json);
			// Add status
			jObject.put(HEADER_STATUS_CODE, jos.getInt(HEADER_STATUS_CODE));

			json = jObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * <p>This class will handle post event</p>
	 *
	 */
	public static abstract class HttpPostHandler extends Handler {
		/**
		 * Created on the first showUpdateFailedDialog call and reused, so later calls show the
		 * first message's text.
		 */
		AlertDialog dialog;

		public abstract void onPostSuccess(String url, String json);

		public abstract void onPostFailure(String url, String json);

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			
			if(bundle == null) return;
			
			// A missing flag reads as false, so such messages go to onPostFailure, with an empty
			// url or json where those keys are absent.
			boolean isSucceeded = bundle.getBoolean(KEY_IS_SUCCESS);

			String json = EMPTY;
			String url = EMPTY;
			if (bundle.containsKey(KEY_RESPONSE))
				json = bundle.getString(KEY_RESPONSE);
			if (bundle.containsKey(KEY_URL))
				url = bundle.getString(KEY_URL);

			if (isSucceeded) {
				onPostSuccess(url, json);
			} else {
				onPostFailure(url, json);
			}
		}

		public void showUpdateFailedDialog(Activity context, String message) {
			if (context == null)
				return;
			if (dialog == null)
				dialog = Common.dialogConfirmOk(context, EMPTY, message, null);
			dialog.show();
		}
	}

}
