/*
 * Displays one month as a grid of day cells that a caller fills from a MonthModel, and reports
 * taps back through a listener. Building the grid (in the constructors or setCalendarStyle)
 * inflates the layout, adds a header row of short weekday names, then adds six rows of seven
 * LabelView cells, each tagged with its grid index 0 to 41. initData then walks those cells and
 * reads the CalendarModel at the same index from the model's item list, so that list must hold at
 * least 42 entries in grid order. A click uses the same index to hand the tapped CalendarModel to
 * the listener. The min and max bounds must be set before initData, which compares in-month days
 * against them.
 */
package com.evmerex.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerex.datepicker.R;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.models.MonthModel;
import com.evmerex.datepicker.utils.CalendarStyle;
import com.evmerex.datepicker.utils.Utility;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout implements View.OnClickListener {
    /**
     * ROWS times CELL_A_ROW fixes the grid at 42 day cells, so the model's item list is read at
     * indices 0 to 41.
     */
    public static final int ROWS = 6;
    public static final int CELL_A_ROW = 7;

    /**
     * Kept so that onClick can pass the displayed month back to the listener together with the
     * tapped day.
     */
    private MonthModel mMonthModel;
    /**
     * Items indexed by cell tag. assignUiElements resets this to an empty list, and initData
     * replaces it with the model's items.
     */
    private List<CalendarModel> mListCalendarModel;
    private List<CalendarModel> mListSelected;
    private CalendarStyle mCalendarStyle;
    private OnSelectedItemListener mListener;
    private TextView titleTV;
    private LinearLayout container;

    /**
     * Lower bound for selectable in-month days; maxCal below is the upper bound. initData compares
     * days against both, so set them before binding.
     */
    private Calendar minCal;
    private Calendar maxCal;

    /**
     * Holds only the grid cells, not the header labels, in the order they were created, so each
     * cell's position here equals its tag.
     */
    private List<LabelView> mArrayList;

    public CalendarView(Context context) {
        super(context);
        initLayout();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * A null style keeps the current one. In both cases the whole grid is rebuilt, and the cells
     * show their placeholder weekday text until initData is called again.
     */
    public void setCalendarStyle(CalendarStyle calendarStyle) {
        if (calendarStyle != null) {
            mCalendarStyle = calendarStyle;
        }
        assignUiElements();
    }

    public CalendarStyle getStyle() {
        return mCalendarStyle;
    }

    public void setMin(Calendar cal) {
        minCal = cal;
    }

    public void setMax(Calendar cal) {
        maxCal = cal;
    }

    public void setListSelected(ArrayList<CalendarModel> list) {
        mListSelected = list;
    }

    private void initStyleDefault() {
        mCalendarStyle = new CalendarStyle(getContext());
    }

    /**
     * The default style must exist before assignUiElements runs, because building cells reads the
     * cell size and accent color from it.
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_calendar_layout, this, true);

        initStyleDefault();
        assignUiElements();
    }

    /**
     * Rebuilds the header and the grid from scratch rather than updating them, which discards any
     * bound month data.
     */
    public void assignUiElements() {
        titleTV = findViewById(R.id.calendar_title);
        container = findViewById(R.id.calendar_container);
        container.removeAllViews();
        mArrayList = new ArrayList<>();
        mListCalendarModel = new ArrayList<>();

        // Short weekday names are stored at indices 1..7; index 0 is unused
        String[] strings = DateFormatSymbols.getInstance().getShortWeekdays();
        // Header labels get tag 0 and no click listener, so taps on them never reach onClick.
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < CELL_A_ROW; i++) {
            row.addView(createLabelView(mCalendarStyle.getCellSize(), 0, strings[i + 1], mCalendarStyle.getAccentColor(), null));
        }
        container.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < ROWS; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.LEFT);
            for (int j = 0; j < CELL_A_ROW; j++) {
                // The tag is the list size before the add, numbering cells row by row; for
                // example, the cell at row 2, column 0 gets tag 2 × 7 + 0 = 14.
                LabelView labelView = createLabelView(mCalendarStyle.getCellSize(), mArrayList.size(), strings[j + 1], mCalendarStyle.getAccentColor(), this);
                mArrayList.add(labelView);
                linearLayout.addView(labelView);
            }
            container.addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public OnSelectedItemListener getListener() {
        return mListener;
    }

    public void setListener(OnSelectedItemListener listener) {
        this.mListener = listener;
    }

    public void initData(MonthModel model) {
        mMonthModel = model;
        mListCalendarModel = model.getItems();
        Calendar mCurrentCal = mMonthModel.getCalendar();
        // The title shows the full month name followed by a four-digit year, in the default
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String month = df.format(model.getCalendar().getTime());
        titleTV.setText(month);
        int maxCell = -1;
        for (LabelView textView: mArrayList) {
            int index = (int) textView.getTag();
            CalendarModel day = mListCalendarModel.get(index);
            // A null entry or an entry without a calendar becomes a blank, disabled padding cell
            // with no highlight band.
            if (day == null || day.getCalendar() == null) {
                setSelectDay(textView, LabelView.HighLight.NONE.ordinal(), false);
                textView.setText("");
                textView.setEnabled(false);
                textView.setActivated(false);
                ((ViewGroup)textView.getParent()).setVisibility(VISIBLE);
                continue;
            }
            textView.setText(String.valueOf(day.getCalendar().get(Calendar.DAY_OF_MONTH)));
            // Only MONTH is compared, not YEAR. For example, a December day in a January grid has
            // month 11, which is greater than 0, so it takes this branch.
            if (day.getCalendar().get(Calendar.MONTH) < mCurrentCal.get(Calendar.MONTH)
                || day.getCalendar().get(Calendar.MONTH) > mCurrentCal.get(Calendar.MONTH)) {
                // When out-of-range days are disabled, the cell is made fully transparent and the
                // model's highlight is cleared so no band is drawn. Otherwise it stays clickable
                // but greyed at half opacity.
                if (mCalendarStyle.isDisableOutOfRange()) {
                    day.setHighLight(LabelView.HighLight.NONE.ordinal());
                    textView.setEnabled(false);
                    textView.setAlpha(0);
                } else {
                    textView.setTextColor(mCalendarStyle.getDisableTextColor());
                    textView.setActivated(false);
                    textView.setAlpha(0.5f);
                    textView.setEnabled(true);
                }
            } else if (Utility.compareDateNotTime(day.getCalendar(), minCal) >= 0
                    && Utility.compareDateNotTime(day.getCalendar(), maxCal) < 0) {
                if (maxCell == -1 && day.getCalendar().get(Calendar.DATE) == mCurrentCal.getActualMaximum(Calendar.DATE)) {
                    maxCell = index;
                }
                if (isCurrentDay(day.getCalendar())) {
                    textView.setTextColor(mCalendarStyle.getHighlightTextColor());
                } else {
                    textView.setTextColor(mCalendarStyle.getActiveTextColor());
                }
                textView.setActivated(true);
                textView.setAlpha(1);
                textView.setEnabled(true);
            } else {
                textView.setTextColor(mCalendarStyle.getDisableTextColor());
                textView.setActivated(false);
                textView.setAlpha(0.5f);
                textView.setEnabled(false);
            }
            // Runs after the branches above, so the selection state decides the final text color
            // (except for an unselected active today) and the highlight band.
            setSelectDay(textView, day.getHighLight(), day.isSelected());
            // setSelectDay just gave every unselected activated cell the active color, so today's
            // highlight color has to be reapplied here.
            if (!day.isSelected() && textView.isActivated() && isCurrentDay(day.getCalendar())) {
                textView.setTextColor(mCalendarStyle.getHighlightTextColor());
            }
            ((ViewGroup)textView.getParent()).setVisibility(VISIBLE);
        }
    }

    /**
     * highLight is an ordinal used to index HighLight.values(), so it must be between 0 and 3.
     * Selected cells always get white text. Unselected cells take the active or disabled color
     * from their activated state, which is why callers set activation first.
     */
    private void setSelectDay(LabelView labelView, int highLight, boolean isSelected) {
        if (isSelected) {
            labelView.setSelected(true);
            labelView.setTextColor(Color.WHITE);
            labelView.setHighLighted(LabelView.HighLight.values()[highLight]);
        } else {
            labelView.setHighLighted(LabelView.HighLight.values()[highLight]);
            labelView.setSelected(false);
            if (labelView.isActivated()) {
                labelView.setTextColor(mCalendarStyle.getActiveTextColor());
            } else {
                labelView.setTextColor(mCalendarStyle.getDisableTextColor());
            }
        }
    }

    /**
     * Each cell is square, cellSize by cellSize. The tag must be an Integer for grid cells,
     * because onClick and LabelView.setHighLighted cast it back to int.
     */
    private LabelView createLabelView(int cellSize, Object tag, String text, int color, OnClickListener listener) {
        LabelView labelView = new LabelView(getContext(), mCalendarStyle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellSize, cellSize);
        labelView.setLayoutParams(layoutParams);
        labelView.setText(text);
        labelView.setTag(tag);
        labelView.setTextColor(color);
        labelView.setOnClickListener(listener);
        return labelView;
    }

    public interface OnSelectedItemListener {
        void onSelected(MonthModel monthModel, CalendarModel selectedModel);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof LabelView) {
            // The tag maps the tapped cell to its model item. A listener must have been set,
            // because it is called without a null check.
            int index = (int) v.getTag();
            mListener.onSelected(mMonthModel, mListCalendarModel.get(index));
        }
    }

    /**
     * Compares year, month and day against the device clock in the default time zone, ignoring
     * time of day.
     */
    public boolean isCurrentDay(Calendar cal) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);
    }
}
