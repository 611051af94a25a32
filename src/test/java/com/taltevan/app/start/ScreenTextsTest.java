package com.taltevan.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.activity.account.SignInWithEmailActivity;
import com.taltevan.app.dialogs.ChooseAirportDialog;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The screens label their fields and buttons in words, not with the ids of their views. */
public class ScreenTextsTest extends AppTestCase {

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            assertTrue(text, !text.matches("M [a-z].*") && !List.of("Again", "In", "Visible", "Right", "Toolbar").contains(text));
        }
        return texts;
    }

    @Test
    public void screensShowWordsAndNoViewIds() {
        SignInWithEmailActivity signIn = Robolectric.buildActivity(SignInWithEmailActivity.class).setup().get();
        List<String> texts = shownTexts(signIn.getWindow().getDecorView());
        assertTrue(texts.contains(signIn.getString(R.string.action_sign_in)));
        assertEquals(signIn.getString(R.string.password), ((TextView) signIn.findViewById(R.id.mAccountEdtPassword)).getHint().toString());

        PlaceDataDto place = new PlaceDataDto();
        place.id = 1;
        place.name = "Hà Giang";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabPackagesActivity.class).putExtra("BUNDLE_OBJECT", place);
        TabPackagesActivity packages = Robolectric.buildActivity(TabPackagesActivity.class, intent).setup().get();
        View notFound = packages.findViewById(R.id.mComboNotFound);
        waitUntil(() -> notFound.getVisibility() == View.VISIBLE);
        assertTrue(shownTexts(packages.getWindow().getDecorView()).contains(packages.getString(R.string.no_combo_found)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog airports = ChooseAirportDialog.create(host, true, null);
        airports.show();
        shownTexts(airports.getWindow().getDecorView());
    }
}
