package com.taltevan.app.discovery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.utils.Common;

import org.junit.After;

/**
 * Discovery tests reach the server stand-in directly only to set up an account or to read state
 * back; the screens under test make their own calls.
 */
public abstract class DiscoveryTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /** The list in the view tree that shows the given adapter, or null. */
    protected static RecyclerView listOf(View root, RecyclerView.Adapter<?> adapter) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() == adapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a row of a list, laying the list out first as a screen would. */
    protected static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
