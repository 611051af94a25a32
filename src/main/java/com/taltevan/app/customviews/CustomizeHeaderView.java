package com.taltevan.app.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

/**
 * Header of one day column on the customize board: the day's name, its date and item count, and a
 * "⋮" button whose popup offers the day's map, notes and route optimizing. The chosen item goes to
 * the listener, which acts on the board's current column.
 */
public class CustomizeHeaderView extends LinearLayout {

    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mMoreButton;

    private PopupMenu.OnMenuItemClickListener mMenuListener;

    public CustomizeHeaderView(Context context) {
        this(context, null);
    }

    public CustomizeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(8), dp(4), dp(8));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        mTitleView.setSingleLine(true);
        texts.addView(mTitleView);

        mSubtitleView = new TextView(context);
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSubtitleView.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
        mSubtitleView.setSingleLine(true);
        texts.addView(mSubtitleView);

        mMoreButton = new TextView(context);
        mMoreButton.setText("\u22EE");
        mMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mMoreButton.setGravity(Gravity.CENTER);
        mMoreButton.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        mMoreButton.setOnClickListener(v -> showMenu());
        addView(mMoreButton, new LayoutParams(dp(40), dp(40)));
    }

    /**
     * Shows the day at column of the trip's first route. The listener receives the popup's
     * choices.
     */
    public void initData(TripModel tripModel, int column, PopupMenu.OnMenuItemClickListener listener) {
        mMenuListener = listener;
        List<TripDayModel> tripDays = tripModel.getFirstPlanRoute().getTripDays();
        if (column >= 0 && column < tripDays.size()) {
            update(tripDays.get(column));
        }
    }

    /**
     * Redraws the header from the day, as after its items changed.
     */
    public void update(TripDayModel tripDay) {
        if (tripDay == null) {
            return;
        }
        mTitleView.setText(tripDay.getName());

        int count = tripDay.getRealItemCount();
        // The quantity is at least 1 so a count of 0 uses the "1" form, as the trip lists do.
        String items = getResources().getQuantityString(R.plurals.number_items_in_trip_day,
                count <= 1 ? 1 : count, count);
        Date date = tripDay.getStartAt() != null ? tripDay.getStartAtDate() : null;
        if (date != null) {
            mSubtitleView.setText(DateTimeUtil.getDateTime(date, "dd/MM/yyyy") + " \u00B7 " + items);
        } else {
            mSubtitleView.setText(items);
        }
    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), mMoreButton);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, R.id.action_map, 0, R.string.view_map);
        menu.add(Menu.NONE, R.id.action_notes, 1, R.string.notes);
        menu.add(Menu.NONE, R.id.action_optimize, 2, R.string.optimize_route);
        popupMenu.setOnMenuItemClickListener(mMenuListener);
        popupMenu.show();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
