/*
 * Groups the budget items of a trip into hotels, transportation, other expenses and combo lists,
 * read by Gson, plus an optional total. When no total arrives in the JSON, the first call to the
 * total getter adds up the lists and caches the result. The hotel and combo lists are created
 * empty on first access, while the transportation and expense lists can stay null. The combo
 * helpers sum every combo item and take the currency of the first one.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.ETripBudgetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BudgetModel implements Serializable {

    @SerializedName("hotels")
    private List<BudgetItemModel> mListBudgetHotels;
    @SerializedName("transportion")
    private List<BudgetItemModel> mListBudgetTransportation;
    @SerializedName("other_expense")
    private List<BudgetItemModel> mListBudgetExpenses;

    @SerializedName("total")
    private BudgetTotalModel mBudgetTotalModel;

    public BudgetModel() {
    }

    /**
     * Computed and stored only on the first call when the JSON held no total; later edits to the
     * lists do not change the cached value.
     */
    public BudgetTotalModel getBudgetTotalModel() {
        if (mBudgetTotalModel == null) {
            mBudgetTotalModel = new BudgetTotalModel();
            mBudgetTotalModel.setPrice(calTripPlanTotalBudget());
        }
        return mBudgetTotalModel;
    }

    /**
     * Adds every hotel item, transportation and expense items only when those lists exist, and
     * only combo items of type TOTAL_COMBO. Example: hotel "500000", transport "300000" and combo
     * items "2000000" (TOTAL_COMBO) and "1500000" (another type) give 2800000.0. Any item whose
     * price string is not numeric makes the whole sum throw.
     */
    public double calTripPlanTotalBudget() {
        double totalPrice = 0;
        for (BudgetItemModel item : getListBudgetHotels()) {
            totalPrice += item.getTotalPriceAsDouble();
        }
        if (mListBudgetTransportation != null)
            for (BudgetItemModel item : getListBudgetTransportation()) {
                totalPrice += item.getTotalPriceAsDouble();
            }
        if (mListBudgetExpenses != null)
            for (BudgetItemModel item : getListBudgetExpenses()) {
                totalPrice += item.getTotalPriceAsDouble();
            }


        // getCombo creates an empty list when none was set, so this check cannot hit null.
        if (!getCombo().isEmpty()) {
            for (BudgetItemModel item : getCombo()) {
                if (item.getBudgetType() == ETripBudgetType.TOTAL_COMBO) {
                    totalPrice += item.getTotalPriceAsDouble();
                }
            }
        }

        return totalPrice;
    }

    public List<BudgetItemModel> getListBudgetHotels() {
        if (mListBudgetHotels == null) mListBudgetHotels = new ArrayList<>();
        return mListBudgetHotels;
    }

    /**
     * Unlike the hotel list, this returns null when the JSON had no transportation key.
     */
    public List<BudgetItemModel> getListBudgetTransportation() {

        return mListBudgetTransportation;
    }


    public List<BudgetItemModel> getListBudgetExpenses() {
        return mListBudgetExpenses;
    }

    public void setListBudgetExpenses(List<BudgetItemModel> listBudgetExpenses) {
        this.mListBudgetExpenses = listBudgetExpenses;
    }

    @SerializedName("combo")
    private List<BudgetItemModel> mCombo;

    public List<BudgetItemModel> getCombo() {
        if (mCombo == null) mCombo = new ArrayList<>();
        return mCombo;
    }

    public void setCombo(List<BudgetItemModel> combo) {
        this.mCombo = combo;
    }

    /**
     * Sums every combo item whatever its type, unlike calTripPlanTotalBudget, and narrows each
     * addition into a float.
     */
    public float getComboFare() {
        float sum = 0;
        for (BudgetItemModel it : getCombo()) {
            sum += it.getTotalPriceAsDouble();
        }
        return sum;
    }

    /**
     * Takes the currency of the first combo item, which may itself be null; "VND" is returned only
     * when the combo list is empty.
     */
    public String getComboCurrency() {
        String currency = "VND";
        for (BudgetItemModel it : getCombo()) {
            currency = it.getCurrency();
            break;
        }
        return currency;
    }
}
