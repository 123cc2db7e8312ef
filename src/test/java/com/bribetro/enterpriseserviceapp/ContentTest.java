/*
 * Robolectric tests drive the home tab, home search, news, policy, notice and activity-centre
 * screens against StandInServer replies, checking what each screen shows and which screen a tap
 * starts. Each test builds an activity and waits with waitFor until the asynchronous loads have
 * filled its lists. It then lays out the window so rows exist as children and reads their visible
 * texts. A tap is followed by taking the intent the previous screen started (started) and building
 * the next activity from it. Some tests change one path's reply first, to reach an error page or a
 * failed download.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bribetro.enterpriseserviceapp.activity.AnnouncementActivity;
import com.bribetro.enterpriseserviceapp.activity.HuoDongActivity;
import com.bribetro.enterpriseserviceapp.activity.HuoDongDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.NewsActivity;
import com.bribetro.enterpriseserviceapp.activity.PolicySearchActivity;
import com.bribetro.enterpriseserviceapp.activity.PolicyServicesActivity;
import com.bribetro.enterpriseserviceapp.activity.PolicyServicesDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.SearchActivity;
import com.bribetro.enterpriseserviceapp.activity.WebActivity;
import com.bribetro.enterpriseserviceapp.activity.WebDetailActivity;
import com.moral.andbrickslib.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, home search, news, policies, important notices and the activity centre. */
public class ContentTest extends AppTestBase {

    /**
     * Loads the home screen and checks that both news titles and the 融资服务 module are laid out and
     * that the grid holds eight modules. It then follows a grid item, a news row and a banner page
     * to the screens they start.
     */
    @Test
    public void homeShowsBannerNewsAndModulesAndEachOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> news = main.findViewById(R.id.lv_news);
        AdapterView<?> grid = main.findViewById(R.id.mygridview);
        // Both adapters fill from replies that arrive after setup, so counting or clicking before
        // they are non-empty would see no rows.
        waitFor(() -> news.getCount() > 0 && grid.getCount() > 0);
        // Without a layout pass the adapters' rows are not attached, and shownTexts and getChildAt
        // would find nothing.
        layout(main);
        List<String> shown = shownTexts(main);
        assertTrue(shown.containsAll(Arrays.asList("一季度全市中小企业运行平稳", "数字化转型助力制造企业降本增效", "融资服务")));
        assertEquals(8, grid.getCount());

        // Grid position 1 must start the news list and position 0 the policy list; each started()
        // call takes one intent off the queue, so every assertion must follow its own click.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(NewsActivity.class.getName(), started(main).getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(PolicyServicesActivity.class.getName(), started(main).getComponent().getClassName());

        news.performItemClick(news.getChildAt(0), 0, 0);
        // The detail is built from the exact intent the news row started, so it opens the row that
        // was tapped.
        Activity detail = Robolectric.buildActivity(WebDetailActivity.class, started(main)).setup().get();
        waitFor(() -> shownTexts(detail).contains("一季度全市中小企业运行平稳"));
        assertTrue(page(detail, R.id.web).contains("营业收入同比增长"));

