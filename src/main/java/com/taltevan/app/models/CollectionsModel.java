package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /api/v1/collections: one page of collections plus its pagination.
 */
public class CollectionsModel extends BaseObject {

    @SerializedName("data")
    @Expose
    private List<CollectionItemModel> data;

    /**
     * Created empty on demand, so callers can add to the list of a new model.
     */
    public List<CollectionItemModel> getData() {
        if (data == null) data = new ArrayList<>();
        return data;
    }

    public void setData(List<CollectionItemModel> data) {
        this.data = data;
    }
}
