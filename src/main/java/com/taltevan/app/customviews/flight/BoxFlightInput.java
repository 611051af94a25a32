/*
 * A tappable box in the flight search form that holds and shows, as text, one of four things
 * chosen by its type: a departure airport, an arrival airport, one or two travel dates, or a
 * packed passenger count. The type comes from a layout attribute, and the child views are bound at
 * construction. init must then be called with the activity, because every string lookup and dialog
 * goes through it. Tapping opens the matching airport dialog, date picker or passenger dialog.
 * Airport and passenger results come back through setAirport and setPaxCount, which update the
 * text and notify the change listener.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.ChooseAirportDialog;
import com.taltevan.app.dialogs.ChoosePassengerCountDialog;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.Calendar;
import java.util.List;

public class BoxFlightInput extends LinearLayout implements View.OnClickListener {

    public enum Type {
        START_POINT(0), END_POINT(1), DATE_TIME(2), PASSENGER_COUNT(3);

        private int type;

        Type(int type) {
            this.type = type;
        }

        /**
         * Any value outside 0 to 3 falls back to START_POINT.
         */
        public static Type from(int pType) {
            for (Type type : values()) {
                if (type.type == pType) {
                    return type;
                }
            }

            return START_POINT;
        }
    }

    public interface IChangeListener {
        void onChanged();
    }

    THTextView mTitle;
    THTextView mPoint;
    THTextView mCode;
    ImageView mPaxCountIcon;
    private Type mType = Type.START_POINT;
    private FragmentActivity mActivity;
    private AirportModel mAirportModel;
    private List<Calendar> mDateTime;
    private IChangeListener mChangeListener;
    /**
     * Passenger count packed in decimal digits as adults*100 + children*10 + infants, so the
     * default 100 means one adult.
     */
    private int mPaxCount = 100;
    private boolean isRoundTrip;

    public BoxFlightInput(Context pContext) {
        super(pContext);
        initLayout();
    }

    public BoxFlightInput(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        // Reads the first attribute of the BoxFlightInput styleable; when it is unset, the default
        // 0 yields START_POINT.
        TypedArray typed = pContext.obtainStyledAttributes(pAttrs, R.styleable.BoxFlightInput);
        int typeId = typed.getInt(0, 0);
        mType = Type.from(typeId);
        typed.recycle();
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_flight_input_layout, this);
        ButterKnife.inject(this, this);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    /**
     * Must run before any setter or tap, since getString and the dialogs use mActivity. The
     * listener is stored first, so a PASSENGER_COUNT box reports a change at once. DATE_TIME
     * redraws the stored dates as a round trip without notifying, and does nothing while no dates
     * are set.
     */
    public void init(FragmentActivity pActivity, IChangeListener pChangeListener) {
        mActivity = pActivity;
        mChangeListener = pChangeListener;
        mCode.setText("");
        switch (mType) {
            case START_POINT:
                mTitle.setText(getString(R.string.start_point));
                mPoint.setHint(getString(R.string.choose_start_point));
                break;
            case END_POINT:
                mTitle.setText(getString(R.string.arrival_point));
                mPoint.setHint(getString(R.string.choose_destination));
                break;
            case DATE_TIME:
                mTitle.setText(getString(R.string.date));
                mPoint.setHint(getString(R.string.choose_dates));
                setDateTime(mDateTime, true, false);
                break;
            case PASSENGER_COUNT:
                mTitle.setText(getString(R.string.passenger_count));
                setPaxCount(mPaxCount);
                break;
        }

        setOnClickListener(this);
    }

    private String getString(int pResId) {
        return mActivity.getString(pResId);
    }

    /**
     * Only a model with an airport code is kept and shown as city plus code, and only that case
     * notifies the listener. A null model, or one without a code, clears the text, hides the code
     * and sends nothing.
     */
    public void setAirport(AirportModel pAirportModel) {
        if (pAirportModel != null && pAirportModel.getAirportCode() != null) {
            mAirportModel = pAirportModel;
            mPoint.setText(mAirportModel.getCity());
            mCode.setText(mAirportModel.getAirportCode());
            mCode.setVisibility(VISIBLE);
            setChanged();
        } else {
            mAirportModel = null;
            mPoint.setText("");
            mCode.setText("");
            mCode.setVisibility(GONE);
        }
    }

    /**
     * Stores the list and the flag even when the list is null, in which case the text is left as
     * it was. A one-way trip shows only the first date, and a round trip joins every date with " -
     * ". The pattern follows the list size, not the flag: two dates give "dd MMM", and any other
     * size gives "dd MMM yyyy".
     */
    public void setDateTime(List<Calendar> pDateTime, boolean pIsRoundTrip, boolean pChanged) {
        mDateTime = pDateTime;
        isRoundTrip = pIsRoundTrip;
        if (mDateTime != null) {
            String value = "";
            int count = pIsRoundTrip ? mDateTime.size() : 1;
            for (int i = 0; i < count; i++) {
                Calendar calendar = mDateTime.get(i);
                if (!value.isEmpty()) {
                    value += " - ";
                }
                value += DateTimeUtil.convertDate(calendar.getTime(),
                        pDateTime.size() == 2 ? "dd MMM" : "dd MMM yyyy");
            }

            mPoint.setText(value);

            if (pChanged) {
                setChanged();
            }
        }
    }

    public void setPaxCount(int pCount) {
        mPaxCount = pCount;
        // Decodes the packed count. For 213: adult is 2, child is (213 - 200) / 10 = 1 and infant
        // is 213 - 210 = 3. Children and infants are shown only when above zero.
        int adult = pCount / 100;
        int child = (pCount - adult * 100) / 10;
        int infant = pCount - (adult * 100 + child * 10);
        String value = adult + " " + getString(R.string.adults);
        if (child > 0) {
            value += ", " + child + " " + getString(R.string.children);
        }

        if (infant > 0) {
            value += ", " + infant + " " + getString(R.string.infant);
        }

        mPoint.setText(value);
        setChanged();
    }

    public AirportModel getAirport() {
        return mAirportModel;
    }

    public List<Calendar> getDateTime() {
        return mDateTime;
    }

    public int getPaxCount() {
        return mPaxCount;
    }

    private void setChanged() {
        if (mChangeListener != null) {
            mChangeListener.onChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (mType) {
            case START_POINT:
            case END_POINT:
                // The flag tells the dialog whether a start point is being chosen. Its result goes
                // through setAirport, so a null result clears the box.
                ChooseAirportDialog.create(mActivity, mType == Type.START_POINT, new ICallback<AirportModel>() {
                    @Override
                    public void onCallback(AirportModel pResult) {
                        setAirport(pResult);
                    }
                }).show();
                break;
            case DATE_TIME:
                // Needs at least one stored date, and two for a round trip, since both ends are
                // read by index. A round trip uses RANGE mode; otherwise SINGLE mode is used with
                // no last date. Nothing in this class handles the picker's result.
                DatePickerOptions builder = DatePickerOptions.builder()
                        .setTitle(getString(R.string.choose_dates));
                if (isRoundTrip) {
                    builder.setCalendarFirst(DateTimeUtil.getNewCalendar(mDateTime.get(0).getTimeInMillis()));
                    builder.setMode(CalendarAdapter.ModeSelect.RANGE);
                    builder.setCalendarLast(DateTimeUtil.getNewCalendar(mDateTime.get(1).getTimeInMillis()));
                } else {
                    builder.setCalendarFirst(DateTimeUtil.getNewCalendar(mDateTime.get(0).getTimeInMillis()));
                    builder.setMode(CalendarAdapter.ModeSelect.SINGLE);
                    builder.setCalendarLast(null);
                }

                DatePickerActivity.open(mActivity, builder);
                break;
            case PASSENGER_COUNT:
                // The dialog starts from the current packed count; a null result leaves the count
                // unchanged.
                ChoosePassengerCountDialog.create(mActivity, mPaxCount, new ICallback<Integer>() {
                    @Override
                    public void onCallback(Integer pResult) {
                        if (pResult != null) {
                            setPaxCount(pResult);
                        }
                    }
                }).show();
                break;
        }
    }
}
