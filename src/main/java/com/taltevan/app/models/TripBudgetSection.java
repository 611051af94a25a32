/*
 * Describes one section of a trip budget table: its display name, icon resource and section type.
 * The constructor picks the four column-header string resources from the type, so the headers are
 * fixed when the object is built and have no setter.
 */
package com.taltevan.app.models;

import com.taltevan.app.R;
import com.taltevan.app.enums.ETripSectionType;

public class TripBudgetSection {
    private String name;
    private int iconRes;

    private ETripSectionType mETripSectionType;
    private int[] columnTitles;

    /**
     * The type must be assigned before initColumnTitles runs, because the switch reads it. A null
     * type makes the switch throw.
     */
    public TripBudgetSection(String name, ETripSectionType mETripSectionType, int iconRes) {
        this.name = name;
        this.mETripSectionType = mETripSectionType;
        this.iconRes = iconRes;

        initColumnTitles();
    }

    /**
     * Each set is four string resources: the section label, a unit price, a count and a total.
     * HOTEL counts rooms, and the others count persons. COMBO reuses the TRANSPORTATION headers.
     * Any type not listed leaves columnTitles null.
     */
    private void initColumnTitles(){
        switch (mETripSectionType){
            case TRANSPORTATION:
                columnTitles = new int[]{R.string.transportation, R.string.price_per_person, R.string.person, R.string.total};
                break;
            case HOTEL:
                columnTitles = new int[]{R.string.hotels, R.string.price_per_room, R.string.rooms, R.string.total};
                break;
            case OTHER_EXPENSES:
                columnTitles = new int[]{R.string.other_expenses, R.string.price_per_person, R.string.person, R.string.total};
                break;
            case COMBO:
                columnTitles = new int[]{R.string.transportation, R.string.price_per_person, R.string.person, R.string.total};
                break;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the internal array itself, so changes a caller makes to it show up in this section.
     */
    public int[] getColumnTitles() {
        return columnTitles;
    }

    public ETripSectionType getETripSectionType() {
        return mETripSectionType;
    }
}
