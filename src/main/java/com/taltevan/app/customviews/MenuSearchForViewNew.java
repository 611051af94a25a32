/*
 * Shows a menu panel by inflating the main_services_menu_home layout and reports taps on six of
 * its items as this class's own MenuSearchFor value. Both constructors inflate and then inject the
 * click bindings. onMenuClicked maps the tapped id to a constant and passes it to the listener set
 * by setOnListener, if one is set.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltevan.app.R;

public class MenuSearchForViewNew extends FrameLayout {
    private OnMenuItemClicked mListener;

    public MenuSearchForViewNew(Context context) {
        super(context);
        initLayout();
    }

    public MenuSearchForViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_services_menu_home, this);
        // Injection must come after inflation so that the required ids exist among the children.
        ButterKnife.inject(this, this);
    }

    public void setOnListener(OnMenuItemClicked listener) {
        mListener = listener;
    }

    public interface OnMenuItemClicked {
        void onMenuItemClicked(MenuSearchFor from);
    }

    @OnClick({R.id.mMainServiceTripPlan, R.id.mMainServiceHotel, R.id.mMainServiceFlights,
        R.id.mMainServiceRestaurant, R.id.mMainServiceThingsToDo,
        R.id.mMainServiceTour})
    public void onMenuClicked(View view) {
        // None stays for any id the switch does not list.
        MenuSearchFor type = MenuSearchFor.None;
        switch (view.getId()) {
            case R.id.mMainServiceTripPlan:
                type = MenuSearchFor.TripPlan;
                break;
            case R.id.mMainServiceHotel:
                type = MenuSearchFor.Hotel;
                break;
            case R.id.mMainServiceFlights:
                type = MenuSearchFor.Flight;
                break;
            case R.id.mMainServiceRestaurant:
                type = MenuSearchFor.Restaurant;
                break;
            case R.id.mMainServiceThingsToDo:
                type = MenuSearchFor.ThingToDo;
                break;
            case R.id.mMainServiceTour:
                type = MenuSearchFor.Tour;
                break;
        }

        // If no listener is set, the tap is dropped.
        if (mListener != null) {
            mListener.onMenuItemClicked(type);
        }
    }

    /**
     * This enum is a separate type from MenuSearchForView.MenuSearchFor and has no explicit codes,
     * so its ordinals differ: Hotel is ordinal 3 here but has code 1 there.
     */
    public enum MenuSearchFor {
        None,
        ThingToDo,
        Restaurant,
        Hotel,
        Transport,
        TripPlan,
        Flight,
        Tour,
        Activities
    }
}
