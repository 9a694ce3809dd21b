/*
 * Drives the paid and unpaid course screens end to end against a local HTTP backend started on a
 * fixed port for each test. The tests read and edit that backend's JSON data and per-token
 * accounts directly. Each test logs in by saving a token, opens the home through Screens so it is
 * destroyed afterwards, waits with Wait.until for lists to fill, then follows the intent the home
 * started into the course screen. Earlier section ids are marked finished in the account before
 * opening, which decides what is unlocked. Sticky events are cleared in setup so one test's posts
 * do not reach the next.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Screens;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.dialog.ChangeWorkDialog;
import com.belmenex.zhaimeishu.dialog.CurrentCourseDialog;
import com.belmenex.zhaimeishu.dialog.ScoreDialog;
import com.belmenex.zhaimeishu.dialog.StageOverDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course screens, opened as the stage lists open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CourseScreensTest {

    private BackendServer backend;
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() throws Exception {
        // The port is fixed, so the previous test's server must be stopped first.
        backend = BackendServer.start(BackendServer.PORT);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stop() {
        // Frees the port for the next test.
        backend.stop();
    }

    /** The course screen as the paid home's stage list opens it for its first course. */
    private ClassInnerActivity openFirstCourse(String... finished) {
        JsonObject done = backend.account("tk-paid").getAsJsonObject("finished");
        for (String section : finished) {
            done.addProperty(section, 10);
        }
        BaseApplication.getInstance().saveToken("tk-paid");
        MainActivity home = screens.start(MainActivity.class, null);
        ViewPager pager = home.findViewById(R.id.main_class_view_pager);
        // A one-element array lets the wait lambda hand out the recycler it found.
        RecyclerView[] courses = new RecyclerView[1];
        // Both the pager page and its course list must exist and have items before tapping.
        Wait.until(() -> pager.getChildCount() > 0
                && (courses[0] = pager.getChildAt(0).findViewById(R.id.item_view_pager_recycler_view)).getChildCount() > 0);
        Wait.click(courses[0].getChildAt(0));
        // The intent the home started is replayed through Screens, so the course screen is also
        // destroyed after the test.
        ClassInnerActivity course = screens.start(ClassInnerActivity.class, shadowOf(home).getNextStartedActivity());
        Wait.until(() -> sections(course).getChildCount() > 0);
        return course;
    }

    private static RecyclerView sections(ClassInnerActivity course) {
        return course.findViewById(R.id.inner_detail_top_recycler_view);
    }

    /**
     * Scrolls to the item, then forces measure and layout at 2000x400 so the holder at that
     * position is bound. Without layout, findViewHolderForAdapterPosition would return null.
     */
    private static void tapSection(ClassInnerActivity course, int index) {
        RecyclerView list = sections(course);
        list.scrollToPosition(index);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        Wait.click(list.findViewHolderForAdapterPosition(index).itemView);
    }

    @Test
    public void homeworkIsPickedUploadedSavedAndScoredThenTheNextSectionOpens() throws Exception {
        // With only 1001 finished, section 1 is the next one open.
        ClassInnerActivity course = openFirstCourse("1001");

        tapSection(course, 1);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ChangeWorkDialog);
        ChangeWorkDialog work = (ChangeWorkDialog) ShadowDialog.getLatestDialog();
        Wait.click(work.findViewById(R.id.btn_take_photo));
        // The take-photo button starts the picker activity.
        Intent picker = shadowOf(course).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());

        File photo = File.createTempFile("work", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Feeds back one chosen local file, as the picker would, which starts the upload and save.
        shadowOf(course).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));

        JsonObject done = backend.account("tk-paid").getAsJsonObject("finished");
        // Waits until the backend has recorded 1002 and the dialog shows its next button.
        Wait.until(() -> done.has("1002") && work.findViewById(R.id.img_btn_next).getVisibility() == View.VISIBLE);
        // The backend recorded a score of 20 for the section.
        assertEquals(20, done.get("1002").getAsInt());

        Wait.click(work.findViewById(R.id.img_btn_next));
        ScoreDialog score = (ScoreDialog) ShadowDialog.getLatestDialog();
        Wait.click(score.findViewById(R.id.img_btn_next));

        Intent[] next = new Intent[1];
        // Keeps polling, because the next screen is started only after an answer arrives.
        Wait.until(() -> (next[0] = shadowOf(course).getNextStartedActivity()) != null);
        assertEquals(InnerWebView2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("UrlType", -1));
        // The following section's page on the local backend, with course 101.
        assertTrue(next[0].getStringExtra("Url").startsWith("http://127.0.0.1:8686/pages/ppt1003?&courseId=101"));
    }

    @Test
    public void liveSectionOnAirEntersItsRoomAsTheChild() {
        // Three sections finished leaves the live section at index 3 as the next one.
        ClassInnerActivity course = openFirstCourse("1001", "1002", "1003");

        tapSection(course, 3);

        // InteractiveClassUI keeps the room, user and sign of its last entry in static fields,
        // which these asserts read.
        Wait.until(() -> "2026001".equals(InteractiveClassUI.lastRoomId));
        assertEquals("小红", InteractiveClassUI.lastUser.userName);
        // The user number matches the account's child rather than the parent.
        assertEquals("6022", InteractiveClassUI.lastUser.userNumber);
        assertNotNull(InteractiveClassUI.lastSign);
    }

    @Test
    public void liveSectionStatusesOtherThanOnAir() {
        // The live object is read before opening. It is edited between taps, and the backend reads
        // it on each request.
        JsonObject live = backend.data.getAsJsonArray("courses").get(0).getAsJsonObject()
                .getAsJsonArray("sections").get(3).getAsJsonObject().getAsJsonObject("live");
        ClassInnerActivity course = openFirstCourse("1001", "1002", "1003");

        // Starting 60 minutes ahead with sign-up closed gives the "scheduled, not started" toast.
        live.addProperty("startMinutes", 60);
        live.addProperty("applyOpen", false);
        tapSection(course, 3);
        Wait.until(() -> "已经排课，课程未开始".equals(ShadowToast.getTextOfLatestToast()));

        // Starting 600 minutes ago gives the "ended" toast and records nothing.
        live.addProperty("startMinutes", -600);
        tapSection(course, 3);
        Wait.until(() -> "课程已经结束".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!backend.account("tk-paid").getAsJsonObject("finished").has("1004"));

        // Starting ahead with sign-up open gives a success toast, and the section is recorded with
        // score 0.
        live.addProperty("startMinutes", 60);
        live.addProperty("applyOpen", true);
        tapSection(course, 3);
        Wait.until(() -> "报名成功!".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until(() -> backend.account("tk-paid").getAsJsonObject("finished").has("1004"));
        assertEquals(0, backend.account("tk-paid").getAsJsonObject("finished").get("1004").getAsInt());
    }

    @Test
    public void lockedSectionShowsItsToastAndOpensNothingAndThePreviewCountsTheCourses() {
        ClassInnerActivity course = openFirstCourse("1001");

        // 1002 is not finished, so section 2 is still locked.
        tapSection(course, 2);

        assertEquals("当前未解锁,请完成之前小结", ShadowToast.getTextOfLatestToast());
        // The toast is shown at once, and nothing is started.
        assertNull(shadowOf(course).getNextStartedActivity());

        Wait.click(course.findViewById(R.id.class_inner_preview));
        CurrentCourseDialog preview = (CurrentCourseDialog) ShadowDialog.getLatestDialog();
        // The preview counts the two courses of the stage.
        assertEquals("共2节课", ((TextView) preview.findViewById(R.id.tv_course_num)).getText().toString());
    }

    @Test
    public void finishingTheLastSectionOpensTheGrowthTreeRow() {
        ClassInnerActivity course = openFirstCourse("1001", "1002", "1003");
        tapSection(course, 3);
        Wait.until(() -> InteractiveClassUI.lastRoomId != null);
        // Drops the live-room intents, so only the one the event causes is read.
        shadowOf(course).clearNextStartedActivities();
        // The tap on section 3 just happened, so the fast-click timer is reset.
        Wait.forgetLastTap();

        // Event code 4 finishes the live section, and the growth tree for stage 1 opens.
        EventBus.getDefault().post(new MessageEvent(4));

        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(course).getNextStartedActivity()) != null);
        assertEquals(GrowingTreeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("stageId", -1));
        assertTrue(backend.account("tk-paid").getAsJsonObject("finished").has("1004"));
    }

    @Test
    public void nextClassAfterTheLastCourseOfAStageOffersTheNextStage() {
        // All of course 101's sections and 1011 to 1013 are finished, so next class can move on
        // twice.
        ClassInnerActivity course = openFirstCourse("1001", "1002", "1003", "1004", "1011", "1012", "1013");
        Wait.click(course.findViewById(R.id.class_inner_next_class));
        Wait.until(() -> ((TextView) course.findViewById(R.id.class_inner_title)).getText().toString().equals("会飞的房子"));

        // The second course is the last of its stage, so next class offers the next stage instead.
        Wait.click(course.findViewById(R.id.class_inner_next_class));
        StageOverDialog over = (StageOverDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) over.findViewById(R.id.tv_stage_next_tip)).getText().toString().contains("L2 进阶"));
        // The dialog's first button moves on to the next stage's first course.
        Wait.click(over.findViewById(R.id.tv_btn_1));

        Wait.until(() -> ((TextView) course.findViewById(R.id.class_inner_title)).getText().toString().equals("森林音乐会"));
    }

    @Test
    public void unpaidCourseScreenShowsStagesCoursesAndSectionsAndOpensALesson() {
        // The unpaid token loads the unpaid home, which has its own course screen.
        BaseApplication.getInstance().saveToken("tk-unpaid");
        UnpaidMainActivity home = screens.start(UnpaidMainActivity.class, null);
        ViewPager pager = home.findViewById(R.id.main_class_view_pager);
        RecyclerView[] courses = new RecyclerView[1];
        Wait.until(() -> pager.getChildCount() > 0
                && (courses[0] = pager.getChildAt(0).findViewById(R.id.item_view_pager_recycler_view)).getChildCount() > 0);
        Wait.click(courses[0].getChildAt(0));
        UnpaidClassInnerActivity course = screens.start(UnpaidClassInnerActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView sections = course.findViewById(R.id.unpaid_inner_section_list);
        Wait.until(() -> sections.getChildCount() > 0);

        assertEquals("彩色的小鱼", ((TextView) course.findViewById(R.id.class_inner_title)).getText().toString());
        assertEquals(3, ((RecyclerView) course.findViewById(R.id.unpaid_inner_stage_list)).getAdapter().getItemCount());
        // Three stages, five sections and two courses for this course screen.
        assertEquals(5, sections.getAdapter().getItemCount());
        RecyclerView right = course.findViewById(R.id.unpaid_inner_course_list);
        assertEquals(2, right.getAdapter().getItemCount());

        Wait.click(right.getChildAt(1).findViewById(R.id.rl_layout));
        // The second course is locked for an unpaid account.
        assertEquals("课程未解锁", ShadowToast.getTextOfLatestToast());

        Wait.click(sections.getChildAt(0).findViewById(R.id.img));
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(InnerWebView2Activity.class.getName(), next.getComponent().getClassName());
        // UrlType 0 with the section's interactive id, not a URL.
        assertEquals(0, next.getIntExtra("UrlType", -1));
        assertEquals(1001, next.getIntExtra("INTERACTIVE_ID", -1));
    }
}
