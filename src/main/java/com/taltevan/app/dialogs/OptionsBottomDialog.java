package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ItemSimpleAdapter;

/**
 * Full-screen dialog listing one row per adapter item; tapping a row reports its position and
 * closes.
 */
public class OptionsBottomDialog extends Dialog implements View.OnClickListener {

    LinearLayout    mListView;
    View            mRootView;
    TextView        tvTitle;

    private Context                     mContext;
    private String                      mTitle;
    private ItemSimpleAdapter           mAdapter;
    private DialogInterface.OnClickListener mListener;

    /**
     * Create and show options dialog without title
     *
     * @param context Activity
     * @param adapter List Item use {@link ItemSimpleAdapter}
     * @param listener Click Listener {@link DialogInterface.OnClickListener}
     */
    public static Dialog createAndShow(Context context, ItemSimpleAdapter adapter, DialogInterface.OnClickListener listener) {
        // Delegates with an empty string as the title.
        return createAndShow(context, "", adapter, listener);
    }

    /**
     * Create and show options dialog
     *
     * @param context Activity
     * @param title Title of dialog
     * @param adapter List Item use {@link ItemSimpleAdapter}
     * @param listener Click Listener {@link DialogInterface.OnClickListener}
     */
    public static Dialog createAndShow(Context context, String title, ItemSimpleAdapter adapter, DialogInterface.OnClickListener listener) {
        OptionsBottomDialog dialog = new OptionsBottomDialog(context, title, adapter, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Constructor Options dialog
     *
     * @param context Activity
     * @param title Title of dialog
     * @param adapter List Item use {@link ItemSimpleAdapter}
     * @param listener Click Listener {@link DialogInterface.OnClickListener}
     */
    public OptionsBottomDialog(Context context, String title, ItemSimpleAdapter adapter, DialogInterface.OnClickListener listener) {
        super(context, R.style.AlertDialogNoneBG);
        mContext= context;
        mTitle  = title;
        mAdapter= adapter;
        mListener = listener;
    }

    /**
     * Show dialog
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Dismiss dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options_bottom_layout);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.inject(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        tvTitle.setText(mTitle);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing no convertView inflates every row anew; all rows are added at once, with no
            // recycling.
            View view = mAdapter.getView(i, null, null);
            // position is read back in onClick
            view.setTag(i);
            view.setOnClickListener(this);
            mListView.addView(view);
        }
        // The root fills the window, so tapping outside the rows dismisses without calling the
        // listener.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsBottomDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag is always the Integer set in onCreate, so the cast matches the adapter position.
        int position = (Integer) v.getTag();
        // The listener runs before dismiss, while the dialog is still showing.
        mListener.onClick(OptionsBottomDialog.this, position);
        dismiss();
    }
}
