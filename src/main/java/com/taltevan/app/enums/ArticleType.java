/*
 * Maps the integer article_type codes to named constants; the codes do not follow declaration
 * order and include negatives.
 */
package com.taltevan.app.enums;

public enum ArticleType {
    ArticleTypeDefault(-2),
    ArticleTypeIntroduction(0),
    ArticleTypeThingsToDo(1),
    ArticleTypeRestaurant(2),
    ArticleTypeTransport(3),
    ArticleTypeHotel(4),
    ArticleTypeJourney(5),
    ArticleTypeCostEstimation(6),
    ArticleTypePreparation(7),
    ArticleTypeTripPlan(8),
    ArticleTypeTourActivity(9),
    ArticleTypeFlight(10),
    ArticleTypeCar(11),
    ArticleTypeNearBy(-1),
    ArticleTypeNum(-3),
    ArticleTypePackage(-4);

    int type;

    ArticleType(int type) {
        this.type = type;
    }

    /**
     * Compares boxed values, so a null argument returns false instead of throwing.
     */
    public boolean isType(Integer type) {
        return Integer.valueOf(this.type).equals(type);
    }

    /**
     * Null or unmatched codes give ArticleTypeNum (-3). For example, from(4) is ArticleTypeHotel
     * and from(12) is ArticleTypeNum.
     */
    public static ArticleType from(Integer type) {
        if (type != null) {
            for (ArticleType articleType : ArticleType.values()) {
                if (articleType.getType() == type)
                    return articleType;
            }
        }
        return ArticleTypeNum;
    }

    public int getType() {
        return type;
    }
}
