/*
 * Drives three live-class UI pieces inside a Robolectric activity and prints what each one yields.
 * A NoteDialog is shown and its positive button is clicked. A StudyModeWindow is built on a
 * study-room model and one of its children is clicked. Two time formatters are called on fixed
 * numbers. The dialog needs the main looper idled before its view exists, and the window needs the
 * activity's content view as its anchor.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.NoteDialog;
import com.baijiayun.groupclassui.dialog.StudyModeWindow;
import com.baijiayun.groupclassui.util.KUtils;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.liveuibase.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example (README): a screen of the live class asks with NoteDialog, offers the study-room
 * modes with StudyModeWindow, and formats times with KUtils and Utils.
 */
@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class LiveClassUiExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, which gives it the fragment
        // manager and content view that later steps use.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        NoteDialog note = new NoteDialog();
        note.setMainText("确定离开教室吗？");
        note.setAssistantText("不再提示");
        note.setOnPositiveClickListener((dialog, checked) -> System.out.println("note: positive, checkbox " + checked));
        note.show(screen.getSupportFragmentManager(), "note");
        // Showing a fragment only queues a transaction; idling the main looper runs it, so
        // requireView below finds the inflated view instead of throwing.
        shadowOf(Looper.getMainLooper()).idle();
        // The click fires the listener set above, which prints whether the checkbox was ticked.
        note.requireView().findViewById(R.id.tvPositive).performClick();

        StudyRoomVM room = new StudyRoomVM(true, true, LPConstants.StudyRoomMode.SelfStudy);
        // The window reads the study-room flags and mode through the LiveRoom this supplier
        // returns.
        StudyModeWindow modes = new StudyModeWindow(screen, () -> new LiveRoom(room));
        modes.setItemClickListener(mode -> System.out.println("study mode chosen: " + mode));
        modes.show(screen.findViewById(android.R.id.content));
        LinearLayout rows = (LinearLayout) modes.getContentView();
        // Halving the child count treats every two children of the content layout as one row; for
        // example, 6 children print 3.
        System.out.println("study mode rows: " + rows.getChildCount() / 2);
        // The click goes to the item listener set above, which prints the chosen mode.
        rows.getChildAt(2).performClick();

        // Read as seconds, 90061 is 86400 + 3600 + 60 + 1, so days, hours, minutes and seconds are
        // all nonzero; 3725 below is 1 hour, 2 minutes and 5 seconds.
        System.out.println("KUtils.convertTime(90061) = " + KUtils.INSTANCE.convertTime(90061));
        System.out.println("Utils.formatTimeByLong(3725) = " + Utils.formatTimeByLong(3725));
    }
}
