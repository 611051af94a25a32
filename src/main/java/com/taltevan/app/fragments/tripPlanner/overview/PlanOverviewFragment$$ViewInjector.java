/*
 * Binds the overview fragment's layout views to its fields and wires its buttons to its click
 * handlers. inject looks up each required view by id inside source, casts it to the field's type
 * where the field is typed, and assigns it to the target. Four of the views get debounced click
 * listeners that forward to methods on the target. reset clears every field that inject assigned.
 * PlanOverviewFragment.initView calls inject first, before it touches any bound field.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PlanOverviewFragment$$ViewInjector<T extends PlanOverviewFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        // castView casts to the declared type of mSwipeRefreshLayout; a view of another class
        // fails with an error naming the field.
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mTripPlanOverviewSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewNestedScrollView, "field 'mNestedScrollView'");
        target.mNestedScrollView = finder.castView(view, R.id.mTripPlanOverviewNestedScrollView, "field 'mNestedScrollView'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewDescriptionView, "field 'mDescriptionView'");
        target.mDescriptionView = finder.castView(view, R.id.mTripPlanOverviewDescriptionView, "field 'mDescriptionView'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewItinerary, "field 'mItineraryRC'");
        target.mItineraryRC = finder.castView(view, R.id.mTripPlanOverviewItinerary, "field 'mItineraryRC'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewItineraryPlaceHolderView, "field 'mItineraryPlaceHolderView'");
        target.mItineraryPlaceHolderView = finder.castView(view, R.id.mTripPlanOverviewItineraryPlaceHolderView, "field 'mItineraryPlaceHolderView'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewServiceWhatsIncluded, "field 'mWhatsIncluded'");
        target.mWhatsIncluded = finder.castView(view, R.id.mTripPlanOverviewServiceWhatsIncluded, "field 'mWhatsIncluded'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewServiceInclude, "field 'mServiceIncludeRC'");
        target.mServiceIncludeRC = finder.castView(view, R.id.mTripPlanOverviewServiceInclude, "field 'mServiceIncludeRC'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewListMember, "field 'mListMemberRC'");
        target.mListMemberRC = finder.castView(view, R.id.mTripPlanOverviewListMember, "field 'mListMemberRC'");
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewGroupPlanning, "field 'mGroupPlanning' and method 'onGroupPlanningClicked'");
        // The field is a plain View, so the found view is assigned without a cast.
        target.mGroupPlanning = view;
        // DebouncingOnClickListener drops further taps until it re-enables itself on the next
        // main-thread pass, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGroupPlanningClicked(view);
            }
        });
        // The message button shares onGroupPlanningClicked with the group button; the fragment
        // tells them apart by view id.
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewMessage, "field 'mGroupMessage' and method 'onGroupPlanningClicked'");
        target.mGroupMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGroupPlanningClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.mWhyBookOnEvmeRexView, "field 'mWhyBookOnEvmeRexView'");
        target.mWhyBookOnEvmeRexView = view;
        // This view is only a click target, so no field keeps it.
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewItinerarySeeAll, "method 'onItinerarySeeAllClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItinerarySeeAllClicked();
            }
        });
        // The services "view detail" view likewise keeps no field; its click forwards to
        // onServicesIncludeClicked with no argument.
        view = finder.findRequiredView(source, R.id.mTripPlanOverviewServiceIncludeViewDetail, "method 'onServicesIncludeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onServicesIncludeClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields set in inject are cleared; the click listeners stay on the views
        // themselves.
        target.mSwipeRefreshLayout = null;
        target.mNestedScrollView = null;
        target.mDescriptionView = null;
        target.mItineraryRC = null;
        target.mItineraryPlaceHolderView = null;
        target.mWhatsIncluded = null;
        target.mServiceIncludeRC = null;
        target.mListMemberRC = null;
        target.mGroupPlanning = null;
        target.mGroupMessage = null;
        target.mWhyBookOnEvmeRexView = null;
    }
}
