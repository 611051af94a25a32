/*
 * A compound view that shows the current hotel search (date range with night count, number of
 * rooms, total guests) and lets the user edit it. Its MetadataSearch starts as the copy in
 * UserSettings. Tapping the dates opens DatePickerActivity, and the chosen dates come back through
 * onActivityResult. Tapping rooms and people shows a MetadataSearchHotelDialog that is created
 * once and then reused. Both paths save the search to UserSettings, post a MetaSearchChangeEvent
 * on the event bus and call notifyDataChanged(true), which rewrites the texts and tells the
 * listener. When hasChangeDestination is set, the date tap also opens the dialog.
 */
package com.taltevan.app.customviews.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.dialogs.MetadataSearchHotelDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.List;

public class MetadataSearchHotelView extends LinearLayout implements ActivityResultListener {
    View mMetadataContentView;

    View mDividerView;

    THTextView mDateTime;

    THTextView mRooms;

    THTextView mPeople;

    /**
     * This is the search being shown. The setters and the dialog callback replace the reference,
     * and a date-picker result changes it in place.
     */
    MetadataSearch mMetadataSearch;

    DatePickerOptions mDatePickerOptions;

    /**
     * Created on the first rooms-and-people tap and kept afterwards. While it is showing, picker
     * results go into it instead of into mMetadataSearch.
     */
    MetadataSearchHotelDialog mMetadataSearchDialog;

    MetadataSearchListener mListener;

    /**
     * When true, a tap on the dates opens the dialog instead of the date picker. The value is also
     * passed to the dialog when it is created.
     */
    boolean hasChangeDestination;

