/*
 * Robolectric tests for the job market tab, applying for jobs, publishing, an enterprise's own
 * posts and applicants, the résumé screens and the user's applications. Server data is put in
 * place through call, which posts a form with the OkHttpClient held by OkGo and returns the
 * reply's data; postJob and apply build on it. The UI helpers locate views: tab reads a
 * MainActivity fragment by tag "tab" plus index, market and search drive the market tab, choose
 * works its drop-down filter, and rows and row read a list's bound rows after laying it out 4000
 * px tall. Seeded accounts are used: 13800000002 may publish, while 13800000001 is refused as a
 * personal user. Titles carry System.nanoTime() so each test finds only its own jobs.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribetro.enterpriseserviceapp.activity.EditMyJianliActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity2;
import com.bribetro.enterpriseserviceapp.activity.MarketJianLiActivity;
import com.bribetro.enterpriseserviceapp.activity.MarketJianliDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.MyJianliActivity;
import com.bribetro.enterpriseserviceapp.activity.MyYingPinActivity;
import com.bribetro.enterpriseserviceapp.activity.MyZhaoPinDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.MyZhaoPingActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishZhaoPinActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhaoPinDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhaoPinInfoListActivity;
import com.lzy.okgo.OkGo;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recruitment: the job market tab, applying, publishing, my posts and applicants, résumés. */
public class RecruitmentTest extends AppTestBase {

    @Test
    public void marketSearchesAndFiltersJobsAndMarksTheOneAppliedFor() throws IOException {
        // The nanoTime suffix makes the key unique, so a search for it matches only the three jobs
        // posted below.
        String key = "职位" + System.nanoTime();
        postJob(key + "甲", 601);
        postJob(key + "乙", 602);
        // The third job is marked full through updRecruitIsFull before the app loads, so the
        // market must show it as ended.
        call("/myApi/updRecruitIsFull", "recruitId", postJob(key + "丙", 601));
        MainActivity main = signIn("13800000001");
        View market = market(main);
        RecyclerView list = market.findViewById(R.id.recyclerView);

        search(market, key);
        // The key search returns exactly the three posted jobs, and the seeded 销售经理 job must not
        // appear.
        waitFor(() -> rows(list).size() == 3 && row(list, "销售经理") == null);
        assertTrue(shownTexts(row(list, key + "丙")).contains("招聘结束"));
        // Menu index 2 set to 招聘中 leaves out the full job.
        choose(market, 2, "招聘中");
        waitFor(() -> rows(list).size() == 2 && row(list, key + "丙") == null);
        // A row's first shown text is its title, used to recognise the job on its detail screen.
        String title = shownTexts(rows(list).get(1)).get(0);
        assertTrue(shownTexts(rows(list).get(1)).containsAll(List.of("华远科技有限公司", "去申请")));

        rows(list).get(1).performClick();
        ZhaoPinDetailActivity detail = next(main, ZhaoPinDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains(title));
        assertTrue(shownTexts(detail).containsAll(List.of("立即申请", "招聘中", "华远科技有限公司", "本科  |  1-3年")));
        detail.findViewById(R.id.bt_sure).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        apply.findViewById(R.id.bt_apply).performClick();
        // The apply dialog closes on success, and its toast confirms the request.
        waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The detail button switches to 已申请, and the market row for that job updates while the
        // other row still offers 去申请.
        assertEquals("已申请", ((TextView) detail.findViewById(R.id.bt_sure)).getText().toString());
        assertTrue(shownTexts(rows(list).get(1)).containsAll(List.of(title, "已申请")));
        assertTrue(shownTexts(rows(list).get(0)).contains("去申请"));
        // A second detail screen opened from the same intent loads from the server and also shows
        // 已申请, so the application is stored on the server, not only on screen.
        ZhaoPinDetailActivity again = open(ZhaoPinDetailActivity.class, detail.getIntent());
        waitFor(() -> shownTexts(again).contains("已申请"));

        // Menu index 0 narrows the search further; only the 乙 job remains, the only one of the
        // three posted with sortId 602.
        choose(market, 0, "制造业");
        waitFor(() -> rows(list).size() == 1 && row(list, key + "乙") != null);
    }

