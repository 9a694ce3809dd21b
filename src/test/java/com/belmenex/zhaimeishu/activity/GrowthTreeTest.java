/*
 * Opens the growth tree from the paid home against the local backend, and checks its leaves, its
 * gifts and the path from a locked course. openTree pauses Robolectric's choreographer before the
 * tree starts, so frames advance only as Wait.until idles 16 ms at a time. stop unpauses it,
 * because the pause is static and would carry into later tests. Tests that edit backend data do so
 * before openTree, since the tree reads it when it opens.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Screens;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.dialog.GifDialog;
import com.belmenex.zhaimeishu.dialog.GrowTreeNextDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The growth tree, opened from the paid home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GrowthTreeTest {

    private BackendServer backend;
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
    }

    @After
    public void stop() {
        // The pause outlives the test, so it is undone before the next one.
        ShadowChoreographer.setPaused(false);
        backend.stop();
    }

    private GrowingTreeActivity openTree() {
        BaseApplication.getInstance().saveToken("tk-paid");
        MainActivity home = screens.start(MainActivity.class, null);
        RecyclerView stages = home.findViewById(R.id.main_phase_group);
        // A stage adapter means the home's first load has answered.
        Wait.until(() -> stages.getAdapter() != null);
        Wait.click(home.findViewById(R.id.main_grow_tree_layout));
        // The apples shake without end: with frames drawn on their own, idling the main looper
        // would never finish, so frames are drawn as Wait.until lets time pass.
        ShadowChoreographer.setPaused(true);
        GrowingTreeActivity tree = screens.start(GrowingTreeActivity.class, shadowOf(home).getNextStartedActivity());
        // A non-empty stage name shows that the tree's data has arrived and been applied.
        Wait.until(() -> ((TextView) tree.findViewById(R.id.tv_progress_name)).length() > 0);
        return tree;
    }

    @Test
    public void treeShowsTheStageWithGiftsForStudiedCoursesAndALockForTheNext() {
        GrowingTreeActivity tree = openTree();

        assertEquals("L1 启蒙", ((TextView) tree.findViewById(R.id.tv_progress_name)).getText().toString());
        assertEquals("小红", ((TextView) tree.findViewById(R.id.tv_children_nick)).getText().toString());
        assertEquals("女", ((TextView) tree.findViewById(R.id.tv_children_sex)).getText().toString());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.img_leave_1_1_1).getVisibility());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.img_leave_1_1_2).getVisibility());
        // The third leaf of the first group stays hidden while the first two show.
        assertEquals(View.INVISIBLE, tree.findViewById(R.id.img_leave_1_1_3).getVisibility());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.img_leave_1_2_1).getVisibility());
    }

    @Test
    public void receivingAGiftIsRecordedAndTheTreeReloads() {
        GrowingTreeActivity tree = openTree();
        View gift = tree.findViewById(R.id.img_leave_1_1_2);
        // The gift can be collected before the tap.
        assertTrue(gift.isEnabled());

        Wait.click(gift);
        GifDialog dialog = (GifDialog) ShadowDialog.getLatestDialog();
        Wait.click(dialog.findViewById(R.id.img_btn));

        // Waits for the reload after the gift is recorded, at which point that leaf is disabled.
        Wait.until(() -> !gift.isEnabled());
        // The backend stores the collected gift index 1 under course 101.
        assertEquals("[1]", backend.account("tk-paid").getAsJsonObject("gifts").get("101").toString());
        // Only the collected leaf changes; its neighbour stays enabled.
        assertTrue(tree.findViewById(R.id.img_leave_1_1_1).isEnabled());
    }

    @Test
    public void lockedCourseOffersTheCourseInProgress() {
        GrowingTreeActivity tree = openTree();

        // The leaf of the next, locked course opens the dialog offering the course in progress.
        Wait.click(tree.findViewById(R.id.img_leave_1_2_1));
        GrowTreeNextDialog next = (GrowTreeNextDialog) ShadowDialog.getLatestDialog();
        Wait.click(next.findViewById(R.id.img_btn));

        Intent course = shadowOf(tree).getNextStartedActivity();
        assertEquals(ClassInnerActivity.class.getName(), course.getComponent().getClassName());
        // Course 101 of stage 1, with the stage name supplied by the backend.
        assertEquals(101, course.getIntExtra("courseId", -1));
        assertEquals(1, course.getIntExtra("stageId", -1));
        assertEquals("启蒙阶段", course.getStringExtra("stageName"));
    }

    @Test
    public void aCourseInProgressInTheSixthStageOpensUnderThatStagesName() {
        // Every existing section is marked finished, so progress moves past the original stages.
        JsonArray courses = backend.data.getAsJsonArray("courses");
        JsonObject account = backend.account("tk-paid");
        for (JsonElement course : courses) {
            for (JsonElement section : course.getAsJsonObject().getAsJsonArray("sections")) {
                account.getAsJsonObject("finished").addProperty(section.getAsJsonObject().get("id").getAsString(), 10);
            }
        }
        // Adds paid stages 4 to 6: one course each for stages 4 and 5, and two for stage 6 (601,
        // 602). Each course gets a single section whose id is the course id × 10.
        for (int stage = 4; stage <= 6; stage++) {
            backend.data.getAsJsonArray("stages").add(JsonParser.parseString("{\"id\":" + stage + ",\"seriesId\":1,\"stageName\":\"L" + stage + "\"}"));
            account.getAsJsonArray("paidStages").add(stage);
            for (int id = stage * 100 + 1; id <= stage * 100 + (stage == 6 ? 2 : 1); id++) {
                courses.add(JsonParser.parseString("{\"id\":" + id + ",\"stageId\":" + stage + ",\"courseName\":\"c" + id + "\",\"giftsNumber\":1,"
                        + "\"sections\":[{\"id\":" + id * 10 + ",\"sectionName\":\"视频课\",\"sectionType\":0,\"point\":10,\"duration\":60}]}"));
                // Sections in stages 4 and 5 are finished, but stage 6's are not, so 601 becomes
                // the course in progress.
                if (stage < 6) {
                    account.getAsJsonObject("finished").addProperty(String.valueOf(id * 10), 10);
                }
            }
        }
        GrowingTreeActivity tree = openTree();
        // The tree shows the sixth stage as the current one.
        assertEquals("L6", ((TextView) tree.findViewById(R.id.tv_progress_name)).getText().toString());

        Wait.click(tree.findViewById(R.id.img_leave_1_2_1));
        Wait.click(ShadowDialog.getLatestDialog().findViewById(R.id.img_btn));

        Intent course = shadowOf(tree).getNextStartedActivity();
        assertEquals(601, course.getIntExtra("courseId", -1));
        // The stage name comes from the added stage's record.
        assertEquals("L6", course.getStringExtra("stageName"));
    }
}
