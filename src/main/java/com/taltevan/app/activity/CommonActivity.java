/*
 * Base screen for the app: it hosts fragment navigation in R.id.main_frame, plays slide or push-up
 * animations when screens open and close, and lets only one activity start through
 * startActivityForResult per resume. While resumed it is the global push listener; PlanGuest
 * pushes load the trip plan and then accept or decline the invite through the API. It also styles
 * toolbars, tracks the soft keyboard, drops focus on taps outside the focused view, and places
 * support calls, waiting for the CALL_PHONE permission event when needed. It registers on the
 * event bus in onCreate and unregisters in onDestroy, and setContentView must run before context
 * or mProgressDialog are used.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.BaseFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.INotificationListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.LocaleManager;
import com.taltevan.app.utils.NetworkUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.MaterialSearchView;

public abstract class CommonActivity extends AppCompatActivity implements INotificationListener {
	static {
		// Lets AppCompat inflate vector drawables referenced from resources on older platform
		// versions, for every screen built on this class.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public static final String KEY_LOCATION = "KEY_LOCATION";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_ARTICLE_TYPE = "KEY_ARTICLE_TYPE";
	public static final String KEY_PLACE_DTO = "KEY_PLACE_DTO";
	public static final String KEY_DETAIL_ID = "KEY_DETAIL_ID";
	private Toolbar mToolbar;
	protected AlertDialog mDialog;
	protected AlertDialog mTimeErrorDialog;
	private ProgressDialog mProgressDialog;

	/**
	 * Guard shared by all three startFragment variants: set by each accepted start and cleared
	 * only by enableStartScreen, which setContentView calls, so later starts are ignored until
	 * something re-enables it.
	 */
	private boolean isStartingFragment = false;
	private boolean isPushTop = false;

	/**
	 * True while the keyboard is judged open by the root-view layout listener; the shown-to-hidden
	 * change clears the search view focus.
	 */
	boolean isOpened = false;
	public static long point;
	boolean needUpdate = false;

	private boolean animTransaction = true;
	private boolean enableBack = true;
	public FragmentActivity context;

	private boolean ignoreDispatchTouchEvent = false;
	public void setIgnoreDispatchTouchEvent(boolean ignoreDispatchTouchEvent) {
		this.ignoreDispatchTouchEvent = ignoreDispatchTouchEvent;
	}
	public void enableStartScreen() {
		isStartingFragment = false;
	}

	public void disableStartScreen() {
		isStartingFragment = true;
	}

	public boolean isAnimateTransaction() {
		return animTransaction;
	}

	public void setAnimateTransaction(boolean animTransaction) {
		this.animTransaction = animTransaction;
	}

	public boolean isStartingFragment() {
		return isStartingFragment;
	}

	public void startFragment(String fragmentName, Bundle argument, boolean addToBackStack) {
		// A start is dropped here, not queued, while an earlier one is still marked as running.
		if (isStartingFragment()) {
			return;
		}
		disableStartScreen();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		// The class named by fragmentName must extend BaseFragment or the cast throws. Its name is
		// also the transaction tag and the back-stack entry name, so findFragmentByTag and
		// popBackStack by name both work with it.
		BaseFragment baseFragment = (BaseFragment) Fragment.instantiate(this, fragmentName, argument);
		fragmentTransaction.replace(R.id.main_frame, baseFragment, fragmentName);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragmentName);
		}
		// Commits even after onSaveInstanceState instead of throwing; a transaction made then is
		// not kept in the saved state.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void startFragmentWithAnimation(String fragmentName, Bundle argument, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
		if (isStartingFragment()) {
			return;
		}
		disableStartScreen();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
		BaseFragment baseFragment = (BaseFragment) Fragment.instantiate(this, fragmentName, argument);
		fragmentTransaction.replace(R.id.main_frame, baseFragment, fragmentName);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragmentName);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	public Fragment startFragmentNoAnimation(String fragmentName, Bundle argument, boolean addToBackStack) {
		if (isStartingFragment()) {
			return null;
		}
		disableStartScreen();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		BaseFragment baseFragment = (BaseFragment) Fragment.instantiate(this, fragmentName, argument);
		fragmentTransaction.replace(R.id.main_frame, baseFragment, fragmentName);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragmentName);
		}
		fragmentTransaction.commitAllowingStateLoss();
		// Returns null when the guard dropped the request, so callers must check for it.
		return baseFragment;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// context and the progress dialog only exist after this call, and the fragment-start guard
		// is reset here for the new layout.
		context = this;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCanceledOnTouchOutside(false);
		enableStartScreen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the open animation using the current isPushTop value, so it is slide-in-right
		// unless it was set to true earlier.
		setPushTop(isPushTop);
		// True when the system recreates the screen from saved state rather than opening it fresh.
		mReInitialized = savedInstanceState != null;
		setListnerToRootView();
		THEvents.getEventBus().register(this);
	}

	public void setPushTop(boolean isPushTop) {
		// When animations are off the flag is not stored either, so finish later plays no reverse
		// animation.
		if (isAnimateTransaction()) {
			this.isPushTop = isPushTop;
			if (!isPushTop) {
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				overridePendingTransition(R.anim.slide_up, R.anim.no_change);
			}
		}
	}

	/**
	 * One-shot gate for startActivityForResult: closed by the first start and reopened in
	 * onResume, so double taps start only one screen.
	 */
	protected boolean mIsCanStartActivity = true;
	protected boolean mReInitialized = false;
	private final NetworkChangeReceiver mNetworkChangeReceiver = new NetworkChangeReceiver();

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			// Later calls before the next onResume are ignored, and an exception thrown by the
			// start is dropped without reopening the gate.
			if (mIsCanStartActivity) {
				mIsCanStartActivity = false;
				super.startActivityForResult(intent, requestCode);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		// These paths bypass the gate and instead start the next screen with no system animation.
		initMoveNextActivity(intent);
		super.startActivityFromChild(child, intent, requestCode);
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		initMoveNextActivity(intent);
		return super.startActivityIfNeeded(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the start gate once this screen is back in front.
		mIsCanStartActivity = true;
		// The screen in front receives push callbacks until onPause.
		GlobalInfo.INSTANCE.setNotificationListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalInfo.INSTANCE.setNotificationListener(null);
	}

	@Override
	public void finish() {
		// Reverse of the opening animation chosen by isPushTop: slide-out-right for normal
		// screens, slide-down for pushed-up ones.
		initMovePrevActivity();
		hideKeyboard();
		super.finish();
	}

	private void initMoveNextActivity(Intent intent) {
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);

	}

	public void initMovePrevActivity() {
		if (isAnimateTransaction()) {
			if (!isPushTop) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else {
				overridePendingTransition(R.anim.no_change, R.anim.slide_down);
			}
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// The decor view's window token covers whichever field in this window holds the keyboard.
		View view = getWindow().getDecorView();
        // hide virtual keyboard
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void setListnerToRootView() {
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Space taken away from the content view. For example, root 1920 px and
						// content 1100 px give 820, above 100, so the keyboard counts as open; a
						// gap of 100 or less counts as closed.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 100) {
							boolean isShow = isOpened;
							isOpened = true; // SHOW
						} else if (isOpened) {
							MaterialSearchView searchView = findViewById(R.id.search_view);
							if (searchView != null) {
								searchView.clearFocusEdt();
							}
							isOpened = false; // HIDE
						}
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Added before the superclass saves, so the saved bundle always holds at least one entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// When back is disabled the press is consumed and nothing happens.
		if (!enableBack) return;
		FragmentManager manager = getSupportFragmentManager();
		// Fragments pushed with addToBackStack are popped first; the activity finishes only when
		// none remain.
		if (manager.getBackStackEntryCount() > 0) {
			try {
				// An IllegalStateException from popping, as when state was already saved, is
				// ignored and the screen stays as it is.
				manager.popBackStackImmediate();
			} catch (IllegalStateException e) {
			}
		} else {
			super.onBackPressed();
			// MainActivity gets no closing animation here; every other screen plays the reverse of
			// its opening animation.
			if (!MainActivity.class.isInstance(this)) {
				initMovePrevActivity();
			}
		}
	}


	public void initToolBarThemeLight(Toolbar toolbar) {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// The action bar is non-null right after setSupportActionBar, so this call cannot see
			// a missing bar.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setNavigationIcon(R.drawable.ic_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(
						View v) {
					onBackPressed();
				}
			});
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbar.setElevation(0);
			}
		}
	}

	/**
	 * Needs an action bar already installed by one of the initToolBar methods; otherwise
	 * getSupportActionBar returns null.
	 */
	public void showBackButton(boolean b) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(b);
	}
	public void initToolBarThemeDark(Toolbar toolbar) {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(Color.WHITE);
			toolbar.setSubtitleTextColor(Color.WHITE);
			toolbar.setNavigationIcon(R.drawable.ic_back);
			// Tints the back icon white whatever the drawable's own colour is.
			toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbar.setElevation(0);
			}
		}
	}

	public void initToolBarThemeLightWith(Toolbar toolbar, int resId) {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setNavigationIcon(resId);
			toolbar.getNavigationIcon()
					.setColorFilter(ContextCompat.getColor(this, R.color.black_87),
							PorterDuff.Mode.SRC_IN);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(
						View v) {
					onBackPressed();
				}
			});
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbar.setElevation(0);
			}
		}
	}

	public void initToolBarThemeLightWithoutBack(Toolbar toolbar) {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbar.setElevation(0);
			}
		}
	}
	/**
	 * Only recolours an existing toolbar; unlike the init methods it neither installs the action
	 * bar nor sets a click listener.
	 */
	public void setToolBarThemeDark(Toolbar toolbar) {
		if (toolbar != null) {
			toolbar.setTitleTextColor(Color.WHITE);
			toolbar.setSubtitleTextColor(Color.WHITE);
			toolbar.setNavigationIcon(R.drawable.ic_back_white);
		}
	}

	public void setToolBarThemeLight(Toolbar toolbar) {
		if (toolbar != null) {
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.black_87));
			toolbar.setNavigationIcon(R.drawable.ic_back);
		}
	}

	public void handleNotification(Payload payload) {
		try {
			// The payload's plan id picks the trip to load, and its own id is the plan-guest
			// record later accepted or declined.
			callTripPlanDetails(payload.getPlan_id(), payload.getId());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Reporting to Crashlytics is itself wrapped so a failure there cannot escape this
				// handler.
				FirebaseCrashlytics.getInstance().recordException(e);
			} catch (Exception e1) {}
		}
	}

	private void callTripPlanDetails(int planId, int planGuestId) {
		CommonDialog.showProgressDialog(this);
		ApiWrapper.getTripPlanDetails(this, "", planId, new IApiCallback<TripModel>() {
			@Override
			public void onCompleted() {
				// Runs after success and after failure, so the progress dialog opened above is
				// always closed.
				CommonDialog.dismissProgressDialog();
			}

			@Override
			public void onSuccess(TripModel tripModel) {
				// A null trip shows nothing; the progress dialog is still closed by onCompleted.
				if (tripModel == null) {
					return;
				}
				try {
					String content = getString(R.string.msg_confirm_accept_invite_plan_guest, tripModel.getUser().name, tripModel.getName());
					CommonDialog.showConfirmDialog(getActivity(), "", content, getString(R.string.accept), getString(R.string.reject),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callPlanGuestAction(tripModel, planGuestId, true);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callPlanGuestAction(tripModel, planGuestId, false);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(CommonErrorModel errorModel) {
				CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
			}
		});
	}

	private void callPlanGuestAction(TripModel tripModel, int planGuestId, boolean isAccept) {
		CommonDialog.showProgressDialog(this);
		IApiCallback<JsonObject> result = new IApiCallback<JsonObject>() {
			@Override
			public void onCompleted() {
				CommonDialog.dismissProgressDialog();
			}

			@Override
			public void onSuccess(JsonObject object) {

				if (isAccept) {
					TripPlanOverviewActivity.open(getActivity(), tripModel);
				}

			}

			@Override
			public void onFailure(CommonErrorModel errorModel) {
				CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
			}
		};
		if (isAccept) {
			// Example: planGuestId 42 gives "/api/v1/plans_guests/42/accept", sent as a PUT with
			// an empty JSON body.
			String url = "/api/v1/plans_guests/{id}/accept".replace("{id}", String.valueOf(planGuestId));
			ApiWrapper.putData(this, url, new JsonObject(), result);
		} else {
			// Declining uses DELETE on the decline path; only an accepted invite opens the trip
			// overview on success.
			String url = "/api/v1/plans_guests/{id}/decline".replace("{id}", String.valueOf(planGuestId));
			ApiWrapper.deleteData(this, url, result);
		}
	}

	@Override
	public void onNotificationReceived(final Payload payload) {
		// Push callbacks may arrive off the main thread, so dialogs and API calls are started from
		// the UI thread.
		Utils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only PlanGuest pushes are handled; any other type, or a null payload, is
				// ignored.
				if (payload != null && payload.getType() == EPushType.PlanGuest) {
					handleNotification(payload);
				}
			}
		});
	}

	private class NetworkChangeReceiver extends BroadcastReceiver {
		public NetworkChangeReceiver() {
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Forwards the result of checkForInternetAccess to the overridable hook on every
			// broadcast it receives.
			onNetworkChangeListener(checkForInternetAccess());
		}
	}

	/**
	 * Empty hook; subclasses override it to react to connectivity changes.
	 */
	protected void onNetworkChangeListener(boolean hasNetConnected) {
	}

	public boolean checkForInternetAccess() {
		return NetworkUtil.isMobileNetworkAvailable(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Every screen attaches the context returned by LocaleManager.setLocale instead of the raw
		// base, so resource lookups go through it.
		super.attachBaseContext(LocaleManager.setLocale(base));
	}

	public void openCallCS() {
		openCallPhone("0900 000 000", getString(R.string.contact_customer_support));
	}

	public void openCallCS(boolean isFromDetailPlace) {
		// True shows a confirmation dialog first; false dials straight away.
		if (isFromDetailPlace) {
			openCallPhone("0900 000 000", getString(R.string.contact_customer_support));
		} else {
			openDirectCallPhone("0900 000 000");
		}
	}

	public void openCallPhone(String customerSupportPhone,
			String message) {
		CommonDialog.showCallDialog(this, message, customerSupportPhone, getString(R.string.call), getString(R.string.cancel),
				(dialog, which) -> openDirectCallPhone(customerSupportPhone));
	}

	private String mCurrentPhone;

	private void openDirectCallPhone(String customerSupportPhone) {
		// ACTION_CALL needs CALL_PHONE. Without it the number is kept and dialled again from
		// onEvent once a PermissionEvent with result CALL_PHONE arrives.
		if (Utils.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + customerSupportPhone));
			startActivity(intent);
		} else {
			// remember the number so the call can be placed once the permission is granted
			mCurrentPhone = customerSupportPhone;
			RequestPermissionActivity.openRequestCallPhone(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(
			MotionEvent event) {
		try {
			boolean isDispatch = super.dispatchTouchEvent(event);
			// Focus-dismissal runs after normal dispatch, so the touched view still receives the
			// event.
			if(!ignoreDispatchTouchEvent && getCurrentFocus() != null) {
				// hide the keyboard
				View view = getCurrentFocus();
				int[] location = new int[2];
				view.getLocationOnScreen(location);

				// Converts screen coordinates into the focused view's parent coordinates. Example:
				// view at screen x 100 with left 20 and a tap at raw x 50 gives 50 + 20 - 100 =
				// -30, below left, so the tap is outside.
				float x = event.getRawX() + view.getLeft() - location[0];
				float y = event.getRawY() + view.getTop() - location[1];
				// Only a finger lift outside the focused view clears focus and hides the keyboard;
				// taps inside keep it.
				if (event.getAction() == MotionEvent.ACTION_UP &&
						(x < view.getLeft() || x >= view.getRight() ||
								y < view.getTop() || y > view.getBottom())) {
					view.clearFocus();
					Utils.hideKeyboard(this);
				}
			}
			return isDispatch;
		} catch (Exception ignored) {
		}
		// Any exception during dispatch is swallowed and the event is reported as consumed.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus no longer holds this destroyed screen.
		THEvents.getEventBus().unregister(this);
	}

	public void onEvent(THEvent.PermissionEvent event) {
		if (event.mResult == RequestPermissionActivity.CALL_PHONE) {
			if (mCurrentPhone != null) {
				// The grant comes while this screen is still paused under the permission screen, so
				// the one start per resume is given back for the call.
				mIsCanStartActivity = true;
				openDirectCallPhone(mCurrentPhone);
			}
		}
	}

	public void showNoNetWork() {
		CommonDialog.showAlertNoNetWork(getActivity());
	}

	/**
	 * Lets anonymous listeners and callbacks in this class reach the activity without writing
	 * CommonActivity.this.
	 */
	public CommonActivity getActivity() {
		return this;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Animations are applied only when Utils.sdkLollipopAndLater returns true; otherwise this
		// call does nothing.
		if (Utils.sdkLollipopAndLater()) {
			super.overridePendingTransition(enterAnim, exitAnim);
		}
	}
}
