/*
 * Describes one selectable list row with a name, a value, a drawable and a checked state. The
 * static init factories fill different combinations of these, and items sort by value in
 * descending order.
 */
package com.taltevan.app.models;

import com.taltevan.app.R;

public class ItemModel implements Comparable<ItemModel> {
    private String name;
    private String value;
    private Type type;

    private int resId;
    private boolean checked;

    /**
     * Every item starts as ICON with the check_lagre drawable; the factories may override both.
     */
    public ItemModel() {
        type = Type.ICON;
        resId = R.drawable.check_lagre;
    }

    /**
     * Unlike init(String), this puts the text into value, not name.
     */
    public ItemModel(String title) {
        type = Type.ICON;
        this.value = title;
        resId = R.drawable.check_lagre;
    }


    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static ItemModel init(int resId, String title, String value) {
        ItemModel item = new ItemModel();
        item.setResId(resId);
        item.setName(title);
        item.setValue(value);

        return item;
    }

    /**
     * Puts the text into name and sets value to "", so all items built here compare as equal.
     */
    public static ItemModel init(int resId, String value) {
        ItemModel item = new ItemModel();
        item.setResId(resId);
        item.setType(Type.ICON);
        item.setName(value);
        item.setValue("");

        return item;
    }

    /**
     * Sets NO_RESOURCE but still assigns the default drawable.
     */
    public static ItemModel init(String title, String value) {
        ItemModel item = new ItemModel();
        item.setResId(R.drawable.check_lagre);
        item.setType(Type.NO_RESOURCE);
        item.setName(title);
        item.setValue(value);

        return item;
    }

    public static ItemModel init(String value) {
        ItemModel item = new ItemModel();
        item.setResId(R.drawable.check_lagre);
        item.setType(Type.NO_RESOURCE);
        item.setName(value);
        item.setValue("");

        return item;
    }

    @Override
    public int compareTo(ItemModel o) {
        // Compares the other item's value with this one, which reverses natural string order:
        // values "a" and "b" sort as "b", "a". Both values must be non-null.
        return o.getValue().compareTo(getValue());
    }

    public enum Type {
        NO_RESOURCE,
        ICON
    }
}
