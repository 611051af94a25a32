/*
 * Lets the user choose sort, distance, rating, star and, for hotels, price filters, all kept in
 * one SortFilterDto saved in TinyDB under "SETTING_SORT_FILTER". onCreate wires the rows and the
 * price seekbar, then initData loads or seeds that setting and setValues paints the current
 * choices. The sort, distance and rating rows open FilterSelectActivity, and onActivityResult
 * swaps the returned list into the setting and repaints. Star rows toggle in place. Save folds the
 * seekbar range into the price list, persists the setting and returns the chosen place to the
 * caller.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterActivity extends CommonActivity implements View.OnClickListener {
    public static final String KEY_ARRAY = "KEY_ARRAY";
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Request codes; moveToFilterSelect also sends them to FilterSelectActivity as KEY_TYPE.
     */
    public static final int REQUEST_SORT = 1;
    public static final int REQUEST_FILTER_PRICE = 2;
    public static final int REQUEST_FILTER_STAR = 3;
    public static final int REQUEST_FILTER_DISTANCE = 4;
    public static final int REQUEST_FILTER_RATE = 5;
    int placeID;

    TextView sortTxt;
    TextView filterDistanceTxt;
    TextView filterRateTxt;

    /**
     * Shared by every handler and edited in memory; it is written back to TinyDB only when save is
     * pressed.
     */
    SortFilterDto setting;

    /**
     * The place picked on the distance screen; it is null until that screen returns one, and it is
     * shown under the distance text and returned on save.
     */
    PlaceDataDto mSelectedItem;

    TinyDB tinyDB;

    int articleType = 0;

    THTextView mFilterPriceTitle;
    CrystalRangeSeekbar mRangeSeekbar;
    THTextView mMinPriceTV;
    THTextView mMaxPriceTV;
    public static final int MIN_VALUE_VND = 0;
    public static final int MAX_VALUE_VND = 400;
    public static final int MIN_VALUE_USD = 0;
    public static final int MAX_VALUE_USD = 200;

    /**
     * An amount from the caller that is added to the shown VND maximum. It stays 0 when the extra
     * is absent, which turns that addition off.
     */
    double totalPriceFlight = 0;

    /**
     * Price per seekbar step. It stays 0 unless the screen is for hotels.
     */
    float perPercent = 0;
    /**
     * max and min are in seekbar steps, not prices, and the other methods compare seekbar values
     * against them.
     */
    float max = 0;
    float min = 0;

    /**
     * Read once here, while other methods read UserSettings again each time they need the
     * currency.
     */
    String userSettingCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushTop(false);
        setContentView(R.layout.activity_filter);
        tinyDB = new TinyDB(context);

        articleType = getIntent().getIntExtra(KEY_TYPE, 0);
        placeID = getIntent().getIntExtra("BUNDLE_PLACE_ID", 0);
        totalPriceFlight = getIntent().getFloatExtra("BUNDLE_DOUBLE", 0);

        userSettingCurrency = UserSettings.INSTANCE.getCurrency();

        initToolBar();
        sortTxt = initItem(R.id.filter_sort_include, R.string.label_sort);
        filterDistanceTxt = initItem(R.id.filter_distance_include, R.string.label_filter_distance);
        filterRateTxt = initItem(R.id.filter_rate_include, R.string.label_filter_rate);

        mFilterPriceTitle = findViewById(R.id.mFilterPriceTitle);
        mRangeSeekbar = findViewById(R.id.mRangeSeekbar);
        mMinPriceTV = findViewById(R.id.mMinPriceTV);
        mMaxPriceTV = findViewById(R.id.mMaxPriceTV);

        // Only hotels get the price range; for other types its row and divider are hidden.
        if(articleType == ArticleType.ArticleTypeHotel.getType()){
            mRangeSeekbar.setCornerRadius(10);
            if (UserSettings.INSTANCE.getCurrency().equals("VND")) {
                min = MIN_VALUE_VND;
                max = MAX_VALUE_VND;
                mRangeSeekbar.setGap(5);
                mRangeSeekbar.setSteps(1);
                // VND covers 0 to 400 steps of 20000, so the top of the bar is 8,000,000.
                perPercent = 20000f;
                if(getIntent().hasExtra("BUNDLE_DOUBLE") && totalPriceFlight != 0){
                    String text = getString(R.string.price);
                    mFilterPriceTitle.setText(text);
                }
            } else {
                min = MIN_VALUE_USD;
                max = MAX_VALUE_USD;
                mRangeSeekbar.setGap(5);
                mRangeSeekbar.setSteps(1);
                // USD covers 0 to 200 steps of 2, so the top of the bar is 400.
                perPercent = 2f;
            }

            mRangeSeekbar.setMinValue(min);
            mRangeSeekbar.setMaxValue(max);
            mRangeSeekbar.setMinStartValue(min);
            mRangeSeekbar.setMaxStartValue(max);


            mRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Turns steps into prices, e.g. USD steps 10 and 150 show 20 and 300. The
                    // local min and max shadow the step fields.
                    float min = minValue.floatValue() * perPercent;
                    float max = maxValue.floatValue() * perPercent;
                    if (UserSettings.INSTANCE.getCurrency().equals("VND")) {
                        if (getIntent().hasExtra("BUNDLE_DOUBLE") && totalPriceFlight != 0) {

                            // This only changes the text shown; the range that is saved leaves
                            // this amount out.
                            max = (float) (max + totalPriceFlight);
                        }
                    }
                    mMinPriceTV.setText(Utils.getPrice(min));
                    String maxP = Utils.getPrice(max);
                    // FilterActivity.this.max is the top step, so a thumb at the top, e.g. 400 in
                    // VND, is shown with "+" for no upper bound.
                    if (maxValue.intValue() >= FilterActivity.this.max) {
                        mMaxPriceTV.setText(String.format("%s+", maxP));
                    }
                    else {
                        mMaxPriceTV.setText(maxP);
                    }
                }
            });
            // The earlier setters take effect on the bar only after apply().
            mRangeSeekbar.apply();
        } else {
            findViewById(R.id.filter_price_range_divider).setVisibility(View.GONE);
            findViewById(R.id.filter_price_range_lnl).setVisibility(View.GONE);
        }


        // arrFilterStar is set up by its field initializer before onCreate runs, so the star rows
        // can be wired here. initData then relies on those views being found.
        for (int starId : arrFilterStar) {
            findViewById(starId).setOnClickListener(this);
        }
        initData();

    }

    private TextView initItem(int resId, int txtId) {
        View v = findViewById(resId);
        v.setOnClickListener(this);
        v.setTag(resId);
        ((TextView) v.findViewById(R.id.include_filter_label)).setText(txtId);
        return (TextView) v.findViewById(R.id.include_filter_value);

    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);

        findViewById(R.id.filter_save_btn).setOnClickListener(this);
        setTitle(R.string.filter);
    }

    private void initData() {
        // On first use the defaults come from the bundled JSON and are saved at once, so later
        // visits read the stored copy.
        if (!tinyDB.checkKey("SETTING_SORT_FILTER")) {
            JSONResourceReader reader = new JSONResourceReader(getResources(), R.raw.json_sort_filter);
            setting = reader.constructUsingGson(SortFilterDto.class);
            tinyDB.putObject("SETTING_SORT_FILTER", setting);
        } else {
            setting = tinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        }

        if (articleType == ArticleType.ArticleTypeRestaurant.getType() ||
                articleType == ArticleType.ArticleTypeThingsToDo.getType() ||
                articleType == ArticleType.ArticleTypeTransport.getType()) {

            // The break is required: removing inside a for-each and then going on would make the
            // iterator fail. Only the first "min_rate" entry is removed.
            for (FilterDto filterDto : setting.sort) {
                if (filterDto.value.equals("min_rate")) {
                    setting.sort.remove(filterDto);
                    break;
                }
            }

            for (FilterDto filterDto : setting.sort) {
                if (filterDto.value.equals("rating_star")) {
                    setting.sort.remove(filterDto);
                    break;
                }
            }
        } else {
            // For any other type, the checked price range for the current currency sets the start
            // thumbs. Unchecked entries are dropped through the iterator, which is the safe way to
            // remove while looping.
            ArrayList<FilterDto> priceDataList = setting.getFilterPrice(UserSettings.INSTANCE.getCurrency());

            if (!priceDataList.isEmpty()) {
                Iterator<FilterDto> iterator = priceDataList.iterator();

                while (iterator.hasNext()){
                    FilterDto value = iterator.next();
                    // Keep only checked ranges and show them on the seekbar. A max of 0 means the top.
                    if(!value.isCheck()){
                        iterator.remove();
                    } else {
                        // value_sub is the min price and value the max, as written by
                        // getMinMaxSeekbarValue.
                        mRangeSeekbar.setMinStartValue(priceToStep(value.value_sub));
                        if (value.getMaxValue() <= 0) {
                            mRangeSeekbar.setMaxStartValue(max);
                        } else {
                            mRangeSeekbar.setMaxStartValue(priceToStep(value.value));
                        }
                        mRangeSeekbar.apply();
                    }
                }
            }
        }

        setValues();
    }

    private void setValues() {

        for (FilterDto filterDto : setting.filter_star) {
            if (filterDto.isCheck) {

                // A checked star's place in the list chooses its row, so filter_star can hold at
                // most five entries. Passing false marks the row selected and checks the entry
                // again.
                int position = setting.filter_star.indexOf(filterDto);
                LinearLayout ll = findViewById(arrFilterStar[position]);
                setStateForStarRating(ll, false);
            }
        }

        sortTxt.setText(getValuesText(setting.sort));

        if (mSelectedItem != null) {
            String placeName = getValuesText(setting.filter_distance) + "\n" + mSelectedItem.name;
            filterDistanceTxt.setText(placeName);
        } else {
            filterDistanceTxt.setText(getValuesText(setting.filter_distance));
        }

        filterRateTxt.setText(getValuesText(setting.filter_rate));
    }

    /**
     * Row ids in star order; index i matches filter_star index i.
     */
    int[] arrFilterStar = {
            R.id.mFilterStarOne,
            R.id.mFilterStarTwo,
            R.id.mFilterStarThree,
            R.id.mFilterStarFour,
            R.id.mFilterStarFive
    };

    /**
     * Joins the names of checked entries with ", ", e.g. A checked, B unchecked and C checked
     * gives "A, C". The result is empty when none is checked.
     */
    private String getValuesText(ArrayList<FilterDto> list) {
        StringBuilder txt = new StringBuilder();
        int count = 0;
        for (FilterDto filterDto : list) {
            if (filterDto.isCheck) {
                if (count != 0) {
                    txt.append(", ");
                }
                txt.append(filterDto.name);
                count++;
            }
        }
        return txt.toString();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter_save_btn: {
                // The seekbar range is folded in before the whole setting is persisted.
                getMinMaxSeekbarValue();
                tinyDB.putObject("SETTING_SORT_FILTER", setting);

                Intent intent = new Intent();
                intent.putExtra("BUNDLE_OBJECT", mSelectedItem);
                setResult(RESULT_OK, intent);
                // Closes the screen; the result set above goes back to the caller.
                onBackPressed();
                break;
            }
            case R.id.filter_sort_include:
                moveToFilterSelect(REQUEST_SORT, setting.sort, placeID);
                break;

            case R.id.filter_rate_include:
                moveToFilterSelect(REQUEST_FILTER_RATE, setting.filter_rate, placeID);
                break;

            case R.id.filter_distance_include:
                moveToFilterSelect(REQUEST_FILTER_DISTANCE, setting.filter_distance, placeID);
                break;

            case R.id.mFilterStarOne:
            case R.id.mFilterStarTwo:
            case R.id.mFilterStarThree:
            case R.id.mFilterStarFour:
            case R.id.mFilterStarFive:
                // Passes the row's current state, so a selected row is cleared and a clear row is
                // selected.
                setStateForStarRating((LinearLayout) v, v.isSelected());
                break;
        }
    }

    public void setStateForStarRating(LinearLayout ll, boolean isSelected) {
        // The star layout must have its ImageView as its second child.
        final ImageView image = (ImageView) ll.getChildAt(1);
        if (!isSelected) {
            image.setColorFilter(ContextCompat.getColor(this, R.color.yellow_orange));
        } else {
            image.setColorFilter(ContextCompat.getColor(this, R.color.setting_line));
        }
        ll.setSelected(!isSelected);

        // The row's tag must be a String "1" to "5", which maps to list index 0 to 4.
        setting.filter_star.get(Integer.parseInt((String) ll.getTag()) - 1).setCheck(!isSelected);
    }

    /**
     * A stored price, which getMinMaxSeekbarValue keeps in USD, as a seekbar step of the shown
     * currency.
     */
    private float priceToStep(String price) {
        float amount = Float.parseFloat(price);
        if (userSettingCurrency.equals("VND")) {
            amount = Utils.currencyConvert(amount, "VND");
        }
        // E.g. USD "50" gives 50 / 2 = step 25. In VND the USD amount is converted before it is
        // divided by 20000.
        return Math.round(amount / perPercent);
    }

    private void getMinMaxSeekbarValue() {
        // Whatever range was saved before is cleared first, so at most one price entry stays for
        // this currency.
        setting.getFilterPrice(UserSettings.INSTANCE.getCurrency()).clear();

        float min = mRangeSeekbar.getSelectedMinValue().floatValue() * perPercent;
        float max = mRangeSeekbar.getSelectedMaxValue().floatValue() * perPercent;
        String minVal;
        String maxVal;

        // Prices are stored in USD, and priceToStep converts them back when the screen is read.
        if (userSettingCurrency.equals("VND")) {
            minVal = String.valueOf(Utils.currencyConvert(min, "USD"));
            maxVal = String.valueOf(Utils.currencyConvert(max, "USD"));
        } else {
            minVal = String.valueOf(min);
            maxVal = String.valueOf(max);
        }

        // value holds the max price ("0" when the seekbar is at its top), value_sub the min price
        FilterDto filterDto = new FilterDto();
        // This compares against the step field, not the local price max; at the top no upper limit
        // is stored.
        if(mRangeSeekbar.getSelectedMaxValue().floatValue() == this.max){
            filterDto.setValue("0");
        } else {
            filterDto.setValue(maxVal);
        }
        filterDto.setValue_sub(minVal);
        filterDto.setCheck(true);

        // When both getters report zero, nothing is added and the price list stays empty after the
        // clear.
        if(filterDto.getMinValue() != 0 || filterDto.getMaxValue() != 0){
            setting.getFilterPrice(UserSettings.INSTANCE.getCurrency()).add(filterDto);
        }
    }

    /**
     * The chosen list comes back in onActivityResult under the same requestCode. The current place
     * is passed so the distance screen can show it.
     */
    private void moveToFilterSelect(int requestCode, ArrayList<FilterDto> list, int placeID) {
        Intent intent = new Intent(context, FilterSelectActivity.class);
        intent.putParcelableArrayListExtra(KEY_ARRAY, list);
        intent.putExtra(KEY_TYPE, requestCode);
        intent.putExtra("BUNDLE_PLACE_ID", placeID);
        intent.putExtra("BUNDLE_OBJECT", mSelectedItem);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen changes nothing, but setValues below still repaints.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SORT:
                    setting.sort = data.getParcelableArrayListExtra(KEY_ARRAY);
                    break;

                case REQUEST_FILTER_PRICE:
                    setting.setFilterPrice(data.getParcelableArrayListExtra(KEY_ARRAY), UserSettings.INSTANCE.getCurrency());
                    break;

                case REQUEST_FILTER_STAR:
                    setting.filter_star = data.getParcelableArrayListExtra(KEY_ARRAY);
                    break;

                case REQUEST_FILTER_RATE:
                    setting.filter_rate = data.getParcelableArrayListExtra(KEY_ARRAY);
                    break;
                // A distance result without a place clears the earlier one.
                case REQUEST_FILTER_DISTANCE: {
                    setting.filter_distance = data.getParcelableArrayListExtra(KEY_ARRAY);
                    if (data.hasExtra("BUNDLE_OBJECT"))
                        mSelectedItem = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    else
                        mSelectedItem = null;
                }
                break;
            }
        }
        // Repaints the rows from the setting after every return, cancelled or not.
        setValues();
    }
}
