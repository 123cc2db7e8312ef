/*
 * Robolectric tests drive the risk-control screens through their views and check what each one
 * shows and which screen each tap starts. Most tests open a screen with start, tap a row or view,
 * and follow the tap with next; both helpers wait for the new screen's requests before any
 * assertion runs. Paged lists get their data from answerPage, which sets the StandInServer reply
 * for one page. A test that scrolls must set the reply for the page it expects before dragging.
 * The question-and-answer test switches accounts with signIn, so the ask step must finish before
 * the expert signs in.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bribetro.enterpriseserviceapp.activity.ClassroomActivity;
import com.bribetro.enterpriseserviceapp.activity.CoreInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.ExplainActivity;
import com.bribetro.enterpriseserviceapp.activity.ExplainInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.ExplainWeiActivity;
import com.bribetro.enterpriseserviceapp.activity.FangKongActivity;
import com.bribetro.enterpriseserviceapp.activity.GuidingActivity;
import com.bribetro.enterpriseserviceapp.activity.NoAnswerActivity;
import com.bribetro.enterpriseserviceapp.activity.PreventionActivity;
import com.bribetro.enterpriseserviceapp.activity.PreventionDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.RiskActivity;
import com.bribetro.enterpriseserviceapp.activity.RiskControlActivity;
import com.bribetro.enterpriseserviceapp.activity.SpecialistActivity;
import com.bribetro.enterpriseserviceapp.activity.TypicalActivity;
import com.bribetro.enterpriseserviceapp.activity.WebInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhongXinJieShaoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhuanJiaActivity;
import com.moral.andbrickslib.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import cn.jzvd.JZVideoPlayerStandard;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Risk control: the hub, risk questions and their answers, experts, introductions, guidance and prevention. */
public class RiskTest extends AppTestBase {
    private static final String QUESTIONS = "/minorEnterprises/secondApi/getRiskQuestionList";
    private static final String ANSWERED = "/minorEnterprises/fourApi/getAnswerFount";
    /**
     * Row template: %1$d is used three times, so row 3 gives questionId 3, questionTitle 问题3 and
     * answerContent 解答3, and row titles stay distinct.
     */
    private static final String QUESTION = "{\"questionId\":%1$d,\"questionTitle\":\"问题%1$d\",\"answerContent\":\"解答%1$d\"}";
    private static final String INFOS = "/minorEnterprises/fourApi/getInfoList";
    /**
     * Row template for the guidance lists, filled the same way by row number.
     */
    private static final String INFO = "{\"id\":%1$d,\"riskTitle\":\"案例%1$d\",\"nowAndRepliesTime\":\"1天前\"}";

    /**
     * No account is signed in, so the hub is seen as a guest would see it.
     */
    @Test
    public void hubShowsItsTilesThePhoneAndTheLatestAnsweredQuestions() {
        RiskControlActivity hub = start(RiskControlActivity.class, null);
        assertEquals("咨询电话:0571-12345678", text(hub, R.id.tv_call));
        assertEquals(List.of("中心简介", "法律法规", "司法解释", "规范性文件", "指导性案例", "典型案例", "精品课堂", "疫情防控"),
                shownTexts(list(hub, R.id.recyclerview)));
        List<String> latest = shownTexts(list(hub, R.id.recycler_gongshi));
        // The answered list is read as a flat list of texts, with at least four entries; an
        // unanswered question must not appear in it.
        assertTrue(latest.size() >= 4 && latest.get(0).startsWith("Q: "));
        assertFalse(latest.contains("Q: 企业资金链紧张怎么办？"));
        // substring(3) removes the three-character "Q: " prefix, leaving the bare title that the
        // detail screen shows.
        String title = latest.get(0).substring(3);
        list(hub, R.id.recycler_gongshi).getChildAt(0).performClick();
        ExplainInfoActivity detail = next(hub, ExplainInfoActivity.class);
        // The detail must show the tapped title and the text that followed it in the list, which
        // the test expects to be that question's answer.
        assertEquals(List.of(title, latest.get(1)), List.of(text(detail, R.id.tv_q_content), text(detail, R.id.tv_jieshao)));

        // Tiles 0, 2 and 7 cover three different targets; the Prevention and Guiding screens take
        // their title from the tile that opened them.
        list(hub, R.id.recyclerview).getChildAt(0).performClick();
        next(hub, CoreInfoActivity.class);
        list(hub, R.id.recyclerview).getChildAt(2).performClick();
        assertEquals("司法解释", text(next(hub, PreventionActivity.class), R.id.tv_title));
        list(hub, R.id.recyclerview).getChildAt(7).performClick();
        assertEquals("疫情防控", text(next(hub, GuidingActivity.class), R.id.tv_title));
    }

