package com.taltevan.app.models;

/**
 * One selectable row of a filter list: the value handed back when it is selected and the title
 * shown for it.
 */
public class FilterItem {

    private final String value;
    private final String title;
    private boolean selected;

    public FilterItem(String value, String title, boolean selected) {
        this.value = value;
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