        // The banner's first child is its ViewPager, and clicking the pager's first page starts
        // WebActivity.
        ViewPager banners = (ViewPager) ((ConvenientBanner<?>) main.findViewById(R.id.banner)).getChildAt(0);
        banners.getChildAt(0).performClick();
        Activity banner = Robolectric.buildActivity(WebActivity.class, started(main)).setup().get();
        waitFor(() -> page(banner, R.id.web).contains("中小企业服务月活动启动"));
    }

    @Test
    public void homeSearchListsOnlyMatchesAndOpensTheChosenOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText box = main.findViewById(R.id.et_search);
        box.setText("服务");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        RecyclerView list = search.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<String> rows = rows(search, list);
        assertEquals(Arrays.asList("清明节假期服务安排的通知", "企业服务中心开通线上咨询", "本市中小企业创新券申领办法"),
                Arrays.asList(rows.get(0), rows.get(2), rows.get(4)));

        // Child 1 is a news match and opens WebDetailActivity, while child 2 is a policy match and
        // opens PolicyServicesDetailActivity, so a result's kind decides its screen.
        list.getChildAt(1).performClick();
        Activity news = Robolectric.buildActivity(WebDetailActivity.class, started(search)).setup().get();
        waitFor(() -> shownTexts(news).contains("企业服务中心开通线上咨询"));
        list.getChildAt(2).performClick();
        Activity policy = Robolectric.buildActivity(PolicyServicesDetailActivity.class, started(search)).setup().get();
        waitFor(() -> shownTexts(policy).contains("本市中小企业创新券申领办法"));
    }

    @Test
    public void homeSearchPagesOnScrollUntilTheLastRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        RecyclerView list = search.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(search, list);
        // Only the second page's single row is added, so the count must rise from exactly 10 to
        // 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(search, list);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsTabsListEachCategoryAndARowOpensItsDetail() {
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(Arrays.asList("一季度全市中小企业运行平稳", "2024-04-10", "数字化转型助力制造企业降本增效", "2024-04-02", "已经到底了"),
                shownTexts(tab(news, 0)));
        View second = tab(news, 1);
        assertEquals(Arrays.asList("华远科技新一代工业软件发布", "2024-03-25", "企业服务中心开通线上咨询", "2024-03-18", "已经到底了"),
                shownTexts(second));
        ((RecyclerView) second.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Activity detail = Robolectric.buildActivity(WebDetailActivity.class, started(news)).setup().get();
        waitFor(() -> shownTexts(detail).contains("企业服务中心开通线上咨询"));
        assertTrue(page(detail, R.id.web).contains("随时咨询政策和服务"));
    }

    @Test
    public void policyTabsOpenADetailWhoseAttachmentDownloadsAndOpens() throws Exception {
        Activity policies = Robolectric.buildActivity(PolicyServicesActivity.class).setup().get();
        View local = tab(policies, 1);
        assertEquals(Arrays.asList("本市中小企业创新券申领办法", "中小企业人才引进补贴实施细则"),
                Arrays.asList(shownTexts(local).get(0), shownTexts(local).get(3)));
        View national = tab(policies, 0);
        ((RecyclerView) national.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(PolicyServicesDetailActivity.class, started(policies)).setup().get();
        // The attachment name only appears once the detail reply has been bound, so it marks the
        // point from which title and body can be read.
        waitFor(() -> shownTexts(detail).contains("政策全文.txt"));
        assertTrue(shownTexts(detail).contains("关于进一步支持中小企业发展的意见"));
        assertTrue(page(detail, R.id.web).contains("从融资、税收、用工等方面支持中小企业发展"));

        // Uses 1024 as download's second argument, unlike the 0 that the want-of-space test
        // passes.
        download(detail, 1024);
        assertOpened("政策全文.txt", "关于进一步支持中小企业发展的意见（全文）");
    }

    @Test
    public void policyListShowsTheErrorPageForAReplyWithoutDataAndRetriesOnTap() {
        String path = "/minorEnterprises/homePageApi/showPolicyAndNewsList";
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        Activity policies = Robolectric.buildActivity(PolicyServicesActivity.class).setup().get();
        ViewPager pager = policies.findViewById(R.id.pager);
        // tab() cannot be used here, because it waits for the 已经到底了 footer that the error page
        // never shows, so the first page's view is awaited directly.
        waitFor(() -> pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        View national = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitFor(() -> shownTexts(national).contains("网络异常，点击重试"));
        // The reply is set back with status 0 and no body before the retry, after which the
        // national list is expected.
        StandInServer.answer(path, 0, null);
        tap(national, "网络异常，点击重试");
        // tab() re-lays out the page and waits for the reloaded list's footer before the title is
        // looked up.
        assertTrue(shownTexts(tab(policies, 0)).contains("关于进一步支持中小企业发展的意见"));
    }

    @Test
    public void policySearchListsOnlyMatchesAndRefusesAnEmptyKeyword() {
        Activity policies = Robolectric.buildActivity(PolicyServicesActivity.class).setup().get();
        policies.findViewById(R.id.tv_search).performClick();
        Activity search = Robolectric.buildActivity(PolicySearchActivity.class, started(policies)).setup().get();
        RecyclerView list = search.findViewById(R.id.list_view);
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertFalse(shownTexts(search).contains("加载中…"));

        ((EditText) search.findViewById(R.id.et_search)).setText("补贴");
        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // subList(0, 2) covers the first row's two texts, its title and its summary line.
        assertEquals(Arrays.asList("中小企业人才引进补贴实施细则", "对引进的高层次人才给予安家补贴。"), rows(search, list).subList(0, 2));
        list.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(PolicyServicesDetailActivity.class, started(search)).setup().get();
        waitFor(() -> shownTexts(detail).contains("中小企业人才引进补贴实施细则"));
    }

    @Test
    public void policySearchShowsTheErrorPageWhenTheReplysDataIsEmpty() {
        StandInServer.answer("/minorEnterprises/homePageApi/searchPolicy", 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        // Opened directly, with no previous screen and a null intent.
        PolicySearchActivity search = open(PolicySearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_search)).setText("补贴");
        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> shownTexts(search).contains("网络异常，点击重试"));
    }

    @Test
    public void noticeTabsListEachCategoryAndARowOpens() {
        Activity notices = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        assertEquals(Arrays.asList("企业财务培训报名通知", "2024-03-28 09:00:00", "已经到底了"), shownTexts(tab(notices, 1)));
        View first = tab(notices, 0);
        assertEquals(Arrays.asList("关于开展年度企业统计调查的通知", "清明节假期服务安排的通知"),
                Arrays.asList(shownTexts(first).get(0), shownTexts(first).get(2)));
        ((RecyclerView) first.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Activity detail = Robolectric.buildActivity(PolicyServicesDetailActivity.class, started(notices)).setup().get();
        waitFor(() -> shownTexts(detail).contains("清明节假期服务安排的通知"));
        assertTrue(page(detail, R.id.web).contains("假期期间线上服务正常开放"));
    }

    @Test
    public void activityCentreListsRunningAndEndedAndADetailDownloadsItsForm() throws Exception {
        Activity centre = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
        View training = tab(centre, 1);
        RecyclerView list = training.findViewById(R.id.recyclerview);
        List<String> running = shownTexts(training);
        assertTrue(running.containsAll(Arrays.asList("中小企业经营管理培训班", "跨境电商实务讲座")));
        assertFalse(running.contains("春季企业招聘对接会"));
        training.findViewById(R.id.tv_end).performClick();
        // Two adapter items match the one ended activity plus the 已经到底了 footer that the next
        // assertion lists.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(centre);
        // Shown order is the two switch labels, then the ended activity's title, type, start time
        // and summary, then the footer.
        assertEquals(Arrays.asList("进行中", "已结束", "春季企业招聘对接会", "培训活动", "2024-03-01 09:00:00", "组织企业与求职者现场对接。", "已经到底了"),
                shownTexts(training));

        training.findViewById(R.id.tv_in).performClick();
        // Three items: the two running activities and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(centre);
        list.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(HuoDongDetailActivity.class, started(centre)).setup().get();
        waitFor(() -> shownTexts(detail).contains("报名表.txt"));
        // The detail joins the start and end time with 至 in a single text.
        assertTrue(shownTexts(detail).containsAll(Arrays.asList("中小企业经营管理培训班", "培训活动",
                "2024-05-01 09:00:00至2035-12-31 17:00:00", "邀请专家讲授企业经营管理知识，名额有限。")));

        download(detail, 1024);
        assertOpened("报名表.txt", "中小企业经营管理培训班报名表");
    }

    @Test
    public void anEndedListReplyThatComesAfterSwitchingBackLeavesTheRunningListAlone() throws Exception {
        Activity centre = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
        View training = tab(centre, 1);
        RecyclerView list = training.findViewById(R.id.recyclerview);
        training.findViewById(R.id.tv_end).performClick();
        // the ended list's reply waits on the main thread while the running tab is chosen again
        for (long end = System.currentTimeMillis() + 30000; runningCalls() > 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        training.findViewById(R.id.tv_in).performClick();
        // settle lets the held ended reply arrive after the running tab was chosen; only then can
        // the count show it was ignored.
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        training.findViewById(R.id.tv_end).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDownloadThatFailsForWantOfSpaceTakesItsDialogDown() {
        Intent policy = new Intent(RuntimeEnvironment.getApplication(), PolicyServicesDetailActivity.class).putExtra("id", 1);
        Activity detail = Robolectric.buildActivity(PolicyServicesDetailActivity.class, policy).setup().get();
        waitFor(() -> shownTexts(detail).contains("政策全文.txt"));
        download(detail, 0);
        // The application's queue has no started intent, so the file was never handed to a viewer.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(FileUtils.getFilePath(), "政策全文.txt").exists());
    }

    @Test
    public void aDownloadTheServerFailsTakesItsDialogDownAndSaysSo() {
        Intent policy = new Intent(RuntimeEnvironment.getApplication(), PolicyServicesDetailActivity.class).putExtra("id", 1);
        Activity detail = Robolectric.buildActivity(PolicyServicesDetailActivity.class, policy).setup().get();
        waitFor(() -> shownTexts(detail).contains("政策全文.txt"));
        StandInServer.answer("/policy-1.txt", 500, "");
        download(detail, 1024);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The file the download saved and handed to a viewer, with the server's text. */
    private static void assertOpened(String name, String firstLine) throws Exception {
        // The expected file lies under FileUtils.getFilePath() with the attachment's name.
        File saved = new File(FileUtils.getFilePath(), name);
        // The viewer is started from the application, so its intent is read from the application's
        // shadow rather than the activity's.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent must point at the saved file's absolute path, and the file, read as
        // UTF-8, must begin with the server's text.
        assertEquals(saved.getAbsolutePath(), view.getData().getPath());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith(firstLine));
    }

    /** The page of a tabbed screen, once its list has loaded. */
    private static View tab(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        layout(activity);
        waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        waitFor(() -> {
            // Rows bound after a reply become children only after another layout pass, so every
            // poll lays out again.
            layout(activity);
            return shownTexts(page).contains("已经到底了");
        });
        return page;
    }

    private static List<String> rows(Activity activity, RecyclerView list) {
        // Lays out first so that rows bound since the last pass are included.
        layout(activity);
        return shownTexts(list);
    }

    private static void scrollToEnd(Activity activity, RecyclerView list) {
        // The list is laid out 600 pixels tall so that only part of it is attached, and scrollBy
        // with a huge offset then clamps at the end.
        layout(activity);
        layout(list, 600);
        list.scrollBy(0, 100000);
        // The one-pixel smooth scroll followed by stopScroll takes the list through a scroll and
        // back to the idle state at the end, which is when the next page is expected to load.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        waitFor(() -> true);
    }

    private static Intent started(Activity from) {
        // Removes and returns the next intent the activity started, or null when none is left, so
        // each started intent can be read only once.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void layout(Activity activity) {
        // The whole window is laid out 1920 pixels tall, enough for these lists' rows to be
        // attached.
        layout(activity.getWindow().getDecorView(), 1920);
    }
}
