/*
 * Exercises three pieces of the group-class UI under Robolectric, hosted by a bare
 * AppCompatActivity: the note dialog's two buttons, the study-mode popup's rows, and the
 * seconds-to-clock formatter. Each dialog or window is shown and then driven with performClick.
 * The main looper is idled where a fragment transaction or dismissal must finish before the
 * asserts read state. Callbacks land in plain lists that the asserts index by call order.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.dialog.NoteDialog;
import com.baijiayun.groupclassui.dialog.StudyModeWindow;
import com.baijiayun.groupclassui.util.KUtils;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class LiveClassUiTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Each entry is {dialog, checked}. One listener serves both buttons, so entries are told apart
     * by order and by the checked value.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    /**
     * Sets both texts and puts the recording listener on both buttons. It idles the looper after
     * show because the show transaction is only queued until then, and requireView would throw
     * before the view exists.
     */
    private NoteDialog showNote() {
        NoteDialog note = new NoteDialog();
        note.setMainText("确定离开教室吗？");
        note.setAssistantText("不再提示");
        NoteDialog.OnClickListener listener = (dialog, checked) -> clicks.add(new Object[]{dialog, checked});
        note.setOnPositiveClickListener(listener);
        note.setOnNegativeClickListener(listener);
        note.show(activity.getSupportFragmentManager(), "note");
        shadowOf(Looper.getMainLooper()).idle();
        return note;
    }

    @Test
    public void noteDialogPositiveGivesTheCheckboxAndNegativeGivesNothing() {
        NoteDialog note = showNote();
        View view = note.requireView();
        assertEquals("确定离开教室吗？", ((TextView) view.findViewById(R.id.tvMainText)).getText().toString());
        assertEquals("不再提示", ((CheckBox) view.findViewById(R.id.checkbox)).getText().toString());

        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
        view.findViewById(R.id.tvPositive).performClick();
        // Lets the dismissal run, so isAdded below reflects it.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(note, clicks.get(0)[0]);
        assertEquals(true, clicks.get(0)[1]);
        // The positive button both reports and dismisses.
        assertFalse(note.isAdded());

        // A second dialog, because the first one is gone. Its negative button reports null for
        // checked, not the box state.
        showNote().requireView().findViewById(R.id.tvNegative).performClick();
        assertNull(clicks.get(1)[1]);
    }

    @Test
    public void studyModeWindowListsTheAllowedModesAndReportsOnlyAChange() {
        // The current mode is SelfStudy, which matters when the rows are clicked below.
        StudyRoomVM room = new StudyRoomVM(true, false, LPConstants.StudyRoomMode.SelfStudy);
        StudyModeWindow window = new StudyModeWindow(activity, () -> new LiveRoom(room));
        List<LPConstants.StudyRoomMode> chosen = new ArrayList<>();
        window.setItemClickListener(chosen::add);
        LinearLayout rows = (LinearLayout) window.getContentView();

        // Children alternate row, divider: index 0 is tutor and index 2 is self-study.
        assertEquals("tutor and self-study rows, each with its divider", 4, rows.getChildCount());
        assertEquals("辅导模式", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMode)).getText().toString());

        window.show(activity.findViewById(android.R.id.content));
        // Picking the mode that is already current reports nothing, but it still closes the
        // window.
        rows.getChildAt(2).performClick();
        assertTrue(chosen.isEmpty());
        assertFalse(window.isShowing());

        window.show(activity.findViewById(android.R.id.content));
        // Tutor differs from the current mode, so it is reported.
        rows.getChildAt(0).performClick();
        assertEquals(LPConstants.StudyRoomMode.Tutor, chosen.get(0));
    }

    @Test
    public void convertTimeDoesNotWrapHours() {
        // 90061 s = 25 h (90000) + 1 min (60) + 1 s, and the hours are not reduced modulo 24.
        assertEquals("25:01:01", KUtils.INSTANCE.convertTime(90061));
        // Each field is zero-padded to two digits.
        assertEquals("00:00:07", KUtils.INSTANCE.convertTime(7));
    }
}