    @Test
    public void marketFiltersByTimeAndPagesTenJobsAtATime() throws IOException {
        String key = "分页" + System.nanoTime();
        // Eleven jobs are one more than a page of ten, so a second page is needed.
        for (int i = 0; i < 11; i++) postJob(key + i, 603);
        MainActivity main = signIn("13800000001");
        View market = market(main);
        RecyclerView list = market.findViewById(R.id.recyclerView);
        search(market, "工程师");
        waitFor(() -> row(list, "Java开发工程师") != null && row(list, "测试工程师") != null);
        // Menu index 1 set to 今天 drops every job that matches 工程师, so the list empties and the
        // 暂无数据 view shows.
        choose(market, 1, "今天");
        waitFor(() -> rows(list).isEmpty() && shownTexts(market).contains("暂无数据"));

        search(market, key);
        // Only the first ten rows arrive at first; dragging to the end loads the eleventh.
        waitFor(() -> rows(list).size() == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list).size() == 11);
        for (int i = 0; i < 11; i++) assertTrue(row(list, key + i) != null);
        // Dragging past the last page again must add no rows and repeat none.
        scrollToEnd(list);
        waitFor(() -> true);
        assertEquals(11, rows(list).size());
    }

    @Test
    public void guestIsSentToLoginAndTheMarketReloadsForTheUser() throws IOException {
        String title = "夜班" + System.nanoTime();
        // The job is already applied for by user 4, whose phone is 13800000004 by apply's rule,
        // the account that logs in below.
        apply(postJob(title, 601), "4", "李明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View market = market(main);
        RecyclerView list = market.findViewById(R.id.recyclerView);
        search(market, title);
        waitFor(() -> row(list, title) != null);
        assertTrue(shownTexts(row(list, title)).contains("去申请"));

        row(list, title).performClick();
        ZhaoPinDetailActivity detail = next(main, ZhaoPinDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains(title));
        detail.findViewById(R.id.bt_sure).performClick();
        // A guest tapping apply gets a login prompt instead of the apply form.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您暂未登录", prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        LoginActivity2 login = next(detail, LoginActivity2.class);
        // The detail screen starts LoginActivity2 with extra flag 8; the test pins that value.
        assertEquals(8, login.getIntent().getIntExtra("flag", 0));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000004");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        // After login the market, built when no one was logged in, reloads for the user and shows
        // the job as applied.
        waitFor(() -> row(list, title) != null && shownTexts(row(list, title)).contains("已申请"));
    }

    @Test
    public void publishedJobShowsUnderMyPostsAndInTheMarket() {
        String title = "发布" + System.nanoTime();
        MainActivity main = signIn("13800000002");
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Tab 4 is the Mine tab, whose 招聘 row opens the user's posts.
        tab(main, 4).findViewById(R.id.tv_zhaopin).performClick();
        MyZhaoPingActivity posts = next(main, MyZhaoPingActivity.class);
        posts.findViewById(R.id.tv_right).performClick();
        PublishZhaoPinActivity publish = next(posts, PublishZhaoPinActivity.class);
        ((EditText) publish.findViewById(R.id.et_zhiwei)).setText(title);
        ((EditText) publish.findViewById(R.id.et_xueli)).setText("大专");
        ((EditText) publish.findViewById(R.id.et_jingyan)).setText("3-5年");
        ((EditText) publish.findViewById(R.id.et_yuexin)).setText("7000");
        ((EditText) publish.findViewById(R.id.et_content)).setText("负责车间管理");
        // The industry can only be chosen from its dialog list, which pickIndustry waits for.
        pickIndustry(publish, "制造业");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Page 0 of the posts pager lists jobs still hiring.
        RecyclerView mine = fragmentList(posts, 0);
        waitFor(() -> row(mine, title) != null);
        // A new post shows as hiring, with its industry and monthly pay.
        assertTrue(shownTexts(row(mine, title)).containsAll(List.of("招聘中", "制造业", "7000")));
        View market = market(main);
        RecyclerView list = market.findViewById(R.id.recyclerView);
        search(market, title);
        waitFor(() -> rows(list).size() == 1 && row(list, title) != null);
        assertTrue(shownTexts(row(list, title)).contains("华远科技有限公司"));
    }

    @Test
    public void publishRefusesMissingFieldsBeforeSendingAndShowsTheServersRefusal() throws IOException {
        String title = "未发" + System.nanoTime();
        signIn("13800000002");
        PublishZhaoPinActivity publish = Robolectric.buildActivity(PublishZhaoPinActivity.class).setup().get();
        // The checks run in form order: the title first, then the monthly pay once education and
        // experience are filled, then the industry.
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入职位名称", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_zhiwei)).setText(title);
        ((EditText) publish.findViewById(R.id.et_xueli)).setText("本科");
        ((EditText) publish.findViewById(R.id.et_jingyan)).setText("不限");
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入月薪", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_yuexin)).setText("5000");
        ((EditText) publish.findViewById(R.id.et_content)).setText("内容");
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择行业分类", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // A search on the server finds no job with this title, so none of the refused taps sent a
        // request.
        assertTrue(JSON.parseObject(call("/recruitApi/showRecruitList", "recruitPost", title)).getJSONArray("list").isEmpty());

        // The same form filled by the personal account passes the local checks but is refused by
        // the server, and the screen stays open.
        signIn("13800000001");
        PublishZhaoPinActivity personal = Robolectric.buildActivity(PublishZhaoPinActivity.class).setup().get();
        ((EditText) personal.findViewById(R.id.et_zhiwei)).setText(title);
        ((EditText) personal.findViewById(R.id.et_xueli)).setText("本科");
        ((EditText) personal.findViewById(R.id.et_jingyan)).setText("不限");
        ((EditText) personal.findViewById(R.id.et_yuexin)).setText("5000");
        ((EditText) personal.findViewById(R.id.et_content)).setText("内容");
        pickIndustry(personal, "信息技术");
        personal.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "企业用户才能发布招聘".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(personal.isFinishing());
    }

    @Test
    public void applyingIsRefusedWithoutNameOrPhoneAndOnAnEndedJob() throws IOException {
        String title = "无名" + System.nanoTime();
        String id = postJob(title, 601);
        signIn("13800000004");
        // Seeded job 3 shows as 已招满, and tapping apply on it must not open the form.
        ZhaoPinDetailActivity ended = open(ZhaoPinDetailActivity.class, new Intent().putExtra("id", 3));
        waitFor(() -> shownTexts(ended).contains("已招满"));
        ended.findViewById(R.id.bt_sure).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        // A null dialog and a hidden one both count as no form shown.
        assertTrue(before == null || !before.isShowing());

        ZhaoPinDetailActivity detail = open(ZhaoPinDetailActivity.class, new Intent().putExtra("id", Integer.parseInt(id)));
        waitFor(() -> shownTexts(detail).contains(title));
        detail.findViewById(R.id.bt_sure).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // The name is required first, then the phone.
        apply.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入申请人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_name)).setText("李明");
        apply.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入申请人电话", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The server holds no application for the job, so neither refused tap sent one.
        assertTrue(JSON.parseObject(call("/myApi/showRecruitApplyList", "recruitId", id)).getJSONArray("list").isEmpty());
    }

    @Test
    public void myPostListsItsApplicantsAndEndingItMovesItToFull() throws IOException {
        String title = "招满" + System.nanoTime();
        String id = postJob(title, 602);
        // Users 1 and 4 apply, giving phones 13800000001 and 13800000004, which the applicant list
        // must show.
        apply(id, "1", "张三");
        apply(id, "4", "李明");
        signIn("13800000002");
        MyZhaoPingActivity posts = Robolectric.buildActivity(MyZhaoPingActivity.class).setup().get();
        RecyclerView hiring = fragmentList(posts, 0);
        waitFor(() -> row(hiring, title) != null);
        row(hiring, title).performClick();
        MyZhaoPinDetailActivity detail = next(posts, MyZhaoPinDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains(title));
        assertTrue(shownTexts(detail).containsAll(List.of("结束招聘", "招聘中", "制造业", "华远科技有限公司")));

        detail.findViewById(R.id.bt_show).performClick();
        ZhaoPinInfoListActivity applicants = next(detail, ZhaoPinInfoListActivity.class);
        RecyclerView people = applicants.findViewById(R.id.recyclerView);
        waitFor(() -> rows(people).size() == 2);
        assertTrue(shownTexts(row(people, "张三")).contains("13800000001"));
        assertTrue(shownTexts(row(people, "李明")).contains("13800000004"));

        // Ending recruitment asks for confirmation; its positive button sends the request.
        detail.findViewById(R.id.bt_sure).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shownTexts(detail).contains("招聘已结束"));
        RecyclerView full = fragmentList(posts, 1);
        // Without reopening, the post leaves page 0 and shows on page 1 of the same pager.
        waitFor(() -> row(hiring, title) == null && row(full, title) != null);
        assertTrue(shownTexts(row(full, title)).contains("招聘结束"));
    }

    @Test
    public void myPostsShowTheErrorPageForAReplyWithoutDataAndRetryOnTap() {
        String path = "/minorEnterprises/myApi/showMyRecruit";
        signIn("13800000002");
        // The reply reports success but carries an empty string as data, which the list page must
        // show as its error page.
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        MyZhaoPingActivity posts = Robolectric.buildActivity(MyZhaoPingActivity.class).setup().get();
        RecyclerView hiring = fragmentList(posts, 0);
        // The first fragment's root view holds the error page and its retry text.
        View page = posts.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> shownTexts(page).contains("网络异常，点击重试"));
        // With the override dropped, tapping the error text retries and the page fills with posts.
        StandInServer.answer(path, 0, null);
        tap(page, "网络异常，点击重试");
        waitFor(() -> !rows(hiring).isEmpty());
    }

    @Test
    public void myResumeIsEditedAndItsSwitchOpensItToTheMarket() {
        String job = "岗位" + System.nanoTime();
        MainActivity main = signIn("13800000001");
        main.findViewById(R.id.tv_tab_mine).performClick();
        tab(main, 4).findViewById(R.id.tv_jianli).performClick();
        // The intent is taken and built through a controller here rather than with next, because
        // the test pauses and resumes this screen later.
        Intent toResume = shadowOf(main).getNextStartedActivity();
        ActivityController<MyJianliActivity> resume = Robolectric.buildActivity(MyJianliActivity.class, toResume).setup();
        waitFor(() -> shownTexts(resume.get()).contains("张三"));
        CompoundButton open = resume.get().findViewById(R.id.wc);
        // The switch starts on, meaning this résumé is open to the market.
        assertTrue(open.isChecked());

        resume.get().findViewById(R.id.tv_right).performClick();
        EditMyJianliActivity edit = next(resume.get(), EditMyJianliActivity.class);
        // The edit form loads the résumé from the server, so the test waits for the name to be
        // filled before typing.
        waitFor(() -> ((EditText) edit.findViewById(R.id.et_name)).getText().toString().equals("张三"));
        ((EditText) edit.findViewById(R.id.et_position)).setText(job);
        ((EditText) edit.findViewById(R.id.et_xinzi)).setText("12000");
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(edit::isFinishing);
        // Pausing and resuming makes the résumé screen load again and show the edited position and
        // pay.
        resume.pause().resume();
        waitFor(() -> shownTexts(resume.get()).containsAll(List.of(job, "12000", "13800000001", "浙江杭州")));

        // Each switch change sends a request with a progress dialog; the test waits for it to
        // close, then opens a fresh résumé market to see the result.
        open.setChecked(false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(row(resumeMarket(), job));
        open.setChecked(true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shownTexts(row(resumeMarket(), job)).contains("张三"));
    }

    @Test
    public void resumeMarketListsOpenResumesAndShowsOneToCall() {
        MainActivity main = signIn("13800000002");
        main.findViewById(R.id.tv_tab_market).performClick();
        tab(main, 2).findViewById(R.id.iv_jianli).performClick();
        MarketJianLiActivity market = next(main, MarketJianLiActivity.class);
        RecyclerView list = market.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "李明") != null && row(list, "张三") != null);
        assertTrue(shownTexts(row(list, "李明")).containsAll(List.of("财务主管", "15000", "江苏南京")));

        row(list, "李明").performClick();
        MarketJianliDetailActivity detail = next(market, MarketJianliDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains("姓名：李明"));
        assertTrue(shownTexts(detail).containsAll(List.of("硕士", "杭州市滨江区", "十年财务管理经验", "13800000004")));
        detail.findViewById(R.id.tv_call).performClick();
        // The call button starts ACTION_DIAL with a tel: URI of the phone shown on the résumé,
        // without placing a call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());
    }

    @Test
    public void myApplicationsListTheJobsIAppliedFor() throws IOException {
        String title = "应聘" + System.nanoTime();
        apply(postJob(title, 603), "1", "张三");
        MainActivity main = signIn("13800000001");
        main.findViewById(R.id.tv_tab_mine).performClick();
        tab(main, 4).findViewById(R.id.tv_yingpin).performClick();
        MyYingPinActivity mine = next(main, MyYingPinActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // The account's seeded application to 销售经理 is listed beside the new one and shows as
        // ended.
        waitFor(() -> row(list, title) != null && row(list, "销售经理") != null);
        assertTrue(shownTexts(row(list, "销售经理")).contains("招聘结束"));

        row(list, title).performClick();
        ZhaoPinDetailActivity detail = next(mine, ZhaoPinDetailActivity.class);
        // A detail screen opened from the user's applications shows the job as applied, with its
        // industry.
        waitFor(() -> shownTexts(detail).containsAll(List.of(title, "已申请", "商贸服务")));
    }

    @Test
    public void myApplicationsRetriedAfterAFailedRefreshAreListedOnce() {
        signIn("13800000001");
        MyYingPinActivity mine = open(MyYingPinActivity.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "销售经理") != null);
        // The row count before the failure is kept to compare after the retry.
        int shown = rows(list).size();
        String path = "/minorEnterprises/myApi/showMyApply";
        StandInServer.answer(path, 500, "");
        ((PtrFrameLayout) mine.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh(true);
        waitFor(() -> shownTexts(mine).contains("网络异常，点击重试"));
        StandInServer.answer(path, 0, null);
        // Tapping the error text retries with normal replies, and the row count must match the
        // count before, so the retried page replaces the old rows and does not add to them.
        tap(mine.getWindow().getDecorView(), "网络异常，点击重试");
        settle();
        assertEquals(shown, rows(list).size());
    }

    // ---- helpers ----

    /** Sends one request to the stand-in server, for data a test needs in place; returns its data. */
    private static String call(String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Params are name and value pairs, so ("recruitId", "7") adds one field; an odd count
        // throws on params[i + 1].
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        // Every call is a POST of a form body to the minorEnterprises base URL followed by the
        // path.
        Request request = new Request.Builder().url("https://api.example/minorEnterprises" + path).post(form.build()).build();
        // The request runs synchronously, and try-with-resources closes the response when the
        // reply has been read.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            // Any state other than 200 fails the test, with the server's message as the failure
            // text.
            assertEquals(reply.getString("message"), 200, reply.getIntValue("state"));
            // Data is returned as a raw string; for list endpoints the callers parse it as JSON
            // with a "list" array.
            return reply.getString("data");
        }
    }

    /** A job posted by the seeded enterprise (userId 2); returns its recruitId. */
    private static String postJob(String title, int sortId) throws IOException {
        // Every job is posted for user 2 with fixed education, experience and pay; the content
        // wraps the title in a paragraph.
        call("/recruitApi/addRecruit", "userId", "2", "sortId", sortId + "", "recruitPost", title, "recruitRequire", "本科",
                "workExperience", "1-3年", "monthlyPay", "6000", "recruitContent", "<p>" + title + "</p>");
        // The id is read back by searching the title and taking the first match, so the title must
        // be unique, which the nanoTime suffixes ensure.
        return JSON.parseObject(call("/recruitApi/showRecruitList", "recruitPost", title)).getJSONArray("list")
                .getJSONObject(0).getString("recruitId");
    }

    private static void apply(String recruitId, String userId, String name) throws IOException {
        // The phone is 1380000000 plus the user id, so user "4" gives 13800000004; only one-digit
        // ids give an 11-digit number.
        call("/recruitApi/addApply", "recruitId", recruitId, "userId", userId, "applyUserName", name, "applyUserPhone", "1380000000" + userId);
    }

    /** Opens the market tab and waits for its first rows. */
    private static View market(MainActivity main) {
        main.findViewById(R.id.tv_tab_market).performClick();
        // The market is fragment tab2; its list must show rows before any search is made.
        View market = tab(main, 2);
        waitFor(() -> !rows(market.findViewById(R.id.recyclerView)).isEmpty());
        return market;
    }

    /** Types the text into the market's search box and searches. */
    private static void search(View market, String text) {
        ((EditText) market.findViewById(R.id.et_search)).setText(text);
        market.findViewById(R.id.iv_search).performClick();
    }

    private static View tab(MainActivity main, int index) {
        waitFor(() -> true);
        // Fragments carry the tag "tab" plus the index: tab2 is the market and tab4 the Mine tab.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** Opens one drop-down of the market's filter menu and taps an entry of it. */
    private static void choose(View market, int menu, String entry) {
        ViewGroup dropDown = market.findViewById(R.id.dropDownMenu);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(menu).performClick();
        ViewGroup panels = (ViewGroup) dropDown.getChildAt(dropDown.getChildCount() - 1);
        // The last child holds the panels; the list for menu i sits at child i + 1.
        ListView list = (ListView) panels.getChildAt(menu + 1);
        assertTrue(list.isShown());
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Every entry equal to the text is clicked; an entry missing from the list clicks
            // nothing, and the closed-list check below then fails.
            if (entry.equals(list.getAdapter().getItem(p))) list.performItemClick(null, p, p);
        }
        // Choosing an entry must close the drop-down.
        assertFalse(list.isShown());
    }

    /** Taps the industry field until its list has loaded, then picks the named industry. */
    private static void pickIndustry(Activity publish, String name) {
        waitFor(() -> {
            // The field is tapped again on each check until the latest dialog is a showing
            // MaterialDialog, since the industry list loads from the server first.
            publish.findViewById(R.id.tv_hangye).performClick();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        row(items, name).performClick();
        // The chosen industry must show in the field.
        assertEquals(name, ((TextView) publish.findViewById(R.id.tv_hangye)).getText().toString());
    }

    private static RecyclerView resumeMarket() {
        // A new résumé market is built each time, so it reflects the server state at that moment.
        MarketJianLiActivity market = Robolectric.buildActivity(MarketJianLiActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.recyclerView);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    /** The list of one page of a pager of list fragments. */
    private static RecyclerView fragmentList(FragmentActivity activity, int page) {
        // Waits until the pager has created the page's fragment; the page index is used as an
        // index into the fragment manager's list.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > page);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The rows a list binds (its load-more footer left out). */
    private static List<View> rows(RecyclerView list) {
        // The list is laid out 4000 px tall so rows far down get bound; rows beyond that aren't
        // children and aren't returned.
        layout(list, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // With a plain adapter every child is a row; with a header and footer adapter the
            // load-more footer's position is skipped.
            if (!(list.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)
                    || !((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).isFooter(list.getChildAdapterPosition(row))) rows.add(row);
        }
        return rows;
    }

    /** The row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            // Returns the first row with a shown text equal to the text; a text that only contains
            // it does not match.
            if (shownTexts(row).contains(text)) return row;
        }
        return null;
    }

    /** Drags the list up as a finger does, so that it comes to rest at its end. */
    private static void scrollToEnd(RecyclerView list) {
        long t = System.currentTimeMillis();
        // A jump near the end comes first, then a 2000 px upward drag (y 3000 to 1000 over 500 ms)
        // lets the list react as to a finger, and the wait for idle lets load-more see the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 1000, 0));
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }
}
