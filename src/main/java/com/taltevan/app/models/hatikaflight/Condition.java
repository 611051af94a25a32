/*
 * Gson model of the fare conditions for one firm id and class: the class string and a list of
 * condition entries. Setters allow each part to be replaced after parsing.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Condition implements Serializable {

    @SerializedName("firm_id")
    @Expose
    private int firmId;
    /**
     * class is a Java keyword, so the field is called _class and the annotation maps the JSON key
     * onto it; the getClass_/setClass_ accessor pair keeps clear of Object.getClass.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("data")
    @Expose
    private List<ConditionDatum> data = null;

    public int getFirmId() {
        return firmId;
    }

    public void setFirmId(int firmId) {
        this.firmId = firmId;
    }

    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public List<ConditionDatum> getData() {
        return data;
    }

    public void setData(List<ConditionDatum> data) {
        this.data = data;
    }

}
