/*
 * Links the display category of an article collection ("Hotel", "Restaurant", "ThingToDo") to its
 * server article_type value, with lookups from either side.
 */
package com.taltevan.app.enums;

public enum EArticleCollectionsType {

    HARBOURAGE("Hotel", "harbourage"),
    EATING("Restaurant", "eating"),
    THINGS_TO_DO("ThingToDo", "things_to_do");

    String articleType;
    String articleCollections;

    EArticleCollectionsType(String type, String collection){
        this.articleType = type;
        this.articleCollections = collection;
    }

    /**
     * Matches case-sensitively; a null or unknown value gives HARBOURAGE.
     */
    public static EArticleCollectionsType from(String type) {

        for (EArticleCollectionsType collectionsType : EArticleCollectionsType.values()) {
            if (collectionsType.articleType.equals(type)) {
                return collectionsType;
            }
        }

        return HARBOURAGE;
    }

    /**
     * Used by EAppLink with the article_type query value; a missing value gives null here, which
     * matches nothing and falls back to HARBOURAGE.
     */
    public static EArticleCollectionsType fromArticleCollection(String type) {

        for (EArticleCollectionsType collectionsType : EArticleCollectionsType.values()) {
            if (collectionsType.articleCollections.equals(type)) {
                return collectionsType;
            }
        }

        return HARBOURAGE;
    }

    public String getArticleCollections() {
        return articleCollections;
    }

    public String getArticleType() {
        return articleType;
    }
}
