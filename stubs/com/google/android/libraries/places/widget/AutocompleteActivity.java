// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Google Places SDK): a
// plain search screen over Android's Geocoder. Typing a query and pressing search lists the matching
// addresses (limited to the requested country); picking one returns RESULT_OK with the place, and a
// failed search returns RESULT_ERROR with a status.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Geocoder.isPresent()) {
            finishWithError(9012, "Place search is not available on this device");
            return;
        }
        EditText query = new EditText(this);
        query.setSingleLine(true);
        query.setInputType(InputType.TYPE_CLASS_TEXT);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((view, actionId, event) -> {
            search(view.getText().toString());
            return true;
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> finishWithPlace(results.get(position)));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(query, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @SuppressWarnings("deprecation")
    private void search(final String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        final String country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        final Geocoder geocoder = new Geocoder(this);
        new Thread(() -> {
            List<Address> found;
            try {
                found = geocoder.getFromLocationName(text, 10);
            } catch (IOException | IllegalArgumentException e) {
                runOnUiThread(() -> finishWithError(7, e.getMessage()));
                return;
            }
            final List<Address> matching = new ArrayList<>();
            if (found != null) {
                for (Address address : found) {
                    if (address.hasLatitude() && address.hasLongitude()
                            && (country == null || country.equalsIgnoreCase(address.getCountryCode()))) {
                        matching.add(address);
                    }
                }
            }
            runOnUiThread(() -> show(matching));
        }).start();
    }

    private void show(List<Address> matching) {
        results.clear();
        results.addAll(matching);
        adapter.clear();
        for (Address address : matching) {
            adapter.add(describe(address));
        }
        adapter.notifyDataSetChanged();
    }

    private static String describe(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : address.getFeatureName();
    }

    private void finishWithPlace(Address address) {
        Intent data = new Intent();
        String name = address.getFeatureName() != null ? address.getFeatureName() : describe(address);
        data.putExtra(Autocomplete.EXTRA_PLACE_ID, address.getLatitude() + "," + address.getLongitude());
        data.putExtra(Autocomplete.EXTRA_PLACE_NAME, name);
        data.putExtra(Autocomplete.EXTRA_PLACE_ADDRESS, describe(address));
        data.putExtra(Autocomplete.EXTRA_PLACE_LAT, address.getLatitude());
        data.putExtra(Autocomplete.EXTRA_PLACE_LNG, address.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(int code, String message) {
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_STATUS_CODE, code);
        data.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, message);
        setResult(RESULT_ERROR, data);
        finish();
    }
}
