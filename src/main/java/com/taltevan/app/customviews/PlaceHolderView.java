/*
 * Overlays content with a placeholder that switches between two states. While loading it shows a
 * shimmering list of skeleton items; otherwise it shows a panel with an icon, a message and an
 * optional try-again button for no network, no data or an error. Construction inflates
 * shimmer_layout and injects the children; with attributes it also picks a Type and an item count
 * and fills the shimmer list through initChildView. startAnimation shows the shimmer,
 * stopAnimation and hideNoNetWork hide the whole view, and the show methods make the view and the
 * message panel visible.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.customviews.shimmer.ShimmerFrameLayout;

// custom view as placeholder for loading view and no data view
public class PlaceHolderView extends RelativeLayout {
    @InjectView(R.id.mShimmerFrameLayout)
    ShimmerFrameLayout mShimmerFrameLayout;
    @InjectView(R.id.mShimmerLinearLayout)
    LinearLayout mShimmerChildView;

    //No Network View
    @InjectView(R.id.mPlaceHolderNoNetwork)
    View mNoNetworkView;
    @InjectView(R.id.mPlaceHolderNoNetworkIcon)
    ImageView mNoNetworkIcon;
    @InjectView(R.id.mPlaceHolderNoNetworkText)
    TextView mNoNetworkText;
    @InjectView(R.id.mPlaceHolderTryAgain)
    Button btnTryAgain;

    /**
     * Number of skeleton items; several types force it to 1, and that value persists through later
     * setType calls.
     */
    private int mItemCount;
    private Type mType;
    private OnListener mListener;

    public PlaceHolderView(Context context) {
        // No skeleton items are built here until setType is called.
        super(context);
        init();
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before the attributes are read, because initChildView adds items to the
        // injected mShimmerChildView.
        init();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaceHolderView);
        // styleable indices: 0 = item count, 1 = placeholder type
        mType = Type.from(a.getInt(1, 0));
        // Without the attributes, 7 skeleton items are built, and the type value 0 gives DEFAULT.
        mItemCount = a.getInt(0, 7);
        initChildView();
        a.recycle();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.shimmer_layout, this);
        ButterKnife.inject(this, this);
        // consume clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void showNoNetWork() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (mShimmerFrameLayout.getVisibility() != GONE) {
            // The shimmer is hidden so only the message panel shows; startAnimation makes it
            // visible again.
            mShimmerFrameLayout.setVisibility(GONE);
        }
        mNoNetworkView.setVisibility(VISIBLE);
    }

    public void startAnimation() {
        mShimmerFrameLayout.setVisibility(VISIBLE);
        mShimmerFrameLayout.startShimmer();
        setVisibility(VISIBLE);
        // Showing the shimmer hides any message panel left over from an earlier error.
        mNoNetworkView.setVisibility(GONE);
    }

    public void stopAnimation() {
        mShimmerFrameLayout.stopShimmer();
        // Hiding the root also hides the shimmer and the message panel, and isShowing then returns
        // false.
        setVisibility(GONE);
        mNoNetworkView.setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public OnListener getListener() {
        return mListener;
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    public void showNoData(int imageId, int textId) {
        mNoNetworkIcon.setImageResource(imageId);
        // 0 is treated as no text because it is not a string resource id.
        if (textId == 0) {
            mNoNetworkText.setText("");
        } else {
            mNoNetworkText.setText(textId);
        }

        // Only the root and the message panel are made visible; the shimmer keeps its current
        // state.
        if(getVisibility() != VISIBLE) setVisibility(VISIBLE);
        mNoNetworkView.setVisibility(VISIBLE);
    }

    public void showErrorAndTryAgain(String message, View.OnClickListener clickListener) {
        // With a null listener, the button's visibility and its previous listener are left
        // unchanged.
        if (clickListener != null) {
            btnTryAgain.setVisibility(VISIBLE);
            btnTryAgain.setOnClickListener(clickListener);
        }
        mNoNetworkText.setText(message);
        // Resource id 0 leaves the icon without an image.
        mNoNetworkIcon.setImageResource(0);
        setVisibility(VISIBLE);
        mNoNetworkView.setVisibility(VISIBLE);
    }

    public void hideNoNetWork() {
        stopAnimation();
    }

    public void setType(Type type) {
        mType = type;
        initChildView();
    }

    private void initChildView() {
        // Resource dimensions come back as float pixels; the cast truncates them.
        int padding = (int) getContext().getResources().getDimension(R.dimen.padding_medium);
        int margin = (int) getContext().getResources().getDimension(R.dimen.horizontal_margin);
        int layoutId;
        // Each type picks a skeleton layout and may override the item count, side margin and gap
        // between items.
        switch (mType) {
            case LIST_FLIGHT:
                layoutId = R.layout.data_placeholder_list_flight_layout;
                margin = (int) getContext().getResources().getDimension(R.dimen.padding_medium);
                // Flight items use the medium padding as their side margin and twice that padding
                // as the gap between items.
                padding *= 2;
                break;
            case COMBO_PACKAGE:
                layoutId = R.layout.data_placeholder_combo_package_layout;
                mItemCount = 1;
                break;
            case TRIP_PLAN_DETAIL:
                layoutId = R.layout.data_placeholder_trip_plan_layout;
                mItemCount = 1;
                break;
            case TRIP_PLAN_OVERVIEW:
                layoutId = R.layout.data_placeholder_trip_plan_overview_layout;
                mItemCount = 1;
                margin = 0;
                padding = 0;
                break;
            case ARTICLE_DETAIL:
                layoutId = R.layout.data_article_detail_placeholder_layout;
                mItemCount = 1;
                margin = 0;
                padding = 0;
                break;
            case COLLECTION_ITEM:
                layoutId = R.layout.data_placeholder_collection_layout;
                mItemCount = 1;
                margin = 0;
                padding = 0;
                break;
            case LIST_TRIP_PLAN:
                layoutId = R.layout.data_placeholder_trip_list_layout;
                break;
            case DEFAULT:
            default:
                layoutId = R.layout.data_placeholder_layout;
                break;

        }

        // Earlier items are removed first, so repeated setType calls replace the items rather than
        // append to them.
        mShimmerChildView.removeAllViews();
        for (int i = 0; i < mItemCount; i++) {
            // Inflating with a null parent drops the layout root's params; the params built next
            // supply them instead.
            View shimmerChildView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first item sits flush at the top and each later one is offset by padding; with
            // three items the top margins are 0, padding, padding.
            lp.topMargin = i == 0 ? 0 : padding;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mShimmerChildView.addView(shimmerChildView, lp);
        }
    }

    public interface OnListener {
        void onStopped();
    }

    public enum Type {
        DEFAULT(0),
        LIST_TRIP_PLAN(1),
        LIST_FLIGHT(2),
        COMBO_PACKAGE(3),
        TRIP_PLAN_DETAIL(4),
        ARTICLE_DETAIL(5),
        COLLECTION_ITEM(6),
        TRIP_PLAN_OVERVIEW(7);

        int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Scans every constant in order: from(2) gives LIST_FLIGHT, and an unknown value such as
         * 42 falls back to DEFAULT.
         */
        public static Type from(int value) {
            for (Type type : values()) {
                if (type.value == value) return type;
            }
            return DEFAULT;
        }
    }
}
