package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.ZProgressHUD;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The progress HUD and the shared message, confirm, input and option dialogs. */
public class CommonDialogTest extends AppTestCase {

    private FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noHudLeft() {
        CommonDialog.dismissProgressDialog();
    }

    @Test
    public void oneProgressHudAtATime() {
        FragmentActivity screen = screen();
        ZProgressHUD hud = CommonDialog.showProgressDialog(screen, "Đang tải");
        assertTrue(hud.isShowing());
        assertEquals("Đang tải", ((TextView) hud.findViewById(R.id.tvMessage)).getText().toString());
        // a second request while one shows gets nothing
        assertNull(CommonDialog.showProgressDialog(screen));

        CommonDialog.dismissProgressDialog();
        assertFalse(hud.isShowing());

        ZProgressHUD booking = CommonDialog.showBookingProgress(screen);
        assertTrue(booking.isShowing());
        booking.onBackPressed();
        assertTrue(booking.isShowing());
        CommonDialog.dismissProgressDialog();
        assertFalse(booking.isShowing());
    }

    @Test
    public void aConfirmAnswersTheChosenButton() {
        FragmentActivity screen = screen();
        List<Integer> pressed = new ArrayList<>();
        AlertDialog dialog = CommonDialog.showConfirmDialog(screen, "Xóa chuyến đi", "Bạn chắc chứ?", "Xóa", "Không",
                (d, which) -> pressed.add(which));
        idle();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pressed.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) pressed.get(0));

        AlertDialog again = CommonDialog.showConfirmDialog(screen, "Xóa chuyến đi", "Bạn chắc chứ?", "Xóa", "Không",
                (d, which) -> pressed.add(which));
        idle();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertEquals(1, pressed.size());
    }

    @Test
    public void alertsNeedALiveScreenAndAMessage() {
        FragmentActivity screen = screen();
        assertNull(CommonDialog.showAlertDialog(screen, "Lỗi", ""));
        AlertDialog alert = CommonDialog.showAlertDialog(screen, "Lỗi", "Không có kết nối");
        idle();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());

        screen.finish();
        assertNull(CommonDialog.showConfirmDialog(screen, "t", "m", "y", "n", (d, w) -> { }));
    }

    @Test
    public void theInputPopupHandsBackTrimmedTextAndRefusesBlank() {
        FragmentActivity screen = screen();
        List<String> answers = new ArrayList<>();
        AlertDialog popup = CommonDialog.showInputPopup(screen, "Số điện thoại", "09xx", InputType.TYPE_CLASS_PHONE, true, answers::add);
        EditText input = popup.findViewById(R.id.mDialogInputView);

        input.setText("   ");
        popup.findViewById(R.id.mDialogButtonDone).performClick();
        assertTrue(answers.isEmpty());
        assertNotNull(input.getError());
        assertTrue(popup.isShowing());

        input.setText(" 0903123456 ");
        popup.findViewById(R.id.mDialogButtonDone).performClick();
        assertEquals("0903123456", answers.get(0));
        assertFalse(popup.isShowing());

        AlertDialog skipped = CommonDialog.showInputPopup(screen, "Số điện thoại", "09xx", InputType.TYPE_CLASS_PHONE, true, answers::add);
        skipped.findViewById(R.id.mDialogButtonCancel).performClick();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void anOptionIsChosenFromTheList() {
        FragmentActivity screen = screen();
        List<Integer> chosen = new ArrayList<>();
        ArrayAdapter<String> options = new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1,
                new String[]{"Chụp ảnh", "Chọn từ thư viện"});
        AlertDialog dialog = CommonDialog.showOptionsDialog(screen, "Ảnh đại diện", options, (d, which) -> chosen.add(which));
        idle();
        assertTrue(dialog.isShowing());
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertEquals(1, (int) chosen.get(0));
    }
}
