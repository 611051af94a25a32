/*
 * Maps article identifiers to the place category they list, and from() finds one by exact,
 * case-sensitive match.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPlaceCollectionWithArticle {
    RESTAURANT("top-an-uong"),
    HOTEL("top-khach-san"),
    THING_TO_DO("top-vui-choi-giai-tri"),
    NONE("");

    private String type;

    EPlaceCollectionWithArticle(String articleId) {
        type = articleId;
    }

    public static EPlaceCollectionWithArticle from(String gwtType){
        for (EPlaceCollectionWithArticle collectionWithArticle: values()) {
            if(TextUtils.equals(gwtType, collectionWithArticle.type))
                return collectionWithArticle;
        }

        // Also returned for null, since no constant holds a null identifier, while "" matches NONE
        // inside the loop.
        return NONE;
    }
}
