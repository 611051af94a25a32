/*
 * A full-screen picker that lets the user choose one date or a date range from a vertically
 * scrolling list of month calendars, then hands the sorted selection back to the calling activity.
 * Callers start it through open or openForResult with a DatePickerOptions in the "options" extra.
 * onCreate reads that extra, wires the toolbar and header views, and posts adapter setup to the
 * RecyclerView so it runs after onCreate returns. Every selection change reported by the adapter
 * goes through onSelected, which rebuilds the shared mCalendars list and refreshes the first and
 * last header texts. Done returns that list with RESULT_OK, and attachBaseContext applies the
 * chosen language before any resources are read.
 */
package com.evmerex.datepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.models.MonthModel;
import com.evmerex.datepicker.utils.ButtonAccentDrawable;
import com.evmerex.datepicker.utils.CalendarStyle;
import com.evmerex.datepicker.utils.DatePickerOptions;
import com.evmerex.datepicker.utils.PaddingItemDecoration;
import com.evmerex.datepicker.utils.Utility;
import com.evmerex.datepicker.views.CalendarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatePickerActivity extends AppCompatActivity implements CalendarView.OnSelectedItemListener, View.OnClickListener {
    /**
     * Request code used by open, so the caller's onActivityResult sees this value for results from
     * this screen.
     */
    public final static int REQUEST_CODE = 121;
    /**
     * Extra key under which the selected CalendarModel list is put into the result intent.
     */
    public final static String REQUEST_RESULT = "REQUEST_RESULT";
    private RecyclerView mRecyclerView;

    private View mTopView;
    private TextView mFirstDateTextView;
    private TextView mFirstDayTextView;
    private TextView mFirstTextView;
    private View mFirstButton;

    private TextView mLastDateTextView, mLastDayTextView, mLastTextView;
    private View mLastButton;
    private Button btnDone;

    private DatePickerOptions mDatePickerOptions;
    private CalendarAdapter mCalendarAdapter;

    /**
     * Sorted selected days, cleared and refilled on every onSelected call; index 0 is the first
     * date and index 1, when present, the last. This same list is put into the result intent.
     */
    private List<CalendarModel> mCalendars;

    /**
     * Same as openForResult, using REQUEST_CODE as the request code.
     */
    public static void open(Activity activity, DatePickerOptions datePickerOptions) {
        openForResult(activity, datePickerOptions, REQUEST_CODE);
    }

    public static void openForResult(Activity activity, DatePickerOptions datePickerOptions, int requestCode) {
        Intent intent = new Intent(activity, DatePickerActivity.class);
        // Read back in onCreate with getSerializableExtra under the same "options" key.
        intent.putExtra("options", datePickerOptions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the enter transition can depend on it; the activity must
        // be launched with this extra, because everything below dereferences the options.
        mDatePickerOptions = (DatePickerOptions) getIntent().getSerializableExtra("options");
        // Enter transition slides in from the right by default and slides up when the options ask
        // for the animation; onBackPressed plays the matching exit.
        if (Utility.sdkLollipopAndLater()) {
            if(!mDatePickerOptions.isAnimationPresent()){
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_change);
            }else {
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setSubtitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(mDatePickerOptions.getTitle());

        mTopView = findViewById(R.id.datePickerTopView);
        btnDone = findViewById(R.id.datePickerDoneButton);
        mRecyclerView = findViewById(R.id.datePickerRecycler);
        mFirstButton = findViewById(R.id.datePickerFirstButton);
        mLastButton = findViewById(R.id.datePickerLastButton);
        mFirstTextView = findViewById(R.id.datePickerFirstTextView);
        mFirstDayTextView = findViewById(R.id.datePickerFirstDayTextView);
        mFirstDateTextView = findViewById(R.id.datePickerFirstDateTextView);
        mLastTextView = findViewById(R.id.datePickerLastTextView);
        mLastDayTextView = findViewById(R.id.datePickerLastDayTextView);
        mLastDateTextView = findViewById(R.id.datePickerLastDateTextView);
        btnDone.setOnClickListener(this);

        final CalendarStyle style = new CalendarStyle(this);
        // One seventh of the screen width minus 20dp, in whole pixels; for example a 1080 px wide
        // screen at density 3 gives (1080 - 60) / 7 = 145 px per day cell.
        int cellSize = (getResources().getDisplayMetrics().widthPixels - Utility.convertDpToPixel(this,20)) / 7;
        style.setCellSize(cellSize);
        style.setDisableOutOfRange(true);
        ViewCompat.setBackground(btnDone, new ButtonAccentDrawable(style));
        mFirstDayTextView.setTextColor(style.getAccentColor());
        mLastDayTextView.setTextColor(style.getAccentColor());

        mFirstTextView.setText(mDatePickerOptions.getTextFirstButton());
        mLastTextView.setText(mDatePickerOptions.getTextLastButton());
        // In single-date mode there is no first/last pair, so the header row holding both buttons
        // is hidden.
        if (mDatePickerOptions.getMode() == CalendarAdapter.ModeSelect.SINGLE) {
            mTopView.setVisibility(View.GONE);
        }
        // Adapter setup is posted to the RecyclerView's message queue instead of running inline,
        // so it happens after onCreate has finished.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                initApdater(style);

            }
        });
    }

    /**
     * Builds the selectable bounds, creates the adapter with the preselected days and this
     * activity as listener, then fills the headers. With no maximum in the options the bound is
     * one year ahead of today, moved to a month-end day; with no minimum it is today.
     */
    private void initApdater(CalendarStyle style) {
        final Calendar maxcalendar;
        if (mDatePickerOptions.getCalendarMax() == null) {
            maxcalendar = Utility.getCalendarNoPart(Calendar.getInstance());
            maxcalendar.add(Calendar.YEAR, 1);
            // The day is taken from the month length of the current date, via a fresh
            // Calendar.getInstance(), not from maxcalendar's own month.
            maxcalendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
            // Calendar is lenient by default, so setting the twelve-hour HOUR field to 24 rolls
            // the time forward; in the AM half this lands on the following midnight, letting the
            // bound take in the whole of its day.
            maxcalendar.set(Calendar.HOUR, 24);
        } else {
            maxcalendar = Utility.getCalendarNoPart(mDatePickerOptions.getCalendarMax());
            maxcalendar.set(Calendar.HOUR, 24);
        }
        final Calendar mincalendar;
        if (mDatePickerOptions.getCalendarMin() == null) {
            mincalendar = Utility.getCalendarNoPart(Calendar.getInstance());
        } else {
            mincalendar = Utility.getCalendarNoPart(mDatePickerOptions.getCalendarMin());
        }
        mCalendarAdapter = new CalendarAdapter(DatePickerActivity.this, maxcalendar, mincalendar, mDatePickerOptions, style);
        mCalendarAdapter.setModeSelect(mDatePickerOptions.getMode());
        // Preselects the first and last days given in the options before the list is shown.
        mCalendarAdapter.setSelectDay(mDatePickerOptions.getCalendarFirst(), mDatePickerOptions.getCalendarLast());
        mCalendarAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCalendarAdapter);

        mRecyclerView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.padding)));
        // The jump to the current month is delayed 300 ms so the newly attached adapter has been
        // laid out before scrolling.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(mCalendarAdapter.getDateNowPosition());
            }
        }, 300);

        // Fills the header texts from the preselected days; onSelected ignores both arguments and
        // reads the selection from the adapter.
        onSelected(null,null);
    }

    /**
     * Clears the day number and shows the hint text when no first date is chosen.
     */
    private void setTextFirstDefault() {
        mFirstDayTextView.setText("");
        mFirstDateTextView.setText(R.string.hint_select_a_date);

    }

    /**
     * Shows the hint for the missing last date in the style's warning colour; onSelected switches
     * it back to black once a last date exists.
     */
    private void setTextLastDefault() {
        mLastDayTextView.setText("");
        mLastDateTextView.setText(R.string.hint_select_a_date);
        mLastDateTextView.setTextColor(mCalendarAdapter.getStyle().getWarningTextColor());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the transition set right after it picks
        // the exit animation. Done also closes the screen through here.
        super.onBackPressed();

        if (Utility.sdkLollipopAndLater()) {
            if(!mDatePickerOptions.isAnimationPresent()){
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }else {
                overridePendingTransition(R.anim.no_change, R.anim.slide_down);
            }
        }
    }

    /**
     * Collects the selected days of every month from the adapter's map, sorts them by date, and
     * mirrors the first and second into the header. Both arguments are unused.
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
                if (calendarModel == null || calendarModel.getCalendar() == null
                        || t1 == null || t1.getCalendar() == null) {
                    return -1;
                }
                return calendarModel.getCalendar().compareTo(t1.getCalendar());
            }
        });
        if (!mCalendars.isEmpty()) {
            if (mCalendars.size() == 1) {
                // Fixed-length modes: derive the last day from the first one
                if( mDatePickerOptions.getMode().getNoDays() > 0) {
                    // Example: for a mode whose getNoDays is 7, a first day D gives a last day of
                    // D plus 6 days, so the range covers 7 days counting both ends. setTime copies
                    // only the instant, so the new model does not share the first day's Calendar.
                    CalendarModel model = new CalendarModel(1, Calendar.getInstance());
                    model.getCalendar().setTime(mCalendars.get(0).getCalendar().getTime());
                    model.getCalendar().add(Calendar.DATE, mDatePickerOptions.getMode().getNoDays() - 1);
                    mCalendars.add(model);
                    // Pushes the derived range back into the adapter so the calendar highlights it
                    // as well.
                    mCalendarAdapter.setSelectDay(mCalendars.get(0).getCalendar(), mCalendars.get(1).getCalendar());
                }
            }
            Calendar firstCalendar = mCalendars.get(0).getCalendar();
            if (firstCalendar == null) {
                firstCalendar = Calendar.getInstance();
            }
            // Weekday name on one line and month/year on the next; the two-digit day of month goes
            // into its own text view below.
            String fullString = Utility.getDateTime(firstCalendar.getTime(), "EEEE")
                    + "\n"
                    + Utility.getDateTime(firstCalendar.getTime(), "MM/yyyy");

            mFirstDayTextView.setText(Utility.getDateTime(firstCalendar.getTime(), "dd"));
            mFirstDateTextView.setText(fullString);

            // The activated state of mLastButton marks a complete range, and onClick checks it
            // before accepting Done.
            if (mCalendars.size() > 1) {
                mLastButton.setActivated(true);
                // Only the second-earliest entry is shown as the last date.
                Calendar lastCalendar = mCalendars.get(1).getCalendar();
                if (lastCalendar == null) {
                    lastCalendar = Calendar.getInstance();
                }
                fullString = Utility.getDateTime(lastCalendar.getTime(), "EEEE")
                        + "\n"
                        + Utility.getDateTime(lastCalendar.getTime(), "MM/yyyy");
                mLastDayTextView.setText(Utility.getDateTime(lastCalendar.getTime(), "dd"));
                mLastDateTextView.setText(fullString);
                mLastDateTextView.setTextColor(Color.BLACK);
            }else {
                mLastButton.setActivated(false);
                setTextLastDefault();
            }
        } else {
            mLastButton.setActivated(false);
            setTextFirstDefault();
            setTextLastDefault();
        }
    }

    /**
     * Highlights one of the two header buttons: the chosen one is set selected with white text,
     * the other cleared with black text.
     */
    private void handleButtonSelected(boolean isFirst) {
        if (isFirst) {
            mFirstButton.setSelected(true);
            mFirstTextView.setTextColor(Color.WHITE);
            mFirstDateTextView.setTextColor(Color.WHITE);

            mLastButton.setSelected(false);
            mLastTextView.setTextColor(Color.BLACK);
            mLastDateTextView.setTextColor(Color.BLACK);
        } else {
            mFirstButton.setSelected(false);
            mFirstTextView.setTextColor(Color.BLACK);
            mFirstDateTextView.setTextColor(Color.BLACK);

            mLastButton.setSelected(true);
            mLastTextView.setTextColor(Color.WHITE);
            mLastDateTextView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnDone) {
            // Outside single-date mode Done needs a last date; without one the warning animation
            // plays on the last button and the screen stays open.
            if (!mLastButton.isActivated() && mDatePickerOptions.getMode() != CalendarAdapter.ModeSelect.SINGLE) {
                Utility.startAnimation(DatePickerActivity.this, mLastButton, R.anim.warning);
            } else {
                Intent intent = new Intent();
                // mCalendars is an ArrayList, which is Serializable; its CalendarModel elements
                // must be serializable too for the extra to be written.
                intent.putExtra(REQUEST_RESULT, (Serializable) mCalendars);
                setResult(RESULT_OK, intent);
                // Closes through onBackPressed so the same exit transition plays as for the back
                // arrow.
                onBackPressed();
            }
        }
    }

    /**
     * Wraps the base context in one using the language from Utility before the activity reads any
     * resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Utility.getLanguage(newBase);
        super.attachBaseContext(updateResources(newBase, language));
    }

    /**
     * A null language keeps the current default locale. Locale.setDefault changes the JVM-wide
     * default, which affects all later locale-dependent formatting in the process. From API 17 a
     * new configuration context is returned; before that the shared Resources are updated in place
     * and the same context is returned.
     */
    public static Context updateResources(Context context, String language) {
        Locale locale = Locale.getDefault();
        if (language != null) {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }
}
