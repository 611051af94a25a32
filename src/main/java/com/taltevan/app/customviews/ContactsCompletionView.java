package com.taltevan.app.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.contact.People;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Email field of the group invite. Each typed address turns into a chip once it is followed by a
 * comma or semicolon; an address still being typed is collected by getPeopleAppend. A person's
 * data is the email address.
 */
public class ContactsCompletionView extends TokenCompleteTextView<People> {

    public ContactsCompletionView(Context context) {
        super(context);
        init();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        allowDuplicates(false);
        performBestGuess(false);
        // A collapsed field replaces hidden chips with a "+n" count, which would read as a typed
        // address.
        allowCollapse(false);
    }

    @Override
    protected View getViewForObject(People people) {
        TextView chip = new TextView(getContext());
        chip.setText(displayText(people));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(8);
        int padV = dp(2);
        chip.setPadding(padH, padV, padH, padV);

        boolean valid = isValidEmail(emailOf(people));
        int color = ContextCompat.getColor(getContext(), valid ? R.color.colorAccent : android.R.color.holo_red_dark);
        chip.setTextColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setStroke(dp(1), color);
        chip.setBackground(background);
        return chip;
    }

    @Override
    protected People defaultObject(String completionText) {
        String email = completionText.trim();
        return new People(email, email);
    }

    /**
     * True when every chip and every address still being typed is a valid email.
     */
    public boolean isValidate() {
        for (People people : getObjects()) {
            if (!isValidEmail(emailOf(people))) {
                return false;
            }
        }
        for (String address : getPendingAddresses()) {
            if (!isValidEmail(address)) {
                return false;
            }
        }
        return true;
    }

    /**
     * One person for each address typed after the last chip, not yet made a chip.
     */
    public Collection<People> getPeopleAppend() {
        List<People> people = new ArrayList<>();
        for (String address : getPendingAddresses()) {
            People person = new People(address, address);
            if (!people.contains(person) && !getObjects().contains(person)) {
                people.add(person);
            }
        }
        return people;
    }

    /**
     * The field's text with the chips cut out, split at commas, semicolons and spaces.
     */
    private List<String> getPendingAddresses() {
        List<String> addresses = new ArrayList<>();
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return addresses;
        }
        StringBuilder plain = new StringBuilder(text.toString());
        TokenCompleteTextView.TokenImageSpan[] spans =
                text.getSpans(0, text.length(), TokenCompleteTextView.TokenImageSpan.class);
        for (TokenCompleteTextView.TokenImageSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            for (int i = Math.max(0, start); i < end && i < plain.length(); i++) {
                plain.setCharAt(i, ' ');
            }
        }
        for (String part : plain.toString().split("[,;\\s]+")) {
            if (!TextUtils.isEmpty(part)) {
                addresses.add(part);
            }
        }
        return addresses;
    }

    private static String emailOf(People people) {
        Spanned data = people.getData();
        return data == null ? "" : data.toString().trim();
    }

    private static CharSequence displayText(People people) {
        CharSequence name = people.getName();
        return TextUtils.isEmpty(name) ? people.getData() : name;
    }

    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