    @Test
    public void aQuestionAskedAtTheHubIsAnsweredByAnExpertThenShownWithItsAnswer() {
        // The question is asked under the first account; the expert answers later under another.
        signIn("13800000001");
        RiskControlActivity hub = start(RiskControlActivity.class, null);
        hub.findViewById(R.id.iv_consultation).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // nanoTime % 1000000 makes the text differ between runs, so row() and the get(0) check
        // match this run's question and not an identical earlier one.
        String question = "库存积压" + System.nanoTime() % 1000000 + "怎么处理？";
        ((EditText) ask.findViewById(R.id.et_content)).setText(question);
        ask.findViewById(R.id.tv_transaction_confirm).performClick();
        // Submitting is asynchronous, so the dialog closes only when the reply arrives; the toast
        // is read after that.
        waitFor(() -> !ask.isShowing());
        assertEquals("提交成功，专家会尽快解答", ShadowToast.getTextOfLatestToast());

        // The expert account opens the list of questions still waiting for an answer.
        signIn("13800000004");
        RiskControlActivity expertHub = start(RiskControlActivity.class, null);
        expertHub.findViewById(R.id.iv_answer).performClick();
        ExplainActivity toAnswer = next(expertHub, ExplainActivity.class);
        // Question 4 already has an answer, so it must not be offered for answering.
        assertFalse(shownTexts(list(toAnswer, R.id.recycler)).contains("Q: 企业应收账款过多有什么风险？"));
        row(list(toAnswer, R.id.recycler), "Q: " + question).performClick();
        ExplainWeiActivity answering = next(toAnswer, ExplainWeiActivity.class);
        // The answering screen shows the question and the signed-in expert's name.
        assertEquals(List.of(question, "李明"), List.of(text(answering, R.id.tv_q_content), text(answering, R.id.tv_zhuanjia_name)));
        ((EditText) answering.findViewById(R.id.et_neirong)).setText("先盘点库存，再分类促销回笼资金。");
        answering.findViewById(R.id.tv_send).performClick();
        // The screen finishes only after the server accepts the answer; that finish is the signal
        // to go on.
        waitFor(answering::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        RiskControlActivity again = start(RiskControlActivity.class, null);
        // Once answered, the question heads the hub's latest list, ahead of older answers.
        assertEquals("Q: " + question, shownTexts(list(again, R.id.recycler_gongshi)).get(0));
        again.findViewById(R.id.ll_gongshi).performClick();
        ExplainActivity shown = next(again, ExplainActivity.class);
        List<String> rows = shownTexts(list(shown, R.id.recycler));
        // In the public list, the question row is followed directly by its answer text.
        assertEquals(List.of("Q: " + question, "先盘点库存，再分类促销回笼资金。"), rows.subList(0, 2));
        list(shown, R.id.recycler).getChildAt(0).performClick();
        ExplainInfoActivity detail = next(shown, ExplainInfoActivity.class);
        // The detail shows the asker, the question, the answering expert with their title, and the
        // answer.
        assertTrue(shownTexts(detail).containsAll(List.of("张三", question, "李明", "高级会计师", "先盘点库存，再分类促销回笼资金。")));
        // The same list opened with type "2" must not contain the new question.
        assertFalse(shownTexts(list(start(ExplainActivity.class, new Intent().setType("2")), R.id.recycler)).contains("Q: " + question));
    }

    @Test
    public void askingIsRefusedWhenEmptyAndKeptOpenWhenTheServerRefusesAGuest() {
        // No signIn here, so every request goes out as a guest.
        RiskControlActivity hub = start(RiskControlActivity.class, null);
        hub.findViewById(R.id.iv_consultation).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_transaction_confirm).performClick();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        // runningCalls of 0 proves the empty check stops the submit before any request is sent.
        assertEquals(0, runningCalls());

        ((EditText) ask.findViewById(R.id.et_content)).setText("游客的问题");
        ask.findViewById(R.id.tv_transaction_confirm).performClick();
        // After the server refuses the guest, the dialog stays open and keeps the typed text, so
        // nothing is lost.
        settle();
        assertTrue(ask.isShowing());
        assertEquals("游客的问题", ((EditText) ask.findViewById(R.id.et_content)).getText().toString());
        // Cancel closes the dialog without sending anything.
        ask.findViewById(R.id.tv_transaction_cancel).performClick();
        assertFalse(ask.isShowing());

        // For a non-expert, the answer button shows a dialog and starts no screen.
        hub.findViewById(R.id.iv_answer).performClick();
        Dialog notExpert = ShadowDialog.getLatestDialog();
        assertTrue(notExpert.isShowing());
        assertNull(shadowOf(hub).getNextStartedActivity());
        notExpert.findViewById(R.id.tv_transaction_confirm).performClick();
        assertFalse(notExpert.isShowing());
    }

