/*
 * Binds each view of a trip item layout to the matching field of a TripViewHolder and routes taps
 * on five of those views to the holder's handler methods, while reset clears the same fields
 * again. inject finds every view by id in the source with findRequiredView, casts it to the
 * field's type with castView where the field is narrower than View, and passes a description
 * naming the field and method so a failed lookup reports which binding broke. Taps go through
 * DebouncingOnClickListener, whose doClick calls the holder handler. The user name and the user
 * photo both lead to onUserClicked, and reset nulls all eighteen injected fields.
 */
package com.taltevan.app.adapter.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TripViewHolder$$ViewInjector<T extends TripViewHolder> implements ButterKnife.Injector<T> {
    /**
     * target is final so the anonymous listeners below can capture it; source is the item root
     * view that TripViewHolder passes in, and every lookup here is required, so a missing id fails
     * with an exception naming the field instead of leaving it null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a click listener, so the listener is
        // attached to the very instance stored in the field.
        View view;
        // Fields typed as plain View are assigned straight from the lookup, with no castView step.
        target.mTripCardView = finder.findRequiredView(source, R.id.mTripCardView, "field 'mTripCardView'");
        target.mCoverPhoto = finder.castView(finder.findRequiredView(source, R.id.mTripCoverPhoto, "field 'mCoverPhoto'"), R.id.mTripCoverPhoto, "field 'mCoverPhoto'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTripTitle, "field 'mTitle'"), R.id.mTripTitle, "field 'mTitle'");
        // The description names both the field and the handler, because this one lookup serves
        // both bindings.
        view = finder.findRequiredView(source, R.id.mTripUserName, "field 'mUserName' and method 'onUserClicked'");
        target.mUserName = finder.castView(view, R.id.mTripUserName, "field 'mUserName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onUserClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mTripLikeButton, "field 'mTripLikeButton' and method 'onLikeClicked'");
        target.mTripLikeButton = finder.castView(view, R.id.mTripLikeButton, "field 'mTripLikeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onLikeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mTripShareButton, "field 'mTripShareButton' and method 'onShareClicked'");
        target.mTripShareButton = finder.castView(view, R.id.mTripShareButton, "field 'mTripShareButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onShareClicked();
            }
        });
        // A second view wired to onUserClicked, so tapping the photo behaves exactly like tapping
        // the name.
        view = finder.findRequiredView(source, R.id.mTripUserPhoto, "field 'mUserPhoto' and method 'onUserClicked'");
        target.mUserPhoto = finder.castView(view, R.id.mTripUserPhoto, "field 'mUserPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onUserClicked();
            }
        });
        target.mUserView = finder.findRequiredView(source, R.id.mTripUserView, "field 'mUserView'");
        target.mCreateDate = finder.castView(finder.findRequiredView(source, R.id.mTripCreateDate, "field 'mCreateDate'"), R.id.mTripCreateDate, "field 'mCreateDate'");
        target.mTripNumberDays = finder.castView(finder.findRequiredView(source, R.id.mTripNumberDays, "field 'mTripNumberDays'"), R.id.mTripNumberDays, "field 'mTripNumberDays'");
        target.mTripBudgetTV = finder.castView(finder.findRequiredView(source, R.id.mTripBudgetTV, "field 'mTripBudgetTV'"), R.id.mTripBudgetTV, "field 'mTripBudgetTV'");
        target.mTripBudgetLn = finder.castView(finder.findRequiredView(source, R.id.mTripBudgetLn, "field 'mTripBudgetLn'"), R.id.mTripBudgetLn, "field 'mTripBudgetLn'");
        target.mTripCoverPhotoContainer = finder.castView(finder.findRequiredView(source, R.id.mTripCoverPhotoContainer, "field 'mTripCoverPhotoContainer'"), R.id.mTripCoverPhotoContainer, "field 'mTripCoverPhotoContainer'");
        target.mTripDivider = finder.findRequiredView(source, R.id.mTripDivider, "field 'mTripDivider'");
        view = finder.findRequiredView(source, R.id.mTripGroupPlanning, "field 'mTripGroupPlanning' and method 'onGroupPlanningClicked'");
        // Assigned without castView because mTripGroupPlanning is declared as View.
        target.mTripGroupPlanning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onGroupPlanningClicked();
            }
        });
        target.mTripGroupGuestFirst = finder.castView(finder.findRequiredView(source, R.id.mTripGroupGuestFirst, "field 'mTripGroupGuestFirst'"), R.id.mTripGroupGuestFirst, "field 'mTripGroupGuestFirst'");
        target.mTripGroupGuestSecond = finder.castView(finder.findRequiredView(source, R.id.mTripGroupGuestSecond, "field 'mTripGroupGuestSecond'"), R.id.mTripGroupGuestSecond, "field 'mTripGroupGuestSecond'");
        target.mTripGroupGuestMore = finder.castView(finder.findRequiredView(source, R.id.mTripGroupGuestMore, "field 'mTripGroupGuestMore'"), R.id.mTripGroupGuestMore, "field 'mTripGroupGuestMore'");
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views, so the holder
     * must be injected again before its fields are used.
     */
    @Override public void reset(T target) {
        target.mTripCardView = null;
        target.mCoverPhoto = null;
        target.mTitle = null;
        target.mUserName = null;
        target.mTripLikeButton = null;
        target.mTripShareButton = null;
        target.mUserPhoto = null;
        target.mUserView = null;
        target.mCreateDate = null;
        target.mTripNumberDays = null;
        target.mTripBudgetTV = null;
        target.mTripBudgetLn = null;
        target.mTripCoverPhotoContainer = null;
        target.mTripDivider = null;
        target.mTripGroupPlanning = null;
        target.mTripGroupGuestFirst = null;
        target.mTripGroupGuestSecond = null;
        target.mTripGroupGuestMore = null;
    }
}
