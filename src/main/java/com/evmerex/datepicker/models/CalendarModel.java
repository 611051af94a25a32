/*
 * Holds one day cell of a month grid: the date it shows, its index in the grid, a selected flag
 * and an int highlight value. All fields are mutable except the calendar, which is set once in the
 * constructor.
 */
package com.evmerex.datepicker.models;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarModel implements Serializable {
    /**
     * Can be null for cells with no date (MonthModel creates such cells), so callers must check
     * before reading it.
     */
    private Calendar mCalendar;
    private boolean selected;
    private int position;
    private int highLight;

    public CalendarModel(int position, Calendar calendar) {
        this.position = position;
        this.mCalendar = calendar;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHighLight() {
        return highLight;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
