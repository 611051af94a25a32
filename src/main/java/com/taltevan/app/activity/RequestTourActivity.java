/*
 * Shows a tour-quote request form for one trip plan as rows in a recycler adapter, then posts it
 * to the server. onCreate reads the TripModel from the intent, builds the rows in initItems and
 * adds a submit button below the list. On click, validate walks the rows, fills a key/value map
 * and stops at the first required field that is empty or malformed. Only when it returns null does
 * createTour send the map to the plan's request_tour endpoint. onActivityResult writes dates
 * chosen in the date picker back into the date row that validate later reads.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.InputSimpleAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ERequestTour;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.ItemSimpleModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.JSONResourceReader;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.models.CalendarModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RequestTourActivity extends CommonActivity {

    /**
     * These three fields stay package-visible because RequestTourActivity$$ViewInjector assigns
     * them directly. They are null until ButterKnife.inject runs in onCreate.
     */
    LinearLayout mLLBaseContentView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private InputSimpleAdapter mItemSimpleAdapter;
    /**
     * Comes from the intent and is used without a null check. Its dates and traveller counts
     * prefill the form, and its id selects the endpoint.
     */
    private TripModel mTripPlan;

    /**
     * The extra key must match the one onCreate reads back with getSerializableExtra.
     */
    public static void open(Activity activity, TripModel model) {
        Intent intent = new Intent(activity, RequestTourActivity.class);
        intent.putExtra("BUNDLE_OBJECT", model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_recycler_view);
        // Must follow setContentView so the ids resolve; every later step in onCreate uses the
        // bound fields.
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.tour_request_quotes);
        // Pans the window instead of resizing it when the soft keyboard opens over a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTripPlan = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // The form has nothing to refresh, so the pull gesture is turned off.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setPadding(0, 0, 0, 0);
        mItemSimpleAdapter = new InputSimpleAdapter(this);
        // Rows are added to the adapter's list before the adapter is attached to the RecyclerView.
        initItems();
        mRecyclerView.setAdapter(mItemSimpleAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        addSubmit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The event is still passed to super, and super's return value is what gets returned.
        if (item.getItemId() == R.id.action_call) openCallCS();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The rows are added in a fixed order: name, email, phone, tour preferences, travellers, hotel
     * star, other. When validate finds several failing rows, it reports the one that comes first
     * in this order.
     */
    private void initItems() {
        mItemSimpleAdapter.setHeaderInduction(getString(R.string.title_request_tour));

        final ItemSimpleModel contactNameItem = new ItemSimpleModel(getString(R.string.contact_info), getString(R.string.fullname), getString(R.string.please_enter_fullname));
        contactNameItem.setKey(ERequestTour.ContactName.getKey());
        contactNameItem.setRequired(true);
        // Prefilled from the current user's profile, but the value can be empty, so validate still
        // enforces it.
        contactNameItem.setValue(Common.getCurrentUserName());
        mItemSimpleAdapter.getItems().add(contactNameItem);

        final ItemSimpleModel emailItem = new ItemSimpleModel("Email", getString(R.string.hint_email));
        emailItem.setValue(Common.getCurrentEmail());
        // validate uses the input type to pick its check, so this value is what makes the email
        // pattern apply.
        emailItem.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailItem.setRequired(true);
        emailItem.setKey(ERequestTour.Email.getKey());
        mItemSimpleAdapter.getItems().add(emailItem);

        final ItemSimpleModel phoneItem = new ItemSimpleModel(getString(R.string.phone_number), getString(R.string.hint_input_phone));
        phoneItem.setValue(Common.getCurrentPhone());
        // This input type is what routes the row to the phone-pattern check in validate.
        phoneItem.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneItem.setRequired(true);
        phoneItem.setKey(ERequestTour.Phone.getKey());
        mItemSimpleAdapter.getItems().add(phoneItem);

        // This row has no key and holds only the date row. validate therefore sends only
        // start_date and end_date for it, and its required flag is never checked.
        final ItemSimpleModel tourPreferencesItem = new ItemSimpleModel(ItemSimpleModel.Type.LIST);
        tourPreferencesItem.setSection(getString(R.string.tour_preferences));
        tourPreferencesItem.setRequired(true);

        ItemSimpleModel dateTime = new ItemSimpleModel(ItemSimpleModel.Type.DATE_TIME);
        // The trip's start and return dates seed the range until the picker result replaces them.
        dateTime.setCalendarStart(DateTimeUtil.getCalendarZeroTime(mTripPlan.getDateStart()));
        dateTime.setCalendarReturn(DateTimeUtil.getCalendarZeroTime(mTripPlan.getDateReturn()));
        tourPreferencesItem.getItems().add(dateTime);

        mItemSimpleAdapter.getItems().add(tourPreferencesItem);

        final ItemSimpleModel travelersItem = new ItemSimpleModel(getString(R.string.number_of_travelers));
        // validate copies each child's value under the child's own key; the parent row itself has
        // no key.
        travelersItem.setType(ItemSimpleModel.Type.QUANTITY);

        ItemSimpleModel item = new ItemSimpleModel(getString(R.string.tour_adults));
        item.setKey(ERequestTour.Adults.getKey());
        item.setType(ItemSimpleModel.Type.QUANTITY_ITEM);
        // String.valueOf never yields an empty string, so each count as initialised is sent,
        // including 0.
        item.setValue(String.valueOf(mTripPlan.getNoAdults()));
        travelersItem.getItems().add(item);

        item = new ItemSimpleModel(getString(R.string.tour_children));
        item.setKey(ERequestTour.Children.getKey());
        item.setType(ItemSimpleModel.Type.QUANTITY_ITEM);
        item.setValue(String.valueOf(mTripPlan.getNoChildren()));
        travelersItem.getItems().add(item);

        item = new ItemSimpleModel(getString(R.string.tour_babies));
        item.setType(ItemSimpleModel.Type.QUANTITY_ITEM);
        item.setKey(ERequestTour.Babies.getKey());
        item.setValue(String.valueOf(mTripPlan.getNoInfants()));
        travelersItem.getItems().add(item);

        mItemSimpleAdapter.getItems().add(travelersItem);

        final ItemSimpleModel hotelStarItem = new ItemSimpleModel(getString(R.string.title_filter_star));
        hotelStarItem.setKey(ERequestTour.HotelStar.getKey());
        // validate joins the values of the checked options with ", ". For example, checking
        // options valued "4" and "5" sends "4, 5".
        hotelStarItem.setType(ItemSimpleModel.Type.CHOOSE_LIST);
        // The star options are read from a bundled raw JSON resource rather than from the server.
        SortFilterDto sortFilterDto = new JSONResourceReader(getResources(), R.raw.json_sort_filter).constructUsingGson(SortFilterDto.class);
        ItemSimpleModel buffer = new ItemSimpleModel(getString(R.string.tab_all));
        // An empty value adds nothing when joined. Checking only this option leaves the key out of
        // the request, and checking it with "5" sends just "5" with no leading comma.
        buffer.setValue("");
        hotelStarItem.getItems().add(buffer);

        for (FilterDto filterDto : sortFilterDto.filter_star) {
            buffer = new ItemSimpleModel(filterDto.name);
            buffer.setValue(filterDto.value);
            hotelStarItem.getItems().add(buffer);
        }
        mItemSimpleAdapter.getItems().add(hotelStarItem);

        final ItemSimpleModel otherItem = new ItemSimpleModel(getString(R.string.tour_filed_other), getString(R.string.tour_hint_other));
        otherItem.setKey(ERequestTour.Other.getKey());
        // Not marked required, so validate sends it only when the user typed something.
        otherItem.setType(ItemSimpleModel.Type.DESCRIPTION);
        mItemSimpleAdapter.getItems().add(otherItem);
    }

    private void addSubmit() {
        // The cast assumes the refresh layout sits in a LinearLayout. Weight 1 with height 0 lets
        // the list fill the space left over by the button.
        LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();

        lLayoutParams.weight = 1;
        lLayoutParams.height = 0;

        final Button btnSubmit = new Button(this);
        btnSubmit.setTextColor(ContextCompat.getColor(this, R.color.white));
        ViewCompat.setBackground(btnSubmit, ContextCompat.getDrawable(this, R.drawable.draw_button));
        btnSubmit.setText(R.string.tour_send_request);
        // getDimensionPixelSize already returns pixels, so the size is applied as PX to avoid a
        // second scaling.
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.button_size));
        btnSubmit.setAllCaps(false);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.button_height_medium));
        btnParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        btnParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.padding_medium);

        btnSubmit.setLayoutParams(btnParams);

        // The button is added after the list in the content LinearLayout, so it sits below it.
        mLLBaseContentView.addView(btnSubmit);

        btnSubmit.setOnClickListener(v -> {
            // A new map on each click keeps values from an earlier failed attempt out of the
            // request.
            HashMap<String, String> params = new HashMap<>();
            String error = validate(params);
            if (error == null) {
                createTour(params);
            } else {
                CommonDialog.showToastLong(getActivity(), error);
            }
        });
    }

    /**
     * Returns null when every row passes; otherwise returns the message for the first failing row
     * and scrolls to it. params is filled as a side effect, so on failure it holds only the rows
     * checked so far, and the caller discards it.
     */
    private String validate(HashMap<String, String> params) {
        final List<ItemSimpleModel> itemSimpleModels = mItemSimpleAdapter.getItems();
        for (ItemSimpleModel parentItem : itemSimpleModels) {
            // Rows of this kind have no required check; each non-empty child value is added under
            // its own key.
            if (parentItem.getType() == ItemSimpleModel.Type.QUANTITY) {
                for (ItemSimpleModel buffer : parentItem.getItems()) {
                    if (!TextUtils.isEmpty(buffer.getValue())) {
                        params.put(buffer.getKey(), buffer.getValue());
                    }
                }
            } else {
                String values = "";
                if (!parentItem.getItems().isEmpty()) {
                    for (ItemSimpleModel buffer : parentItem.getItems()) {
                        // Date rows always use the fixed keys start_date and end_date, whatever
                        // the parent's key is.
                        if (buffer.getType() == ItemSimpleModel.Type.DATE_TIME) {
                            params.put("start_date", DateTimeUtil.convertDateToLocale(buffer.getCalendarStart().getTime()));
                            params.put("end_date", DateTimeUtil.convertDateToLocale(buffer.getCalendarReturn().getTime()));
                        } else {
                            if (buffer.isChecked()) {
                                if (!values.isEmpty())
                                    values = values.concat(", ");
                                values = values.concat(buffer.getValue());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(values)) {
                        params.put(parentItem.getKey(), values);
                    }
                } else {
                    // A leaf row without a key is neither validated nor sent.
                    if (parentItem.getKey() != null) {
                        if (parentItem.isRequired()) {
                            // The required check depends on the input type. Phone and email must
                            // be non-empty and match the platform pattern; any other type only
                            // needs to be non-empty.
                            if (parentItem.getInputType() == InputType.TYPE_CLASS_PHONE) {
                                if (TextUtils.isEmpty(parentItem.getValue())) {
                                    mRecyclerView.scrollToPosition(itemSimpleModels.indexOf(parentItem));
                                    // An empty phone field reports the row's own hint as the
                                    // message.
                                    return parentItem.getHint();
                                } else if (!Patterns.PHONE.matcher(parentItem.getValue()).matches()) {
                                    mRecyclerView.scrollToPosition(itemSimpleModels.indexOf(parentItem));
                                    return getString(R.string.error_invalid_phone);
                                }
                            } else if (parentItem.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                                if (TextUtils.isEmpty(parentItem.getValue())) {
                                    mRecyclerView.scrollToPosition(itemSimpleModels.indexOf(parentItem));
                                    return getString(R.string.error_field_required_email);
                                } else if (!Patterns.EMAIL_ADDRESS.matcher(parentItem.getValue()).matches()) {
                                    mRecyclerView.scrollToPosition(itemSimpleModels.indexOf(parentItem));
                                    return getString(R.string.error_invalid_email);
                                }
                            } else {
                                if (TextUtils.isEmpty(parentItem.getValue())) {
                                    mRecyclerView.scrollToPosition(itemSimpleModels.indexOf(parentItem));
                                    return parentItem.getHint();
                                }
                            }
                        }
                        // This also runs for optional rows, so a filled optional field is sent
                        // too.
                        if (!TextUtils.isEmpty(parentItem.getValue())) {
                            params.put(parentItem.getKey(), parentItem.getValue());
                        }
                    }
                }
            }
        }
        return null;
    }

    private void createTour(HashMap<String, String> params) {
        CommonDialog.showProgressDialog(this, getString(R.string.sending));
        // The plan id is put into the path; id 42 gives /api/v1/plans/42/request_tour.
        String url = "/api/v1/plans/{id}/request_tour".replace("{id}", String.valueOf(mTripPlan.getId()));
        ApiWrapper.getData(this, url, params, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                // Dismisses the progress dialog that was opened just before the call.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject data) {
                if (data != null) {
                    // A null body shows nothing. Otherwise the confirmation dialog closes the
                    // screen through onBackPressed when it is dismissed.
                    CommonDialog.showAlertDialog(getActivity(), "", getString(R.string.msg_request_tour)).setOnDismissListener(dialog -> getActivity().onBackPressed());
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                // Shows the error model's message; the form stays open so the user can resend.
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date-range picker's result. The result list must hold at least two
        // entries, with the start date first and the end date second.
        if (requestCode == DatePickerActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data.hasExtra("REQUEST_RESULT")) {
            final List<CalendarModel> calendarModels = (List<CalendarModel>) data.getSerializableExtra("REQUEST_RESULT");
            Calendar calendarStart = calendarModels.get(0).getCalendar();
            Calendar calendarEnd = calendarModels.get(1).getCalendar();
            // When either end of the range is missing, the form is left unchanged.
            if (calendarStart != null && calendarEnd != null) {
                // Counts top-level rows to find the adapter position of the row that holds the
                // dates. For example, the LIST row is at index 3, which becomes position 4 when
                // the header is shown.
                int index = 0;
                for (ItemSimpleModel itemSimpleModel : mItemSimpleAdapter.getItems()) {
                    if (itemSimpleModel.getType() == ItemSimpleModel.Type.LIST) {
                        for (ItemSimpleModel subItems : itemSimpleModel.getItems()) {
                            if (subItems.getType() == ItemSimpleModel.Type.DATE_TIME) {
                                subItems.setCalendarStart(calendarStart);
                                subItems.setCalendarReturn(calendarEnd);
                                // The header, when shown, shifts adapter positions by one
                                mItemSimpleAdapter.notifyItemChanged((!TextUtils.isEmpty(mItemSimpleAdapter.getHeaderInduction())) ? (index + 1) : index);
                                // Only one date row exists, so the search stops at the first
                                // match.
                                return;
                            }
                        }
                    }
                    index++;
                }
            }
        }
    }
}
