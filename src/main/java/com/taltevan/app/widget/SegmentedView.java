/*
 * Segmented tab control made of equally weighted radio buttons with 1 dp accent dividers between
 * them. Each button's id and tag equal its item index, so a user check reports that index through
 * onPageChanged, while setCurrentItem checks by index without notifying. minWidth starts as the
 * display width less 24 dp. After the first layout it becomes the view's own width less 24 dp, and
 * initData divides it by the item count.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;

public class SegmentedView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    RadioGroup mSegmentedRadioGroup;

    int minWidth;

    OnListener mListener;
    int mCurrentIndex;

    public SegmentedView(Context context) {
        super(context);
        initLayout();
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Chooses between two layout files by the Utils.sdkKitkatAndLater check; both must contain
        // mSegmentedRadioGroup for injection to succeed.
        if (Utils.sdkKitkatAndLater())
            layoutInflater.inflate(R.layout.segmented_view_layout, this);
        else
            layoutInflater.inflate(R.layout.segmented_view_layout_below_api_21, this);
        minWidth = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                minWidth = getWidth() - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
                // The listener removes itself, so minWidth is recomputed on the first layout pass
                // only; releases before Jelly Bean use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        ButterKnife.inject(this, this);
        mSegmentedRadioGroup.setOnCheckedChangeListener(this);
        mSegmentedRadioGroup.setOrientation(HORIZONTAL);
    }

    public void initData(String[] items) {
        // Integer division per segment: 1008 px over 3 items gives 336 px buttons. An empty array
        // divides by zero and throws, and each further call divides the stored value again.
        this.minWidth = minWidth / items.length;
        mSegmentedRadioGroup.removeAllViews();
        for (int relatedPosition = 0; relatedPosition < items.length; relatedPosition++) {
            AppCompatRadioButton radioButton = createItemView(items[relatedPosition], relatedPosition);
            mSegmentedRadioGroup.addView(radioButton);
            // Dividers go only between buttons, so n items give 2n-1 children and a child index
            // differs from its item index.
            if (relatedPosition < items.length - 1)
                mSegmentedRadioGroup.addView(createDividerView());
        }
    }

    private AppCompatRadioButton createItemView(String text, int relatedPosition) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(minWidth,
                LayoutParams.MATCH_PARENT, 1.0f);
        // Inflated without a parent, so the root's XML layout params are dropped and the params
        // built above apply; weight 1 shares leftover width evenly.
        AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.tab_item_radio_button_layout, null, false);
        // The group reports the id as checkedId, and setCurrentItem matches on the tag.
        radioButton.setId(relatedPosition);
        radioButton.setTag(relatedPosition);
        radioButton.setText(text);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setChecked(relatedPosition == 0);
        radioButton.setAllCaps(false);
        radioButton.setSingleLine();
        radioButton.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is applied in PX units so it is not
        // scaled twice.
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.subhead_text_size));
        Utils.loadFont(getContext(), radioButton, getContext().getString(R.string.sf_pro_regular));
        return radioButton;
    }

    private View createDividerView() {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(DeviceDimensionsHelper.convertDpToPixel(1, getContext()), LayoutParams.MATCH_PARENT);
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mCurrentIndex = checkedId;
        if (mListener != null)
            mListener.onPageChanged(checkedId);
    }

    public void setPageChangeListener(OnListener listener) {
        this.mListener = listener;
    }

    public void setCurrentItem(int position) {
        // Detaching the listener stops programmatic selection from calling onPageChanged; an index
        // with no button leaves every button unchecked.
        mSegmentedRadioGroup.setOnCheckedChangeListener(null);
        mCurrentIndex = position;
        for (int i = 0; i < mSegmentedRadioGroup.getChildCount(); i++)
            if (mSegmentedRadioGroup.getChildAt(i) instanceof AppCompatRadioButton) {
                AppCompatRadioButton radioButton = (AppCompatRadioButton) mSegmentedRadioGroup.getChildAt(i);
                radioButton.setChecked(mCurrentIndex == (int) radioButton.getTag());
            }
        mSegmentedRadioGroup.setOnCheckedChangeListener(this);
    }

    public interface OnListener {
        void onPageChanged(int position);
    }
}