    @Test
    public void answeringIsRefusedWhenEmptyAndWhenTheQuestionIsAlreadyAnswered() {
        signIn("13800000004");
        // The question id is passed as a String extra, not an int.
        ExplainWeiActivity answering = start(ExplainWeiActivity.class, new Intent().putExtra("questionId", "4"));
        assertEquals("企业应收账款过多有什么风险？", text(answering, R.id.tv_q_content));
        answering.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入你的回答", ShadowToast.getTextOfLatestToast());
        // An empty answer is rejected locally, with no request.
        assertEquals(0, runningCalls());

        ((EditText) answering.findViewById(R.id.et_neirong)).setText("另一种解答");
        answering.findViewById(R.id.tv_send).performClick();
        settle();
        // The server refuses a second answer to question 4, so the screen stays open.
        assertFalse(answering.isFinishing());
        ExplainInfoActivity detail = start(ExplainInfoActivity.class, new Intent().putExtra("questionId", "4"));
        // The stored answer for question 4 is unchanged after the refused attempt.
        assertEquals("应收账款过多会占用资金，应建立信用评估和催收制度。", text(detail, R.id.tv_jieshao));
    }

    @Test
    public void answeredListStartedByItsClassOpensTheChosenQuestion() {
        // NoAnswerActivity, despite its name, lists answered questions; the unanswered one must be
        // absent.
        NoAnswerActivity answers = start(NoAnswerActivity.class, null);
        RecyclerView rows = list(answers, R.id.recycler);
        assertTrue(shownTexts(rows).containsAll(List.of("Q: 企业应收账款过多有什么风险？", "Q: 签订合同时要注意哪些风险？")));
        assertFalse(shownTexts(rows).contains("Q: 企业资金链紧张怎么办？"));
        row(rows, "Q: 签订合同时要注意哪些风险？").performClick();
        ExplainInfoActivity detail = next(answers, ExplainInfoActivity.class);
        assertTrue(shownTexts(detail).containsAll(List.of("签订合同时要注意哪些风险？", "孙伟", "教授", "重点核实对方主体资格，明确付款和违约责任。")));
    }

