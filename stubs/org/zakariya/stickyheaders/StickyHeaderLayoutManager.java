// Stand-in for org.zakariya.stickyheaders.StickyHeaderLayoutManager (StickyHeaders library): a
// vertical list for a SectioningAdapter. Headers scroll with their sections; they are not pinned.
package org.zakariya.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context.
        super((Context) null, RecyclerView.VERTICAL, false);
    }
}