    /**
     * Constructor used for XML inflation. init runs first because the attribute handling below
     * needs the bound views. Index 0 of the styleable defaults to true. When it is false, the
     * content box loses its background, padding and top and bottom margins, and the divider is
     * shown instead.
     */
    public MetadataSearchHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MetadataSearchHotelView);
        boolean isVisibility = typedArray.getBoolean(0, true);
        typedArray.recycle();
        if (!isVisibility) {
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mMetadataContentView.setBackground(null);
            else
                mMetadataContentView.setBackgroundDrawable(null);
            mMetadataContentView.setPadding(0, 0, 0, 0);
            // This cast needs the content view's parent in the layout to be a RelativeLayout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mMetadataContentView.getLayoutParams();
            contentLayoutParams.topMargin = 0;
            contentLayoutParams.bottomMargin = 0;
            // The params are set again so the changed margins trigger a new layout pass.
            mMetadataContentView.setLayoutParams(contentLayoutParams);

            mDividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Constructor for use from code. With no attributes, the content box keeps its background and
     * margins.
     */
    public MetadataSearchHotelView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.metadata_search_hotel_view
                , this);
        // Binding must follow inflation, because the injector looks the ids up among this view's
        // children.
        ButterKnife.inject(this, this);
        // notifyDataChanged below reads this object right away, so the stored search has to be
        // non-null at this point.
        mMetadataSearch = UserSettings.INSTANCE.getMetadataSearch();

        // Only the title and button labels are fixed here; the start and end dates are set again
        // on each date tap.
        mDatePickerOptions = DatePickerOptions.builder().setTitle(getContext().getString(R.string.choose_dates))
                .setTextFirstButton(getContext().getString(R.string.check_in))
                .setTextLastButton(getContext().getString(R.string.check_out));

        // false keeps the listener from being called during construction; no listener can be set
        // yet anyway.
        notifyDataChanged(false);
    }

    public DatePickerOptions getDatePickerOptions() {
        return mDatePickerOptions;
    }

    public boolean isHasChangeDestination() {
        return hasChangeDestination;
    }

    public void setHasChangeDestination(boolean hasChangeDestination) {
        this.hasChangeDestination = hasChangeDestination;
    }

    // region Getter / Setter

    public void setListener(MetadataSearchListener listener) {
        mListener = listener;
    }

    public MetadataSearch getMetadataSearch() {
        return mMetadataSearch;
    }

    public void setMetadataSearch(final MetadataSearch metadataSearch) {
        // A null argument is ignored. Unlike updateMetadata, this does not refresh the texts.
        if (metadataSearch != null)
            mMetadataSearch = metadataSearch;
    }

    // endregion

    // region Public methods

    public void updateMetadata(final MetadataSearch metadataSearch) {
        // A null argument is ignored. The refresh passes false, so the listener is not called for
        // changes made from outside.
        if (metadataSearch != null) {
            mMetadataSearch = metadataSearch;
            notifyDataChanged(false);
        }
    }

    // endregion

    public void notifyDataChanged(boolean isNotify) {
        // The guest count is adults plus children. For example, 2 adults and 1 child show "3",
        // next to the room count.
        updateDateTime();
        mRooms.setText(String.valueOf(mMetadataSearch.getRooms()));
        mPeople.setText(String.valueOf(mMetadataSearch.getAdults()
                + mMetadataSearch.getChildren().getChildren()));

        // The listener is called only for user edits (isNotify true) and only when one is set.
        if (isNotify && mListener != null)
            mListener.onMetadataSearchChanged();
    }

    public void updateDateTime() {
        // Both dates use the "dd MMM" pattern. For example, a check-in on 5 March and a check-out
        // on 7 March give "05 Mar - 07 Mar, " followed by the night string formatted with
        // getNightNumber().
        String checkInOut = DateTimeUtil.getDateTime(mMetadataSearch.getCheckIn().getTime(), "dd MMM")
                + " - " + DateTimeUtil.getDateTime(mMetadataSearch.getCheckOut().getTime(), "dd MMM")
                + ", " + getContext().getString(R.string.night, mMetadataSearch.getNightNumber());
        mDateTime.setText(checkInOut);
    }

    // region Events

    public void onCheckInOutClicked() {
        if (hasChangeDestination) {
            onRoomsAndPeopleClicked();
        } else {
            // The shared options object is updated in place with the current dates, so the picker
            // opens on the current range.
            mDatePickerOptions
                    .setCalendarFirst(mMetadataSearch.getCheckIn()).setCalendarLast(mMetadataSearch.getCheckOut());
            // The cast requires the view's context to be an Activity. The picked dates reach this
            // view only when the host passes its result on to onActivityResult.
            DatePickerActivity.open((Activity) getContext(), mDatePickerOptions);
        }
    }

    public void notifyDataChanged() {
        // Calls the listener, unlike the refresh done in init and updateMetadata.
        notifyDataChanged(true);
    }

    public void onRoomsAndPeopleClicked() {
        // Lazy creation. Later taps reuse the same dialog, which was created with the search and
        // flag that were current at the first tap.
        if (mMetadataSearchDialog == null) {
            mMetadataSearchDialog = MetadataSearchHotelDialog.create(
                    getContext(), mMetadataSearch, hasChangeDestination,
                    new ICallback<MetadataSearch>() {
                        @Override
                        public void onCallback(MetadataSearch result) {
                            // A null result leaves the search, the stored settings and the texts
                            // unchanged.
                            if (result != null) {
                                mMetadataSearch = result;
                                // Saving, posting the event and then refreshing keeps stored
                                // settings, event subscribers and this view in line with the same
                                // object.
                                UserSettings.INSTANCE.setMetadataSearch(mMetadataSearch);
                                final THEvent.MetaSearchChangeEvent event = new THEvent.MetaSearchChangeEvent();
                                event.setResult(mMetadataSearch);
                                THEvents.getEventBus().post(event);
                                notifyDataChanged();
                            }
                        }
                    });
        }
        mMetadataSearchDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without dates (no data or an empty list) changes nothing.
        if (requestCode == DatePickerActivity.REQUEST_CODE) {
            if (data == null) return;
            // Unchecked cast: the picker is expected to put a List of CalendarModel under the
            // "REQUEST_RESULT" extra.
            List<CalendarModel> data1 = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
            if (data1 == null || data1.isEmpty()) return;

            // This is dialog. So when finish, we update fields in the dialog, not update data
            if (mMetadataSearchDialog != null && mMetadataSearchDialog.isShowing()) {
                // When only one date was picked, the dialog's end date is a new calendar for the
                // current time.
                mMetadataSearchDialog.setTravelDates(data1.get(0).getCalendar(), data1.size() > 1
                        ? data1.get(1).getCalendar() : DateTimeUtil.getNewCalendar(System.currentTimeMillis()));
                return; // prevent continue code
            }

            // Changes the shared search in place. The first date becomes check-in; the second
            // date, or the current time when only one date came back, becomes check-out.
            mMetadataSearch.setCheckIn(data1.get(0).getCalendar());
            if (data1.size() > 1) {
                mMetadataSearch.setCheckOut(data1.get(1).getCalendar());
            } else {
                mMetadataSearch.setCheckOut(DateTimeUtil.getNewCalendar(System.currentTimeMillis()));
            }

            // The same save, post and refresh order as the dialog callback, so both edit paths
            // have the same effect.
            UserSettings.INSTANCE.setMetadataSearch(mMetadataSearch);
            final THEvent.MetaSearchChangeEvent event = new THEvent.MetaSearchChangeEvent();
            event.setResult(mMetadataSearch);
            THEvents.getEventBus().post(event);
            notifyDataChanged();

        } else if (requestCode == SearchSelectPlaceActivity.REQUEST_RESULT && mMetadataSearchDialog != null && mMetadataSearchDialog.isShowing()) {
            // Coming back from place selection while the dialog is open closes the dialog. Neither
            // branch looks at resultCode.
            mMetadataSearchDialog.dismiss();
        }
    }
    //endregion

    public interface MetadataSearchListener {
        /**
         * Called from notifyDataChanged(true) after each user edit made through the picker or the
         * dialog.
         */
        void onMetadataSearchChanged();
    }

}
