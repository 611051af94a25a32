/*
 * A dialog form of the picker that shows months in a horizontal RecyclerView snapping one page at
 * a time, with previous/next arrows and Done/Cancel buttons. Options, callback, bounds and the
 * preselected day must be set before show(), because onCreate reads them when the dialog is first
 * shown; createAndShow does this in that order. Each selection change from the adapter keeps
 * mCalendars sorted. Done gathers and sorts the selected days, passes them to
 * DatePickerCallback.onDone, then dismisses.
 */
package com.evmerex.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.models.MonthModel;
import com.evmerex.datepicker.utils.CalendarStyle;
import com.evmerex.datepicker.utils.DatePickerOptions;
import com.evmerex.datepicker.utils.Utility;
import com.evmerex.datepicker.views.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DatePickerDialog extends Dialog implements View.OnClickListener, CalendarView.OnSelectedItemListener {
    private DatePickerOptions mDatePickerOptions;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private TextView tvDateTimeSelected;
    private CalendarAdapter mCalendarAdapter;
    private List<CalendarModel> mCalendars;
    private DatePickerCallback onDatePickerCallback;
    /**
     * The bounds stay null until read, and their getters then fill in defaults; mCalendarSelected
     * is the preselected day in modes other than RANGE.
     */
    private Calendar mMaxCalendar, mMinCalendar, mCalendarSelected;
    /**
     * The preselected day defaults to the moment the dialog is constructed.
     */
    public DatePickerDialog(Context context) {
        super(context);
        mCalendars = new ArrayList<>();
        mCalendarSelected = Calendar.getInstance();
    }

    /**
     * Options and callback are set before show() because onCreate runs during the first show and
     * reads both.
     */
    public static DatePickerDialog createAndShow(Context context, DatePickerOptions options, DatePickerCallback datePickerCallback) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        datePickerDialog.setDatePickerOptions(options);
        datePickerDialog.setOnDatePickerCallback(datePickerCallback);
        datePickerDialog.show();
        return datePickerDialog;
    }

    public DatePickerCallback getOnDatePickerCallback() {
        return onDatePickerCallback;
    }

    public void setOnDatePickerCallback(DatePickerCallback onDatePickerCallback) {
        this.onDatePickerCallback = onDatePickerCallback;
    }

    public Calendar getCalendarSelected() {
        return mCalendarSelected;
    }

    public void setCalendarSelected(Calendar calendarSelected) {
        this.mCalendarSelected = calendarSelected;
    }

    /**
     * Defaults to the current moment on first read; the same instance is returned afterwards.
     */
    public Calendar getMinCalendar() {
        if (mMinCalendar == null) {
            mMinCalendar = Calendar.getInstance();
        }
        return mMinCalendar;
    }

    /**
     * Defaults to six months after the current moment on first read.
     */
    public Calendar getMaxCalendar() {
        if (mMaxCalendar == null) {
            mMaxCalendar = Calendar.getInstance();
            mMaxCalendar.add(Calendar.MONTH, 6);
        }
        return mMaxCalendar;
    }

    /**
     * Takes epoch milliseconds; zero or negative values are ignored, leaving the earlier value or
     * the lazy default in place.
     */
    public void setMinCalendar(long time) {
        if (time > 0) {
            mMinCalendar = Calendar.getInstance();
            mMinCalendar.setTimeInMillis(time);
        }
    }

    public void setMaxCalendar(long time) {
        if (time > 0) {
            mMaxCalendar = Calendar.getInstance();
            mMaxCalendar.setTimeInMillis(time);
        }
    }
    /**
     * getDatePickerOptions is called while building the adapter before mDatePickerOptions is used
     * directly below, so a dialog shown without options gets the builder defaults instead of a
     * null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_layout);
        tvDateTimeSelected = findViewById(R.id.calendar_title);
        Button btnDone = findViewById(R.id.button_done);
        Button btnCancel = findViewById(R.id.button_cancel);
        ImageView ivNext = findViewById(R.id.img_next);
        ImageView ivPrevious = findViewById(R.id.img_previous);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.calendar_recycler_view);
        CalendarStyle style = new CalendarStyle(getContext());
        // The dialog's calendar is a fixed 280dp wide split into seven columns; at density 2 that
        // is 560 / 7 = 80 px per cell.
        int cellSize = Utility.convertDpToPixel(getContext(),280) / 7;
        style.setCellSize(cellSize);
        style.setDisableOutOfRange(true);
        mCalendarAdapter = new CalendarAdapter(getContext(), getMaxCalendar(), getMinCalendar(), getDatePickerOptions(), style);
        mCalendarAdapter.setListener(this);
        mCalendarAdapter.setModeSelect(mDatePickerOptions.getMode());
        // RANGE mode preselects the first and last days from the options; every other mode
        // preselects the single mCalendarSelected day.
        if (mDatePickerOptions.getMode() == CalendarAdapter.ModeSelect.RANGE) {
            mCalendarAdapter.setSelectDay(mDatePickerOptions.getCalendarFirst(), mDatePickerOptions.getCalendarLast());
        } else {
            mCalendarAdapter.setSelectDay(mCalendarSelected);
        }
        mRecyclerView.setAdapter(mCalendarAdapter);
        // Horizontal layout plus PagerSnapHelper makes each swipe settle on a whole month page.
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        ivPrevious.setColorFilter(mCalendarAdapter.getStyle().getAccentColor(), PorterDuff.Mode.SRC_IN);
        ivNext.setColorFilter(mCalendarAdapter.getStyle().getAccentColor(), PorterDuff.Mode.SRC_IN);
        btnDone.setTextColor(mCalendarAdapter.getStyle().getAccentColor());
        // Opens on the page holding the current date.
        mRecyclerView.scrollToPosition(mCalendarAdapter.getDateNowPosition());
        // Fills mCalendars from the preselected days before any user input.
        onSelected(null,null);
    }

    /**
     * Builds default options on first read when none were set.
     */
    public DatePickerOptions getDatePickerOptions() {
        if (mDatePickerOptions == null) {
            mDatePickerOptions = DatePickerOptions.builder();
        }
        return mDatePickerOptions;
    }

    public void setDatePickerOptions(DatePickerOptions mDatePickerOptions) {
        this.mDatePickerOptions = mDatePickerOptions;
    }

    @Override
    public void onClick(View view) {
        // Builds a fresh sorted list from the adapter rather than reusing mCalendars; a callback
        // must have been set, since it is called without a null check.
        if (view.getId() == R.id.button_done) {
            List<CalendarModel> calendars  = new ArrayList<>();
            for (Map.Entry<String, MonthModel> entry : mCalendarAdapter.getItemsSelected().entrySet()) {
                calendars.addAll(entry.getValue().getItems());
            }
            Collections.sort(calendars, new Comparator<CalendarModel>() {
                @Override
                public int compare(CalendarModel calendarModel, CalendarModel t1) {
                    return calendarModel.getCalendar().compareTo(t1.getCalendar());
                }
            });

            getOnDatePickerCallback().onDone(calendars);
            dismiss();
        } else if (view.getId() == R.id.button_cancel) {
            dismiss();
        } else if (view.getId() == R.id.img_next) {
            // Moves one page past the first visible month, stopping at the last month the adapter
            // holds.
            int nextPosition = mLinearLayoutManager.findFirstVisibleItemPosition() + 1;
            if (nextPosition < mCalendarAdapter.getCalendars().size()) {
                mRecyclerView.smoothScrollToPosition(nextPosition);
            }
        } else if (view.getId() == R.id.img_previous) {
            // Moves one page back, stopping at position 0.
            int previousPosition = mLinearLayoutManager.findFirstVisibleItemPosition() - 1;
            if (previousPosition >= 0) {
                mRecyclerView.smoothScrollToPosition(previousPosition);
            }
        }

    }

    /**
     * Keeps mCalendars equal to the adapter's selection, sorted by date; unlike the activity, it
     * does not update any text view.
     */
    @Override
    public void onSelected(MonthModel monthModel,CalendarModel calendarModel) {
        if (this.mCalendars == null) {
            this.mCalendars = new ArrayList<>();
        } else {
            this.mCalendars.clear();
        }
        for (Map.Entry<String, MonthModel> entry : mCalendarAdapter.getItemsSelected().entrySet()) {
            mCalendars.addAll(entry.getValue().getItems());
        }
        Collections.sort(mCalendars, new Comparator<CalendarModel>() {
            @Override
            public int compare(CalendarModel calendarModel, CalendarModel t1) {
                return calendarModel.getCalendar().compareTo(t1.getCalendar());
            }
        });
    }


    /**
     * Writes the date into the title view as abbreviated weekday, full month name, two-digit day
     * and four-digit year.
     */
    private void showSelectedDay(Calendar calendar) {
        tvDateTimeSelected.setText(Utility.getDateTime(calendar.getTime(), "EEE, MMMM dd, yyyy"));
    }

    /**
     * Receives the selected days sorted by date when Done is pressed.
     */
    public interface DatePickerCallback {
        void onDone(List<CalendarModel> calendars);
    }
}
