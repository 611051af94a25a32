/*
 * A two-field name form that inflates input_name_view, binds the first- and last-name editors, and
 * watches both so that any edit notifies an optional Listener. isValid checks the last name before
 * the first name, and it focuses and flags only the first invalid field it finds. The getters and
 * setters pass values straight to the editors.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THEditView;

public class InputNameView extends LinearLayout implements TextWatcher {

    public interface Listener {
        void onInfoChanged();
    }

    THEditView mFirstName;

    THEditView mLastName;

    private Listener mListener;

    public InputNameView(Context context) {
        super(context);
        init();
    }

    public InputNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_name_view, this);
        ButterKnife.inject(this, this);
        // The watchers can only be added after inject, since both fields are null until binding
        // completes.
        mFirstName.addTextChangedListener(this);
        mLastName.addTextChangedListener(this);
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The last name is checked first, so when both fields are invalid only the last name gets
     * focus and the error, and the first name is flagged on a later call.
     */
    public boolean isValid() {
        if (!mLastName.isValidInput()) {
            mLastName.requestFocus();
            mLastName.setError(getContext().getString(R.string.please_input_your_format, getContext().getString(R.string.last_name)));
            return false;
        }

        if (!mFirstName.isValidInput()) {
            mFirstName.requestFocus();
            mFirstName.setError(getContext().getString(R.string.please_input_your_format, getContext().getString(R.string.first_name)));
            return false;
        }

        return true;
    }

    /**
     * get contact first name
     *
     * @return the entered first name
     */
    public String getFirstName() {
        return mFirstName.getInputValue();
    }

    /**
     * get contact last name
     *
     * @return the entered last name
     */
    public String getLastName() {
        return mLastName.getInputValue();
    }

    public void setFirstName(String firstName) {
        mFirstName.setText(firstName);
    }

    public void setLastName(String lastName) {
        mLastName.setText(lastName);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Fires for edits in either field, including text set through setFirstName and setLastName;
     * with no listener set, changes are ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (getListener() != null) {
            getListener().onInfoChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
