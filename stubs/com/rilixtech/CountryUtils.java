// Stand-in for com.rilixtech.CountryUtils (Country Code Picker library): a built-in list of countries
// with their dialling codes.
package com.rilixtech;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CountryUtils {
    private static final List<Country> COUNTRIES = Collections.unmodifiableList(Arrays.asList(
            new Country("ar", "54", "Argentina"),
            new Country("au", "61", "Australia"),
            new Country("at", "43", "Austria"),
            new Country("bd", "880", "Bangladesh"),
            new Country("be", "32", "Belgium"),
            new Country("br", "55", "Brazil"),
            new Country("bn", "673", "Brunei"),
            new Country("kh", "855", "Cambodia"),
            new Country("ca", "1", "Canada"),
            new Country("cl", "56", "Chile"),
            new Country("cn", "86", "China"),
            new Country("cz", "420", "Czech Republic"),
            new Country("dk", "45", "Denmark"),
            new Country("eg", "20", "Egypt"),
            new Country("fi", "358", "Finland"),
            new Country("fr", "33", "France"),
            new Country("de", "49", "Germany"),
            new Country("gr", "30", "Greece"),
            new Country("hk", "852", "Hong Kong"),
            new Country("hu", "36", "Hungary"),
            new Country("in", "91", "India"),
            new Country("id", "62", "Indonesia"),
            new Country("ie", "353", "Ireland"),
            new Country("il", "972", "Israel"),
            new Country("it", "39", "Italy"),
            new Country("jp", "81", "Japan"),
            new Country("la", "856", "Laos"),
            new Country("mo", "853", "Macau"),
            new Country("my", "60", "Malaysia"),
            new Country("mx", "52", "Mexico"),
            new Country("mm", "95", "Myanmar"),
            new Country("np", "977", "Nepal"),
            new Country("nl", "31", "Netherlands"),
            new Country("nz", "64", "New Zealand"),
            new Country("no", "47", "Norway"),
            new Country("pk", "92", "Pakistan"),
            new Country("ph", "63", "Philippines"),
            new Country("pl", "48", "Poland"),
            new Country("pt", "351", "Portugal"),
            new Country("qa", "974", "Qatar"),
            new Country("ru", "7", "Russia"),
            new Country("sa", "966", "Saudi Arabia"),
            new Country("sg", "65", "Singapore"),
            new Country("za", "27", "South Africa"),
            new Country("kr", "82", "South Korea"),
            new Country("es", "34", "Spain"),
            new Country("lk", "94", "Sri Lanka"),
            new Country("se", "46", "Sweden"),
            new Country("ch", "41", "Switzerland"),
            new Country("tw", "886", "Taiwan"),
            new Country("th", "66", "Thailand"),
            new Country("tl", "670", "Timor-Leste"),
            new Country("tr", "90", "Turkey"),
            new Country("ae", "971", "United Arab Emirates"),
            new Country("gb", "44", "United Kingdom"),
            new Country("us", "1", "United States"),
            new Country("vn", "84", "Vietnam")));

    private CountryUtils() {
    }

    static List<Country> getAllCountries() {
        return COUNTRIES;
    }

    /** The country with that ISO code (any case), or null. */
    public static Country getByNameCodeFromAllCountries(Context context, String nameCode) {
        if (nameCode == null) {
            return null;
        }
        for (Country country : COUNTRIES) {
            if (country.getIso().equalsIgnoreCase(nameCode.trim())) {
                return country;
            }
        }
        return null;
    }
}
