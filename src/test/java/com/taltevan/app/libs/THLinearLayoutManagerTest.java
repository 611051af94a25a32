package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.woxthebox.draglistview.THLinearLayoutManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app-wide list layout survives a list changed behind the adapter's back. */
public class THLinearLayoutManagerTest extends AppTestCase {

    /** Items removed without telling the list, as a late server answer can do. */
    static class Stops extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> names = new ArrayList<>(Arrays.asList("Hồ Xuân Hương", "Chợ Đà Lạt", "Đồi chè Cầu Đất"));
        int shown = names.size();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return shown;
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aListOutOfStepWithItsDataDoesNotCrashTheScreen() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new THLinearLayoutManager(RuntimeEnvironment.getApplication()));
        Stops stops = new Stops();
        list.setAdapter(stops);
        layOut(list);
        assertEquals(3, list.getChildCount());

        stops.names.remove(2);
        stops.names.remove(1);
        stops.notifyItemRangeChanged(0, 3);
        layOut(list);

        // once told, the list shows what is left
        stops.shown = stops.names.size();
        stops.notifyDataSetChanged();
        layOut(list);
        assertEquals("Hồ Xuân Hương", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertNull(list.findViewHolderForAdapterPosition(1));
    }
}
