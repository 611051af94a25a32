/*
 * Binds ComboDialog's layout views to its fields and wires its tappable rows to its handler
 * methods, in the form ButterKnife uses for generated injectors. ButterKnife.inject(this) in the
 * dialog's onCreate reaches inject. inject looks up each view by id in the source, casts it to the
 * field's type and assigns it. It also attaches debounced click listeners that call the dialog's
 * methods. reset clears only the field assignments.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * The type bound lets one injector serve ComboDialog and its subclasses. The fields it writes must
 * be non-private so that this class, in the same package, can assign them.
 */
public class ComboDialog$$ViewInjector<T extends ComboDialog> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous listeners below can capture it. Every lookup here is
   * required, so an id missing from the inflated layout makes findRequiredView throw, with the
   * quoted description in its message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mHeaderView = finder.castView(finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'mHeaderView'"), R.id.mActionBarHeaderView, "field 'mHeaderView'");

//    Flight
    target.mChooseWayFlightRG = finder.castView(finder.findRequiredView(source, R.id.choose_way_flight_rg, "field 'mChooseWayFlightRG'"), R.id.choose_way_flight_rg, "field 'mChooseWayFlightRG'");
    target.mRoundTripWayRB = finder.castView(finder.findRequiredView(source, R.id.round_trip_way_rb, "field 'mRoundTripWayRB'"), R.id.round_trip_way_rb, "field 'mRoundTripWayRB'");
    target.mOneWayRB = finder.castView(finder.findRequiredView(source, R.id.one_way_rb, "field 'mOneWayRB'"), R.id.one_way_rb, "field 'mOneWayRB'");

    // One lookup serves both the field and the click binding. The shared view variable is
    // reassigned for each such row, so each listener has to be attached before the next lookup.
    view = finder.findRequiredView(source, R.id.flight_from_lnl, "field 'mFromTerminalLN' and method 'onChooseFromTerminalClick'");
    target.mFromTerminalLN = finder.castView(view, R.id.flight_from_lnl, "field 'mFromTerminalLN'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap does not open two airport dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseFromTerminalClick();
      }
    });

    target.mFromTerminalChosenTV = finder.castView(finder.findRequiredView(source, R.id.flight_from_tv, "field 'mFromTerminalChosenTV'"), R.id.flight_from_tv, "field 'mFromTerminalChosenTV'");

    view = finder.findRequiredView(source, R.id.to_terminal_lnl, "field 'mToTerminalLN' and method 'onChooseToTerminalClick'");
    target.mToTerminalLN = finder.castView(view, R.id.to_terminal_lnl, "field 'mToTerminalLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseToTerminalClick();
      }
    });

    target.mToTerminalChosenTV = finder.castView(finder.findRequiredView(source, R.id.to_terminal_chosen_tv, "field 'mToTerminalChosenTV'"), R.id.to_terminal_chosen_tv, "field 'mToTerminalChosenTV'");

    view = finder.findRequiredView(source, R.id.pick_date_from_lnl, "field 'mPickDateFromLN' and method 'onPickDateFromClick'");
    target.mPickDateFromLN = finder.castView(view, R.id.pick_date_from_lnl, "field 'mPickDateFromLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickDateFromClick();
      }
    });

    target.mPickDateFromTV = finder.castView(finder.findRequiredView(source, R.id.pick_date_from_tv, "field 'mPickDateFromTV'"), R.id.pick_date_from_tv, "field 'mPickDateFromTV'");

    // The return-date row calls the same handler as the departure row. Either row opens one
    // picker, whose single or range mode follows the round-trip choice.
    view = finder.findRequiredView(source, R.id.pick_date_to_lnl, "field 'mPickDateToLN' and method 'onPickDateFromClick'");
    target.mPickDateToLN = finder.castView(view, R.id.pick_date_to_lnl, "field 'mPickDateToLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickDateFromClick();
      }
    });

    target.mPickDateToTV = finder.castView(finder.findRequiredView(source, R.id.pick_date_to_tv, "field 'mPickDateToTV'"), R.id.pick_date_to_tv, "field 'mPickDateToTV'");

    view = finder.findRequiredView(source, R.id.guest_flight_lnl, "field 'mGuestFlightLN' and method 'onSelectPassengerClick'");
    target.mGuestFlightLN = finder.castView(view, R.id.guest_flight_lnl, "field 'mGuestFlightLN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectPassengerClick();
      }
    });

    target.mGuestFlightTV = finder.castView(finder.findRequiredView(source, R.id.guest_flight_tv, "field 'mGuestFlightTV'"), R.id.guest_flight_tv, "field 'mGuestFlightTV'");

//    Hotel
    target.mHotelPlaceTV = finder.castView(finder.findRequiredView(source, R.id.hotel_place_tv, "field 'mHotelPlaceTV'"), R.id.hotel_place_tv, "field 'mHotelPlaceTV'");
    target.mHotelCheckInOutTV = finder.castView(finder.findRequiredView(source, R.id.hotel_check_in_out_tv, "field 'mHotelCheckInOutTV'"), R.id.hotel_check_in_out_tv, "field 'mHotelCheckInOutTV'");
    target.mHotelGuestTV = finder.castView(finder.findRequiredView(source, R.id.hotel_guest_room_tv, "field 'mHotelGuestTV'"), R.id.hotel_guest_room_tv, "field 'mHotelGuestTV'");

    view = finder.findRequiredView(source, R.id.mTripPlanBookNow, "field 'mTripPlanBookNow' and method 'onFindComboClick'");
    target.mTripPlanBookNow = finder.castView(view, R.id.mTripPlanBookNow, "field 'mTripPlanBookNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFindComboClick();
      }
    });

    // These hotel rows have no matching field, so only the listener is set and reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.hotel_place_lnl, "method 'onSelectStayAtHotelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectStayAtHotelClick();
      }
    });

    view = finder.findRequiredView(source, R.id.hotel_check_in_out_lnl, "method 'onPickCheckInOutDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickCheckInOutDate();
      }
    });

    view = finder.findRequiredView(source, R.id.hotel_guest_room_lnl, "method 'onHotelGuestClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHotelGuestClick();
      }
    });
  }

  /**
   * Nulls every field that inject assigned, including the row containers. The click listeners stay
   * on the views themselves.
   */
  @Override public void reset(T target) {
    target.mHeaderView = null;
//    Flight
    target.mChooseWayFlightRG = null;
    target.mRoundTripWayRB = null;
    target.mOneWayRB = null;
    target.mFromTerminalLN = null;
    target.mFromTerminalChosenTV = null;
    target.mToTerminalLN = null;
    target.mToTerminalChosenTV = null;
    target.mPickDateFromLN = null;
    target.mPickDateFromTV = null;
    target.mPickDateToLN = null;
    target.mPickDateToTV = null;
    target.mGuestFlightLN = null;
    target.mGuestFlightTV = null;
//    Hotel
    target.mHotelPlaceTV = null;
    target.mHotelCheckInOutTV = null;
    target.mHotelGuestTV = null;

    target.mTripPlanBookNow = null;
  }
}
