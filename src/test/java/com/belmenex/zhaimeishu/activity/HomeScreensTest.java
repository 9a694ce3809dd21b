/*
 * Robolectric tests that launch MainActivity and UnpaidMainActivity against a local BackendServer,
 * which is started before each test and stopped after it. Each test saves a token that picks the
 * account the server answers for, launches a screen through the Screens rule, and waits until the
 * stage list and the first stage page have data. It then checks texts, lists, dialogs and the next
 * started intent. Some tests edit backend.data or backend.account(...) before launching to shape
 * the answers, and read backend.visits as a count of recorded visits. answerParentCheck and key
 * pass the parent check dialog by tapping keypad rows whose index in
 * SystemConst.KEY_NUMBER_CHINESE matches the numerals shown.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Screens;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.adapter.InnerClassAdapter;
import com.belmenex.zhaimeishu.adapter.MainClassAdapter;
import com.belmenex.zhaimeishu.adapter.MainClassViewPagerAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidMainClassAdapter;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.base.SystemConst;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.dialog.CustomerServiceDialog;
import com.belmenex.zhaimeishu.dialog.ParentValidationDialog;
import com.belmenex.zhaimeishu.fragment.UnpaidStageClassFragment;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/** The home screens and their stage course lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class HomeScreensTest {

    /**
     * A test that restarts the server assigns a new instance here, so stop() acts on whichever
     * server was started last.
     */
    private BackendServer backend;
    /**
     * JUnit applies this rule around each test; every screen in this class is launched through it.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() throws Exception {
        // Fixed port, because the URLs the screens call and the error tests all use
        // BackendServer.PORT.
        backend = BackendServer.start(BackendServer.PORT);
        // A static field survives between tests in the same JVM, so it is reset to 0 before each
        // one.
        TimeUtils.isOpen = 0;
    }

    @After
    public void stop() {
        backend.stop();
    }

    private <T extends Activity> T start(Class<T> screen, String token) {
        // The token is saved before launch so the screen's first requests already carry it;
        // "tk-paid" and "tk-unpaid" select the two accounts on the server.
        BaseApplication.getInstance().saveToken(token);
        return screens.start(screen, null);
    }

    private <T extends Activity> T open(Class<T> screen, String token) {
        T activity = start(screen, token);
        RecyclerView stages = activity.findViewById(R.id.main_phase_group);
        // Waits for both the stage adapter and a non-empty page 0. The stage list can be ready
        // before the pager has built its first page, so checking only the adapter could let a test
        // reach courses(activity, 0) while it still returns null.
        Wait.until(() -> stages.getAdapter() != null && courses(activity, 0) != null);
        return activity;
    }

    /** The course list of a stage's page, once it has its courses. */
    private static RecyclerView courses(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.main_class_view_pager);
        // The pager builds page views lazily, so a page index past its current children has no
        // list yet.
        if (pager.getChildCount() <= page) {
            return null;
        }
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.item_view_pager_recycler_view);
        // An empty adapter counts as not loaded, which lets Wait.until poll this method until the
        // courses arrive.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int overlayColor(Activity activity) {
        // The overlay is taken to be the last child added to the content frame. Its background
        // must be a ColorDrawable, otherwise the cast throws.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground()).getColor();
    }

    @Test
    public void paidHomeShowsTheChildCardStagesAndCoursesAndRecordsTheVisit() {
        MainActivity activity = open(MainActivity.class, "tk-paid");

        assertEquals("7岁", text(activity, R.id.main_head_member_id));
        assertEquals("小红", text(activity, R.id.tv_name));
        assertEquals("学时:0.2小时", text(activity, R.id.tv_study_time));
        assertEquals("完成:10%", text(activity, R.id.tv_schedule));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.main_phase_group)).getAdapter().getItemCount());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_class_view_pager)).getAdapter().getCount());
        assertEquals(2, courses(activity, 0).getAdapter().getItemCount());
        // One recorded visit after the first load; the event posted below must raise the count to
        // two.
        assertEquals(1, backend.visits);
        assertEquals(Color.argb(67, 128, 116, 37), overlayColor(activity));
        // On the paid account no dialog opens by itself, so the latest dialog is still null here.
        assertNull("WeChat already added: no prompt", ShadowDialog.getLatestDialog());

        Wait.click(activity.findViewById(R.id.tv_service_btn));
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof CustomerServiceDialog && service.isShowing());
        // The service dialog opened by the button shows its list part (cl_list). The unpaid prompt
        // test checks the QR part (cl_qc) instead.
        assertEquals(View.VISIBLE, service.findViewById(R.id.cl_list).getVisibility());
        assertEquals("zms-helper", ((TextView) service.findViewById(R.id.tv_message_1)).getText().toString());
        service.dismiss();

        ViewPager pager = activity.findViewById(R.id.main_class_view_pager);
        Wait.click(activity.findViewById(R.id.main_right_arrow_img));
        // The right arrow moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        // Posting event type 6 makes the screen record a visit again, which the wait below
        // observes as a count of 2.
        EventBus.getDefault().post(new MessageEvent(6));
        Wait.until(() -> backend.visits == 2);
    }

    @Test
    public void courseInAStageListOpensTheCourseScreen() {
        MainActivity activity = open(MainActivity.class, "tk-paid");

        // The first course of stage 0 is unlocked in the server data, so tapping it starts the
        // course screen.
        Wait.click(courses(activity, 0).getChildAt(0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassInnerActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the course and stage ids from the server data, plus the tapped row's
        // position 0.
        assertEquals(101, next.getIntExtra("courseId", -1));
        assertEquals(1, next.getIntExtra("stageId", -1));
        assertEquals(0, next.getIntExtra("position", -1));
        assertNotNull(next.getSerializableExtra("ClassList"));
    }

    @Test
    public void lockedCourseShowsItsToastAndOpensNothing() {
        MainActivity activity = open(MainActivity.class, "tk-paid");

        // The second course of the same stage is locked. The tap must start nothing and only show
        // the locked-course toast.
        Wait.click(courses(activity, 0).getChildAt(1));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("课程未解锁", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidHomePromptsForWeChatAndItsListOpensTheUnpaidCourseScreen() {
        UnpaidMainActivity activity = open(UnpaidMainActivity.class, "tk-unpaid");

        // The unpaid home's overlay has alpha 0, unlike the coloured overlay on the paid home.
        assertEquals(0, Color.alpha(overlayColor(activity)));
        // On the unpaid account the WeChat prompt opens without any tap, so it is already the
        // latest dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CustomerServiceDialog && prompt.isShowing());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.cl_qc).getVisibility());

        Wait.click(courses(activity, 0).getChildAt(0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnpaidClassInnerActivity.class.getName(), next.getComponent().getClassName());
        // The unpaid course screen gets its position as two indices, stage page 0 and course row
        // 0, rather than as ids.
        assertEquals(0, next.getIntExtra("rightPosition", -1));
        assertEquals(0, next.getIntExtra("leftPosition", -1));
    }

    @Test
    public void unpaidHomeRightBannerOpensItsLink() {
        UnpaidMainActivity activity = open(UnpaidMainActivity.class, "tk-unpaid");
        View banner = activity.findViewById(R.id.main_discount_img);
        // The banner's click listener is set only after its data arrives, so the test waits for it
        // before tapping.
        Wait.until(banner::hasOnClickListeners);

        Wait.click(banner);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerWebView2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8686/pages/buy", next.getStringExtra("Url"));
    }

    @Test
    public void buyButtonOpensTheBuyPageOnlyAfterTheParentCheck() {
        UnpaidMainActivity activity = open(UnpaidMainActivity.class, "tk-unpaid");

        Wait.click(activity.findViewById(R.id.main_buy_img));
        ParentValidationDialog check = (ParentValidationDialog) ShadowDialog.getLatestDialog();
        // Nothing starts while the parent check is still open; the buy page opens only after the
        // numerals are entered.
        assertNull(shadowOf(activity).getNextStartedActivity());

        answerParentCheck(check);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerWebView2Activity.class.getName(), next.getComponent().getClassName());
        // UrlType 5 with INTERACTIVE_ID 1 selects the buy page in InnerWebView2Activity.
        assertEquals(5, next.getIntExtra("UrlType", -1));
        assertEquals(1, next.getIntExtra("INTERACTIVE_ID", -1));
    }

    @Test
    public void buyButtonBeforeTheStagesHaveLoadedStillOpensTheBuyPage() {
        // With the server stopped the stages never load, so the buy button is tested with no stage
        // data at all.
        backend.stop();
        UnpaidMainActivity activity = start(UnpaidMainActivity.class, "tk-unpaid");

        Wait.click(activity.findViewById(R.id.main_buy_img));
        answerParentCheck((ParentValidationDialog) ShadowDialog.getLatestDialog());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerWebView2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("UrlType", -1));
    }

    @Test
    public void parentCheckResetsOnAWrongNumberAndOpensTheParentCentreWhenRight() {
        MainActivity activity = open(MainActivity.class, "tk-paid");
        Wait.click(activity.findViewById(R.id.main_head_portrait_layout));
        ParentValidationDialog check = (ParentValidationDialog) ShadowDialog.getLatestDialog();
        CheckBox first = check.findViewById(R.id.parent_validation_option_1);
        String wanted = first.getText().toString();
        // One index past the correct digit, wrapped at 10, so it never matches the answer. For
        // example, index 3 gives 4 and index 9 gives 0.
        int wrong = (Arrays.asList(SystemConst.KEY_NUMBER_CHINESE).indexOf(wanted) + 1) % 10;

        key(check, wrong);

        // A wrong digit clears the entry already made and keeps the dialog open, so the full
        // answer can be entered again from the first numeral.
        assertFalse(first.isChecked());
        assertTrue(check.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        answerParentCheck(check);

        assertFalse(check.isShowing());
        assertEquals(ParentCenterWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidHomeHandsOverToThePaidHomeOnceTheSecondStageIsPaid() {
        // Adding stage 2 to the unpaid account's paid stages makes the unpaid home finish and hand
        // over to MainActivity.
        backend.account("tk-unpaid").getAsJsonArray("paidStages").add(2);
        UnpaidMainActivity activity = start(UnpaidMainActivity.class, "tk-unpaid");

        Wait.until(activity::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileFormOpensOverHttpsWhenTheServerAsksForIt() {
        // An age of 0 makes each home open the registration form in a web screen. The two homes
        // use different hosts for it.
        backend.account("tk-paid").getAsJsonObject("child").addProperty("age", 0);
        backend.account("tk-unpaid").getAsJsonObject("child").addProperty("age", 0);

        MainActivity paid = start(MainActivity.class, "tk-paid");
        Intent[] form = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Wait.until(() -> (form[0] = shadowOf(paid).getNextStartedActivity()) != null);
        assertEquals("https://portal.example/#/registerInformation", form[0].getStringExtra("Url"));

        UnpaidMainActivity unpaid = start(UnpaidMainActivity.class, "tk-unpaid");
        Wait.until(() -> (form[0] = shadowOf(unpaid).getNextStartedActivity()) != null);
        assertEquals("https://web.kids-art.example/#/registerInformation", form[0].getStringExtra("Url"));
    }

    @Test
    public void answersWithoutStagesOrWithoutAChildLeaveBothHomesUp() {
        MainActivity paid = open(MainActivity.class, "tk-paid");
        UnpaidMainActivity unpaid = open(UnpaidMainActivity.class, "tk-unpaid");
        Gson gson = new Gson();

        // The callbacks are called directly with an empty data array, after a normal load, to show
        // that an empty answer switches to the no-data view.
        paid.onQueryStageSucceed(gson.fromJson("{\"data\":[]}", StageBean.class));
        unpaid.onQueryStageSucceed(gson.fromJson("{\"data\":[]}", StageBean.class));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.rl_no_data).getVisibility());

        int visits = backend.visits;
        // Two answers go to both screens, one with a parent but no child and one that is empty,
        // which makes four calls in all.
        for (String answer : new String[]{"{\"content\":{\"parent\":{\"id\":12}}}", "{}"}) {
            paid.onQueryParentInfoSucceed(gson.fromJson(answer, ParentBean.class));
            unpaid.onQueryParentInfoSucceed(gson.fromJson(answer, ParentBean.class));
        }
        // The test expects the visit count to rise by exactly four, one per call, and the child
        // name from the first load to stay shown.
        Wait.until(() -> backend.visits == visits + 4);
        assertEquals("小红", text(paid, R.id.tv_name));
    }

    @Test
    public void reloadsWithMoreStagesOrSeriesThanTheFirstLoadShowThem() {
        MainActivity paid = open(MainActivity.class, "tk-paid");
        // A fourth stage in the same series is appended to the server data so the reload below
        // returns more stages than the first load did.
        backend.data.getAsJsonArray("stages").add(JsonParser.parseString("{\"id\":4,\"seriesId\":1,\"stageName\":\"L4 高阶\"}"));

        EventBus.getDefault().post(new MessageEvent(6));

        ViewPager pager = paid.findViewById(R.id.main_class_view_pager);
        // Both the pager and the stage list must grow to four after the reload.
        Wait.until(() -> pager.getAdapter().getCount() == 4);
        assertEquals(4, ((RecyclerView) paid.findViewById(R.id.main_phase_group)).getAdapter().getItemCount());

        UnpaidMainActivity unpaid = open(UnpaidMainActivity.class, "tk-unpaid");
        // The answer is an array of series, each an array of stages: two stages in series 1, then
        // one stage in series 2.
        unpaid.onQueryStageSucceed(new Gson().fromJson("{\"data\":[[{\"id\":1,\"seriesId\":1,\"stageName\":\"L1 启蒙\"},"
                + "{\"id\":2,\"seriesId\":1,\"stageName\":\"L2 进阶\"}],[{\"id\":9,\"seriesId\":2,\"stageName\":\"S2\"}]]}", StageBean.class));
        for (androidx.fragment.app.Fragment page : unpaid.getSupportFragmentManager().getFragments()) {
            if (page instanceof UnpaidStageClassFragment) {
                // Every unpaid stage page the fragment manager holds must still carry the stage
                // with id 1.
                assertEquals(1, ((StageBean.DataEntity) page.getArguments().getSerializable("entity")).getId());
            }
        }
    }

    @Test
    public void aStageListEmptyOnOneLoadShowsItsCoursesOnTheNext() {
        // The original course array is kept so it can be restored after the empty first load.
        JsonArray courses = backend.data.getAsJsonArray("courses");
        backend.data.add("courses", new JsonArray());
        MainActivity activity = start(MainActivity.class, "tk-paid");
        ViewPager pager = activity.findViewById(R.id.main_class_view_pager);
        // With no courses, page 0 shows its no-data text instead of a list.
        Wait.until(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        backend.data.add("courses", courses);
        EventBus.getDefault().post(new MessageEvent(6));

        Wait.until(() -> courses(activity, 0) != null);
        assertEquals(View.VISIBLE, courses(activity, 0).getVisibility());
        // After the reload with courses, the list is shown and the no-data text is hidden again.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void pagesAndRecycledCardsShowTheirOwnState() {
        UnpaidMainActivity activity = open(UnpaidMainActivity.class, "tk-unpaid");
        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UnpaidStageClassFragment).findFirst().get();
        // The adapter must recognise a page fragment's own view as belonging to that fragment.
        assertTrue(new MainClassViewPagerAdapter(activity.getSupportFragmentManager(), activity, new ArrayList<>(List.of((UnpaidStageClassFragment) page)))
                .isViewFromObject(page.getView(), page));

        List<ClassScheduleBean.DataEntity> doneThenLocked = new Gson().fromJson(
                "{\"data\":[{\"courseStatus\":1,\"sectionRtnVoList\":[]},{\"courseStatus\":-1,\"sectionRtnVoList\":[]}]}", ClassScheduleBean.class).getData();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<BaseQuickAdapter<ClassScheduleBean.DataEntity, BaseViewHolder>> cards = List.of(
                new UnpaidMainClassAdapter(doneThenLocked, 1), new MainClassAdapter(doneThenLocked, 1));
        for (BaseQuickAdapter<ClassScheduleBean.DataEntity, BaseViewHolder> adapter : cards) {
            list.setAdapter(adapter);
            // One holder is bound to position 0 and then to 1, as RecyclerView does when it
            // recycles a card. The done course's background must not remain on the locked card.
            BaseViewHolder card = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(card, 0);
            adapter.bindViewHolder(card, 1);
            assertNull("a locked course is not drawn as done", card.getView(R.id.item_main_class_lock).getBackground());
        }

        // Sections are inner-class instances of DataEntity, so they are created through an
        // existing entity.
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity read = doneThenLocked.get(0).new SectionRtnVoListEntity();
        read.setComplete(1);
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity locked = doneThenLocked.get(0).new SectionRtnVoListEntity();
        // The first section is complete and the second keeps its default state. They are bound in
        // that order to one row so the second bind must undo the first.
        InnerClassAdapter sections = new InnerClassAdapter(new ArrayList<>(List.of(read, locked)));
        list.setAdapter(sections);
        BaseViewHolder row = sections.createViewHolder(list, 0);
        sections.bindViewHolder(row, 0);
        sections.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.getView(R.id.ll_lock).getVisibility());
        assertEquals("a locked section shows no stamp", View.GONE, row.getView(R.id.ll_over).getVisibility());
    }

    @Test
    public void emptyStageListShowsTheNoDataView() {
        // An empty stage array from the server shows the no-data view on the paid home.
        backend.data.add("stages", new JsonArray());
        MainActivity activity = start(MainActivity.class, "tk-paid");

        Wait.until(() -> activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRequestShowsTheErrorViewWhoseRetryReloads() {
        // With the server stopped the first request fails and the error view appears.
        backend.stop();
        MainActivity activity = start(MainActivity.class, "tk-paid");
        View emptyView = activity.findViewById(R.id.emptyView);
        Wait.until(() -> emptyView.getVisibility() == View.VISIBLE);

        try {
            backend = BackendServer.start(BackendServer.PORT);
        } catch (java.io.IOException e) {
            // Rethrown as AssertionError because this test method declares no checked exceptions.
            throw new AssertionError(e);
        }
        Wait.click(emptyView.findViewById(com.qmuiteam.qmui.R.id.empty_view_button));

        // The retry button sends the request again. One recorded visit on the new server shows
        // that the reload ran, and the error view must then be hidden.
        Wait.until(() -> backend.visits == 1);
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void httpErrorStatusIsShownWithItsCodeInTheErrorView() throws Exception {
        backend.stop();
        // A bare HttpServer takes the freed port and answers every path with status 502.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0);
        gateway.createContext("/", exchange -> {
            // A response length of -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        try {
            MainActivity activity = start(MainActivity.class, "tk-paid");
            View emptyView = activity.findViewById(R.id.emptyView);
            Wait.until(() -> emptyView.getVisibility() == View.VISIBLE);
            assertEquals("网络错误(502)", text(activity, com.qmuiteam.qmui.R.id.empty_view_detail));
        } finally {
            // The gateway is stopped in finally so the port is freed even when an assertion fails.
            gateway.stop(0);
        }
    }

    /** Taps the keypad digits that match the three numerals shown. */
    static void answerParentCheck(ParentValidationDialog check) {
        for (int option : new int[]{R.id.parent_validation_option_1, R.id.parent_validation_option_2, R.id.parent_validation_option_3}) {
            String numeral = ((CheckBox) check.findViewById(option)).getText().toString();
            key(check, Arrays.asList(SystemConst.KEY_NUMBER_CHINESE).indexOf(numeral));
        }
    }

    private static void key(ParentValidationDialog check, int index) {
        RecyclerView keypad = check.findViewById(R.id.parent_validation_recycler_view);
        // The keypad is measured and laid out at 1000 by 1000 px so RecyclerView creates its rows.
        // Before layout, findViewHolderForAdapterPosition finds no holder.
        keypad.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        keypad.layout(0, 0, 1000, 1000);
        Wait.click(keypad.findViewHolderForAdapterPosition(index).itemView);
    }

    @Test
    public void newbieGuideOnTheFirstUnpaidHomeLeadsIntoTheFirstCourse() {
        // The cached "isFirst" value makes the unpaid home show the newbie guide layer on launch.
        BaseApplication.getInstance().saveCache("isFirst", "1");
        UnpaidMainActivity home = start(UnpaidMainActivity.class, "tk-unpaid");
        ViewGroup content = home.findViewById(android.R.id.content);
        Wait.until(() -> content.findViewById(R.id.img_new_hand_click) != null);
        // The guide is added as the last child of the content frame. Its last child is the element
        // the test taps.
        ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);

        Wait.click(layer.getChildAt(layer.getChildCount() - 1));

        // After the tap the guide's image is gone from the content frame, and the first course
        // opens with stage page 0.
        assertFalse(content.findViewById(R.id.img_new_hand_click) != null);
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(UnpaidClassInnerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(0, course.getIntExtra("leftPosition", -1));
    }
}
