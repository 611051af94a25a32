/*
 * Numbers the onboarding tutorial steps, and isType() and from() compare against the stored step
 * index.
 */
package com.taltevan.app.enums;

public enum ETutorSteps {
    TUTORIAL_PAGE(0),
    LOCATION(1),
    HOBBY(2),
    ;

    int type;

    ETutorSteps(int type) {
        this.type = type;
    }

    public boolean isType(int type){
        return this.type == type;
    }

    public static ETutorSteps from(int intStep) {
        for (ETutorSteps step : values()) {
            if(step.getType() == intStep) return step;
        }
        // Unknown indexes resume at LOCATION rather than TUTORIAL_PAGE.
        return LOCATION;
    }

    public int getType() {
        return type;
    }
}
