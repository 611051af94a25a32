package com.taltevan.app.customviews;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.widget.THTextView;

/**
 * Agreement sentence under a submit button. Within the text given to showText, the words of
 * R.string.terms_conditions and R.string.privacy_policy become links that open those pages in
 * the in-app browser.
 */
public class TermsConditionsView extends THTextView {

    private static final String DEFAULT_TERMS_URL = "https://travelapp.example/terms";
    private static final String DEFAULT_PRIVACY_URL = "https://travelapp.example/privacy";

    public TermsConditionsView(Context context) {
        super(context);
    }

    public TermsConditionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermsConditionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with the first occurrence of each link word made clickable. Words that are not in
     * the text are skipped.
     */
    public void showText(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);

        String termsTitle = getContext().getString(R.string.terms_conditions);
        String privacyTitle = getContext().getString(R.string.privacy_policy);
        addLink(spannable, termsTitle, getContext().getString(R.string.setting_terms), true);
        addLink(spannable, privacyTitle, privacyTitle, false);

        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        // The link keeps its own colour; the tap highlight would only flash a box around it.
        setHighlightColor(Color.TRANSPARENT);
    }

    private void addLink(SpannableString spannable, String word, final String pageTitle, final boolean isTerms) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        int start = spannable.toString().indexOf(word);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.openBrowser(getContext(), pageTitle, isTerms ? getTermsUrl() : getPrivacyUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The address from the server configuration, or the fixed one while it has not loaded.
     */
    private String getTermsUrl() {
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        return settings != null && !TextUtils.isEmpty(settings.terms_url) ? settings.terms_url : DEFAULT_TERMS_URL;
    }

    private String getPrivacyUrl() {
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        return settings != null && !TextUtils.isEmpty(settings.privacy_policy_url)
                ? settings.privacy_policy_url : DEFAULT_PRIVACY_URL;
    }
}
