package com.evmerex.datepicker.models;

import com.evmerex.datepicker.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthModel {
    private int position;
    private List<CalendarModel> items;
    private Calendar calendar;

    /**
     * @param position is position of MonthModel in list Calendar
     * @param calendar is the month
     */
    public MonthModel(int position, Calendar calendar) {
        this.position = position;
        this.calendar = calendar;
    }

    /**
     * @param calendar is the month
     */
    public MonthModel(Calendar calendar) {
        this.calendar = calendar;
        createCalendarItems(calendar);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * A month is a list day(include: days of previous month, this month, days of next month)
     *
     * @return list day
     */
    public List<CalendarModel> getItems() {
        return items;
    }

    public void setItems(List<CalendarModel> items) {
        this.items = items;
    }

    /**
     * Add a day object into this month
     *
     * @param value is day object
     */
    public void addItem(CalendarModel value) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.add(value);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds the 42 day cells of the given month; leading cells of the first week
     * are filled with days of the previous month (or null for January).
     *
     * @param mModel is the month
     */
    private void createCalendarItems(Calendar mModel) {
        items = new ArrayList<>();
        Calendar thisMonth = Calendar.getInstance();
        thisMonth.setTime(mModel.getTime());

        Calendar prevMonthCalendar = null;
        int nDayOfWeekPrev = 0;
        int nMonthThis = thisMonth.get(Calendar.MONTH);
        // MONTH is 0-based, so January (0) gets no previous-month calendar and its leading cells
        // get a null calendar.
        if (nMonthThis > 0) {
            prevMonthCalendar = Calendar.getInstance();
            prevMonthCalendar.setTime(thisMonth.getTime());
            prevMonthCalendar.add(Calendar.MONTH, -1);
            // Moves to the last day of the previous month. nDayOfWeekPrev is that day's weekday,
            // from SUNDAY=1 to SATURDAY=7.
            prevMonthCalendar.set(Calendar.DATE,
                    prevMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            nDayOfWeekPrev = prevMonthCalendar.get(Calendar.DAY_OF_WEEK);
        }

        Calendar today = Calendar.getInstance();
        today.setTime(thisMonth.getTime());
        today.set(Calendar.DATE, 1);
        // The grid starts on Sunday, so column i holds day 1 when i + 1 equals this weekday.
        int nDayOfWeek = today.get(Calendar.DAY_OF_WEEK);

        // 42 cells are 6 rows of 7. After the leading cells every cell takes the next day, running
        // on into the next month.
        for (int i = 0; i < 42; i++) {
            Calendar calendarTmp = Calendar.getInstance();
            calendarTmp.setTime(today.getTime());
            if (i < 7) {
                if (i + 1 >= nDayOfWeek) {
                    items.add(new CalendarModel(i, calendarTmp));
                    today.add(Calendar.DATE, 1);
                } else {
                    if (prevMonthCalendar != null) {
                        // Example: the previous month ends Tuesday the 30th (3) and this month
                        // starts on Wednesday (4). Cells 0, 1 and 2 get nBefore 2, 1 and 0, giving
                        // dates 28, 29 and 30.
                        int nBefore = nDayOfWeekPrev - 1 - i;
                        int prevMonthDate = prevMonthCalendar.get(Calendar.DATE);
                        int dateMini = prevMonthDate - nBefore;
                        Calendar firstDayBefore = Calendar.getInstance();
                        firstDayBefore.setTimeInMillis(prevMonthCalendar.getTimeInMillis());
                        firstDayBefore.set(Calendar.DATE, dateMini);
                        items.add(new CalendarModel(i, firstDayBefore));
                    } else {
                        items.add(new CalendarModel(i, null));
                    }
                }
            } else {
                items.add(new CalendarModel(i, calendarTmp));
                today.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * Matches by date only and returns the cell index, or -1. items must be non-null. Cells with a
     * null calendar are skipped.
     */
    public int findPosition(Calendar calendar) {
        List<CalendarModel> models = getItems();
        for (CalendarModel model : models) {
            Calendar m = model.getCalendar();
            if (m != null && Utility.isEqual(m, calendar)) {
                return getItems().indexOf(model);
            }
        }
        return -1;
    }

    /**
     * Returns the stored cell with the same date as the argument. With no match, or no items, the
     * argument itself is returned.
     */
    public CalendarModel findItem(CalendarModel model) {
        if (getItems() != null) {
            for (CalendarModel m : getItems()) {
                if (m.getCalendar() != null && Utility.isEqual(m.getCalendar(), model.getCalendar())) {
                    return m;
                }
            }
        }
        return model;
    }
}
