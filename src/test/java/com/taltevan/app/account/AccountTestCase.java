package com.taltevan.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.utils.Common;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account tests talk to the server stand-in directly only to set up a user or to read state back;
 * the screens under test make their own calls.
 */
public abstract class AccountTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /**
     * Clicks and lets the main looper run what the click posted (ButterKnife's debounced clicks
     * are enabled again by a posted runnable).
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app message dialog is up (not the progress indicator). */
    protected static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    /** The row at a position of a list, laid out at phone size. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The "dataList" of a list's adapter (the screens' own adapters keep their rows there). */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(RecyclerView list) {
        try {
            Field f = list.getAdapter().getClass().getDeclaredField("dataList");
            f.setAccessible(true);
            return (List<T>) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the row with this text in the options sheet on screen (OptionsBottomDialog). */
    protected static void pickOption(String text) {
        View row = optionRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no option " + text);
        click(row);
    }

    private static View optionRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row != null && !(row.getTag() instanceof Integer)) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = optionRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