    @Test
    public void answeredListLoadsAPageThatFailedOnTheNextScroll() {
        // With 14 rows per page and 20 in total, page one holds rows 1 to 14 and page two rows 15
        // to 20.
        answerPage(ANSWERED, QUESTION, 1, 14, 20);
        NoAnswerActivity answers = start(NoAnswerActivity.class, null);
        failSecondPageThenLoadIt(answers.findViewById(R.id.recycler), ANSWERED, QUESTION, 14, 20);
    }

    @Test
    public void riskOverviewStartedByItsClassLeadsToTheIntroExpertsAndPublicAnswers() {
        // RiskActivity is started directly by its class, without the hub.
        RiskActivity risk = start(RiskActivity.class, null);
        assertEquals("企业风险防控中心汇聚各领域专家，为企业提供风险咨询和诊断服务。", text(risk, R.id.tv_content));
        // The expert list shows each expert as name then title, so three experts give six texts.
        assertEquals(List.of("李明", "高级会计师", "赵芳", "律师", "孙伟", "教授"), shownTexts(list(risk, R.id.recycler_jianjie)));
        assertTrue(shownTexts(list(risk, R.id.recycler_gongshi)).contains("Q: 签订合同时要注意哪些风险？"));

        // Child 1 is the second expert, so the detail must show that expert's name.
        list(risk, R.id.recycler_jianjie).getChildAt(1).performClick();
        assertEquals("赵芳", text(next(risk, ZhuanJiaActivity.class), R.id.tv_name));
        risk.findViewById(R.id.ll_info).performClick();
        assertTrue(page(next(risk, ZhongXinJieShaoActivity.class), R.id.tv_info).contains("帮助中小企业识别和防范经营风险"));
        risk.findViewById(R.id.ll_jianjie).performClick();
        next(risk, SpecialistActivity.class);
        risk.findViewById(R.id.ll_gongshi).performClick();
        ExplainActivity publicAnswers = next(risk, ExplainActivity.class);
        row(list(publicAnswers, R.id.recycler), "Q: 签订合同时要注意哪些风险？").performClick();
        assertEquals("签订合同时要注意哪些风险？", text(next(publicAnswers, ExplainInfoActivity.class), R.id.tv_q_content));
    }

