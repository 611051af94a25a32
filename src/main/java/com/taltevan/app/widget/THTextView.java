/*
 * TextView that loads a typeface from the app's font assets when it is built. It can also render
 * HTML whose links open through WebViewActivity instead of the default URL handling. setCustomFont
 * reads the two attributes, then loadFont applies either the named or the default font, and
 * setTextHtml converts any markup. setTextHtml and showTextAppendDrawable install
 * LinkMovementMethod, and setLink uses Linkify, so spans receive taps.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;

public class THTextView extends AppCompatTextView {

    public THTextView(Context context) {
        this(context, null);
    }

    public THTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }


    /**
     * Returns early in the layout editor, so previews skip font loading and HTML parsing.
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        String customFont = ta.getString(0);
        String textHtmlFormat = ta.getString(1);
        ta.recycle();

        // Without a font attribute, the name comes from the sf_pro_regular string resource, so
        // instances without the attribute still get a custom typeface attempt.
        if (customFont != null)
            loadFont(getContext(), customFont);
        else
            loadFont(getContext(), getContext().getString(R.string.sf_pro_regular));

        if (!TextUtils.isEmpty(textHtmlFormat)) {
            setTextHtml(textHtmlFormat);
        }
    }

    public void loadFont(Context ctx, String font) {
        if (isInEditMode()) {
            return;
        }

        // The file is looked up under fonts/ in assets, so a font value x.ttf opens fonts/x.ttf. A
        // missing or unreadable file throws; the stack trace is printed and the previous typeface
        // stays.
        try {
            String basePath = "fonts/";
            Typeface tf = Typeface.createFromAsset(ctx.getAssets(), basePath + font);
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextHtml(String html) {
        CharSequence sequence = getHtmlFormat(html);

        // The text is copied into a mutable builder because the Spanned interface has no setSpan,
        // and the URL spans must be swapped.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        setText(strBuilder);
        // Without LinkMovementMethod, the ClickableSpans would draw but never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }


    public Spanned getHtmlFormat(String html) {

        // On API 24 and later the two-argument form is used. FROM_HTML_MODE_LEGACY keeps the block
        // spacing of the one-argument call below, so output looks the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(html);
    }


    public void setLink(int typeLink) {
        Linkify.addLinks(this, typeLink);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags, so the styled
     * range is unchanged. The clickable passes both the visible link text and the href to
     * WebViewActivity.openBrowser. Removing the URLSpan keeps the default URL opening from also
     * handling the tap.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        final String text = strBuilder.toString().substring(start, end);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.openBrowser(getContext(), text, span.getURL());
            }
        };

        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Appends two spaces and a placeholder character, then covers that last character with an
     * image and a click target. For text "Hi", the builder holds "Hi  a" (length 5) and both spans
     * cover index 4 to 5. Because getText() is read on each call, a second call adds another image
     * after the first.
     */
    public void showTextAppendDrawable(int drawable, OnClickListener clickListener) {
        String newText = getText().toString() + "  a";
        SpannableStringBuilder spanStr = new SpannableStringBuilder(newText);
        Drawable drawableDecor = getContext().getResources().getDrawable(drawable);
        // ImageSpan needs bounds to draw; using the intrinsic size shows the drawable at its
        // natural dimensions.
        drawableDecor.setBounds(0, 0, drawableDecor.getIntrinsicWidth(), drawableDecor.getIntrinsicHeight());
        spanStr.setSpan(new ImageSpan(drawableDecor, ImageSpan.ALIGN_BASELINE), spanStr.length() - 1, spanStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                clickListener.onClick(THTextView.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline that ClickableSpan would otherwise draw under the icon.
                ds.setUnderlineText(false);
            }
        }, spanStr.length() - 1, spanStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spanStr, TextView.BufferType.SPANNABLE);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

}
