/*
 * Looks up the room information view by ID in a room row and assigns it to the ViewHolder's single
 * field, throwing if the layout lacks it or it has another type; reset clears that reference.
 */
package com.taltevan.app.adapter.combo;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ComboChooseRoomAdapter$ViewHolder$$ViewInjector<T extends ComboChooseRoomAdapter.ViewHolder>
        implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        target.mRoomInformationView = finder.castView(finder.findRequiredView(source, R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'"),
                R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'");
    }

    @Override
    public void reset(T target) {
        target.mRoomInformationView = null;
    }
}
