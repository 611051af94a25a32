package com.taltevan.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows its first lines ending in an ellipsis and opens in full when tapped. A second
 * tap folds it again. New text always starts folded.
 */
public class ReadMoreTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded = false;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            applyState();
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Called by the super constructor before the fields are set, when mExpanded is still
        // false, so this only folds the view again.
        mExpanded = false;
        super.setText(text, type);
        applyState();
    }

    private void applyState() {
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
