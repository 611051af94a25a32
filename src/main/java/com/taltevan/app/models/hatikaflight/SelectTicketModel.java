/*
 * Wraps two Gson-filled lists, conditions and bags, whose getters never return null and strip null
 * entries, plus a lookup of one condition by firm ID.
 */
package com.taltevan.app.models.hatikaflight;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.DataResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectTicketModel extends DataResult implements Serializable {

    @SerializedName("conditions")
    @Expose
    private List<Condition> conditions = null;
    @SerializedName("bags")
    @Expose
    private List<Bag> bags = null;

    /**
     * Creates an empty list when none was parsed and removes null elements in place. The stored
     * list itself changes, and callers can iterate without null checks.
     */
    public List<Condition> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        Iterator<Condition> iterator = conditions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) iterator.remove();
        }
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public List<Bag> getBags() {
        if (bags == null) {
            bags = new ArrayList<>();
        }
        Iterator<Bag> iterator = bags.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) iterator.remove();
        }
        return bags;
    }

    public void setBags(List<Bag> bags) {
        this.bags = bags;
    }

    /**
     * Compares the string form of each condition's firm ID with the argument and returns the first
     * match, or null when none matches.
     */
    public Condition getCondition(String firmId) {
        for (Condition condition : getConditions()) {
            if (TextUtils.equals(String.valueOf(condition.getFirmId()), firmId)) {
                return condition;
            }
        }
        return null;
    }
}
