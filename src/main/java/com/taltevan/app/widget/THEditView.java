package com.taltevan.app.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltevan.app.R;

/**
 * The app's text field. Besides the EditText API it returns the entered value and checks it
 * against the kind of input its layout declares through android:inputType.
 */
public class THEditView extends AppCompatEditText {

    public THEditView(Context context) {
        super(context);
    }

    public THEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The entered text without surrounding spaces. Never null: an empty field gives "".
     */
    public String getInputValue() {
        CharSequence text = getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * A value is valid when it is not blank and, for email and phone input types, matches the
     * matching pattern. On failure the field takes focus and shows the reason as its error, so a
     * caller that only returns false still points the user at this field.
     */
    public boolean isValidInput() {
        String value = getInputValue();
        if (value.isEmpty()) {
            showInputError(R.string.this_filed_can_not_be_blank);
            return false;
        }

        int inputClass = getInputType() & InputType.TYPE_MASK_CLASS;
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (inputClass == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
                && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            showInputError(R.string.error_invalid_email);
            return false;
        }

        if (inputClass == InputType.TYPE_CLASS_PHONE && !Patterns.PHONE.matcher(value).matches()) {
            showInputError(R.string.error_invalid_phone);
            return false;
        }
        return true;
    }

    private void showInputError(int messageRes) {
        requestFocus();
        setError(getContext().getString(messageRes));
    }
}
