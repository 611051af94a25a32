package com.taltevan.app.models.vleisurehotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room extra or bed type, known only by its description.
 */
public class ValueAdds implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;

    public ValueAdds(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
