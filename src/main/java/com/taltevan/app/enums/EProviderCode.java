/*
 * Pairs each airline's two-letter code with its display name, and from() matches the code ignoring
 * case.
 */
package com.taltevan.app.enums;

public enum EProviderCode {
    VietJect("VJ","VietJet Air"),
    VietnamAirlines("VN","Vietnam Airlines"),
    Jectstar("BJ","Jetstar")
    ;

    String type;
    String text;
    EProviderCode(String str, String strText){
        type = str;
        text = strText;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public static EProviderCode from(String code){
        for (EProviderCode airlineCode:values()){
            // The constant's own code is the receiver, so a null argument fails to match instead
            // of throwing.
            if(airlineCode.type.equalsIgnoreCase(code)) return airlineCode;
        }
        // Unknown or null codes, e.g. "XX", resolve to VietnamAirlines.
        return VietnamAirlines;
    }
}
