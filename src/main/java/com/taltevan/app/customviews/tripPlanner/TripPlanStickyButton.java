/*
 * Shows a trip package price inside a layout inflated into this RelativeLayout, together with a
 * loading overlay and a book-now button. init inflates the layout and binds the child views, so
 * every other method depends on a constructor having run it. showPackage and showPackageTE fill in
 * the price and hide the overlay, waiting shows the overlay, and clearPrice empties the price.
 * mPrice holds the value that getPrice returns.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class TripPlanStickyButton extends RelativeLayout {

    THTextView mPackagePerPerson;

    THTextView mPackageTotalPrice;

    View mPackageLoading;

    Button mTripPlanBookNow;

    private float mPrice;
    private int mNumOfPeople;
    private TripModel mTripModel;

    public TripPlanStickyButton(Context context) {
        super(context);
        init();
    }

    public TripPlanStickyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.trip_plan_sticky_button, this);

        // Binding has to come after the inflate call, because the injector looks up each required
        // id inside this view.
        ButterKnife.inject(this, this);
    }

    public void showPackage(PackageResponse response, TripModel tripConfig) {

        this.mTripModel = tripConfig;
        // The trip's own per-person price, people count and currency are the defaults, and the
        // response may replace them below.
        this.mPrice = tripConfig.getPricePerPerson();
        this.mNumOfPeople = mTripModel.getPeople();
        String currency = mTripModel.getCurrency();

        // When the response is null, the overlay is left as it is and the trip's values are shown.
        if (response != null) {
            showIndicatorLoadPackage(false);

            // The response wins only when its total is positive and differs from the trip's
            // package price. For example, a total of 300 for 3 people shows 100 in the response
            // currency.
            if (mTripModel.getPackagePrice() != response.getTotalPrice() && response.getTotalPrice() > 0) {
                this.mPrice = response.getTotalPrice() / response.getPeople();
                this.mNumOfPeople = response.getPeople();
                currency = response.getCurrency();
            }
        }

        mPackageTotalPrice.setText(Utils.getPrice(mPrice, currency));
        mPackageTotalPrice.setVisibility(View.VISIBLE);
        // The per-person label is shown only for a positive price.
        mPackagePerPerson.setVisibility(mPrice > 0 ? View.VISIBLE : View.GONE);
    }

    public void showPackageTE(PackageModel packageTE, int numOfAdults) {
        mTripModel = packageTE.getTripModel();
        mPrice = packageTE.getTotalPrice();
        mNumOfPeople = numOfAdults;
        String currency = mTripModel.getCurrency();

        showIndicatorLoadPackage(false);
        // The per-person share is shown while mPrice keeps the total, so getPrice returns the
        // total here. For example, a total of 400 for 2 adults shows 200.
        mPackageTotalPrice.setText(Utils.getPrice(mPrice / numOfAdults, currency));
        mPackageTotalPrice.setVisibility(View.VISIBLE);
        mPackagePerPerson.setVisibility(mPrice > 0 ? View.VISIBLE : View.GONE);

    }

    public void waiting() {
        showIndicatorLoadPackage(true);
        // This replaces the white background that showIndicatorLoadPackage sets, so while waiting
        // the overlay is visible but transparent.
        mPackageLoading.setBackgroundColor(Color.TRANSPARENT);
    }

    public View getPackageLoading() {
        return mPackageLoading;
    }

    /**
     * Showing the overlay sets a white background and makes it visible. Hiding it changes only the
     * visibility.
     */
    public void showIndicatorLoadPackage(boolean show) {
        if (show) {
            mPackageLoading.setBackgroundColor(Color.WHITE);
            mPackageLoading.setVisibility(View.VISIBLE);
        } else {
            mPackageLoading.setVisibility(View.GONE);
        }
    }

    public float getPrice() {
        return mPrice;
    }

    /**
     * Resets the stored price to 0, blanks the text and hides the per-person label. The
     * total-price view itself stays visible.
     */
    public void clearPrice() {
        mPrice = 0;
        mPackageTotalPrice.setText("");
        mPackagePerPerson.setVisibility(GONE);
    }

    public void setOnButtonClicked(OnClickListener listener) {
        mTripPlanBookNow.setOnClickListener(listener);
    }
}
