/*
 * Checks helpers of the live UI base library: time formatting, homework file naming, the last
 * participant of a snippet, opening a file through a chooser, and file-extension checks. The
 * chooser test reads intents back from the activity's Robolectric shadow in start order. It gives
 * the application a process name first, because the content URI's authority is built from it.
 */
package com.baijiayun.liveuibase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void timeFormats() {
        // 7 comes back with no padding. 42 and 125 (2 min 5 s) take mm:ss, and 3725 (1 h 2 min 5
        // s) adds an hour field.
        assertEquals("7", Utils.formatTime(7));
        assertEquals("00:42", Utils.formatTime(42));
        assertEquals("02:05", Utils.formatTime(125));
        assertEquals("01:02:05", Utils.formatTime(3725));
        // The sign is dropped: -3725 gives the same text as 3725.
        assertEquals("01:02:05", Utils.formatTimeByLong(-3725));
    }

    @Test
    public void homeworkFileNamesAndTheLastUser() {
        // The extension is stripped and the id is appended in full-width parentheses.
        assertEquals("essay（12）", Utils.getHomeworkFileName(new LPHomeworkModel("essay.pdf", ".pdf", "12")));
        // "a" does not end with ".docx", so an error prefix replaces the name.
        assertEquals("文件名错误：（13）", Utils.getHomeworkFileName(new LPHomeworkModel("a", ".docx", "13")));
        LPSnippetPullResModel snippet = new LPSnippetPullResModel();
        // An empty participant list gives "", not null.
        assertEquals("", Utils.getLastUserNumber(snippet));
        snippet.userParticipatedList.add(new LPSnippetPullResModel.User("6021"));
        snippet.userParticipatedList.add(new LPSnippetPullResModel.User("6022"));
        // The most recently added participant wins.
        assertEquals("6022", Utils.getLastUserNumber(snippet));
    }

    @Test
    public void fileIsOpenedThroughTheHomeworkProvider() throws Exception {
        // Android names the app's process after its package; Robolectric leaves the name empty.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = "com.belmenex.zhaimeishu";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "essay.pdf");
        file.createNewFile();

        Utils.openFileInSystem(activity, file);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The authority is the process name plus ".homeworkProvider", and the cache directory maps
        // to the homework_cache path.
        assertEquals("content://com.belmenex.zhaimeishu.homeworkProvider/homework_cache/essay.pdf", open.getData().toString());
        // Offered to a viewer of the file's type; an unknown extension to any viewer.
        assertEquals("application/pdf", open.getType());
        File unknown = new File(activity.getCacheDir(), "essay.zhaimeishu");
        unknown.createNewFile();
        Utils.openFileInSystem(activity, unknown);
        open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", open.getType());
        Utils.openFileInSystem(activity, new File("missing.pdf"));
        // No chooser was started for the missing file.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileChecksMatchTheRawEnding() {
        assertTrue(FileOptUtil.checkStaticFilePathValid("a/b.png"));
        // The ending match is case-sensitive, so ".PNG" fails.
        assertFalse(FileOptUtil.checkStaticFilePathValid("a/b.PNG"));
        // Null gives false rather than throwing.
        assertFalse(FileOptUtil.checkStaticFilePathValid(null));
        assertTrue(FileOptUtil.checkAnimFilePathValid("lesson.pptx"));
        // "a.xppt" passes because only the raw ending is compared.
        assertTrue(FileOptUtil.checkAnimFilePathValid("a.xppt"));
        // A bare "docx" with no dot before it fails, while "notes.docx" passes.
        assertFalse(FileOptUtil.checkPreviewFileValid("docx"));
        assertTrue(FileOptUtil.checkPreviewFileValid("notes.docx"));
    }
}
