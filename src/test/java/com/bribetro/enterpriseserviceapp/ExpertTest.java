/*
 * Robolectric tests cover the authority-answer tab, its search, the expert list and expert page,
 * and the ask form with its category picker and picture uploads. They also cover messages and
 * diagnoses left for an expert and the signed-in user's own questions and diagnoses. Screens are
 * reached by a click followed by next(...), or opened directly with open(...). Lists are read
 * after laying out the window 4000 pixels tall so that all rows are children. Tests sign in with
 * different accounts and use System.nanoTime() in titles so a new question is told apart from
 * earlier ones.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetro.enterpriseserviceapp.activity.AnswerDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.AnswerSearchActivity;
import com.bribetro.enterpriseserviceapp.activity.AskListActivity;
import com.bribetro.enterpriseserviceapp.activity.AskTypeActivity;
import com.bribetro.enterpriseserviceapp.activity.AskZhuanJiaActivity;
import com.bribetro.enterpriseserviceapp.activity.ExpertListActivity;
import com.bribetro.enterpriseserviceapp.activity.LeaveMessageActivity;
import com.bribetro.enterpriseserviceapp.activity.MessageListActivity;
import com.bribetro.enterpriseserviceapp.activity.MyAskActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhuanJiaDetailActivity;

import org.junit.Test;
import standin.server.StandInServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expert Q&A: answers by category, search, experts, asking, messages and diagnoses, my questions. */
public class ExpertTest extends AppTestBase {

    @Test
    public void answersTabListsEachCategoryAndOpensAQuestion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = answersTab(main);
        assertTrue(shownTexts(tab.getView()).containsAll(List.of("李明", "赵芳", "孙伟", "企业管理", "财务税务")));
        RecyclerView management = category(main, tab, 0, "如何建立企业内部控制制度？");
        List<String> rows = rows(main, management);
        assertTrue(rows.contains("员工试用期最长可以约定多久？"));
        assertFalse(rows.contains("小规模纳税人如何开具专用发票？"));
        assertTrue(rows(main, category(main, tab, 1, "小规模纳税人如何开具专用发票？")).contains("未回复"));

        clickRow(main, management, "员工试用期最长可以约定多久？");
        AnswerDetailActivity detail = next(main, AnswerDetailActivity.class);
        // The detail fields fill in after its reply, so the title is awaited before any other
        // field is compared.
        waitFor(() -> text(detail, R.id.tv_p_title).equals("员工试用期最长可以约定多久？"));
        assertEquals("劳动合同期限三年以上的，试用期不得超过六个月。", text(detail, R.id.tv_reply));
        assertEquals("赵芳", text(detail, R.id.tv_name));
        assertEquals("明理律师事务所", text(detail, R.id.tv_company));
        // The reply block is shown because this question has an answer; the unanswered one in the
        // search test hides it.
        assertTrue(detail.findViewById(R.id.rl_reply).isShown());

        // A guest who taps 我要提问 is asked to log in instead.
        tab.getView().findViewById(R.id.tv_ask).performClick();
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未登录"));
        // No started intent proves the ask form did not open for a guest.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchListsOnlyTheMatchingAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answersTab(main).getView().findViewById(R.id.tv_search).performClick();
        AnswerSearchActivity search = next(main, AnswerSearchActivity.class);
        search.findViewById(R.id.iv_search).performClick();
        waitToast("请输入关键词");

        type(search, R.id.et_search, "如何");
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView list = search.findViewById(R.id.list_view);
        // Waiting for the footer means the whole list is in, so the assertFalse checks below
        // cannot pass on a half-loaded list.
        waitFor(() -> rows(search, list).contains("已经到底了"));
        List<String> rows = rows(search, list);
        assertTrue(rows.containsAll(List.of("如何建立企业内部控制制度？", "小规模纳税人如何开具专用发票？")));
        assertFalse(rows.contains("员工试用期最长可以约定多久？"));
        // Risk-control questions are not authority answers.
        assertFalse(rows.contains("企业资金链紧张怎么办？"));

