/*
 * Exercises MainActivity's interaction tab under Robolectric: the survey list with paging and
 * child types, voting with its login, period and ten-pick rules, and the consultation list, form
 * and details. Tests reach the tab through business, which waits for the fragment tagged tab1.
 * Lists are read with texts, which lays a RecyclerView out 6000 tall so every row is bound. rows
 * first waits for an expected text, and row returns the child that shows a given text. Screens
 * opened from the tab are built through next from the intent MainActivity recorded. Some steps
 * retry inside waitFor, reopening a picker or notice dialog until its data has arrived.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.bribetro.enterpriseserviceapp.activity.DetailInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.WodeTouPiaoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZixunDetailInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZixunTouSuActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interaction tab: surveys and votes, consultations and complaints. */
public class InteractionTest extends AppTestBase {
    /**
     * These are two entries from the first page of the default survey type. Seeing index 1 shows
     * that the page has loaded; index 0 is the entry that gets opened.
     */
    private static final String[] FIRST_SURVEY = {"华远科技有限公司", "安泰医药有限公司"};

    @Test
    public void surveyListPagesByChildAndOpensAnItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = business(main);
        RecyclerView surveys = tab.findViewById(R.id.recyclerdiaocha);
        // 金桥贸易有限公司 appears only on a later page, so its absence shows that one page was loaded.
        List<String> page1 = rows(surveys, FIRST_SURVEY[1]);
        assertTrue(page1.contains(FIRST_SURVEY[0]));
        assertFalse(page1.contains("金桥贸易有限公司"));
        assertFalse(page1.contains("投票"));
        row(surveys, FIRST_SURVEY[0]).performClick();
        DetailInfoActivity first = next(main, DetailInfoActivity.class);
        assertEquals("优秀企业评选", text(first, R.id.tv_title));
        // Dragging to the end loads the next page, which must be added below page 1. With it the
        // list has 12 rows, while the first page alone holds 10.
        dragToEnd(surveys);
        assertTrue(rows(surveys, "云帆网络有限公司").containsAll(page1));
        assertEquals(12, surveys.getAdapter().getItemCount());

        // Picking the child type 服务满意度调查 must replace the rows, not add to them.
        tap(tab.findViewById(R.id.recy_heng), "服务满意度调查");
        List<String> child = rows(surveys, "政策宣传效果");
        assertTrue(child.contains("政务服务效率"));
        assertFalse(child.contains(FIRST_SURVEY[0]));

