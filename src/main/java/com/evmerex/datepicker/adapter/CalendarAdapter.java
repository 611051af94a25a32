/*
 * Shows one month per RecyclerView row, from min to max, and keeps the chosen day or date range in
 * mItemsSelected under the keys SELECT_ITEM_FIRST and SELECT_ITEM_LAST. A tap in a row's
 * CalendarView reaches the view holder's onSelected, which may clear the previous selection, works
 * out the month's adapter position and calls addSelected. addSelected stores the first day, or in
 * RANGE mode the second day, after checking the maximum span. It then calls handleRangeDay, which
 * marks highlight and selection flags directly on the shared MonthModel and CalendarModel objects
 * in mItems. Every row whose flags change is refreshed with notifyItemChanged.
 */
package com.evmerex.datepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.R;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.models.MonthModel;
import com.evmerex.datepicker.utils.CalendarStyle;
import com.evmerex.datepicker.utils.DatePickerOptions;
import com.evmerex.datepicker.utils.Utility;
import com.evmerex.datepicker.views.CalendarView;
import com.evmerex.datepicker.views.LabelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CustomCalendarViewHolder> {

    public static final String SELECT_ITEM_FIRST = "SELECT_ITEM_FIRST";
    public static final String SELECT_ITEM_LAST = "SELECT_ITEM_LAST";
    private CalendarView.OnSelectedItemListener mListener;
    private Context mContext;
    private Calendar max, min;
    private ArrayList<MonthModel> mItems;
    /**
     * Holds at most the two keys below; each value is a MonthModel whose position is the adapter
     * row of that month and whose first item is the chosen day.
     */
    private Map<String, MonthModel> mItemsSelected;
    private ModeSelect mModeSelect = ModeSelect.RANGE;
    private DatePickerOptions mDatePickerOptions;
    /**
     * Row of the current month after construction, or of the month of the last date matched by
     * setSelectDay.
     */
    private int dateNowPosition;
    private Calendar mCalendarFocus;
    private CalendarStyle mStyle;

    public CalendarAdapter(Context context, DatePickerOptions datePickerOptions, CalendarStyle style) {
        this(context, null, null, datePickerOptions, style);
    }

    /**
     * A null max defaults to one year after now and a null min to January of the current year,
     * both passed through Utility.getCalendarNoPart; the set call keeps today's day of month.
     */
    public CalendarAdapter(Context context, Calendar max, Calendar min, DatePickerOptions datePickerOptions, CalendarStyle style) {
        mContext = context;
        mDatePickerOptions = datePickerOptions;
        mStyle = style;
        if(style==null){
            mStyle = new CalendarStyle(context);
        }
        mItems = new ArrayList<>();
        mItemsSelected = new HashMap<>();
        if (max == null) {
            this.max = Utility.getCalendarNoPart(Calendar.getInstance());
            this.max.add(Calendar.YEAR, 1);
        } else {
            this.max = max;
        }
        if (min == null) {
            this.min = Utility.getCalendarNoPart(Calendar.getInstance());
            this.min.set(Calendar.MONTH, 0);
        } else {
            this.min = min;
        }
        dateNowPosition = 0;
        Calendar calendar = Calendar.getInstance();
        // The cursor is a copy so that advancing it month by month leaves this.min untouched.
        calendar.setTimeInMillis(this.min.getTimeInMillis());
        mCalendarFocus = Calendar.getInstance();
        int index = 0;
        // Being a do-while, the loop adds at least one month even when min is after max.
        do {
            // Each month gets its own Calendar instance, because the cursor keeps moving after the
            // MonthModel is built.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(calendar.getTimeInMillis());
            MonthModel monthModel = new MonthModel(newCalendar);
            mItems.add(monthModel);
            // In the month that contains now, the cell matching the cursor date is pre-selected as
            // the first selection. The cursor carries min's day of month, which Calendar.add
            // clamps in shorter months.
            if (newCalendar.get(Calendar.YEAR) == mCalendarFocus.get(Calendar.YEAR) && newCalendar.get(Calendar.MONTH) == mCalendarFocus.get(Calendar.MONTH)) {
                dateNowPosition = index;
                for (CalendarModel c : monthModel.getItems()) {
                    if (Utility.isEqual(c.getCalendar(), newCalendar)) {
                        c.setSelected(true);
                        addSelected(index, c, false);
                        break;
                    }
                }
            }
            calendar.add(Calendar.MONTH, 1);
            index++;
        } while (Utility.getCalendarNoPart(calendar).compareTo(Utility.getCalendarNoPart(this.max)) <= 0);

    }

    public ModeSelect getModeSelect() {
        return mModeSelect;
    }

    public void setModeSelect(ModeSelect modeSelect) {
        mModeSelect = modeSelect;
    }

    public CalendarView.OnSelectedItemListener getListener() {
        return mListener;
    }

    public void setListener(CalendarView.OnSelectedItemListener listener) {
        mListener = listener;
    }

    public DatePickerOptions getDatePickerOptions() {
        // Created lazily, so callers never get null here even when the constructor received null
        // options.
        if (mDatePickerOptions == null) {
            mDatePickerOptions = DatePickerOptions.builder();
        }
        return mDatePickerOptions;
    }

    public void setDatePickerOptions(DatePickerOptions datePickerOptions) {
        mDatePickerOptions = datePickerOptions;
    }

    /**
     * Replaces any selection with the given dates. In RANGE mode a second matching date becomes
     * the last end, checked against the maximum span and highlighted through addSelected. Null
     * entries and dates outside the listed months are skipped. Focus and dateNowPosition follow
     * the last date that matched.
     */
    public void setSelectDay(Calendar... calendars) {
        for (Map.Entry<String, MonthModel> entry : mItemsSelected.entrySet()) {
            for (CalendarModel c : mItems.get(entry.getValue().getPosition()).getItems()) {
                c.setHighLight(LabelView.HighLight.NONE.ordinal());
                c.setSelected(false);
            }
            notifyItemChanged(entry.getValue().getPosition());
        }
        // Must run before the map is cleared, since it reads both ends from the map to find the
        // months lying between them.
        clearMonthsBetween();
        mItemsSelected.clear();
        if (mItems != null) {
            for (int i = 0; i < calendars.length; i++) {
                for (MonthModel monthModel : mItems) {
                    // Only the first month with the same year and month is searched; the inner
                    // break ends the search once the day is handled.
                    if (monthModel.getCalendar() != null && calendars[i] != null) {
                        if (monthModel.getCalendar().get(Calendar.YEAR) == calendars[i].get(Calendar.YEAR)
                                && monthModel.getCalendar().get(Calendar.MONTH) == calendars[i].get(Calendar.MONTH)) {
                            for (CalendarModel c : monthModel.getItems()) {
                                if (Utility.isEqual(c.getCalendar(), calendars[i])) {
                                    c.setSelected(true);
                                    addSelected(mItems.indexOf(monthModel), c, false);
                                    mCalendarFocus = c.getCalendar();
                                    dateNowPosition = mItems.indexOf(monthModel);
                                    break;
                                }
                            }
                            // the matching month was found, stop searching the other months
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public CustomCalendarViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_layout, viewGroup, false);
        return new CustomCalendarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomCalendarViewHolder holder, int position) {
        MonthModel monthModel = mItems.get(position);
        if (monthModel == null) {
            return;
        }
        // The CalendarView draws from the shared MonthModel, so flags set by addSelected and
        // handleRangeDay show up on the next bind.
        holder.mCalendarView.initData(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ArrayList<MonthModel> getCalendars() {
        return mItems;
    }

    public int getDateNowPosition() {
        return dateNowPosition;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller affect the adapter's selection
     * state.
     */
    public Map<String, MonthModel> getItemsSelected() {
        return mItemsSelected;
    }

    /**
     * Returns false only when a range's second end would exceed the maximum number of days; the
     * first end is then kept and no last end is stored. When isTime is true the day came from a
     * leading or trailing cell, so findItem swaps it for the matching cell of the month at
     * position.
     */
    private boolean addSelected(int position, CalendarModel calendarModel, boolean isTime) {
        MonthModel monthModel;
        switch (getModeSelect()) {
            // SINGLE mode. If a first entry already exists, as when setSelectDay passes several
            // dates, the day is appended to it and its position moves to this month.
            default:
                if (isTime) {
                    calendarModel = mItems.get(position).findItem(calendarModel);
                }
                calendarModel.setSelected(true);
                monthModel = mItemsSelected.get(SELECT_ITEM_FIRST);
                if (mItemsSelected.get(SELECT_ITEM_FIRST) == null) {
                    monthModel = new MonthModel(position, mItems.get(position).getCalendar());
                }
                monthModel.setPosition(position);
                monthModel.addItem(calendarModel);
                mItemsSelected.put(SELECT_ITEM_FIRST, monthModel);
                notifyItemChanged(position);
                break;
            case RANGE:

                // With no first end yet, this tap starts the range and only its own row needs
                // refreshing.
                if (mItemsSelected.get(SELECT_ITEM_FIRST) == null) {
                    monthModel = new MonthModel(position, mItems.get(position).getCalendar());
                    if (isTime) {
                        calendarModel = mItems.get(position).findItem(calendarModel);
                    }
                    calendarModel.setSelected(true);
                    monthModel.addItem(calendarModel);
                    mItemsSelected.put(SELECT_ITEM_FIRST, monthModel);
                    //select 1 ngay
                    notifyItemChanged(position);
                } else {
                    // The span counts both end days. Example: first end 1 March and this day 10
                    // March differ by 9 days, so diff is 10; with getMaxDay() of 7 the alert shows
                    // and nothing is stored. Math.round lets a day of 23 or 25 hours still count
                    // as one day.
                    if (getDatePickerOptions().getMaxDay() > 0) {
                        CalendarModel firstItemSelected = mItemsSelected.get(SELECT_ITEM_FIRST).getItems().get(0);
                        long diffInMillies;
                        if (Utility.compareDateNotTime(firstItemSelected.getCalendar(), calendarModel.getCalendar()) > 0) {
                            diffInMillies = Utility.getCalendarNoPart(firstItemSelected.getCalendar()).getTimeInMillis() - Utility.getCalendarNoPart(calendarModel.getCalendar()).getTimeInMillis();
                        } else {
                            diffInMillies = Utility.getCalendarNoPart(calendarModel.getCalendar()).getTimeInMillis() - Utility.getCalendarNoPart(firstItemSelected.getCalendar()).getTimeInMillis();
                        }
                        // Calculate difference in days
                        long diff = Math.round((double) diffInMillies / TimeUnit.DAYS.toMillis(1)) + 1;
                        if ((int) diff > getDatePickerOptions().getMaxDay()) {
                            Utility.showAlertDialog(mContext, "", getDatePickerOptions().getMessageMaxDay());
                            return false;
                        }
                    }
                    // A fresh MonthModel is stored under the last key each time, replacing any
                    // earlier last end.
                    monthModel = new MonthModel(position, mItems.get(position).getCalendar());
                    monthModel.addItem(isTime ? mItems.get(position).findItem(calendarModel) : calendarModel);
                    mItemsSelected.put(SELECT_ITEM_LAST, monthModel);
                    handleRangeDay();
                }
                break;
        }
        return true;
    }

    /**
     * Paints the range between the two stored ends. The ends get the first and last highlights and
     * stay selected. Every cell between them gets the middle highlight and is deselected. The ends
     * may have been chosen in either order.
     */
    private void handleRangeDay() {
        MonthModel first = mItemsSelected.get(SELECT_ITEM_FIRST);
        MonthModel last = mItemsSelected.get(SELECT_ITEM_LAST);
        MonthModel temp;
        CalendarModel calendarModelStart;
        CalendarModel calendarModelEnd;

        // Same month: order by cell index. If both ends are the same cell, it gets
        // HIGH_LIGHT_FIRST, because that branch is tested first.
        if (first.getPosition() == last.getPosition()) {
            calendarModelStart = first.getItems().get(0);
            calendarModelEnd = last.getItems().get(0);
            if (calendarModelEnd.getPosition() < calendarModelStart.getPosition()) {
                calendarModelStart = last.getItems().get(0);
                calendarModelEnd = first.getItems().get(0);

            }
            temp = mItems.get(first.getPosition());
            for (int i = calendarModelStart.getPosition(); i <= calendarModelEnd.getPosition(); i++) {
                CalendarModel calendarModel = temp.getItems().get(i);
                if (i == calendarModelStart.getPosition()) {
                    calendarModel.setSelected(true);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_FIRST.ordinal());
                } else if (i == calendarModelEnd.getPosition()) {
                    calendarModel.setSelected(true);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_LAST.ordinal());
                } else {
                    calendarModel.setSelected(false);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                }
            }
            notifyItemChanged(first.getPosition());
        } else {
            // Only the local variables are swapped, so the map keys keep their tap order while
            // painting runs from the earlier row to the later one.
            if (first.getPosition() > last.getPosition()) {
                temp = first;
                first = last;
                last = temp;
            }


            temp = mItems.get(first.getPosition());
            calendarModelStart = first.getItems().get(0);
            // Recomputes the start cell's index within its own month's grid, because the stored
            // model may have come from a neighbouring month's leading or trailing cell.
            calendarModelStart.setPosition(temp.findPosition(calendarModelStart.getCalendar()));

            // From the start cell to the end of the grid, trailing cells of the next month get the
            // middle highlight as well. The month test only decides whether the cell at the start
            // index is the real start.
            for (int i = calendarModelStart.getPosition(); i < temp.getItems().size(); i++) {
                CalendarModel calendarModel = temp.getItems().get(i);
                if (calendarModel.getCalendar() != null && calendarModelStart.getCalendar() != null && calendarModel.getCalendar().get(Calendar.MONTH) == calendarModelStart.getCalendar().get(Calendar.MONTH)) {
                    if (i == calendarModelStart.getPosition()) {
                        calendarModel.setSelected(true);
                        calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_FIRST.ordinal());
                    } else {
                        calendarModel.setSelected(false);
                        calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                    }
                } else {
                    calendarModel.setSelected(false);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                }
            }

            temp = mItems.get(last.getPosition());
            calendarModelEnd = last.getItems().get(0);
            // Same recomputation for the end cell, whose grid is walked from index 0, so leading
            // cells of the previous month are painted middle too.
            calendarModelEnd.setPosition(temp.findPosition(calendarModelEnd.getCalendar()));

            for (int i = 0; i <= calendarModelEnd.getPosition(); i++) {
                CalendarModel calendarModel = temp.getItems().get(i);
                if (calendarModel.getCalendar() != null && calendarModelEnd.getCalendar() != null && calendarModel.getCalendar().get(Calendar.MONTH) == calendarModelEnd.getCalendar().get(Calendar.MONTH)) {
                    if (i == calendarModelEnd.getPosition()) {
                        calendarModel.setSelected(true);
                        calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_LAST.ordinal());
                    } else {
                        calendarModel.setSelected(false);
                        calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                    }
                } else {
                    calendarModel.setSelected(false);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                }
            }
            // Months strictly between the two ends are painted middle in full.
            for (int p = first.getPosition() + 1; p < last.getPosition(); p++) {
                for (CalendarModel calendarModel : mItems.get(p).getItems()) {
                    calendarModel.setSelected(false);
                    calendarModel.setHighLight(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal());
                }
                notifyItemChanged(p);
            }
            notifyItemChanged(first.getPosition());
            notifyItemChanged(last.getPosition());
        }


    }

    /**
     * Resets only the months strictly between the two ends. Callers reset the end months
     * themselves by looping over the map entries.
     */
    private void clearMonthsBetween() {
        MonthModel first = mItemsSelected.get(SELECT_ITEM_FIRST);
        MonthModel last = mItemsSelected.get(SELECT_ITEM_LAST);
        if (first == null || last == null) {
            return;
        }
        int from = Math.min(first.getPosition(), last.getPosition());
        int to = Math.max(first.getPosition(), last.getPosition());
        for (int p = from + 1; p < to; p++) {
            for (CalendarModel c : mItems.get(p).getItems()) {
                c.setHighLight(LabelView.HighLight.NONE.ordinal());
                c.setSelected(false);
            }
            notifyItemChanged(p);
        }
    }

    public CalendarStyle getStyle() {
        return mStyle;
    }

    /**
     * Both constants start with noDays 0. setNoDays changes the enum constant itself, so the value
     * is shared by every adapter using that mode.
     */
    public enum ModeSelect {
        SINGLE(0),
        RANGE(0);
        int noDays;

        ModeSelect(int noDays) {
            this.noDays = noDays;
        }

        public int getNoDays() {
            return noDays;
        }

        public ModeSelect setNoDays(int noDays) {
            this.noDays = noDays;
            return this;
        }
    }

    class CustomCalendarViewHolder extends RecyclerView.ViewHolder implements CalendarView.OnSelectedItemListener {

        private final CalendarView mCalendarView;

        /**
         * Each row's CalendarView gets the adapter's bounds and style and reports taps back to
         * this holder.
         */
        CustomCalendarViewHolder(View itemView) {
            super(itemView);
            mCalendarView = itemView.findViewById(R.id.custom_calendar);
            mCalendarView.setMax(max);
            mCalendarView.setMin(min);
            mCalendarView.setListener(this);
            mCalendarView.setCalendarStyle(mStyle);
        }

        @Override
        public void onSelected(MonthModel monthModel, CalendarModel item) {
            boolean isTop = false;
            // A new selection clears the old one in SINGLE mode, or in RANGE mode once both ends
            // are set, so a third tap starts a new range. The tapped month's own row is refreshed
            // later by addSelected.
            if (getModeSelect() == ModeSelect.SINGLE || (getModeSelect() == ModeSelect.RANGE && mItemsSelected.get(SELECT_ITEM_LAST) != null)) {
                for (Map.Entry<String, MonthModel> entry : mItemsSelected.entrySet()) {
                    MonthModel m = entry.getValue();
                    for (CalendarModel c : mItems.get(m.getPosition()).getItems()) {
                        c.setHighLight(LabelView.HighLight.NONE.ordinal());
                        c.setSelected(false);
                    }
                    if (item.getCalendar().get(Calendar.MONTH) != m.getCalendar().get(Calendar.MONTH)) {
                        // refresh the previously selected month when a day of another month is tapped
                        notifyItemChanged(m.getPosition());
                    }
                }
                clearMonthsBetween();
                mItemsSelected.clear();
            }
            int position = mItems.indexOf(monthModel);
            // The tapped cell is a leading or trailing day from the neighbouring month. The
            // position is shifted by one from the displayed month's adapter position, and isTop makes
            // addSelected look the day up there.
            if (item.getCalendar().get(Calendar.MONTH) != monthModel.getCalendar().get(Calendar.MONTH)) {
                int monthSelectedPosition = position;

                // Example: in the March row a tap on 27 February compares March as later, so the
                // February row is used; a tap on 2 April uses the April row.
                if (Utility.compareDateNotTime(monthModel.getCalendar(), item.getCalendar()) > 0) {
                    position = monthSelectedPosition - 1;
                } else {
                    position = monthSelectedPosition + 1;
                }
                isTop = true;
            }
            // Without a listener the tap is not recorded at all. The callback fires only when
            // addSelected accepts the day.
            if (mListener != null) {
                if (addSelected(position, item, isTop)) {
                    mListener.onSelected(monthModel, item);
                }
            }
        }
    }

}
