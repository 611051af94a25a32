/*
 * Distinguishes a plain bookmark, whose type is empty, from a favorite.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EBookmarkType {

    Bookmark(""),
    Favorite("favorite");

    String type;

    EBookmarkType(String type) {
        this.type = type;
    }

    /**
     * The loop is skipped for null or empty input, which therefore always yields Bookmark.
     */
    public static EBookmarkType from(String type) {

        if (!TextUtils.isEmpty(type)) {

            for (EBookmarkType bookmarkType : values()) {
                if (type.equalsIgnoreCase(bookmarkType.getType())) {
                    return bookmarkType;
                }
            }

        }

        return Bookmark;
    }

    public String getType() {
        return type;
    }
}