        row(surveys, "政策宣传效果").performClick();
        DetailInfoActivity detail = next(main, DetailInfoActivity.class);
        waitFor(() -> shownTexts(detail).contains("政策宣传效果"));
        assertTrue(shownTexts(detail).containsAll(List.of("服务满意度调查", "发布时间：2023-06-01 09:00:00")));
        WebView web = detail.findViewById(R.id.web);
        // The body is given to the WebView through loadDataWithBaseURL, and the shadow keeps the
        // data of the last such call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请对政策宣传效果进行评价。"));
    }

    @Test
    public void aFailedTypeListClosesTheLoadingDialogAndSaysSo() {
        // Makes the type list fail with status 500 before the tab loads.
        StandInServer.answer("/minorEnterprises/threeApi/businessTypeList", 500, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        business(main);
        // The latest dialog at this point is the loading dialog. It must be closed when the
        // failure toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitToast("数据加载失败");
        assertFalse(loading.isShowing());
    }

    @Test
    public void voteForTenItemsThenTheLimitIsReachedAndTheyShowAsVoted() {
        MainActivity main = signIn("13800000001");
        View tab = business(main);
        WodeTouPiaoActivity vote = chooseTen(main, tab);
        vote.findViewById(R.id.tv_toupiao).performClick();
        waitFor(vote::isFinishing);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        // A second vote on the same type must hit the limit. Reopening with the same intent must
        // show all ten items marked 已投票.
        tab.findViewById(R.id.ll_toupiao).performClick();
        waitFor(() -> "该类型投票次数达到上限".equals(ShadowToast.getTextOfLatestToast()));
        WodeTouPiaoActivity again = Robolectric.buildActivity(WodeTouPiaoActivity.class, vote.getIntent()).setup().get();
        RecyclerView voted = again.findViewById(R.id.recyview);
        waitFor(() -> texts(voted).stream().filter("已投票"::equals).count() == 10);
    }

    @Test
    public void aFullVoteSelectionCanStillBeChanged() {
        // A fresh account is used so that no earlier votes count toward the limit, which another
        // test reaches with a fixed account.
        String phone = newPhone();
        registerPersonal(phone);
        MainActivity main = signIn(phone);
        View tab = business(main);
        WodeTouPiaoActivity vote = chooseTen(main, tab);
        RecyclerView items = vote.findViewById(R.id.recyview);
        // Unticking one item leaves nine picks. The toast is reset first, so the toast asserted
        // next can only come from this submit.
        items.getChildAt(0).performClick();
        ShadowToast.reset();
        vote.findViewById(R.id.tv_toupiao).performClick();
        assertEquals("请选择10条", ShadowToast.getTextOfLatestToast());
        // Ticking the same item again restores ten picks, so the submit goes through.
        items.getChildAt(0).performClick();
        vote.findViewById(R.id.tv_toupiao).performClick();
        waitFor(vote::isFinishing);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consultationIsPostedAndShowsInTheListAndItsDetail() {
        MainActivity main = signIn("13800000002");
        View tab = consultations(main);
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        List<String> page1 = rows(list, "高新技术企业认定需要哪些材料？");
        assertTrue(page1.contains("建议延长服务大厅办公时间"));
        // The second page must keep page 1's rows and add its own.
        dragToEnd(list);
        assertTrue(rows(list, "企业搬迁需要办理哪些手续？").containsAll(page1));

        tab.findViewById(R.id.tv_toupiao).performClick();
        ZixunTouSuActivity form = next(main, ZixunTouSuActivity.class);
        pickType(form, "投诉建议");
        // The nanoTime suffix makes the title unique, so the list and the detail are checked for
        // this run's consultation.
        String title = "办事窗口排队太久" + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText("希望增加窗口");
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Switching back to the full list reloads it, so the new consultation must be shown there
        // with its type.
        tab.findViewById(R.id.tvtitlezixun).performClick();
        assertTrue(rows(list, title).contains("投诉建议"));
        row(list, title).performClick();
        ZixunDetailInfoActivity detail = next(main, ZixunDetailInfoActivity.class);
        waitFor(() -> shownTexts(detail).contains(title));
        // "  公开", with its two leading spaces, is the exact text the detail shows for a public
        // consultation.
        assertTrue(shownTexts(detail).containsAll(List.of("咨询投诉详情", "  公开")));
    }

    @Test
    public void aConsultationTheServerRefusesKeepsTheFormAndItsText() {
        MainActivity main = signIn("13800000002");
        View tab = consultations(main);
        tab.findViewById(R.id.tv_toupiao).performClick();
        ZixunTouSuActivity form = next(main, ZixunTouSuActivity.class);
        pickType(form, "投诉建议");
        type(form, R.id.et_title, "办事窗口排队太久");
        type(form, R.id.et_content, "希望增加窗口");
        // A body with state 201 under HTTP 200 is a refusal. The form must stay open and keep what
        // was typed.
        StandInServer.answer("/minorEnterprises/threeApi/saveOnlineQuestion", 200, "{\"state\":201,\"message\":\"提交失败\",\"data\":\"\"}");
        form.findViewById(R.id.tv_commit).performClick();
        waitToast("提交失败");
        assertFalse(form.isFinishing());
        assertEquals("办事窗口排队太久", text(form, R.id.et_title));
    }

    @Test
    public void aClosedConsultationFormStopsListeningForTheNoticeAgreement() {
        ActivityController<ZixunTouSuActivity> form = Robolectric.buildActivity(ZixunTouSuActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(form.get()));
        // Walks the lifecycle down in Android's order, and the form must be unregistered from
        // EventBus by the time it is destroyed.
        form.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(form.get()));
    }

    @Test
    public void relatedToMeListsTheUsersOwnConsultationsAndTheDetailShowsTheReply() {
        MainActivity main = signIn("13800000002");
        View tab = consultations(main);
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Waits for the full list first. Otherwise the wait below could pass on a list that had
        // not loaded yet.
        rows(list, "建议延长服务大厅办公时间");
        tab.findViewById(R.id.tvtitleyuwo).performClick();
        // The related-to-me list must replace the full one. It holds this user's own consultation
        // and its type.
        waitFor(() -> !texts(list).contains("建议延长服务大厅办公时间"));
        assertTrue(texts(list).containsAll(List.of("高新技术企业认定需要哪些材料？", "政策咨询")));

        row(list, "高新技术企业认定需要哪些材料？").performClick();
        ZixunDetailInfoActivity detail = next(main, ZixunDetailInfoActivity.class);
        waitFor(() -> shownTexts(detail).contains("回复：需要提供知识产权、研发费用和高新收入等证明材料。"));
        assertTrue(shownTexts(detail).containsAll(List.of("与我相关详情", "高新技术企业认定需要哪些材料？",
                "发布时间：2024-03-15 10:00:00")));
    }

    @Test
    public void typeTogglesAndNavigationLoadTheChosenTypeFromItsFirstPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = business(main);
        RecyclerView surveys = tab.findViewById(R.id.recyclerdiaocha);
        // Two pages are loaded first, so the check after the toggles shows that the list went back
        // to its first page.
        rows(surveys, FIRST_SURVEY[1]);
        dragToEnd(surveys);
        rows(surveys, "云帆网络有限公司");
        tab.findViewById(R.id.tv_other).performClick();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        assertTrue(rows(list, "高新技术企业认定需要哪些材料？").contains("建议延长服务大厅办公时间"));
        ((View) tab.findViewById(R.id.tv_other).getParent()).findViewById(R.id.tv_shebei).performClick();
        rows(surveys, FIRST_SURVEY[1]);
        // Waits one second so that any late reply for a second page would have arrived. The count
        // of 10 then shows that only the first page was loaded.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(10, surveys.getAdapter().getItemCount());
        assertTrue(texts(surveys).contains(FIRST_SURVEY[0]));

        // Moving to consultations and back, then choosing a child type, must leave only that
        // type's two rows.
        tap(tab.findViewById(R.id.recy_daohang), "咨询投诉");
        tap(tab.findViewById(R.id.recy_daohang), "在线调查");
        tap(tab.findViewById(R.id.recy_heng), "服务满意度调查");
        assertTrue(rows(surveys, "政务服务效率").contains("政策宣传效果"));
        assertEquals(2, surveys.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshAfterTheConsultationToggleReloadsTheConsultationsFromTheirFirstPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = business(main);
        rows(tab.findViewById(R.id.recyclerdiaocha), FIRST_SURVEY[1]);
        tab.findViewById(R.id.tv_other).performClick();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        rows(list, "高新技术企业认定需要哪些材料？");
        dragToEnd(list);
        rows(list, "企业搬迁需要办理哪些手续？");
        // After two pages, a pull to refresh must reload the consultations to their first page of
        // 10 rows, not the surveys.
        pullToRefresh(tab.findViewById(R.id.swipezixun));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void votingNeedsALoginAnOpenPeriodAndExactlyTenPicks() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guestTab = business(guest);
        rows(guestTab.findViewById(R.id.recyclerdiaocha), FIRST_SURVEY[1]);
        // Both the vote entry and the related-to-me entry must ask a guest to log in.
        guestTab.findViewById(R.id.ll_toupiao).performClick();
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未登录"));
        guestTab.findViewById(R.id.tvtitleyuwo).performClick();
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未登录"));

        MainActivity main = signIn("13800000003");
        View tab = business(main);
        RecyclerView surveys = tab.findViewById(R.id.recyclerdiaocha);
        rows(surveys, FIRST_SURVEY[1]);
        // Voting on 服务满意度调查 is outside its period, while 优秀企业评选 below is open.
        tap(tab.findViewById(R.id.recy_heng), "服务满意度调查");
        rows(surveys, "政务服务效率");
        tab.findViewById(R.id.ll_toupiao).performClick();
        waitFor(() -> "不在投票时间范围内".equals(ShadowToast.getTextOfLatestToast()));

        tap(tab.findViewById(R.id.recy_heng), "优秀企业评选");
        rows(surveys, FIRST_SURVEY[0]);
        tab.findViewById(R.id.ll_toupiao).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WodeTouPiaoActivity vote = next(main, WodeTouPiaoActivity.class);
        RecyclerView items = vote.findViewById(R.id.recyview);
        rows(items, "云帆网络有限公司");
        // A submit with no picks must be refused before any request is made.
        vote.findViewById(R.id.tv_toupiao).performClick();
        assertEquals("请选择投票项", ShadowToast.getTextOfLatestToast());
        // texts is called again before each click so that child i is laid out and bound. Nine
        // picks must be refused with 请选择10条.
        for (int i = 0; i < 9; i++) {
            texts(items);
            items.getChildAt(i).performClick();
        }
        vote.findViewById(R.id.tv_toupiao).performClick();
        assertEquals("请选择10条", ShadowToast.getTextOfLatestToast());
        // An extra waitFor round runs before the form is checked to still be open.
        waitFor(() -> true);
        assertFalse(vote.isFinishing());
        // This vote was never submitted, so this account has not reached the limit and the vote
        // entry opens the vote screen again.
        tab.findViewById(R.id.ll_toupiao).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WodeTouPiaoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consultationFormRefusesMissingFieldsAndAnUnreadNoticeAndAPrivateOneIsOnlyRelatedToMe() {
        MainActivity main = signIn("13800000004");
        View tab = consultations(main);
        tab.findViewById(R.id.tv_toupiao).performClick();
        ZixunTouSuActivity form = next(main, ZixunTouSuActivity.class);
        String title = "企业用电报装咨询" + System.nanoTime();
        // The array holds pairs: the toast each submit must show, then how that field is filled.
        // Null means pick a type, and an id names the EditText that gets the title. Three submits
        // show 请选择类型, then 请输入您的诉求, then 请输入您的诉求内容.
        Object[] steps = {"请选择类型", null, "请输入您的诉求", R.id.et_title, "请输入您的诉求内容", R.id.et_content};
        for (int i = 0; i < steps.length; i += 2) {
            form.findViewById(R.id.tv_commit).performClick();
            assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
            if (steps[i + 1] == null) {
                pickType(form, "政策咨询");
            } else {
                ((EditText) form.findViewById((Integer) steps[i + 1])).setText(title);
            }
        }
        // Ticking iv_select alone does not satisfy the notice rule. The notice must also be opened
        // and agreed to.
        form.findViewById(R.id.iv_select).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请阅读并同意诉求须知", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(form.isFinishing());

        // The notice text arrives with a reply, so the dialog is reopened until its content starts
        // with 咨询投诉须知.
        waitFor(() -> {
            form.findViewById(R.id.tv_xiyi).performClick();
            TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
            if (notice.getText().toString().startsWith("咨询投诉须知")) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // tv_bu_gongkai marks the consultation as private. It must then be missing from the full
        // list and present only under related-to-me.
        form.findViewById(R.id.tv_bu_gongkai).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = tab.findViewById(R.id.recyclerview);
        tab.findViewById(R.id.tvtitlezixun).performClick();
        assertFalse(rows(list, "建议延长服务大厅办公时间").contains(title));
        tab.findViewById(R.id.tvtitleyuwo).performClick();
        rows(list, title);
        row(list, title).performClick();
        ZixunDetailInfoActivity detail = next(main, ZixunDetailInfoActivity.class);
        waitFor(() -> shownTexts(detail).contains("  不公开"));
    }

    // ---- helpers ----

    /** Opens 我要投票 from the interaction tab once the surveys are shown and chooses its first ten items. */
    private static WodeTouPiaoActivity chooseTen(MainActivity main, View tab) {
        // Waits for the surveys so that the vote entry acts on a loaded type.
        rows(tab.findViewById(R.id.recyclerdiaocha), FIRST_SURVEY[1]);
        tab.findViewById(R.id.ll_toupiao).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WodeTouPiaoActivity vote = next(main, WodeTouPiaoActivity.class);
        RecyclerView items = vote.findViewById(R.id.recyview);
        // Waits for the last of the vote items. The loop then binds the list again before each
        // click, so child i exists when it is tapped.
        rows(items, "云帆网络有限公司");
        for (int i = 0; i < 10; i++) {
            texts(items);
            items.getChildAt(i).performClick();
        }
        return vote;
    }

    private static View business(MainActivity main) {
        // The tab's fragment is created after the click, so the test waits until the fragment
        // tagged tab1 has a view.
        main.findViewById(R.id.tv_tab_business).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab1").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    /** Opens the interaction tab and, once its surveys are shown, its consultations. */
    private static View consultations(MainActivity main) {
        View tab = business(main);
        // The surveys must be shown before the navigation row is tapped to switch to 咨询投诉.
        rows(tab.findViewById(R.id.recyclerdiaocha), FIRST_SURVEY[1]);
        tap(tab.findViewById(R.id.recy_daohang), "咨询投诉");
        return tab;
    }

    /** Lays the list out tall enough to bind every row and returns the texts it shows. */
    private static List<String> texts(RecyclerView list) {
        // A height of 6000 is tall enough that the rows these tests read are all bound, not only
        // the first screenful.
        layout(list, 6000);
        return shownTexts(list);
    }

    private static List<String> rows(RecyclerView list, String expected) {
        // Returns a fresh read after the wait, so the result reflects the list at the moment the
        // expected text appeared.
        waitFor(() -> texts(list).contains(expected));
        return texts(list);
    }

    /**
     * Lays the list out, then returns the first child whose texts include the given one. An
     * AssertionError is thrown when no row has that text.
     */
    private static View row(RecyclerView list, String text) {
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the type picker once the types have arrived, chooses one and confirms. */
    private static void pickType(Activity form, String option) {
        // The types come from a reply, so the picker is reopened until its ListView has at least
        // one option; an empty picker is dismissed before the next try.
        waitFor(() -> {
            form.findViewById(R.id.ll_select).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (find(dialog.getWindow().getDecorView(), ListView.class).getAdapter().getCount() > 0) return true;
            dialog.dismiss();
            return false;
        });
        choose(option);
    }
}
