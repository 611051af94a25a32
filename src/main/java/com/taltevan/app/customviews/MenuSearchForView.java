/*
 * Shows a menu panel by inflating main_services_menu_home into this view and turns taps on its
 * items into a MenuSearchFor value. Both constructors inflate the layout and then inject views and
 * click bindings, so the fields are ready as soon as a constructor returns. A tap reaches
 * onMenuClicked, which maps the view id to an enum constant. It passes that constant to the single
 * listener set by setOnListener, if one is set.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;

public class MenuSearchForView extends FrameLayout {
    @InjectView(R.id.mMainServiceTitle)
    View mMainServiceTitle;
    @InjectView(R.id.mMainServiceRowOne)
    LinearLayout mMainServiceRowOne;
    @InjectView(R.id.mMainServiceRowTwo)
    LinearLayout mMainServiceRowTwo;

    /**
     * Only one listener is held; setOnListener replaces the previous one, and passing null stops
     * delivery.
     */
    private OnMenuItemClicked mListener;

    public MenuSearchForView(Context context) {
        super(context);
        initLayout();
    }

    public MenuSearchForView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_services_menu_home, this);
        // Injection must follow inflation because the lookups search this view's children for the
        // layout's ids.
        ButterKnife.inject(this, this);
    }

    public void setOnListener(OnMenuItemClicked listener) {
        mListener = listener;
    }

    public interface OnMenuItemClicked {
        void onMenuItemClicked(MenuSearchFor from);
    }

    /**
     * The title starts with the visibility given in the layout; nothing here hides it again.
     */
    public void showTitle() {
        mMainServiceTitle.setVisibility(VISIBLE);
    }

    @OnClick({R.id.mMainServiceTripPlan,R.id.mMainServiceHotel,R.id.mMainServiceFlights,
        R.id.mMainServicePackage,R.id.mMainServiceRestaurant,R.id.mMainServiceThingsToDo,
        R.id.mMainServiceTour,})
    public void onMenuClicked(View view) {
        // Starting from None means an id outside the cases below still gives the listener a value.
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
            case R.id.mMainServicePackage:
                type = MenuSearchFor.Packages;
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

        // Without a listener the tap is dropped silently.
        if (mListener != null) {
            mListener.onMenuItemClicked(type);
        }
    }

    public enum MenuSearchFor {
        /**
         * Each constant carries an explicit code that getType and from convert to and from; for
         * example, Restaurant has code 3 and Packages has code 8.
         */
        TripPlan(0), Hotel(1), Flight(2), Restaurant(3), ThingToDo(4), Tour(5), Transport(6), Activities(7), Packages(8), None(9);
        int type;

        MenuSearchFor(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Scans every constant in order, so from(8) returns Packages, and a code with no match,
         * such as 42, returns None instead of throwing.
         */
        public static MenuSearchFor from(int type) {
            for (MenuSearchFor searchFor : MenuSearchFor.values()) {
                if (searchFor.type == type) {
                    return searchFor;
                }
            }
            return None;
        }
    }
}