    /**
     * Checks that returning to the list reloads it instead of appending to it.
     */
    @Test
    public void publicAnswersShowEachRowOnceAfterReturningFromAnItem() {
        answerPage(QUESTIONS, QUESTION, 1, 14, 20);
        // A controller is built here instead of using start, so the test can drive pause, stop,
        // restart and resume itself.
        ActivityController<ExplainActivity> screen = Robolectric.buildActivity(ExplainActivity.class).setup();
        settle();
        RecyclerView rows = screen.get().findViewById(R.id.recycler);
        answerPage(QUESTIONS, QUESTION, 2, 14, 20);
        // Page two is set before the drag, so the scroll loads rows 15 to 20 and the count reaches
        // 20.
        dragToEnd(rows);
        settle();
        assertEquals(20, rows.getAdapter().getItemCount());
        row(list(screen.get(), R.id.recycler), "Q: 问题3").performClick();
        // Tapping a row only records the started intent; the list screen stays the current
        // activity.
        assertEquals(ExplainInfoActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop();
        // Page one is set again so the reload after returning has an answer.
        answerPage(QUESTIONS, QUESTION, 1, 14, 20);
        screen.restart().resume();
        settle();
        // 14 and not 34 shows that the reload replaced the 20 rows instead of adding page one
        // again.
        assertEquals(14, rows.getAdapter().getItemCount());
    }

    @Test
    public void publicAnswersLoadAPageThatFailedOnTheNextScroll() {
        answerPage(QUESTIONS, QUESTION, 1, 14, 20);
        ExplainActivity answers = start(ExplainActivity.class, null);
        failSecondPageThenLoadIt(answers.findViewById(R.id.recycler), QUESTIONS, QUESTION, 14, 20);
    }

    @Test
    public void expertListOpensTheChosenExpertsDetail() {
        // Three experts, so child 2 is the last one and its detail must match it.
        SpecialistActivity experts = start(SpecialistActivity.class, null);
        RecyclerView rows = list(experts, R.id.recycler);
        assertEquals(List.of("李明", "高级会计师", "赵芳", "律师", "孙伟", "教授"), shownTexts(rows));
        rows.getChildAt(2).performClick();
        ZhuanJiaActivity detail = next(experts, ZhuanJiaActivity.class);
        assertEquals(List.of("孙伟", "教授"), List.of(text(detail, R.id.tv_name), text(detail, R.id.tv_zhicheng)));
        assertTrue(page(detail, R.id.tv_jieshao).contains("研究中小企业风险管理"));
    }

    @Test
    public void expertListKeepsItsRowsWhenTheNextPageLoads() {
        String path = "/minorEnterprises/secondApi/getRiskSpecialist";
        String expert = "{\"specialistId\":%1$d,\"specialistName\":\"专家%1$d\",\"specialistPosition\":\"教授\"}";
        // 10 per page of 13 in total: page two holds only rows 11 to 13.
        answerPage(path, expert, 1, 10, 13);
        SpecialistActivity experts = start(SpecialistActivity.class, null);
        answerPage(path, expert, 2, 10, 13);
        dragToEnd(experts.findViewById(R.id.recycler));
        settle();
        RecyclerView rows = list(experts, R.id.recycler);
        assertEquals(13, rows.getAdapter().getItemCount());
        // Rows from both pages are present, so loading page two added to page one and did not
        // replace it.
        assertTrue(shownTexts(rows).containsAll(List.of("专家1", "专家10", "专家11", "专家13")));
    }

    @Test
    public void centreIntroductionShowsBothIntrosTheirDetailsAndTheExperts() {
        CoreInfoActivity centre = start(CoreInfoActivity.class, null);
        // The centre screen shows two separate introductions, each with its own detail screen.
        assertEquals("示范单位及其职能部门负责风险防控工作的组织和协调。", text(centre, R.id.tv_tv_zhineng_content));
        assertEquals("协同防控中心联合律师、会计师等专业力量，为企业提供协同服务。", text(centre, R.id.tv_content));
        centre.findViewById(R.id.ll_info).performClick();
        // Both detail taps open FangKongActivity; the title and page body tell the two apart.
        FangKongActivity xieTong = next(centre, FangKongActivity.class);
        assertEquals("协同防控中心介绍详情", text(xieTong, R.id.tv_title));
        assertTrue(page(xieTong, R.id.webview).contains("协同防控中心建立了专家库"));
        centre.findViewById(R.id.ll_zhineng_info).performClick();
        FangKongActivity units = next(centre, FangKongActivity.class);
        assertEquals("示范单位及其职能部门介绍详情", text(units, R.id.tv_title));
        assertTrue(page(units, R.id.webview).contains("设有风险评估、法律服务和培训三个职能部门"));

        assertEquals(List.of("李明", "高级会计师", "赵芳", "律师", "孙伟", "教授"), shownTexts(list(centre, R.id.recycler_jianjie)));
        list(centre, R.id.recycler_jianjie).getChildAt(0).performClick();
        assertEquals("李明", text(next(centre, ZhuanJiaActivity.class), R.id.tv_name));
        centre.findViewById(R.id.ll_jianjie).performClick();
        next(centre, SpecialistActivity.class);
    }

    @Test
    public void guidanceListsOneCategoryAndADetailShowsItsTextOrCourseVideo() {
        // Type "4" selects one guidance category.
        GuidingActivity cases = start(GuidingActivity.class, new Intent().setType("4"));
        List<String> rows = shownTexts(list(cases, R.id.recyclerview));
        // Each row shows its title then one more text, so indexes 0 and 2 are the two titles and
        // four texts mean two rows.
        assertEquals(List.of("企业股权转让纠纷案", "拖欠中小企业账款纠纷案"), List.of(rows.get(0), rows.get(2)));
        assertEquals(4, rows.size());
        list(cases, R.id.recyclerview).getChildAt(1).performClick();
        WebInfoActivity detail = next(cases, WebInfoActivity.class);
        assertTrue(shownTexts(detail).containsAll(List.of("指导性案例详情", "拖欠中小企业账款纠纷案", "发布时间：2024-04-10 09:00:00")));
        assertTrue(page(detail, R.id.web).contains("拖欠中小企业账款纠纷案的主要内容和要点说明。"));
        // A plain case detail hides the video player.
        assertEquals(View.GONE, detail.findViewById(R.id.videoplayer).getVisibility());

        // Type "6" selects the courses, whose detail shows a video player set to the course's url.
        GuidingActivity courses = start(GuidingActivity.class, new Intent().setType("6"));
        row(list(courses, R.id.recyclerview), "中小企业融资实务").performClick();
        WebInfoActivity course = next(courses, WebInfoActivity.class);
        assertEquals("精品课堂详情", text(course, R.id.tv_title));
        JZVideoPlayerStandard player = course.findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://cdn.enterprise-app.example/course-12.mp4", player.url);
    }

    @Test
    public void guidanceLoadsAPageThatFailedOnTheNextScroll() {
        answerPage(INFOS, INFO, 1, 10, 15);
        GuidingActivity cases = start(GuidingActivity.class, new Intent().setType("4"));
        // 10 per page of 15 in total, so the second page adds rows 11 to 15.
        failSecondPageThenLoadIt(cases.findViewById(R.id.recyclerview), INFOS, INFO, 10, 15);
    }

    @Test
    public void guidanceRefreshedWhileLoadingShowsTheFirstPageOnceThenPages() throws Exception {
        // Refreshes while the first load is pending, then drags at once.
        answerPage(INFOS, INFO, 1, 10, 15);
        GuidingActivity cases = start(GuidingActivity.class, new Intent().setType("4"));
        RecyclerView rows = cases.findViewById(R.id.recyclerview);
        pullToRefresh(cases.findViewById(R.id.main_srl));
        dragToEnd(rows);
        settle();
        // 10 rows means the refresh did not add page one twice and the drag loaded nothing more.
        assertEquals(10, rows.getAdapter().getItemCount());
        answerPage(INFOS, INFO, 2, 10, 15);
        dragToEnd(rows);
        settle();
        // After page two is set, a new drag adds its five rows.
        assertEquals(15, rows.getAdapter().getItemCount());
    }

    @Test
    public void preventionListsOneCategoryAndADetailDownloadsItsAttachmentOnceThereIsSpace() throws Exception {
        PreventionActivity laws = start(PreventionActivity.class, new Intent().setType("1"));
        // Each law row shows three texts: title, number and time, with the newer law first.
        assertEquals(List.of("中华人民共和国公司法", "法律法规第2号", "2024-01-11 09:00:00",
                "中华人民共和国中小企业促进法", "法律法规第1号", "2024-01-10 09:00:00"), shownTexts(list(laws, R.id.recyclerview)));
        // Child 1 is the second law row.
        list(laws, R.id.recyclerview).getChildAt(1).performClick();
        PreventionDetailActivity detail = next(laws, PreventionDetailActivity.class);
        assertTrue(shownTexts(detail).containsAll(List.of("法律法规详情", "中华人民共和国中小企业促进法", "法律全文.txt")));
        assertTrue(page(detail, R.id.web).contains("中华人民共和国中小企业促进法的主要内容和要点说明。"));

        // The attachment is saved under FileUtils.getFilePath() with its shown file name.
        File saved = new File(FileUtils.getFilePath(), "法律全文.txt");
        // With the value 0, nothing is opened and no file is written.
        download(detail, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(saved.exists());
        // With 1024, the file is saved and an ACTION_VIEW intent for its path is started.
        download(detail, 1024);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_VIEW, saved.getAbsolutePath()), List.of(view.getAction(), view.getData().getPath()));
        // The saved text begins with the attachment's first line, so the body was written and not
        // just an empty file.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("中华人民共和国中小企业促进法（节选）"));
    }

