/*
 * Serializable settings for the date picker: selection mode, title, button labels, the first and
 * last dates shown, a day limit with its message, min and max dates and an animation flag. Most
 * setters return this for chaining; setCalendarMin and setCalendarMax return void, so they end a
 * chain. setCalendarFirst and setCalendarLast replace null with defaults, and setCalendarLast
 * reads the current mode and first date, so setMode and setCalendarFirst should be called before
 * it.
 */
package com.evmerex.datepicker.utils;

import com.evmerex.datepicker.adapter.CalendarAdapter;

import java.io.Serializable;
import java.util.Calendar;

public class DatePickerOptions implements Serializable {
    /**
     * RANGE is a static member of ModeSelect, so the setNoDays call in the constructor changes
     * that shared member for every holder of it, not just this object.
     */
    private CalendarAdapter.ModeSelect mode;
    private String title;
    private String textFirstButton;
    private String textLastButton;
    private Calendar calendarFirst;
    private Calendar calendarLast;
    private int maxDay;
    private String messageMaxDay;
    private boolean animationPresent = false;
    private Calendar calendarMax;
    private Calendar calendarMin;

    public DatePickerOptions() {
        // Runs on every construction, so the shared RANGE day count goes back to 0 each time an
        // options object is created.
        mode = CalendarAdapter.ModeSelect.RANGE;
        mode.setNoDays(0);
    }

    public static DatePickerOptions builder() {
        return new DatePickerOptions();
    }

    public DatePickerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public DatePickerOptions setTextFirstButton(String textFirstButton) {
        this.textFirstButton = textFirstButton;
        return this;
    }

    public DatePickerOptions setTextLastButton(String textLastButton) {
        this.textLastButton = textLastButton;
        return this;
    }

    public DatePickerOptions setCalendarFirst(Calendar calendarFirst) {
        // Null means now, including the current time of day.
        this.calendarFirst = calendarFirst == null ? Calendar.getInstance() : calendarFirst;
        return this;
    }

    public DatePickerOptions setCalendarLast(Calendar calendarLast) {
        // Null stays null only in SINGLE mode; otherwise it becomes one day after calendarFirst,
        // which is itself set to now if still unset. Example: first is 10 March at 09:00, last is
        // null and mode is RANGE, so last becomes 11 March at 09:00.
        if (calendarLast == null) {
            if (mode != CalendarAdapter.ModeSelect.SINGLE) {
                if (calendarFirst == null) {
                    calendarFirst = Calendar.getInstance();
                }
                calendarLast = Calendar.getInstance();
                // Copies the instant instead of sharing the object, so adding a day does not move
                // calendarFirst.
                calendarLast.setTime(calendarFirst.getTime());
                calendarLast.add(Calendar.DATE, 1);
            }
        }
        this.calendarLast = calendarLast;
        return this;
    }

    public DatePickerOptions setMaxDay(int maxDay) {
        this.maxDay = maxDay;
        return this;
    }

    public DatePickerOptions setMessageMaxDay(String messageMaxDay) {
        this.messageMaxDay = messageMaxDay;
        return this;
    }


    public DatePickerOptions setMode(CalendarAdapter.ModeSelect mode) {
        this.mode = mode;
        return this;
    }

    public DatePickerOptions setAnimationPresent(boolean animationPresent) {
        this.animationPresent = animationPresent;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getTextFirstButton() {
        return textFirstButton;
    }

    public String getTextLastButton() {
        return textLastButton;
    }

    public Calendar getCalendarFirst() {
        return calendarFirst;
    }

    public Calendar getCalendarLast() {
        return calendarLast;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public String getMessageMaxDay() {
        return messageMaxDay;
    }

    public CalendarAdapter.ModeSelect getMode() {
        return mode;
    }

    public boolean isAnimationPresent() {
        return animationPresent;
    }

    public Calendar getCalendarMin() {
        return calendarMin;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setCalendarMin(Calendar calendarMin) {
        this.calendarMin = calendarMin;
    }

    public Calendar getCalendarMax() {
        return calendarMax;
    }

    public void setCalendarMax(Calendar calendarMax) {
        this.calendarMax = calendarMax;
    }
}
