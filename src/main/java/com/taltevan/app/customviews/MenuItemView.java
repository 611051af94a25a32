/*
 * Menu tile that inflates an icon and label layout and fills the icon, label and coloured icon
 * background for a MenuSearchFor type, taken from XML or set in code. updateLayout registers a
 * one-time global layout listener that sets the inner root's height to this view's width minus 10
 * dp. When Utils.sdkKitkatAndLater() is false, the root also gets the card_background drawable.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.ViewUtils;
import com.taltevan.app.widget.THTextView;

public class MenuItemView extends LinearLayout {

    /**
     * Assigned only by setType, so it stays null for a view built in code until setType is called.
     */
    MenuSearchForView.MenuSearchFor mType;

    View mMenuItemRoot;
    ImageView mItemIcon;
    THTextView mItemText;

    public MenuItemView(Context context) {
        super(context);
        init(null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.menu_item_view, this);

        ButterKnife.inject(this, this);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuItemView);
            // Attribute 0 of the MenuItemView styleable, with a default of 0, so tiles declared in
            // XML are filled during construction.
            setType(a.getInt(0, 0));
            a.recycle();
        }

        // isInEditMode is true in the layout editor preview, so there the height change and the
        // older-SDK background are not applied.
        if (!isInEditMode()) {
            updateLayout();
        }

    }

    public void setType(int type) {
        // The switch below dereferences mType, so a null result from from would throw
        // NullPointerException.
        mType = MenuSearchForView.MenuSearchFor.from(type);

        switch (mType) {

            // Each case sets the icon drawable, the label string and the icon's background colour,
            // all from resources.
            case TripPlan:
                mItemIcon.setImageResource(R.drawable.ic_main_trip_plan);
                mItemText.setText(R.string.trip_plans);
                setBackgroundIconService(R.color.trip_plan);
                break;
            case Hotel:
                mItemIcon.setImageResource(R.drawable.ic_main_hotel);
                mItemText.setText(R.string.hotels);
                setBackgroundIconService(R.color.hotel);
                break;
            case Flight:
                mItemIcon.setImageResource(R.drawable.ic_main_flight);
                mItemText.setText(R.string.flights);
                setBackgroundIconService(R.color.flight);
                break;
            case Restaurant:
                mItemIcon.setImageResource(R.drawable.ic_main_restaurant);
                mItemText.setText(R.string.restaurants);
                setBackgroundIconService(R.color.res);
                break;
            case ThingToDo:
                mItemIcon.setImageResource(R.drawable.ic_main_thingstodo);
                mItemText.setText(R.string.things_to_do);
                setBackgroundIconService(R.color.thing_to_do);
                break;
            case Tour:
                mItemIcon.setImageResource(R.drawable.ic_main_activity);
                mItemText.setText(R.string.tours);
                setBackgroundIconService(R.color.tour);
                break;
            case Packages:
                mItemIcon.setImageResource(R.drawable.ic_main_package);
                mItemText.setText(R.string.package_type);
                setBackgroundIconService(R.color.packages);
                break;
            // None, and any value without a case, leave the icon, text and background as they
            // were.
            case None:
                break;

            default:
                break;
        }
    }

    public void updateLayout() {
        if (!Utils.sdkKitkatAndLater()) {
            mMenuItemRoot.setBackgroundResource(R.drawable.card_background);
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The inner root's own params are resized; this view's params stay as they are.
                ViewGroup.LayoutParams layoutParams = mMenuItemRoot.getLayoutParams();
                // For example, a width of 200 px minus convertDpToPixel(10) of 30 px gives the
                // inner root a height of 170 px.
                int size = getWidth()
                        - DeviceDimensionsHelper.convertDpToPixel(10, getContext());
                layoutParams.height = size;
                mMenuItemRoot.setLayoutParams(layoutParams);
                invalidate();

                // The listener removes itself after its first call, so the height is set once and
                // later width changes do not update it. Before Jelly Bean only the older removal
                // method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

    }

    /**
     * Builds the background through ViewUtils.generateBackground from the resolved colour and 50
     * dp converted to pixels. ViewCompat applies it across API levels.
     */
    public void setBackgroundIconService(int colorRes) {
        ViewCompat.setBackground(mItemIcon,
                ViewUtils.generateBackground(mItemIcon, ContextCompat.getColor(getContext(), colorRes), DeviceDimensionsHelper.convertDpToPixel(50, getContext())));
    }
}