        clickRow(search, list, "小规模纳税人如何开具专用发票？");
        AnswerDetailActivity detail = next(search, AnswerDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_content).equals("客户要求开具增值税专用发票。"));
        // An unanswered question hides the reply block.
        assertFalse(detail.findViewById(R.id.rl_reply).isShown());
    }

    @Test
    public void searchShowsTheErrorPageWhenTheReplysDataIsEmptyAndRetriesOnTap() {
        String path = "/minorEnterprises/authoritySolveApi/searchSolve";
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        AnswerSearchActivity search = open(AnswerSearchActivity.class, null);
        type(search, R.id.et_search, "如何");
        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> shownTexts(search).contains("网络异常，点击重试"));
        StandInServer.answer(path, 0, null);
        // Tapping through the decor view finds the error text wherever it lies in the window.
        tap(search.getWindow().getDecorView(), "网络异常，点击重试");
        waitFor(() -> rows(search, search.findViewById(R.id.list_view)).contains("如何建立企业内部控制制度？"));
    }

    @Test
    public void expertListOpensTheExpertsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answersTab(main).getView().findViewById(R.id.show_all).performClick();
        ExpertListActivity experts = next(main, ExpertListActivity.class);
        RecyclerView list = experts.findViewById(R.id.recyclerView);
        waitFor(() -> rows(experts, list).contains("孙伟"));
        assertTrue(rows(experts, list).containsAll(List.of("李明", "赵芳")));

        clickRow(experts, list, "赵芳");
        ZhuanJiaDetailActivity page = next(experts, ZhuanJiaDetailActivity.class);
        waitFor(() -> text(page, R.id.tv_name).equals("赵芳"));
        assertEquals("明理律师事务所", text(page, R.id.tv_position));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data
                .contains("专注企业合同与劳动法律事务。"));
    }

    @Test
    public void expertListShowsTheErrorPageWhenTheServerFailsAndRetriesOnTap() {
        String path = "/minorEnterprises/authoritySolveApi/allSpecialist";
        StandInServer.answer(path, 500, "");
        ExpertListActivity experts = open(ExpertListActivity.class, null);
        waitFor(() -> shownTexts(experts).contains("网络异常，点击重试"));
        StandInServer.answer(path, 0, null);
        tap(experts.getWindow().getDecorView(), "网络异常，点击重试");
        waitFor(() -> rows(experts, experts.findViewById(R.id.recyclerView)).contains("孙伟"));
    }

    @Test
    public void askedQuestionWithAPictureShowsInItsCategory() throws Exception {
        MainActivity main = signIn("13800000002");
        // The upload token arrives after sign-in, and addPicture needs it.
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        Fragment tab = answersTab(main);
        RecyclerView finance = category(main, tab, 1, "小规模纳税人如何开具专用发票？");
        tab.getView().findViewById(R.id.tv_ask).performClick();
        AskZhuanJiaActivity ask = next(main, AskZhuanJiaActivity.class);
        // The nanoTime suffix keeps this title unique, so the rows found below can only be this
        // run's question.
        String title = "出口退税怎么申报" + System.nanoTime();
        type(ask, R.id.et_title, title);
        type(ask, R.id.et_content, "第一次做出口业务");
        chooseCategory(ask, "财务税务");
        addPicture(ask);
        // The form must still be open, with no spinner and its picture grid present, before 提交 is
        // tapped.
        waitFor(() -> !ask.isFinishing() && !progressShown(ask) && ask.findViewById(R.id.gv_pic) != null);
        ask.findViewById(R.id.tv_right).performClick();
        waitFor(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The open category tab reloads on its own and lists the new question first.
        waitFor(() -> rows(main, finance).contains(title));
        clickRow(main, finance, title);
        AnswerDetailActivity detail = next(main, AnswerDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_p_title).equals(title));
        assertEquals("第一次做出口业务", text(detail, R.id.tv_content));
        AdapterView<?> pictures = detail.findViewById(R.id.gv_img);
        // The grid's single item is the uploaded picture's URL, which must be on the file host and
        // fetch as a non-empty body.
        assertEquals(1, pictures.getAdapter().getCount());
        String url = (String) pictures.getAdapter().getItem(0);
        assertTrue(url, url.startsWith("http://files.service.example/"));
        assertTrue(fetch(url).length > 0);
    }

    @Test
    public void askFormRefusesMissingFieldsAndShowsTheServersRefusal() throws Exception {
        MainActivity main = signIn("13800000001");
        // iv_answer opens the same ask form as tv_ask.
        answersTab(main).getView().findViewById(R.id.iv_answer).performClick();
        AskZhuanJiaActivity ask = next(main, AskZhuanJiaActivity.class);
        ask.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_title, "标题");
        type(ask, R.id.et_content, "内容");
        // the screens' own requests are answered first, so that a request counted below is the form's
        settle();
        ask.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择提问类型", ShadowToast.getTextOfLatestToast());
        // No running request proves that the missing category was refused before anything was
        // sent.
        assertEquals(0, runningCalls());

        // Blanks pass the form but not the server, whose refusal is shown; the form stays.
        type(ask, R.id.et_title, "   ");
        chooseCategory(ask, "企业管理");
        ask.findViewById(R.id.tv_right).performClick();
        waitToast("请输入标题");
        waitFor(() -> !progressShown(ask));
        assertFalse(ask.isFinishing());

        // A failed upload (no valid token) closes the upload spinner.
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        // Waiting for the sign-in token first ensures it is already saved, so the bad token
        // replaces it rather than being overwritten by it.
        MainApp.theApp.mSharedPreferencesUtil.saveQiNiu("bad", "");
        AskZhuanJiaActivity ask2 = open(AskZhuanJiaActivity.class, null);
        addPicture(ask2);
        waitFor(() -> !progressShown(ask2));
        waitToast("上传失败");
    }

    @Test
    public void askFormSendsThePicturesItShowsWhenAnUploadFailsOrADeleteComesTooEarly() throws Exception {
        MainActivity main = signIn("13800000002");
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        AskZhuanJiaActivity ask = open(AskZhuanJiaActivity.class, null);
        String title = "设备折旧怎么算" + System.nanoTime();
        type(ask, R.id.et_title, title);
        type(ask, R.id.et_content, "新买了一批设备");
        chooseCategory(ask, "财务税务");
        failOnePictureAndDeleteOneUploading(ask);
        ask.findViewById(R.id.tv_right).performClick();
        waitFor(ask::isFinishing);
        // category() waits for the new title in the finance tab, and pictures() opens it and
        // counts its pictures.
        assertEquals(1, pictures(main, category(main, answersTab(main), 1, title), title, title));
    }

    @Test
    public void messageReachesTheExpertAndDiagnosisShowsUnderMyDiagnoses() throws Exception {
        MainActivity main = signIn("13800000002");
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        Fragment tab = answersTab(main);
        RecyclerView strip = tab.getView().findViewById(R.id.rv_zhuanjia);
        clickRow(main, strip, "李明");
        ZhuanJiaDetailActivity page = next(main, ZhuanJiaDetailActivity.class);

        page.findViewById(R.id.tv_lm).performClick();
        LeaveMessageActivity message = next(page, LeaveMessageActivity.class);
        assertEquals("留言", text(message, R.id.tv_title));
        String subject = "合作咨询" + System.nanoTime();
        type(message, R.id.et_title, subject);
        submit(message);
        // With only a title filled in, the form refuses with 请输入内容 and does not close.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(message, R.id.et_content, "想请您做一次培训");
        submit(message);
        waitFor(message::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_right).performClick();
        LeaveMessageActivity diagnose = next(page, LeaveMessageActivity.class);
        assertEquals("请他诊断", text(diagnose, R.id.tv_title));
        String problem = "库存周转慢" + System.nanoTime();
        type(diagnose, R.id.et_title, problem);
        type(diagnose, R.id.et_content, "仓库积压严重");
        addPicture(diagnose);
        waitFor(() -> !progressShown(diagnose));
        submit(diagnose);
        waitFor(diagnose::isFinishing);

        // The expert's account (李明) has the message; the asker finds the diagnosis under 我的诊断.
        signIn("13800000004");
        MessageListActivity inbox = open(MessageListActivity.class, null);
        // The list's texts are searched as one string, since the subject may share a text with
        // other words.
        waitFor(() -> shownTexts(inbox).toString().contains(subject));
        signIn("13800000002");
        // With from set to 2 this list shows diagnoses, each row prefixed with "Q: ".
        AskListActivity mine = open(AskListActivity.class, new Intent().putExtra("from", 2));
        RecyclerView list = page(mine);
        waitFor(() -> rows(mine, list).toString().contains(problem));
        clickRow(mine, list, "Q: " + problem);
        AnswerDetailActivity detail = next(mine, AnswerDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_p_title).equals(problem));
        // One picture, the one addPicture uploaded for the diagnosis.
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_img)).getAdapter().getCount());
    }

    @Test
    public void diagnosisSendsThePicturesItShowsWhenAnUploadFailsOrADeleteComesTooEarly() throws Exception {
        signIn("13800000002");
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        LeaveMessageActivity diagnose = open(LeaveMessageActivity.class, new Intent().putExtra("from", 6).putExtra("id", 1));
        String problem = "回款周期长" + System.nanoTime();
        type(diagnose, R.id.et_title, problem);
        type(diagnose, R.id.et_content, "客户账期越来越长");
        failOnePictureAndDeleteOneUploading(diagnose);
        submit(diagnose);
        waitFor(diagnose::isFinishing);
        AskListActivity mine = open(AskListActivity.class, new Intent().putExtra("from", 2));
        assertEquals(1, pictures(mine, page(mine), "Q: " + problem, problem));
    }

    @Test
    public void myQuestionsAndDiagnosesListTheUsersOwnAndOpenThem() {
        MainActivity main = signIn("13800000001");
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The mine tab's view exists only after the tab switch, so the button may be null at
        // first.
        waitFor(() -> main.findViewById(R.id.tv_myask) != null && main.findViewById(R.id.tv_myask).isShown());
        main.findViewById(R.id.tv_myask).performClick();
        AskListActivity asks = next(main, AskListActivity.class);
        assertEquals("我的提问", text(asks, R.id.tv_title));
        RecyclerView list = page(asks);
        waitFor(() -> rows(asks, list).contains("Q: 企业应收账款过多有什么风险？"));
        List<String> rows = rows(asks, list);
        assertFalse(rows.contains("Q: 企业资金链紧张怎么办？"));
        assertFalse(rows.contains("Q: 请帮忙诊断公司的成本结构"));
        clickRow(asks, list, "Q: 企业应收账款过多有什么风险？");
        AnswerDetailActivity detail = next(asks, AnswerDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_reply).equals("应收账款过多会占用资金，应建立信用评估和催收制度。"));

        MyAskActivity diagnoses = open(MyAskActivity.class, new Intent().putExtra("from", 2));
        assertEquals("我的诊断", text(diagnoses, R.id.tv_title));
        RecyclerView mineList = diagnoses.findViewById(R.id.recyclerView);
        waitFor(() -> rows(diagnoses, mineList).contains("请帮忙诊断公司的成本结构"));
        assertFalse(rows(diagnoses, mineList).contains("企业应收账款过多有什么风险？"));
        clickRow(diagnoses, mineList, "请帮忙诊断公司的成本结构");
        AnswerDetailActivity diagnosis = next(diagnoses, AnswerDetailActivity.class);
        waitFor(() -> text(diagnosis, R.id.tv_reply).equals("建议从原材料采购和人工效率两方面分析。"));
        assertEquals("李明", text(diagnosis, R.id.tv_name));
    }

    @Test
    public void myDiagnosesShowTheErrorPageWhenTheReplysDataIsEmpty() {
        StandInServer.answer("/minorEnterprises/myApi/showMyQuestionOrDiagnose", 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        MyAskActivity diagnoses = open(MyAskActivity.class, new Intent().putExtra("from", 2));
        waitFor(() -> shownTexts(diagnoses).contains("网络异常，点击重试"));
    }

    /** Shows the authority-answers tab and waits for its experts and category tabs. */
    private static Fragment answersTab(MainActivity main) {
        // The answers tab's fragment, tagged tab3, is created by this click. Its view and then its
        // category pager's adapter come later, so each is awaited in turn.
        main.findViewById(R.id.tv_tab_answer).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab3").getView() != null);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab3");
        waitFor(() -> ((ViewPager) tab.getView().findViewById(R.id.pager)).getAdapter() != null);
        layout(main);
        return tab;
    }

    /** The list of the category page at index, once it shows the given row. */
    private static RecyclerView category(Activity screen, Fragment tab, int index, String row) {
        ViewPager pager = tab.getView().findViewById(R.id.pager);
        // The selected page's view is created only on layout, so each poll lays out the whole
        // screen before checking it.
        pager.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> {
            layout(screen);
            return page.getView() != null;
        });
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waiting for the given row ensures the list has loaded, and not just that the page
        // exists.
        waitFor(() -> rows(screen, list).contains(row));
        return list;
    }

    /** The list of the only tab of a tabbed screen. */
    private static RecyclerView page(FragmentActivity screen) {
        // The first fragment of the screen's manager is taken as its only tab, and each poll lays
        // out so that fragment's view is created.
        waitFor(() -> {
            layout(screen);
            return !screen.getSupportFragmentManager().getFragments().isEmpty()
                    && screen.getSupportFragmentManager().getFragments().get(0).getView() != null;
        });
        return screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
    }

    /** Chooses a category on the picker that the ask form opens. */
    private static void chooseCategory(AskZhuanJiaActivity ask, String name) {
        // Tapping rl_type starts the picker for a result. The picker is built from that request, a
        // row click sets its result, and receiveResult hands that result back to the form, which
        // must then show the name in tv_type.
        ask.findViewById(R.id.rl_type).performClick();
        Intent request = shadowOf(ask).getNextStartedActivityForResult().intent;
        AskTypeActivity types = open(AskTypeActivity.class, request);
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitFor(() -> rows(types, list).contains(name));
        clickRow(types, list, name);
        shadowOf(ask).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals(name, text(ask, R.id.tv_type));
    }

    /** Picks a new picture through the form's add cell and waits for its upload. */
    private static void addPicture(Activity form) throws Exception {
        AdapterView<?> grid = form.findViewById(R.id.gv_pic);
        // The last grid position is the add cell, so the click always adds a picture rather than
        // opening an existing one.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickPicture(form);
        // The upload spinner closes when the upload ends, whether it failed or succeeded.
        waitFor(() -> !progressShown(form));
    }

    /**
     * On the form's picture grid: a picture whose upload fails is dropped with a notice; a second
     * one, whose delete is tapped while its upload is under way, stays and is uploaded.
     */
    private static void failOnePictureAndDeleteOneUploading(Activity form) throws Exception {
        AdapterView<?> grid = form.findViewById(R.id.gv_pic);
        // Answering "/" with 500 fails the upload. The toast reset ensures waitToast sees this
        // failure's notice rather than an earlier one.
        StandInServer.answer("/", 500, "");
        ShadowToast.reset();
        addPicture(form);
        waitToast("上传失败");
        // A count of 1 leaves only the add cell, so the failed picture was dropped.
        assertEquals(1, grid.getAdapter().getCount());
        StandInServer.answer("/", 0, null);
        // Position 0 is the add cell here, since it is the grid's only item.
        grid.performItemClick(null, 0, 0);
        pickPicture(form);
        // the upload's reply waits on the main looper, so the spinner is closed and the delete
        // tapped before it lands
        ShadowDialog.getLatestDialog().cancel();
        // A fresh cell view for position 0, now the uploading picture, is built just to tap its
        // delete button.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_del).performClick();
        // The app logs 全部上传成功 under the haijiang tag once the uploads finish. Two items remain:
        // the picture and the add cell.
        waitFor(() -> ShadowLog.getLogsForTag("haijiang").stream().anyMatch(log -> log.msg.equals("全部上传成功")));
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Opens the list's row and returns the number of pictures that the question with that title shows. */
    private static int pictures(Activity screen, RecyclerView list, String row, String title) {
        // Row text and title differ on lists whose rows add a "Q: " prefix.
        waitFor(() -> rows(screen, list).contains(row));
        clickRow(screen, list, row);
        AnswerDetailActivity detail = next(screen, AnswerDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_p_title).equals(title));
        return ((AdapterView<?>) detail.findViewById(R.id.gv_img)).getAdapter().getCount();
    }

    /** Taps 提交 where the user's finger lands: the top bar's action view lying over the label. */
    private static void submit(LeaveMessageActivity form) {
        layout(form);
        View label = form.findViewById(R.id.tv_right);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // The centre of the label in window coordinates; the touch goes there through the decor
        // view, so whichever view lies on top at that point receives it.
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        View root = form.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down at time 0 and an up 10 ms later at the same point make one tap.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    private static boolean progressShown(Activity screen) {
        // The latest dialog app-wide is taken as the spinner, so any dialog left open counts as
        // shown.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void clickRow(Activity screen, RecyclerView list, String text) {
        // Only attached children are searched, so the screen is laid out first. The first row
        // whose texts contain text is clicked, and the error lists every shown text when none
        // matches.
        layout(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    private static List<String> rows(Activity screen, RecyclerView list) {
        // Lays out first so rows bound after the last pass are read.
        layout(screen);
        return shownTexts(list);
    }

    private static void layout(Activity screen) {
        // The window is laid out 4000 pixels tall so that long lists attach all their rows.
        layout(screen.getWindow().getDecorView(), 4000);
    }
}
