/*
 * One bookmark list as sent by the server, with its places, owner, visibility flag and timestamps.
 * It is serializable so it can be passed between Android components. The raw list type string is
 * turned into an EBookmarkType on each call. The Context-taking name getter fills in a localized
 * default name for an unnamed favorite list.
 */
package com.taltevan.app.dto.bookmark;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EBookmarkType;

import java.io.Serializable;
import java.util.List;

public class BookmarkItemDto extends BaseDto implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    private String name;

    @SerializedName("bookmark_list_type")
    private String bookmarkListType;

    @SerializedName("description")
    public String description;

    @SerializedName("is_public")
    public boolean is_public;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("items")
    public List<PlaceDataDto> items;

    @SerializedName("user")
    public UserObjectDto user;

    @SerializedName("bookmarked_item")
    public String bookmarked_item;

    /**
     * Conversion happens on every call with no caching; the result for a null or unrecognized
     * string depends on EBookmarkType.from.
     */
    public EBookmarkType getBookmarkListType() {
        return EBookmarkType.from(bookmarkListType);
    }

    public void setName(String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return name;
    }
    /**
     * Replaces a null or empty name with the my_love string only when the list type is Favorite.
     * The assignment is stored, so later calls to the plain getName also return the localized
     * name. Non-favorite lists with no name still return null or empty.
     */
    public String getName(Context context) {
        if (TextUtils.isEmpty(name) && getBookmarkListType() == EBookmarkType.Favorite) {
            setName(context.getString(R.string.my_love));
        }
        return name;
    }
}
