/*
 * Bottom sheet that shows a price breakdown: the unit price times the quantity with the guest
 * string, then a subtotal and a total. Callers build it through create with the activity, unit
 * price, quantity and currency, then call show. show attaches it to that activity's fragment
 * manager, tagged with the activity's simple class name. onCreateView inflates the layout once and
 * caches it, then binds the views and fills the three texts from the stored fields.
 */
package com.taltevan.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltevan.app.R;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

/**
 * Bottom sheet showing the unit price, the quantity and the total price.
 */
public class ShowPriceDetailDialog extends BottomSheetDialogFragment {
    /**
     * This is the only route that sets the activity and prices; the no-argument constructor leaves
     * mActivity null, and onCreate then closes the sheet.
     */
    public static ShowPriceDetailDialog create(FragmentActivity mActivity, double mUnitPrice, int mQuantity, String mCurrency) {
        return new ShowPriceDetailDialog(mActivity, mUnitPrice, mQuantity, mCurrency);
    }

    /****************************
     * Class variables, constants and other
     ****************************/
    // Bound by ShowPriceDetailDialog$$ViewInjector
    THTextView tvUnitPrice;
    THTextView tvSubTotalPrice;
    THTextView tvTotalPrice;
    /**
     * Needed before show and onCreateView: it supplies the fragment manager and the context used
     * for inflation.
     */
    private FragmentActivity mActivity;
    private int mQuantity;
    private double mUnitPrice;
    private String mCurrency;

    /**
     * The tag is the activity's simple class name, so every sheet shown from one activity gets the
     * same tag.
     */
    public ShowPriceDetailDialog show() {
        this.show(mActivity.getSupportFragmentManager(), mActivity.getClass().getSimpleName());
        return this;
    }

    /**
     * Used by the fragment framework when it re-creates the sheet; every field stays unset.
     */
    public ShowPriceDetailDialog() {
    }

    public ShowPriceDetailDialog(FragmentActivity activity, double unitPrice, int quantity, String currency) {
        mActivity = activity;
        mUnitPrice = unitPrice;
        mQuantity = quantity;
        mCurrency = currency;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system, the sheet has lost its activity and prices, so it closes.
        if (mActivity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance; a later onCreateView call returns the cached view
        // and skips binding and filling.
        if (mConvertView == null) {
            mConvertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_show_price_detail_layout, null, false);
            onViewCreated(mConvertView);
        }

        return mConvertView;
    }

    private View mConvertView;

    /****************************
     * Init View
     ****************************/
    public void onViewCreated(View view) {
        // This one-argument method is not the framework's onViewCreated(View, Bundle), so it runs
        // only when onCreateView calls it. Binding must come first, because the three text fields
        // are null until the injector assigns them.
        ButterKnife.inject(this, view);
        // Shows the unit price without a symbol, " x ", the quantity and the guest string;
        // Locale.getDefault governs how the %d quantity is written.
        tvUnitPrice.setText(String.format(Locale.getDefault(), "%s x %d %s",
                Utils.getPriceWithoutSymbol(mUnitPrice),
                mQuantity,
                getString(R.string.guest)));
        // The subtotal is the unit price times the quantity, as the line above it reads.
        tvSubTotalPrice.setText(Utils.getPrice(mUnitPrice * mQuantity, mCurrency));
        // The total uses the same product as the subtotal: a unit price of 12.5 and a quantity of
        // 4 show 50 in both, formatted with mCurrency by Utils.getPrice.
        tvTotalPrice.setText(Utils.getPrice(mUnitPrice * mQuantity, mCurrency));
    }

}