    @Test
    public void aPreventionDownloadTheServerFailsTakesItsDialogDownAndSaysSo() {
        PreventionDetailActivity detail = start(PreventionDetailActivity.class, new Intent().putExtra("from", "1").putExtra("id", "1"));
        assertTrue(shownTexts(detail).contains("法律全文.txt"));
        // The attachment's path answers 500, so the download fails.
        StandInServer.answer("/law-1.txt", 500, "");
        download(detail, 1024);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void typicalCasesAndClassroomStartedByTheirClassShowSixRows() {
        TypicalActivity typical = start(TypicalActivity.class, null);
        assertEquals("典型案例", text(typical, R.id.tv_title));
        // getChildCount counts rows laid out as views; both screens are expected to show six.
        assertEquals(6, list(typical, R.id.recyclerview).getChildCount());
        ClassroomActivity classroom = start(ClassroomActivity.class, null);
        assertEquals("精品课堂", text(classroom, R.id.tv_title));
        assertEquals(6, list(classroom, R.id.recyclerview).getChildCount());
    }

    // ---- helpers ----

    /** Starts a screen and waits until its requests are answered. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The screen's requests are answered before the caller sees any view.
        T activity = open(screen, intent);
        settle();
        return activity;
    }

    /** As {@link AppTestBase#next}, then waits until the new screen's requests are answered. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Calls the base method by its class name, because this method hides it and a plain call
        // would recurse.
        T activity = AppTestBase.next(from, screen);
        settle();
        return activity;
    }

    /** A list laid out so that its rows are bound. */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // The 8000 height lets every row of these lists be laid out, so getChildAt and shownTexts
        // reach all of them and not just the first few.
        layout(list, 8000);
        return list;
    }

