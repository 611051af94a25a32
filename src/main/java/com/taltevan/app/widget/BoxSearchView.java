/*
 * Search box that inflates its own field and close button and reports filter results to a listener
 * once the user stops typing. Each text change cancels the pending Timer, and afterTextChanged
 * schedules a new one, so onFilter runs 600 ms after the last keystroke on the timer's thread and
 * posts its result to the UI thread. One setFilter overload filters a given list locally; the
 * other switches to online mode and hands the raw text to the listener. Typing does nothing until
 * a setFilter call has stored a listener.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevan.app.R;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.VNCharacterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoxSearchView extends RelativeLayout implements View.OnClickListener {
    private THEditView edtSearch;
    private List<Object> items;
    /**
     * Reused result list: each local filter clears and refills this same instance and passes it to
     * the listener, so a reference kept by the caller changes on the next search.
     */
    private List<Object> itemsSearch = new ArrayList<>();
    private THButton btnClose;
    private SearchFilterListener listener;
    private Timer timer;
    /**
     * Set by the listener-only setFilter and never cleared in this class, so after that call every
     * filter takes the online path.
     */
    private boolean isSearchOnline = false;

    public BoxSearchView(Context context) {
        super(context);
        init();
    }

    public BoxSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoxSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_box_search_layout, this, true);
        btnClose = findViewById(R.id.search_close_btn);
        edtSearch = findViewById(R.id.edt_search);
        edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false for anything but key-down, so the matching key-up does not start a
                // second search; a null event passes through.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH && getListener() != null) {
                    onFilter(edtSearch.getText().toString());
                    Utils.hideKeyboard(getContext());
                }
                return true;
            }
        });
        edtSearch.setOnClickListener(this);
        setOnClickListener(this);
    }

    public EditText getEdtSearch() {
        return edtSearch;
    }

    public void setHint(int resId) {
        edtSearch.setHint(resId);
    }

    public void setFilter(final Object items, final SearchFilterListener listener) {
        // Unchecked cast: items must be a List, or this throws ClassCastException. Each call adds
        // another TextWatcher and keeps the earlier ones.
        this.items = (List<Object>) items;
        this.listener = listener;
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(getListener() == null) return;
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if(getListener() == null) return;
                // The Editable is read only when the task runs, so the filter uses the text as it
                // stands 600 ms after the change; typing "abc" quickly cancels the timers for "a"
                // and "ab" and filters once.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        onFilter(s.toString());
                    }
                }, 600);
            }
        });
    }

    public void setFilter(final SearchFilterListener listener) {
        isSearchOnline = true;
        this.listener = listener;
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(getListener() == null) return;
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if(getListener() == null) return;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        onFilter(s.toString());
                    }
                }, 600);
            }
        });
    }

    private void onFilter(final String s) {
        // Online mode sends the raw query string, not a list, to the raw-typed listener.
        if (isSearchOnline) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onFilterResult(s);
                    }
                }
            });
            return;
        }
        // Without a list from setFilter, local filtering returns early and the listener is not
        // called.
        if (items == null)
            return;
        itemsSearch.clear();
        if (!s.isEmpty()) {
            for (Object object : items) {
                // An item matches when its toString, lowercased and passed through removeAccent,
                // contains the query treated the same way; an empty query copies every item
                // instead.
                String unsigned = VNCharacterUtils.removeAccent(object.toString().toLowerCase());
                String keyword = VNCharacterUtils.removeAccent(s.toLowerCase());
                if (unsigned.contains(keyword))
                    itemsSearch.add(object);
            }
        } else {
            itemsSearch.addAll(items);
        }
        // The list is filled on the timer thread and handed over on the UI thread, where the
        // listener is read again rather than captured.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onFilterResult(itemsSearch);
                }
            }
        });
    }

    public void showClose(OnClickListener listener) {
        btnClose.setVisibility(VISIBLE);
        btnClose.setOnClickListener(listener);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public String getSearchText() {
        return edtSearch.getText().toString();
    }

    public SearchFilterListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the box or on the field both open the keyboard for the field.
        Utils.showKeyboard(edtSearch);
    }


    public interface SearchFilterListener<T> {

        void onFilterResult(T items);
    }
}
