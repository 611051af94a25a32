/*
 * Framed search entry showing a line of text and a 20 dp icon, with a dark and a light colour
 * theme. Taps arrive through onSearchPlaceClicked and go to the OnSearchPlaceListener when one is
 * set; otherwise the view performs its own click, so a plain OnClickListener on this view also
 * works. The constructor must inflate item_where_you_go before injecting, since the bound fields
 * come from that layout.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;

public class SearchPlaceView extends FrameLayout {

    View mView;
    THTextView mTextView;
    ImageView mIcon;

    private OnSearchPlaceListener mListener;

    public SearchPlaceView(Context context) {
        this(context, null);
    }

    public SearchPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_where_you_go, this);
        ButterKnife.inject(this);
        // initView is an empty method, called after the fields are bound and before showIcon.
        initView();
        showIcon();
    }

    public View getView() {
        return mView;
    }

    public THTextView getTextView() {
        return mTextView;
    }

    public void showIcon() {
        mIcon.setVisibility(View.VISIBLE);
        // The width is set in pixels converted from 20 dp, so it scales with screen density.
        mIcon.getLayoutParams().width = DeviceDimensionsHelper.convertDpToPixel(20, getContext());
        mIcon.invalidate();
    }

    public void setThemeDark() {
        mView.setBackgroundResource(R.drawable.border_white_16);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
        // SRC_IN paints the icon's opaque pixels in the chosen colour and keeps its transparent
        // areas.
        mIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_87), PorterDuff.Mode.SRC_IN);
    }

    public void setThemeLight() {
        mView.setBackgroundResource(R.drawable.border_accent);
        mTextView.setTextColor(Color.WHITE);
        mIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public void setText(String readMsgsCount) {
        mTextView.setText(readMsgsCount);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public OnSearchPlaceListener getListener() {
        return mListener;
    }

    public void setListener(OnSearchPlaceListener listener) {
        this.mListener = listener;
    }

    /**
     * If the delegate was set, notify it,
     * Otherwise call this internally
     */
    public void onSearchPlaceClicked() {
        if (getListener() != null)
            getListener().onSearchPlaceClicked(this);
        else performClick();
    }

    public void initView() {
    }

    public interface OnSearchPlaceListener {
        void onSearchPlaceClicked(View view);
    }
}
