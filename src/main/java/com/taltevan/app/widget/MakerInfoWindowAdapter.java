package com.taltevan.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taltevan.app.R;

/**
 * Info window of the place maps. The markers keep the place name as title and their list index as
 * snippet, so only the title is shown, inside the map's default frame.
 */
public class MakerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * The only mode the maps use: the title on one line.
     */
    public static final int MODE_TITLE = 0;

    private final Context mContext;
    private final int mMode;

    public MakerInfoWindowAdapter(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // null keeps the default window frame; its contents come from getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A view is always returned: the default contents would also show the snippet, which here
        // is only a list index.
        TextView titleView = new TextView(mContext);
        titleView.setText(marker.getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.black_87));
        if (mMode == MODE_TITLE) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        titleView.setMaxWidth(maxWidth);
        return titleView;
    }
}
