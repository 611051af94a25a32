package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.FilterSelectActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sub-list picker of the sort and filter screen. */
public class FilterSelectActivityTest extends DiscoveryTestCase {

    private static FilterDto row(String name, String value, boolean checked) {
        FilterDto dto = new FilterDto();
        dto.name = name;
        dto.value = value;
        dto.setCheck(checked);
        return dto;
    }

    private static Intent select(int type, ArrayList<FilterDto> rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterSelectActivity.class);
        intent.putParcelableArrayListExtra(FilterActivity.KEY_ARRAY, rows);
        intent.putExtra(FilterActivity.KEY_TYPE, type);
        intent.putExtra("BUNDLE_PLACE_ID", 3);
        return intent;
    }

    private static ArrayList<FilterDto> done(FilterSelectActivity activity) {
        activity.findViewById(R.id.filter_select_done_btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getParcelableArrayListExtra(FilterActivity.KEY_ARRAY);
    }

    @Test
    public void severalStarRatingsCanBeChosen() {
        ArrayList<FilterDto> stars = new ArrayList<>();
        stars.add(row("3 sao", "3", false));
        stars.add(row("4 sao", "4", true));
        stars.add(row("5 sao", "5", false));
        FilterSelectActivity activity = Robolectric.buildActivity(FilterSelectActivity.class,
                select(FilterActivity.REQUEST_FILTER_STAR, stars)).setup().get();
        ListView list = activity.findViewById(R.id.filter_select_list);
        list.setItemChecked(2, true);
        ArrayList<FilterDto> result = done(activity);
        assertFalse(result.get(0).isCheck());
        assertTrue(result.get(1).isCheck());
        assertTrue(result.get(2).isCheck());
    }

    @Test
    public void aSortKeepsOneChoice() {
        ArrayList<FilterDto> sort = new ArrayList<>();
        sort.add(row("Phổ biến", "pop", true));
        sort.add(row("Khoảng cách", "distance", false));
        FilterSelectActivity activity = Robolectric.buildActivity(FilterSelectActivity.class,
                select(FilterActivity.REQUEST_SORT, sort)).setup().get();
        ((ListView) activity.findViewById(R.id.filter_select_list)).setItemChecked(1, true);
        ArrayList<FilterDto> result = done(activity);
        assertFalse(result.get(0).isCheck());
        assertTrue(result.get(1).isCheck());
    }

    @Test
    public void distanceIsMeasuredFromAnItemFoundInThePlace() {
        ArrayList<FilterDto> distance = new ArrayList<>();
        distance.add(row("Tất cả", "0", true));
        distance.add(row("5 km", "5", false));
        FilterSelectActivity activity = Robolectric.buildActivity(FilterSelectActivity.class,
                select(FilterActivity.REQUEST_FILTER_DISTANCE, distance)).setup().get();
        EditText search = activity.findViewById(R.id.filter_select_search_edt);
        search.setText("cầu vàng");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.filter_select_search_rv);
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        ((ListView) activity.findViewById(R.id.filter_select_list)).setItemChecked(1, true);
        done(activity);
        PlaceDataDto from = (PlaceDataDto) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(17, from.id);
    }
}
