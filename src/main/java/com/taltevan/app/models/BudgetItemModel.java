/*
 * Represents one line of a trip budget, such as a hotel, transport or other cost, exchanged with
 * JSON through Gson. It carries a name, a quantity, a currency and a total price that is kept as a
 * string and parsed only when read as a number. The budget type is also stored as a raw string and
 * turned into an enum on each read. An icon resource and a per-person price sit alongside the JSON
 * fields for display.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETripBudgetType;

import java.io.Serializable;

public class BudgetItemModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is no_of_adults, so the quantity here is that adult count.
     */
    @SerializedName("no_of_adults")
    private int quantity;
    @SerializedName("currency")
    private String currency;
    @SerializedName("total_price")
    private String totalPrice;
    /**
     * Kept as the raw JSON string; getBudgetType converts it each time it is read.
     */
    @SerializedName("budget_type")
    private String budgetType;
    /**
     * Has no annotation, so Gson reads and writes it under its own field name.
     */
    private int iconRes;
    private double pricePerPerson;
    @SerializedName("item")
    private PlaceDataDto mPlaceDataDto;

    /**
     * Read and written under the key _destroy and changed only through setDestroy.
     */
    @SerializedName("_destroy")
    private boolean destroy;

    @SerializedName("is_combo")
    private boolean isCombo;
    @SerializedName("is_estimated")
    private boolean isEstimated;

    /**
     * Starts at quantity 1, total "0" and per-person price 0, so getTotalPriceAsDouble returns 0.0
     * for a fresh item instead of throwing.
     */
    public BudgetItemModel(String name, int iconRes, String budgetType) {
        this.name = name;
        this.iconRes = iconRes;
        this.budgetType = budgetType;
        this.quantity = 1;
        this.totalPrice = "0";
        this.pricePerPerson = 0;
    }

    /**
     * Name, icon and per-person price keep their defaults (null, 0, 0.0); totalPrice is taken as
     * given, so it must be a numeric string before the item is summed.
     */
    public BudgetItemModel(String budgetType, String totalPrice, int quantity) {
        this.budgetType = budgetType;
        this.quantity = quantity;
        this.totalPrice = totalPrice;

    }

    public double getPricePerPerson() {
        return pricePerPerson;
    }

    public void setPricePerPerson(double pricePerPerson) {
        this.pricePerPerson = pricePerPerson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
    /**
     * Parses on every call: "120000.5" gives 120000.5, null throws NullPointerException and "" or
     * other non-numeric text throws NumberFormatException.
     */
    public double getTotalPriceAsDouble() {
        return Double.parseDouble(totalPrice);
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Conversion goes through ETripBudgetType.from on each call, so the setter below takes the
     * string form.
     */
    public ETripBudgetType getBudgetType() {
        return ETripBudgetType.from(budgetType);
    }

    public void setBudgetType(String budgetType) {
        this.budgetType = budgetType;
    }

    public PlaceDataDto getPlaceDataDto() {
        return mPlaceDataDto;
    }

    public void setPlaceDataDto(PlaceDataDto placeDataDto) {
        this.mPlaceDataDto = placeDataDto;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public void setCombo(boolean combo) {
        isCombo = combo;
    }

    public boolean isEstimated() {
        return isEstimated;
    }

    public void setEstimated(boolean estimated) {
        isEstimated = estimated;
    }
}