    /**
     * Returns the one row whose texts include the shown text; the assertion, labelled with that
     * text, fails on zero matches or on more than one.
     */
    private static View row(RecyclerView list, String shown) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(shown)) found.add(list.getChildAt(i));
        }
        assertEquals(shown, 1, found.size());
        return found.get(0);
    }

    /** Lets the list's second page fail, so page one stays, then drags again with the page answered and sees it arrive. */
    private static void failSecondPageThenLoadIt(RecyclerView rows, String path, String row, int size, int total) {
        // A 500 for the path makes the next page request fail, so the row count must stay at size.
        StandInServer.answer(path, 500, "");
        dragToEnd(rows);
        settle();
        assertEquals(size, rows.getAdapter().getItemCount());
        // size is rows per page and total is rows overall, so page two holds the rest, up to size
        // rows.
        answerPage(path, row, 2, size, total);
        dragToEnd(rows);
        settle();
        assertEquals(total, rows.getAdapter().getItemCount());
    }

    /** Makes the path answer as a server holding total rows made from the template (%1$d is the row's number) answers that page. */
    private static void answerPage(String path, String row, int page, int size, int total) {
        StringJoiner rows = new StringJoiner(",");
        for (int n = (page - 1) * size + 1; n <= Math.min(page * size, total); n++) rows.add(String.format(row, n));
        // The body wraps the rows in the list envelope with pageCurrent, pageSize and totalRow.
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":{\"list\":[" + rows
                + "],\"pageCurrent\":" + page + ",\"pageSize\":" + size + ",\"totalRow\":" + total + "}}");
    }
}
