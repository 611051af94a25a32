package com.taltevan.app.models;

import android.text.InputType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One row of a simple input form. The type picks the row's layout; LIST, QUANTITY, CHECKBOX,
 * RADIO and CHOOSE_LIST rows hold their options or sub rows in items.
 */
public class ItemSimpleModel {

    /**
     * Row kinds, also used as adapter view types through getValue.
     */
    public enum Type {
        NORMAL, DESCRIPTION, LIST, QUANTITY, QUANTITY_ITEM, CHECKBOX, RADIO, CHOOSE_LIST, DATE_TIME, INDUCTION;

        public int getValue() {
            return ordinal();
        }

        /**
         * Unknown values read as NORMAL.
         */
        public static Type from(int value) {
            for (Type type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    private String section;
    private String title;
    private String hint;
    private String key;
    private String value;
    private Type type = Type.NORMAL;
    private int inputType;
    private boolean required;
    private boolean checked;
    private boolean onlyShow;
    private Calendar calendarStart;
    private Calendar calendarReturn;
    private final List<ItemSimpleModel> items = new ArrayList<>();

    public ItemSimpleModel(Type type) {
        this.type = type;
    }

    public ItemSimpleModel(String title) {
        this.title = title;
    }

    public ItemSimpleModel(String title, String hint) {
        this.title = title;
        this.hint = hint;
    }

    public ItemSimpleModel(String section, String title, String hint) {
        this.section = section;
        this.title = title;
        this.hint = hint;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Without an explicit input type, quantity rows take numbers and every other row plain text.
     */
    public int getInputType() {
        if (inputType != 0) {
            return inputType;
        }
        return type == Type.QUANTITY_ITEM ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnlyShow() {
        return onlyShow;
    }

    /**
     * The options or sub rows. Never null; callers add to it directly.
     */
    public List<ItemSimpleModel> getItems() {
        return items;
    }

    public Calendar getCalendarStart() {
        return calendarStart;
    }

    public void setCalendarStart(Calendar calendarStart) {
        this.calendarStart = calendarStart;
    }

    public Calendar getCalendarReturn() {
        return calendarReturn;
    }

    public void setCalendarReturn(Calendar calendarReturn) {
        this.calendarReturn = calendarReturn;
    }

    /**
     * Spinners show options through this text.
     */
    @Override
    public String toString() {
        return title;
    }
}
