/*
 * Holds one condition entry as three strings: a type name, an attribute name and a value, all kept
 * as text with no parsing or checks. Getters and setters expose each field directly, so values
 * read from JSON can be overwritten later.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConditionDatum implements Serializable {
    @SerializedName("ConditionTypeName")
    @Expose
    private String conditionTypeName;
    @SerializedName("ConditionAttributeName")
    @Expose
    private String conditionAttributeName;
    /**
     * Stays a String even when it holds a number, so any conversion is left to the caller.
     */
    @SerializedName("ConditionValue")
    @Expose
    private String conditionValue;

    public String getConditionTypeName() {
        return conditionTypeName;
    }

    public void setConditionTypeName(String conditionTypeName) {
        this.conditionTypeName = conditionTypeName;
    }

    public String getConditionAttributeName() {
        return conditionAttributeName;
    }

    public void setConditionAttributeName(String conditionAttributeName) {
        this.conditionAttributeName = conditionAttributeName;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

}
