/*
 * Maps service category strings to constants and back, and from() matches ignoring case.
 */
package com.taltevan.app.enums;

public enum EServiceType {
    Enum(""),
    Plan("plan"),
    Hotel("hotel"),
    ThingToDo("thing_to_do"),
    Package("package"),
    Flight("flight"),
    Tour("tour"),
    Insurance("insurance"),
    Bus("bus"),
    Sim("sim"),
    Ticket("ticket"),
    Custom("custom")
    ;

    String type;
    EServiceType(String str) {
        type = str;
    }

    public static EServiceType from(String gwtType) {
        for (EServiceType serviceType: values()) {
            // Called on the constant's type, so null input matches nothing, and "" matches Enum,
            // which is checked first.
            if(serviceType.type.equalsIgnoreCase(gwtType))
                return serviceType;
        }
        // Unknown or null types also resolve to Enum.
        return Enum;
    }

    public String getType() {
        return type;
    }
}
