/*
 * Drives the financing screens under Robolectric against a test server. It covers an institution's
 * product list and switching institutions through the gallery, publishing a need and seeing it
 * reach the assigned institution, the institution's two need tabs, the error page with its retry,
 * and the checks that stop a publish. Each test builds its own activities and starts each
 * following screen from the intent the previous activity recorded. Lists are read through rows,
 * which lays a RecyclerView out at a fixed height so its rows are bound, and waitFor polls until a
 * reply has been handled. Sign-in state set by signIn carries into the activities built after it.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.activity.BankTypeActivity;
import com.bribetro.enterpriseserviceapp.activity.MyRongZiActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishRongZiActivity;
import com.bribetro.enterpriseserviceapp.activity.RongZiDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.RongZiServiceActivity;
import com.bribetro.enterpriseserviceapp.activity.RongziXuqiuDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinancingTest extends AppTestBase {

    @Test
    public void serviceShowsTheChosenInstitutionsProductsAndAProductsDetail() {
        RongZiServiceActivity service = Robolectric.buildActivity(RongZiServiceActivity.class).setup().get();
        RecyclerView products = service.findViewById(R.id.id_recyclerview);
        TextView bank = service.findViewById(R.id.tv_bank);
        // The products come from a reply, so the test waits for one of the default institution's
        // products before reading the header, which shows the institution name and phone on two
        // lines.
        waitFor(() -> rows(products).contains("科技成长贷"));
        assertEquals("城市商业银行\n0571-96500", bank.getText().toString());
        List<String> shown = rows(products);
        assertTrue(shown.containsAll(Arrays.asList("小微快贷", "纯信用贷款，最高一百万元。")));
        assertFalse(shown.contains("融资担保服务"));
        // The 已经到底了 footer row must come after every product row.
        assertEquals("已经到底了", shown.get(shown.size() - 1));

        RecyclerView gallery = service.findViewById(R.id.rv_list);
        // The gallery is laid out so that its first item view exists. Clicking that item's
        // view_right switches from 城市商业银行 to 中小企业担保公司, whose header and products must replace the
        // first ones.
        layout(gallery, 1920);
        gallery.getChildAt(0).findViewById(R.id.view_right).performClick();
        waitFor(() -> rows(products).contains("应收账款融资"));
        assertEquals("中小企业担保公司\n0571-96600", bank.getText().toString());
        // The old institution's products must be gone, not kept alongside the new ones.
        assertFalse(rows(products).contains("小微快贷"));

        // The first row of the new list is 融资担保服务. Its click records an intent, and the detail
        // activity is built from that intent.
        products.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(RongZiDetailActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_p_title);
        // The detail fills its title only after its own reply, so the test waits for the title
        // before reading it.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("融资担保服务", name.getText().toString());
        assertEquals("为企业贷款提供担保。", ((TextView) detail.findViewById(R.id.tv_pro)).getText().toString());
    }

    @Test
    public void pickingAnotherInstitutionBeforeTheRepliesComeShowsOnlyItsProducts() {
        RongZiServiceActivity service = open(RongZiServiceActivity.class, null);
        RecyclerView products = service.findViewById(R.id.id_recyclerview);
        waitFor(() -> rows(products).contains("科技成长贷"));
        RecyclerView gallery = service.findViewById(R.id.rv_list);
        layout(gallery, 1920);
        // Both picks are made before either reply is handled on the main thread.
        gallery.getChildAt(0).findViewById(R.id.view_right).performClick();
        // view_left returns to the first institution. After settle, only its header and products
        // may remain, whichever order the two replies are handled in.
        gallery.getChildAt(0).findViewById(R.id.view_left).performClick();
        settle();
        assertEquals("城市商业银行\n0571-96500", ((TextView) service.findViewById(R.id.tv_bank)).getText().toString());
        List<String> shown = rows(products);
        assertTrue(shown.contains("小微快贷"));
        assertFalse(shown.contains("融资担保服务") || shown.contains("应收账款融资"));
    }

    @Test
    public void aNeedPublishedFromTheServiceReachesTheShownInstitution() {
        // 13800000002 is an enterprise account, so the publish button opens the form instead of
        // refusing.
        signIn("13800000002");
        RongZiServiceActivity service = Robolectric.buildActivity(RongZiServiceActivity.class).setup().get();
        waitFor(() -> rows(service.findViewById(R.id.id_recyclerview)).contains("小微快贷"));
        service.findViewById(R.id.tv_rongzi).performClick();
        PublishRongZiActivity publish = Robolectric.buildActivity(PublishRongZiActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        // The nanoTime suffix makes the industry unique, so the check below finds this run's need
        // and not one left on the server by another test.
        String trade = "行业" + System.nanoTime();
        // The amount 88 must appear in the institution's list as 88.0万元.
        fill(publish, trade, "finance@test.example", "88");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // 13800000003 signs in as the institution shown on the service page. Tab 0 holds the needs
        // assigned to it.
        List<String> assigned = rows(needs(openMyNeeds("13800000003"), 0));
        assertTrue(assigned.containsAll(Arrays.asList("所属行业：" + trade, "88.0万元")));
    }

    @Test
    public void institutionSeesNeedsAssignedToItApartFromAllAndOpensOne() {
        MyRongZiActivity my = openMyNeeds("13800000003");
        List<String> assigned = rows(needs(my, 0));
        assertTrue(assigned.containsAll(Arrays.asList("华远科技有限公司", "200.0万元", "所属行业：软件和信息技术服务业")));
        // The 500.0万元 need appears only in tab 1, which lists every need, so tab 0 is filtered by
        // institution.
        assertFalse(assigned.contains("500.0万元"));
        List<String> all = rows(needs(my, 1));
        assertTrue(all.containsAll(Arrays.asList("200.0万元", "500.0万元")));

        RecyclerView list = needs(my, 0);
        // The row is found by its text rather than by its position, since the test does not fix
        // the row order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains("200.0万元")) list.getChildAt(i).performClick();
        }
        Activity detail = Robolectric.buildActivity(RongziXuqiuDetailActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        waitFor(() -> shownTexts(detail).contains("华远科技有限公司"));
        assertTrue(shownTexts(detail).containsAll(Arrays.asList("发布时间：2024-03-10 10:00:00", "1000万元",
                "工业软件研发", "200", "12个月", "补充流动资金", "finance@huayuan.example")));
    }

    @Test
    public void needsShowTheErrorPageForAReplyWithoutDataAndRetriesOnTap() {
        String path = "/minorEnterprises/myApi/showFinancingNeeds";
        // A reply whose state is 200 but whose data is an empty string must lead to the error
        // page, not to an empty list.
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        MyRongZiActivity my = openMyNeeds("13800000003");
        // The page is read from the first fragment once its view exists. That fragment is the one
        // showing the error.
        waitFor(() -> !my.getSupportFragmentManager().getFragments().isEmpty()
                && my.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View page = my.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> shownTexts(page).contains("网络异常，点击重试"));
        // The test then retries and expects the usual rows, so this answer makes the server reply
        // normally again.
        StandInServer.answer(path, 0, null);
        tap(page, "网络异常，点击重试");
        assertTrue(rows(needs(my, 0)).contains("200.0万元"));
    }

    @Test
    public void onlyAnEnterpriseMayPublish() {
        // No signIn has run, so this activity is opened by a guest.
        RongZiServiceActivity guest = Robolectric.buildActivity(RongZiServiceActivity.class).setup().get();
        guest.findViewById(R.id.tv_rongzi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && shownTexts(dialog.getWindow().getDecorView()).contains("您暂未登录"));
        // A null next activity shows that the login dialog stopped the navigation.
        assertEquals(null, shadowOf(guest).getNextStartedActivity());

        // 13800000001 is a personal account. It is signed in but is still refused, with a toast.
        signIn("13800000001");
        RongZiServiceActivity person = Robolectric.buildActivity(RongZiServiceActivity.class).setup().get();
        person.findViewById(R.id.tv_rongzi).performClick();
        assertEquals("企业用户才能发布融资需求", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(person).getNextStartedActivity());
    }

    @Test
    public void publishFormNeedsAnInstitutionAndEveryFieldAndShowsTheServersRefusal() {
        signIn("13800000002");
        PublishRongZiActivity publish = Robolectric.buildActivity(PublishRongZiActivity.class).setup().get();
        // The count of shown dialogs measures whether a request went out. If the count is
        // unchanged after a submit, local validation stopped it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择金融机构", ShadowToast.getTextOfLatestToast());
        assertEquals("no request is sent", dialogs, ShadowDialog.getShownDialogs().size());

        publish.findViewById(R.id.tv_select).performClick();
        // Robolectric does not pass results between activities that are built separately. The
        // picker's result is therefore fed back by hand through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        BankTypeActivity banks = Robolectric.buildActivity(BankTypeActivity.class, pick.intent).setup().get();
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).contains("中小企业担保公司"));
        // 全部 comes first, so index 2 is 中小企业担保公司, the row clicked next.
        assertEquals(Arrays.asList("全部", "城市商业银行", "中小企业担保公司"), rows(list).subList(0, 3));
        list.getChildAt(2).performClick();
        assertTrue(banks.isFinishing());
        shadowOf(publish).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中小企业担保公司", ((TextView) publish.findViewById(R.id.tv_select)).getText().toString());
        // the institution list showed its own loading dialog
        dialogs = ShadowDialog.getShownDialogs().size();

        // An empty email must be refused before any request is made.
        fill(publish, "制造业", "", "100");
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入电子邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals("no request is sent", dialogs, ShadowDialog.getShownDialogs().size());

        // A non-numeric amount passes the local checks. The 融资金额请填写数字 toast comes only with the
        // server's reply, which is why the test waits for it, and the form must stay open.
        fill(publish, "制造业", "a@test.example", "一百万");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "融资金额请填写数字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
    }

    /** Signs in and opens 融资需求 from the mine tab. */
    private static MyRongZiActivity openMyNeeds(String phone) {
        MainActivity main = signIn(phone);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The mine page loads after the tab click, so the test waits until its entry is shown
        // before clicking it.
        waitFor(() -> main.findViewById(R.id.tv_rongzixuqiu) != null && main.findViewById(R.id.tv_rongzixuqiu).isShown());
        main.findViewById(R.id.tv_rongzixuqiu).performClick();
        return Robolectric.buildActivity(MyRongZiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list of one tab, once its rows have come. */
    private static RecyclerView needs(MyRongZiActivity my, int tab) {
        ((ViewPager) my.findViewById(R.id.pager)).setCurrentItem(tab);
        // Switching the pager creates that tab's fragment. The code takes the fragment list index
        // to be the tab index, so tab 1 is reached only after tab 0 exists.
        waitFor(() -> my.getSupportFragmentManager().getFragments().size() > tab
                && my.getSupportFragmentManager().getFragments().get(tab).getView() != null);
        RecyclerView list = my.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
        // Both tabs list 华远科技有限公司, so its appearance shows that either tab's rows have arrived.
        waitFor(() -> rows(list).contains("华远科技有限公司"));
        return list;
    }

    /**
     * Fills the twelve form fields from parallel arrays; ids[i] and texts[i] must stay aligned.
     * Only the industry, email and amount vary between calls.
     */
    private static void fill(Activity form, String trade, String email, String amount) {
        int[] ids = {R.id.et_zhuceziben, R.id.et_hangye, R.id.et_email, R.id.et_yewu, R.id.et_yingshou, R.id.et_zongzichan,
                R.id.et_jingzichan, R.id.et_lirun, R.id.et_rongzi, R.id.et_rongzifangshi, R.id.et_rongziyongtu, R.id.et_qixian};
        String[] texts = {"500万元", trade, email, "精密加工", "800万元", "1200万元", "600万元", "90万元", amount,
                "银行贷款", "购置设备", "24个月"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(texts[i]);
    }

    /** The texts the list's rows show, after laying it out so that its rows are bound. */
    private static List<String> rows(RecyclerView list) {
        // A height of 1920 is enough for the rows these lists show here to be bound before their
        // texts are read.
        layout(list, 1920);
        return shownTexts(list);
    }
}
