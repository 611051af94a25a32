/*
 * Lets the user edit a budget item's quantity and, for other expenses, its per-person price. It
 * then writes quantity, price and total back into the BudgetItemModel it was given and notifies
 * the callback. onCreate inflates the layout, binds views through the generated injector and fills
 * them by section type; Apply validates, computes, calls back and dismisses. The model is shared
 * with the caller and changed in place, and the callback always runs after the model is updated.
 * For any section type other than HOTEL or OTHER_EXPENSES, the views stay unfilled and Apply does
 * nothing.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.ETripSectionType;
import com.taltevan.app.models.BudgetItemModel;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

public class FillInBudgetDialog extends Dialog {

    /**
     * Takes no arguments, so the receiver reads the new quantity and totals from its own reference
     * to the model.
     */
    public interface DialogCallback {
        void onDialogCallback();
    }

    // Bound by FillInBudgetDialog$$ViewInjector
    THTextView mFillInCustomDialogSubTitle;
    THTextView mFillInCustomDialogItem1Title;
    THTextView mFillInCustomDialogItem2Title;
    CustomPlusSubView mFillInCustomPlusSubView;
    THEditView mFillInCustomDialogEdt;
    THButton mFillInCustomDialogApplyBtn;
    THButton mFillInCustomDialogDismissBtn;

    /**
     * The caller's own model object; the dialog writes results into it directly.
     */
    private BudgetItemModel mBudgetItemModel;
    private ETripSectionType mETripSectionType;
    /**
     * Both calculate methods call this unconditionally, so it must be non-null whenever Apply is
     * used for HOTEL or OTHER_EXPENSES.
     */
    private DialogCallback mListener;

    /**
     * onCreate, and so view binding and filling, first runs during show().
     */
    public static void createAndShow(Context context, BudgetItemModel budgetItemModel, ETripSectionType eTripSectionType, DialogCallback listener) {
        FillInBudgetDialog dialog = new FillInBudgetDialog(context, budgetItemModel, eTripSectionType, listener);
        dialog.show();
    }

    public FillInBudgetDialog(Context context, BudgetItemModel budgetItemModel, ETripSectionType eTripSectionType, DialogCallback listener) {
        super(context);

        mBudgetItemModel = budgetItemModel;
        mETripSectionType = eTripSectionType;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the keyboard opens so the price field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.fill_in_custom_dialog);
        // Must come after setContentView, because the injector finds views in the content just
        // set; setViews below depends on these fields.
        ButterKnife.inject(this);

        setViews();

        // Whenever focus changes, the cursor moves to the end of the text so typing appends to the
        // current price.
        mFillInCustomDialogEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFillInCustomDialogEdt.setSelection(mFillInCustomDialogEdt.getText().length());
            }
        });
    }

    private void setViews(){
        // Switching on a null section type would throw here.
        switch (mETripSectionType) {
            case HOTEL:
                setViewsForHotelBudget();
                break;
            case OTHER_EXPENSES:
                setViewsForOtherExpenses();
                break;
            default:
                break;
        }
    }

    /**
     * In hotel mode only the quantity is editable: the price is shown formatted, without a
     * background, and disabled, so it reads as plain text.
     */
    private void setViewsForHotelBudget(){
        mFillInCustomPlusSubView.setEditTextValue(mBudgetItemModel.getQuantity());
        mFillInCustomDialogEdt.setBackgroundDrawable(null);
        mFillInCustomDialogEdt.setText(Utils.getPrice(mBudgetItemModel.getPricePerPerson()));
        mFillInCustomDialogEdt.setEnabled(false);

        if (mBudgetItemModel.getPlaceDataDto() != null) {
            mFillInCustomDialogSubTitle.setText(mBudgetItemModel.getPlaceDataDto().name);
        }
        mFillInCustomDialogItem1Title.setText(getContext().getString(R.string.price_per_person));
        mFillInCustomDialogItem2Title.setText(getContext().getString(R.string.number_of_travelers));
    }

    private void setViewsForOtherExpenses(){
        mFillInCustomPlusSubView.setEditTextValue(mBudgetItemModel.getQuantity());

        // A price of zero or below leaves the field empty rather than showing 0.
        if (mBudgetItemModel.getPricePerPerson() > 0) {
            mFillInCustomDialogEdt.setText(Utils.getPriceWithoutSymbol(mBudgetItemModel.getPricePerPerson()));
        }

        mFillInCustomDialogSubTitle.setText(mBudgetItemModel.getName());
        mFillInCustomDialogItem1Title.setText(getContext().getString(R.string.price_per_person));
        mFillInCustomDialogItem2Title.setText(getContext().getString(R.string.number_of_travelers));
    }

    public void onCancleButtonClicked() {
        dismiss();
    }

    /**
     * HOTEL always applies. OTHER_EXPENSES applies only when validatePrice passes; otherwise a
     * toast is shown and the dialog stays open for correction.
     */
    public void onApplyButtonClicked() {
        switch (mETripSectionType) {
            case HOTEL:
                calculateHotelBudget();
                dismiss();
                break;
            case OTHER_EXPENSES:
                if (validatePrice()) {
                    calculateOtherExpenses();
                    dismiss();
                } else {
                    CommonDialog.showToastShort(getContext(), getContext().getString(R.string.budget_message));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Commas are stripped before parsing, so "1,200" gives 1200 and passes. Empty text, "0", "-5"
     * or "abc" all return false, and a parse failure is logged.
     */
    private boolean validatePrice(){
        String price = mFillInCustomDialogEdt.getText().toString().trim();

        if (TextUtils.isEmpty(price) || price.isEmpty()) {
            return false;
        }

        try {
            double amount = Double.parseDouble(price.replaceAll(",", ""));
            if (amount > 0) return true;
        } catch (Exception e) {
            Log.e("NumberFormatException", e.getMessage());
            return false;
        }

        return false;
    }

    /**
     * The price comes from the model, not the disabled field. For example, 150 per person × 3
     * travellers is stored as "450.0".
     */
    private void calculateHotelBudget() {
        mBudgetItemModel.setQuantity(mFillInCustomPlusSubView.getValue());
        double price = mBudgetItemModel.getPricePerPerson();
        double totalPrice = price * mBudgetItemModel.getQuantity();
        mBudgetItemModel.setTotalPrice(String.valueOf(totalPrice));

        mListener.onDialogCallback();
    }

    /**
     * Parses the price by removing every character other than digits and the decimal point, so
     * "1,200" becomes 1200. An empty field is treated as "0". Total is price × quantity, e.g.
     * 1200 × 2 = "2400.0".
     */
    private void calculateOtherExpenses() {
        // Quantity is stored first so that getQuantity below returns the value just chosen.
        mBudgetItemModel.setQuantity(mFillInCustomPlusSubView.getValue());
        String priceText = mFillInCustomDialogEdt.getText().toString().trim();

        if (TextUtils.isEmpty(priceText) || priceText.equals("")) priceText = "0";

        // The stored per-person price and the multiplier are parsed from the same filtered text,
        // so they always agree.
        double price = Double.parseDouble(priceText.replaceAll("[^0-9.]", ""));
        double _price = Double.parseDouble(priceText.replaceAll("[^0-9.]", ""));
        double totalPrice = _price * mBudgetItemModel.getQuantity();

        mBudgetItemModel.setPricePerPerson(price);
        mBudgetItemModel.setTotalPrice(String.valueOf(totalPrice));

        mListener.onDialogCallback();
    }
}
