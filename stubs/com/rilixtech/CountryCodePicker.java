// Stand-in for com.rilixtech.CountryCodePicker (Country Code Picker library): shows the selected
// country's dialling code (e.g. "VN +84"); showDialog() (also on a tap) lists the built-in countries
// to choose from.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {
    private Country selectedCountry;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(view -> showDialog());
        Country localCountry = CountryUtils.getByNameCodeFromAllCountries(context, Locale.getDefault().getCountry());
        setSelectedCountry(localCountry != null ? localCountry : CountryUtils.getAllCountries().get(0));
    }

    /** Selects the country with that ISO code; unknown codes are ignored. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        Country country = CountryUtils.getByNameCodeFromAllCountries(getContext(), nameCode);
        if (country != null) {
            setSelectedCountry(country);
        }
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    private void setSelectedCountry(Country country) {
        selectedCountry = country;
        setText(country.getIso().toUpperCase(Locale.US) + " +" + country.getPhoneCode());
    }

    public void showDialog() {
        final List<Country> countries = CountryUtils.getAllCountries();
        String[] labels = new String[countries.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            Country country = countries.get(i);
            labels[i] = country.toString();
            if (country == selectedCountry) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    setSelectedCountry(countries.get(which));
                    dialog.dismiss();
                })
                .show();
    }
}
