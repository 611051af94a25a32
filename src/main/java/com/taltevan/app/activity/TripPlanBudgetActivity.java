/*
 * Shows a trip's budget grouped into sections, lets the user edit or remove budget items, and
 * sends the changes back to the server. onCreate reads the TripModel from the intent, builds the
 * section list, and then fills the header total and the RecyclerView adapter. The adapter reports
 * price edits and removed items through callbacks; these refresh the header total and collect the
 * removed items. Pressing Apply turns the edited items and the removed items into one
 * nested-attributes JSON body. When that call succeeds, a trip-changed event is posted and the
 * screen closes.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.TripBudgetAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ETripBudgetType;
import com.taltevan.app.enums.ETripSectionType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.BudgetItemModel;
import com.taltevan.app.models.BudgetModel;
import com.taltevan.app.models.BudgetTotalModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripBudgetSection;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TripPlanBudgetActivity extends CommonActivity implements
  View.OnClickListener,
  TripBudgetAdapter.AdapterCallback {

  /**
   * JSON keys of the submit body; every budget row goes under budgets_attributes, and a row that
   * carries _destroy=true asks for that id to be deleted.
   */
  private static final String KEY_BUDGETS_ATTRS = "budgets_attributes";
  private static final String KEY_NAME = "name";
  private static final String KEY_NO_OF_ADULTS = "no_of_adults";
  private static final String KEY_TOTAL_PRICE = "total_price";
  private static final String KEY_CURRENCY = "currency";
  private static final String KEY_BUDGET_TYPE = "budget_type";
  private static final String KEY_ITEM_ID = "item_id";
  private static final String KEY_DESTROY = "_destroy";
  private static final String KEY_ID = "id";
  private static final String KEY_PLAN_ROUTES_ATTRS = "plan_routes_attributes";

  /**
   * The trip travels as a Serializable extra under "BUNDLE_OBJECT", the same key initData reads
   * back.
   */
  public static void openTripPlanBudget(Activity activity, TripModel tripModel) {
    Intent intent = new Intent(activity, TripPlanBudgetActivity.class);
    intent.putExtra("BUNDLE_OBJECT", tripModel);
    activity.startActivity(intent);
  }

  /**
   * These five fields are filled by the generated injector in this package, so they cannot be
   * private.
   */
  THTextView mTripPlanBudgetCurrencyTV;
  THTextView mTripPlanBudgetTotalPriceTV;
  RecyclerView mRecyclerView;
  Toolbar mToolbar;
  Button mTripBudgetApplyBtn;

  private List<TripBudgetSection> mBudgetSectionList;

  private TripModel mTripModel;
  
  //--- adapter ---//
  private TripBudgetAdapter mTripBudgetAdapter;

  private String currency;

  /**
   * Items the adapter reported as removed; it stays null until the first removal and is read only
   * when the submit body is built.
   */
  private List<BudgetItemModel> mSavedItemList;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trip_plan_budget);
    // The layout must be set before inject, and initData must run before initView, because
    // initView uses both mTripModel and the section list.
    ButterKnife.inject(this);

    initData();
    initView();
    doBusiness();
  }

  private void initData() {
    // The intent must carry the TripModel, since every later step reads from it.
    mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
    initListSection();
  }

  private void initListSection() {
    mBudgetSectionList = new ArrayList<>();
    BudgetModel budgetModel = mTripModel.getBudget();
    List<BudgetItemModel> comboListBudget =
      budgetModel != null ? budgetModel.getCombo() : new ArrayList<BudgetItemModel>();
    // When combo items exist, one COMBO section takes the place of the transportation and hotel
    // sections.
    if (!comboListBudget.isEmpty()) {
      /* set total for combo budget ticket */
      BigDecimal total = BigDecimal.ZERO;
      for (BudgetItemModel model : comboListBudget) {
        // The sum is kept as a decimal. For example, items at 120.5 and 80 give a total of 200.5,
        // which is added to the combo list as a TOTAL_COMBO row with quantity 0.
        total = total.add(BigDecimal.valueOf(model.getTotalPriceAsDouble()));
      }
      BudgetItemModel model = new BudgetItemModel(ETripBudgetType.TOTAL_COMBO.getType(), 
        total.toPlainString(), 0);
      model.setName(getString(R.string.total));
      comboListBudget.add(model);

      mBudgetSectionList.add(new TripBudgetSection(getString(R.string.combo_flight_hotel),
        ETripSectionType.COMBO, R.drawable.icon_budget_transportation));
    } else {
      mBudgetSectionList.add(
        new TripBudgetSection(
        getString(R.string.transportation),
        ETripSectionType.TRANSPORTATION, R.drawable.icon_budget_transportation));

      mBudgetSectionList.add(
        new TripBudgetSection(
          getString(R.string.hotels), ETripSectionType.HOTEL,
          R.drawable.ic_trip_budget_hotel_icon));
    }

    // The other-expenses section is added last in both branches.
    mBudgetSectionList.add(
      new TripBudgetSection(
      getString(R.string.other_expenses),
    ETripSectionType.OTHER_EXPENSES, R.drawable.ic_trip_budget_other_expenses_icon));
  }

  private void doBusiness() {
  }

  private void initView() {
    initToolbar();

    // The currency label comes from the user's settings, not from the budget items.
    currency = UserSettings.INSTANCE.getCurrency();

    BudgetModel budgetModel = mTripModel.getBudget();
    if (budgetModel != null) {
      BudgetTotalModel budgetTotalModel = budgetModel.getBudgetTotalModel();
      // If a budget exists but has no total model, both header views keep whatever text the layout
      // gave them.
      if (budgetTotalModel != null) {
        double totalPrice = budgetTotalModel.getPrice();
        mTripPlanBudgetCurrencyTV.setText(currency);
        mTripPlanBudgetTotalPriceTV.setText(
          Utils.getPriceWithoutSymbol(totalPrice));
      }
    } else {
      mTripPlanBudgetCurrencyTV.setText("");
      mTripPlanBudgetTotalPriceTV.setText("");
    }

    // The adapter gets the same section list and trip model; registering this activity as its
    // callback is what lets edits update the header.
    mTripBudgetAdapter = new TripBudgetAdapter(this, mBudgetSectionList, mTripModel);
    mTripBudgetAdapter.setAdapterCallback(this);
    mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
    mRecyclerView.setAdapter(mTripBudgetAdapter);
    // check current user accept to edit budget
    if (mTripModel.isCanEdit()) {
      mTripBudgetApplyBtn.setVisibility(View.VISIBLE);
      mTripBudgetApplyBtn.setOnClickListener(this);
    }

  }

  private void initToolbar() {
    initToolBarThemeLight(mToolbar);
    setTitle(R.string.trip_budget);
  }

  //---- update budget ----//
  private void applyEditBudget() {
    JsonObject jsonObject = getJsonParams();
    // A null body means no row needs sending, so the screen closes without making any request.
    if (jsonObject == null) {
      onBackPressed();
      return;
    }
    // The progress dialog is dismissed in onCompleted, not in onSuccess or onFailure.
    CommonDialog.showProgressDialog(this);
    ApiWrapper.submitTripBudget(this, mTripModel.getId(), jsonObject,
      new IApiCallback<TripModel>() {
        @Override
        public void onCompleted() {
          CommonDialog.dismissProgressDialog();
        }

        @Override
        public void onSuccess(TripModel response) {
          // Other screens listening on the event bus learn that the trip changed; after that, this
          // screen closes.
          THEvents.getEventBus().post(new THEvent.OnTripChanged());
          TripPlanBudgetActivity.this.onBackPressed();
        }

        @Override
        public void onFailure(CommonErrorModel errorModel) {
          CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
        }
      });
  }

  private JsonObject getJsonParams() {
    JsonObject json = new JsonObject();
    ArrayList<JsonObject> jsonObjectList = new ArrayList<>();

    // Only rows with a positive total price are sent, so a row priced at 0 is left out of the
    // body.
    for (BudgetItemModel budgetItemModel : mTripModel.getBudget().getListBudgetTransportation()) {
      if (budgetItemModel.getTotalPriceAsDouble() > 0)
        jsonObjectList.add(getBudgetAttrsJsonObject(budgetItemModel));
    }

    for (BudgetItemModel budgetItemModel : mTripModel.getBudget().getListBudgetHotels()) {
      if (budgetItemModel.getTotalPriceAsDouble() > 0)
        jsonObjectList.add(getBudgetAttrsJsonObject(budgetItemModel));
    }

    for (BudgetItemModel budgetItemModel : mTripModel.getBudget().getListBudgetExpenses()) {
      if (budgetItemModel.getTotalPriceAsDouble() > 0)
        jsonObjectList.add(getBudgetAttrsJsonObject(budgetItemModel));
    }

    //--- add removed budget attr items ---//
    if (mSavedItemList != null) {
      for (BudgetItemModel itemModel : mSavedItemList) {
        // A removed item with id 0 was never stored on the server, so no delete entry is sent for
        // it.
        if (itemModel.getId() != 0) {
          jsonObjectList.add(getRemovedBudgetAttrsJsonObject(itemModel));
        }
      }
    }

    JsonArray jsonArray = new JsonArray();
    for (JsonObject obj : jsonObjectList) {
      jsonArray.add(obj);
    }


    // For example, two priced rows plus one removed saved item give an array of 3; that array is
    // sent together with the id of the first plan route. If the array is empty, null is returned
    // instead.
    if (jsonArray.size() > 0) {
      /* send the first plan route id along with the budgets */
      JsonArray planRoutesArr = new JsonArray();
      JsonObject planRouteObj = new JsonObject();
      planRouteObj.addProperty(KEY_ID, mTripModel.getFirstPlanRoute().getId());
      planRoutesArr.add(planRouteObj);
      json.add(KEY_PLAN_ROUTES_ATTRS, planRoutesArr);
      json.add(KEY_BUDGETS_ATTRS, jsonArray);
    } else {
      json = null;
    }


    return json;
  }

  /**
   * Produces a delete row such as {"id": 42, "_destroy": true}.
   */
  private JsonObject getRemovedBudgetAttrsJsonObject(BudgetItemModel itemModel) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty(KEY_ID, itemModel.getId());
    jsonObject.addProperty(KEY_DESTROY, true);
    return jsonObject;
  }

  private JsonObject getBudgetAttrsJsonObject(BudgetItemModel budgetItemModel) {
    JsonObject jsonObject = new JsonObject();
    // The id is left out for a new item with id 0, so the row is sent without one.
    if (budgetItemModel.getId() != 0) {
      jsonObject.addProperty(KEY_ID, budgetItemModel.getId());
    }
    jsonObject.addProperty(KEY_NAME, budgetItemModel.getName());
    // item_id is added only when the item is linked to place data.
    if (budgetItemModel.getPlaceDataDto() != null) {
      jsonObject.addProperty(KEY_ITEM_ID, budgetItemModel.getPlaceDataDto().id);
    }
    jsonObject.addProperty(KEY_NO_OF_ADULTS, budgetItemModel.getQuantity());
    jsonObject.addProperty(KEY_TOTAL_PRICE, budgetItemModel.getTotalPrice());
    jsonObject.addProperty(KEY_CURRENCY, budgetItemModel.getCurrency());
    jsonObject.addProperty(KEY_BUDGET_TYPE, budgetItemModel.getBudgetType().getType());

    return jsonObject;
  }

  @Override
  public void onClick(View v) {
    int vid = v.getId();
    // Only the apply button is registered with this listener.
    if (vid == R.id.mTripBudgetApplyBtn) {
      applyEditBudget();
    }
  }

  @Override
  public void callBack(BudgetItemModel itemModel) {
    // The header is re-read from the budget's total model, so it only changes if the adapter has
    // already updated that total.
    updateNewPriceOnUI();
  }

  @Override
  public void onRemovedItem(BudgetItemModel itemModel) {
    if (mSavedItemList == null) {
      mSavedItemList = new ArrayList<>();
    }
    // Removals accumulate for the life of the screen and are sent together on Apply.
    mSavedItemList.add(itemModel);

    updateNewPriceOnUI();
  }

  private void updateNewPriceOnUI() {
    // Only the amount is refreshed; the currency label set in initView is left as it is.
    double totalPrice = mTripModel.getBudget().getBudgetTotalModel().getPrice();
    mTripPlanBudgetTotalPriceTV.setText(Utils.getPriceWithoutSymbol(totalPrice));
  }

}
