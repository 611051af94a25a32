package com.taltevan.app.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sectioned list: a title with optional sub title and description, the items
 * shown under it, a tag telling which service it holds, and its expanded (checked) state.
 */
public class SectionModel<T> {

    /**
     * The service a section holds.
     */
    public enum SectionTag {
        FLIGHT, HOTEL, TOUR_ACTIVITY
    }

    private String title;
    private String subTitle;
    private String description;
    private List<T> items;
    private SectionTag tag;
    private boolean checked;

    public SectionModel(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public SectionModel(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public SectionModel(String title, SectionTag tag) {
        this.title = title;
        this.tag = tag;
    }

    public SectionModel(String title, List<T> items, SectionTag tag) {
        this.title = title;
        this.items = items;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Created empty on demand, so a section built without items counts as empty.
     */
    public List<T> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }

    /**
     * Also takes a list of a subtype, e.g. advertisements for a section of Object.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        this.items = (List<T>) items;
    }

    public SectionTag getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
