/*
 * Row of service shortcuts. After inflation it gives every child of the items LinearLayout an
 * equal share of the display width less 24 dp, never below 50 dp. Each click becomes a
 * MenuSearchFor value passed to an optional OnMenuItemClicked listener. Clicks reach onClicked
 * through the injector's listeners, and initHomeScreen hides the top divider and sets the
 * listener.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;

public class MenuSearchForOnTopView extends FrameLayout {

    LinearLayout mParentItemsLinearLayout;
    View mDividerTop;
    private MenuSearchForView.OnMenuItemClicked mListener;

    public MenuSearchForOnTopView(Context context) {
        super(context);
        initLayout();
    }

    public MenuSearchForOnTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.menu_search_for_on_top_layout, this);
        ButterKnife.inject(this, this);

        // The layout must hold at least one item, because with zero children the division below
        // throws ArithmeticException.
        int itemCount = mParentItemsLinearLayout.getChildCount();

        int minItemWidth = DeviceDimensionsHelper.convertDpToPixel(50, getContext());

        int displayWidth = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(24, getContext());

        // For example, a 1080 px display less 72 px for 24 dp leaves 1008 px, and 1008 / 7 gives
        // 144 px. That is below the 50 dp minimum of 150 px, so each item gets 150 px and the row
        // is 1050 px wide.
        int itemWidth = displayWidth / itemCount;

        for (int index = 0; index < mParentItemsLinearLayout.getChildCount(); index++) {

            View childView = mParentItemsLinearLayout.getChildAt(index);
            childView.setPadding(0, 0, 0, 0);

            // The cast holds only because the items sit directly in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();

            layoutParams.width = itemWidth > minItemWidth ? itemWidth : minItemWidth;

            childView.setLayoutParams(layoutParams);

            childView.invalidate();
        }

        mParentItemsLinearLayout.invalidate();
    }

    public void setOnListener(MenuSearchForView.OnMenuItemClicked listener) {
        this.mListener = listener;
    }

    public void onClicked(View view) {
        // Starts as None, so an id that matches no case is reported as None.
        MenuSearchForView.MenuSearchFor type = MenuSearchForView.MenuSearchFor.None;
        switch (view.getId()) {
            case R.id.mMenuSearchForOnTopHotel:
                type = MenuSearchForView.MenuSearchFor.Hotel;
                break;

            case R.id.mMenuSearchForOnTopRestaurant:
                type = MenuSearchForView.MenuSearchFor.Restaurant;
                break;

            case R.id.mMenuSearchForOnTopThingToDo:
                type = MenuSearchForView.MenuSearchFor.ThingToDo;
                break;

            case R.id.mMenuSearchForOnTopPackage:
                type = MenuSearchForView.MenuSearchFor.Packages;
                break;

            case R.id.mMenuSearchForOnTopTour:
                type = MenuSearchForView.MenuSearchFor.Tour;
                break;

            case R.id.mMenuSearchForOnTopFlight:
                type = MenuSearchForView.MenuSearchFor.Flight;
                break;
            case R.id.mMenuSearchForOnTopTripPlan:
                type = MenuSearchForView.MenuSearchFor.TripPlan;
                break;
        }

        // With no listener set, clicks are dropped.
        if (mListener != null) {
            mListener.onMenuItemClicked(type);
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    public void initHomeScreen(MenuSearchForView.OnMenuItemClicked clickedListener) {
        //hide the top divider line
        mDividerTop.setVisibility(View.GONE);
        setOnListener(clickedListener);
    }
}
