/*
 * Checks a promo code against the server for one of four booking kinds and reports the outcome to
 * a view. Each check method opens a "checking" progress dialog, then calls the matching ApiWrapper
 * request with this presenter as the callback. checkPromoCode picks which check to run from the
 * booking type. The callback methods close the dialog and turn the server result, or the error,
 * into one onPromoCodeResult call on the view.
 */
package com.taltevan.app.presenter.promo;

import android.content.Context;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.networkings.ApiWrapper;

public class PromoCodePresenter implements IApiCallback<DataResult<PromoCodeModel>> {
	private Context mContext;
	private IView mIView;

	public interface IView {
		void onPromoCodeResult(boolean isSuccess, String message, PromoCodeModel promoCodeModel);
	}

	public PromoCodePresenter(Context context, IView view) {
		mContext = context;
		mIView = view;
	}

	public void checkPromoCodeHotel(String promoCode, float price, String checkInAt, String checkOutAt) {
		CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.checking));
		ApiWrapper.checkPromoCodeHotel(mContext, promoCode, price, checkInAt, checkOutAt, this);
	}

	public void checkPromoCodeFlight(String promoCode, float price, String fromDate, String toDate) {
		CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.checking));
		ApiWrapper.checkPromoCodeFlight(mContext, promoCode, price, fromDate, toDate, this);
	}

	public void checkPromoCodeCombo(String promoCode, float price, String fromDate, String toDate, String childrenAges) {
		CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.checking));
		ApiWrapper.checkPromoCodeCombo(mContext, promoCode, price, fromDate, toDate, childrenAges, this);
	}

	public void checkPromoCodePackage(String promoCode, float price, String fromDate, String toDate, String childrenAges) {
		CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.checking));
		ApiWrapper.checkPromoCodePackage(mContext, promoCode, price, fromDate, toDate, childrenAges, this);
	}

	/**
	 * Combo, hotel and flight have their own requests, and every other booking type falls to the
	 * package request. For hotel, fromDate and toDate are sent as the check-in and check-out
	 * values.
	 */
	public void checkPromoCode(EBookingType bookingType, String promoCode, float price, String fromDate, String toDate, String childrenAges) {
		switch (bookingType) {
			case COMBO_TYPE:
				checkPromoCodeCombo(promoCode, price, fromDate, toDate, childrenAges);
				break;
			case HOTEL_TYPE:
				checkPromoCodeHotel(promoCode, price, fromDate, toDate);
				break;
			case FLIGHT_TYPE:
				checkPromoCodeFlight(promoCode, price, fromDate, childrenAges);
				break;
			default:
				checkPromoCodePackage(promoCode, price, fromDate, toDate, childrenAges);
				break;
		}
	}

	/**
	 * The progress dialog opened by each check method is closed here, not in onSuccess or
	 * onFailure.
	 */
	@Override
	public void onCompleted() {
		CommonDialog.dismissProgressDialog();
	}

	@Override
	public void onSuccess(DataResult<PromoCodeModel> dataResult) {
		// Only a code of exactly 200 counts as success. A result with code 400 still reaches the
		// view, but with isSuccess false and with its message and object passed through.
		boolean isSuccess = dataResult.getCode() == 200;
		mIView.onPromoCodeResult(isSuccess, dataResult.getMessage(), dataResult.getObject());
	}

	@Override
	public void onFailure(CommonErrorModel commonErrorModel) {
		// When the error object is null, the view gets the localized invalid-code text instead of
		// a server message. On failure the model passed to the view is null in both branches.
		if (commonErrorModel != null) {
			mIView.onPromoCodeResult(false, commonErrorModel.getMessage(), null);
		} else {
			mIView.onPromoCodeResult(false, mContext.getString(R.string.promotion_code_invalid), null);
		}
	}
}
