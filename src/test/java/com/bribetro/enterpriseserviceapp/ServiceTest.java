/*
 * Robolectric tests that drive the service screens end to end: idle resources, outsourced
 * services, products and agencies, each checked for its tab lists, its detail page and its publish
 * form. Each test builds real activities and reads what they show. It reaches list tabs through
 * the screen's ViewPager and polls a RecyclerView until a known row is bound. Publishing types
 * into the form's fields, picks pictures through the ImagePicker grid activity and waits for the
 * form to finish. The tests share several pieces of state: the latest toast in ShadowToast,
 * answers set on StandInServer by path, and the upload token kept in MainApp's preferences. For
 * that reason pick resets toasts first, and tests that force a server answer set it back before
 * relying on real data.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.activity.AgencyActivity;
import com.bribetro.enterpriseserviceapp.activity.AgencyDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.AgencyTypeActivity;
import com.bribetro.enterpriseserviceapp.activity.BestProductActivity;
import com.bribetro.enterpriseserviceapp.activity.BestProductNewActivity;
import com.bribetro.enterpriseserviceapp.activity.IdleOrOutResouceDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.IdleResourcesActivity;
import com.bribetro.enterpriseserviceapp.activity.MyProductActivity;
import com.bribetro.enterpriseserviceapp.activity.OutSourceActivity;
import com.bribetro.enterpriseserviceapp.activity.ProductDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.ProductTypeActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishAgencyActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishIdleResourceActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishOutSouceActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishProductActivity;
import com.bribetro.enterpriseserviceapp.activity.RegisterActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Idle resources, outsourced services, products and agencies: lists, details and publishing. */
public class ServiceTest extends AppTestBase {

    /**
     * Tab 0 holds the default state and default type, and tab 1 the other state. Each check reads
     * a tab only after its anchor row shows, so an empty or still-loading list cannot pass an
     * assertFalse.
     */
    @Test
    public void idleResourcesListByStateAndTypeAndOpenDetail() {
        // setup() takes the activity through create, start and resume, so its pager and first
        // requests exist before tabs are read.
        IdleResourcesActivity screen = Robolectric.buildActivity(IdleResourcesActivity.class).setup().get();
        List<String> sale = rows(tab(screen, 0), "九成新数控车床");
        assertTrue(sale.contains("二手激光打印机"));
        // Both a row of another type and a row of tab 1 are missing here, which shows that tab 0
        // is filtered by state and by type together.
        assertFalse(sale.contains("工业园区标准厂房出租"));
        assertFalse(sale.contains("求购小型叉车"));
        assertTrue(rows(tab(screen, 1), "求购小型叉车").contains("收购二手空压机"));

        // After this click tab 0 must list the factory row and drop the lathe row; rows waits for
        // the new anchor, so the old list cannot satisfy the check.
        screen.findViewById(R.id.tv_changfang).performClick();
        assertFalse(rows(tab(screen, 0), "工业园区标准厂房出租").contains("九成新数控车床"));

        // open clicks the matching row and returns the activity that click started.
        Activity detail = open(tab(screen, 0), "工业园区标准厂房出租", IdleOrOutResouceDetailActivity.class);
        // The detail fills in after its own request, so the price is awaited before the full set
        // of texts is checked.
        waitFor(() -> shownTexts(detail).contains("￥20000"));
        assertTrue(shownTexts(detail).containsAll(List.of("闲置详情", "厂房面积一千平方米，交通便利。", "华远科技有限公司",
                "王经理", "电话：13800000002")));
    }

    /**
     * Checks that a reload whose answer carries no list keeps the old adapter rows and covers them
     * with the retry page, and that tapping retry loads again.
     */
    @Test
    public void idleResourcesKeepTheirRowsAndShowTheErrorPageWhenAReloadHasNoData() {
        // The list request's path; answers set for it replace what the list reload receives.
        String path = "/minorEnterprises/homePageApi/resourceOrServiceList";
        IdleResourcesActivity screen = Robolectric.buildActivity(IdleResourcesActivity.class).setup().get();
        // Waits for the first load, so the item count below is taken from a filled adapter.
        rows(tab(screen, 0), "九成新数控车床");
        RecyclerView list = tab(screen, 0).getView().findViewById(R.id.recyclerView);
        int held = list.getAdapter().getItemCount();
        // A success envelope whose data holds no list; the type switch below triggers a reload
        // that receives it.
        StandInServer.answer(path, 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        screen.findViewById(R.id.tv_changfang).performClick();
        waitFor(() -> shownTexts(tab(screen, 0).getView()).contains("网络异常，点击重试"));
        // The old adapter count must survive; only the error view is added on top.
        assertEquals("the rows stay under the error page", held, list.getAdapter().getItemCount());
        // After this call the retry is expected to list real rows again, as the final assertion
        // requires.
        StandInServer.answer(path, 0, null);
        tap(tab(screen, 0).getView(), "网络异常，点击重试");
        assertFalse(rows(tab(screen, 0), "工业园区标准厂房出租").contains("九成新数控车床"));
    }

    /**
     * Publishes in the second state with the factory type and two pictures, then finds the entry
     * under that state and type only.
     */
    @Test
    public void publishIdleResourceWithPicturesShowsUnderItsStateAndType() {
        // Publishing uploads pictures, so the sign-in must have stored its upload token first.
        signInWithToken("13800000002");
        IdleResourcesActivity list = Robolectric.buildActivity(IdleResourcesActivity.class).setup().get();
        // Waits for tab 1's first load before the form is opened from this screen.
        rows(tab(list, 1), "求购小型叉车");
        list.findViewById(R.id.tv_right).performClick();
        PublishIdleResourceActivity form = next(list, PublishIdleResourceActivity.class);
        // The two selectors set state and type; choose then takes the factory entry from the
        // options that are shown.
        form.findViewById(R.id.tv_select_leixing).performClick();
        form.findViewById(R.id.tv_select_type).performClick();
        choose("闲置厂房");
        // The nanoTime suffix keeps the name unique, so a row left by an earlier run cannot
        // satisfy the later lookups.
        String name = "闲置冷库" + System.nanoTime();
        type(form, R.id.et_res_name, name, R.id.et_price, "1200", R.id.et_content, "冷库可整体出租",
                R.id.et_linkman, "赵先生", R.id.et_linktel, "13911112222");
        pickPictures(form, R.id.gv_pic, 2);
        form.findViewById(R.id.bt_sure).performClick();
        // The form finishes only after the server accepts it, and the success toast is checked
        // after that.
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Switches the same list to the factory type, so tab 1 reloads and must show the new
        // entry.
        list.findViewById(R.id.tv_changfang).performClick();
        assertTrue(rows(tab(list, 1), name).contains("￥1200"));
        // The row's own picture grid must hold both uploaded pictures.
        assertEquals(2, ((AdapterView<?>) row(tab(list, 1), name).findViewById(R.id.gv_img)).getAdapter().getCount());
        // The new entry must not leak into the other state's tab.
        assertFalse(rows(tab(list, 0), "工业园区标准厂房出租").contains(name));
    }

    /**
     * Tab 0 lists offered services and tab 1 solicited ones; a service published from tab 1 must
     * appear there, and in its detail, only.
     */
    @Test
    public void outsourcedServicesByTabAndAPublishedOneShowsInItsTab() {
        signInWithToken("13800000002");
        OutSourceActivity list = Robolectric.buildActivity(OutSourceActivity.class).setup().get();
        List<String> offered = rows(tab(list, 0), "提供财务代理记账服务");
        assertTrue(offered.contains("提供软件定制开发"));
        assertFalse(offered.contains("征集产品包装设计服务"));
        assertTrue(rows(tab(list, 1), "征集产品包装设计服务").contains("征集物流配送合作"));

        // Selecting the second tab before opening the form makes the form open in that mode, as
        // its title check shows.
        tap(list.findViewById(R.id.tabs), "征集服务");
        list.findViewById(R.id.tv_right).performClick();
        PublishOutSouceActivity form = next(list, PublishOutSouceActivity.class);
        assertEquals("征集服务", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        String name = "征集展会布置" + System.nanoTime();
        type(form, R.id.et_res_name, name, R.id.et_price, "6000", R.id.et_content, "需要展位设计与搭建",
                R.id.et_linkman, "钱女士", R.id.et_linktel, "13922223333");
        pickPictures(form, R.id.gv_pic, 1);
        form.findViewById(R.id.bt_sure).performClick();
        waitFor(form::isFinishing);

        // The existing list is read again without rebuilding the activity, so it must refresh
        // after the publish on its own.
        assertTrue(rows(tab(list, 1), name).contains("￥6000"));
        assertFalse(rows(tab(list, 0), "提供财务代理记账服务").contains(name));
        Activity detail = open(tab(list, 1), name, IdleOrOutResouceDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains(name));
        assertTrue(shownTexts(detail).containsAll(List.of("征集服务详情", "需要展位设计与搭建", "钱女士", "电话：13922223333")));
    }

    /**
     * Tab 1 of the category screen holds one category; tab 0 spans categories, since it lists
     * items from two of them.
     */
    @Test
    public void productsByCategoryAndTheirDetail() {
        BestProductNewActivity screen = Robolectric.buildActivity(BestProductNewActivity.class).setup().get();
        List<String> electronic = rows(tab(screen, 1), "智能温控仪");
        assertTrue(electronic.contains("工业物联网网关"));
        assertFalse(electronic.contains("小型数控雕刻机"));
        assertFalse(electronic.contains("自动包装机"));
        assertTrue(rows(tab(screen, 0), "小型数控雕刻机").contains("智能温控仪"));
        BestProductActivity all = Robolectric.buildActivity(BestProductActivity.class).setup().get();
        // The plain product list leaves out the item that the my-products screen shows under its
        // not-passed tab.
        assertFalse(rowsOf(all.findViewById(R.id.recyclerView), "智能温控仪").contains("手持扫码终端"));

        Activity detail = open(tab(screen, 1), "工业物联网网关", ProductDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains("工业物联网网关"));
        // Each label carries its prefix in the shown text, so the checks match those prefixes
        // exactly.
        assertTrue(shownTexts(detail).containsAll(List.of("企业：华远科技有限公司", "http://www.huayuan.example",
                "工业物联网网关性能稳定，售后服务完善。", "发布时间：2024-03-20 10:00:00")));
    }

    /**
     * Each audit-state tab must list only its own products; the three tabs are checked against
     * each other.
     */
    @Test
    public void myProductsByAuditState() {
        signInWithToken("13800000002");
        MyProductActivity mine = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        assertFalse(rows(tab(mine, 0), "自动包装机").contains("智能温控仪"));
        // ViewPager keeps only neighbours of the current page by default, so the third tab is
        // selected first to create its view before tab waits for it.
        tap(mine.findViewById(R.id.tabs), "未通过");
        assertFalse(rows(tab(mine, 2), "手持扫码终端").contains("自动包装机"));
        assertTrue(rows(tab(mine, 1), "智能温控仪").contains("小型数控雕刻机"));
    }

    /**
     * Publishes a product in a category chosen on the type screen, then finds it under my products
     * and under that category.
     */
    @Test
    public void publishProductInAChosenCategoryShowsUnderMyProducts() {
        signInWithToken("13800000002");
        MyProductActivity mine = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        mine.findViewById(R.id.tv_right).performClick();
        PublishProductActivity form = next(mine, PublishProductActivity.class);
        form.findViewById(R.id.tv_select).performClick();
        // The type screen is opened for a result, and next returns it.
        ProductTypeActivity types = next(form, ProductTypeActivity.class);
        List<String> offered = rowsOf(types.findViewById(R.id.recyclerView), "机械设备");
        // The type picker offers real categories only, without the all-categories entry the list
        // tabs have.
        assertFalse(offered.contains("全部"));
        rowOf(types.findViewById(R.id.recyclerView), "机械设备").performClick();
        // Robolectric does not pass results between separately built activities, so the type
        // screen's result is delivered by hand.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        String name = "五轴加工中心" + System.nanoTime();
        type(form, R.id.et_pro_name, name, R.id.et_pro_conmpany, "华远科技有限公司", R.id.et_cp_url,
                "http://www.huayuan.example", R.id.et_content, "高精度五轴联动");
        pickPictures(form, R.id.gv_pic, 1);
        form.findViewById(R.id.bt_sure).performClick();
        waitFor(form::isFinishing);

        // A fresh screen is built so that its tabs load after the publish.
        MyProductActivity again = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        rows(tab(again, 1), name);
        BestProductNewActivity byCategory = Robolectric.buildActivity(BestProductNewActivity.class).setup().get();
        // Selecting the third tab creates its page, since it is not a neighbour of the first, and
        // it is also the chosen category.
        tap(byCategory.findViewById(R.id.tabs), "机械设备");
        assertFalse(rows(tab(byCategory, 2), name).contains("智能温控仪"));
    }

    /**
     * Agencies are split by category tab; each row shows its licence number with its label, and
     * the detail shows the full description.
     */
    @Test
    public void agenciesByCategoryAndTheirDetail() {
        AgencyActivity screen = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        List<String> tax = rows(tab(screen, 0), "诚信财税咨询有限公司");
        assertTrue(tax.containsAll(List.of("众合会计师事务所", "执照号码：91330100AG0000001")));
        assertFalse(tax.contains("明理律师事务所"));
        assertFalse(rows(tab(screen, 1), "明理律师事务所").contains("众合会计师事务所"));

        Activity detail = open(tab(screen, 1), "明理律师事务所", AgencyDetailActivity.class);
        waitFor(() -> shownTexts(detail).contains("明理律师事务所"));
        assertTrue(shownTexts(detail).containsAll(List.of("执照号码：31330000AG0000003", "明理律师事务所为中小企业提供专业服务，经验丰富。")));
    }

    /**
     * A new user publishes an agency from the selected tab; once the agency is listed, a second
     * tap on publish must refuse with a toast and start nothing.
     */
    @Test
    public void publishAgencyInTheOpenCategoryThenCertifyingAgainIsRefused() {
        // A fresh account is used because the refusal depends on this user having submitted
        // before, so the first tap must still open the form.
        registerAndSignIn();
        AgencyActivity screen = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        rows(tab(screen, 1), "明理律师事务所");
        // The publish form takes its category from the tab that is selected.
        tap(screen.findViewById(R.id.tabs), "法律服务");
        screen.findViewById(R.id.tv_right).performClick();
        PublishAgencyActivity form = next(screen, PublishAgencyActivity.class);
        String name = "正和律师事务所" + System.nanoTime();
        type(form, R.id.et_org_name, name, R.id.et_zhizhao, "31330000AG0000099", R.id.et_address, "杭州市滨江区江南大道1号",
                R.id.et_corp_name, "孙律师", R.id.et_corp_sfz, "330106198001010022", R.id.et_corp_tel, "0571-88000099",
                R.id.et_lianxiren_name, "周先生", R.id.et_lianxiren_email, "zhou@zhenghe.example",
                R.id.et_lianxiren_tel, "13933334444", R.id.et_content, "承接企业法律顾问业务");
        // An agency needs pictures in both grids, and each grid uploads on its own.
        pickPictures(form, R.id.gv_pic, 1);
        pickPictures(form, R.id.gv_pic_info, 1);
        form.findViewById(R.id.bt_sure).performClick();
        waitFor(form::isFinishing);

        // A rebuilt screen reloads both its list and the user's submission state.
        AgencyActivity again = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        assertTrue(rows(tab(again, 1), name).contains("执照号码：31330000AG0000099"));
        settle();
        again.findViewById(R.id.tv_right).performClick();
        assertEquals("您已提交过机构认证", ShadowToast.getTextOfLatestToast());
        // A refused tap must leave no started activity behind.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Each form checks its fields locally; assertRefused reads the toast right after the click, so
     * these refusals happen before any request.
     */
    @Test
    public void publishFormsRefuseMissingFieldsBeforeSending() {
        PublishIdleResourceActivity idle = Robolectric.buildActivity(PublishIdleResourceActivity.class).setup().get();
        assertRefused(idle, "请输入闲置名称");
        type(idle, R.id.et_res_name, "旧货架", R.id.et_price, "100", R.id.et_content, "货架十组",
                R.id.et_linkman, "李先生", R.id.et_linktel, "13900001111");
        // All text is filled, so the pictures are the only thing still missing.
        assertRefused(idle, "请上传产品图片");

        PublishProductActivity product = Robolectric.buildActivity(PublishProductActivity.class).setup().get();
        type(product, R.id.et_pro_name, "新产品");
        // Only the name is filled, yet the type message comes first, so the type is checked before
        // the remaining empty fields.
        assertRefused(product, "请选择产品类型");

        PublishAgencyActivity agency = Robolectric.buildActivity(PublishAgencyActivity.class).setup().get();
        type(agency, R.id.et_org_name, "新机构");
        assertRefused(agency, "请选择机构类型");
        agency.findViewById(R.id.tv_select).performClick();
        AgencyTypeActivity types = next(agency, AgencyTypeActivity.class);
        rowOf(types.findViewById(R.id.recyclerView), "财税服务").performClick();
        // The chosen category comes back only through the delivered result, and the label below
        // shows it.
        shadowOf(agency).receiveResult(shadowOf(agency).getNextStartedActivityForResult().intent,
                shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("财税服务", ((TextView) agency.findViewById(R.id.tv_select)).getText().toString());
        // The address is asked for next, even though the licence field is still empty.
        assertRefused(agency, "请输入企业地址");
    }

    /**
     * With uploads failing, every picture grid must show the failure toast and fall back to just
     * its add cell; a picture deleted after a good upload must count as missing.
     */
    @Test
    public void aFailedPictureUploadIsToldAndItsPicturesLeaveTheGrid() {
        signInWithToken("13800000002");
        // Forces a 500 answer on the root path, which the uploads below reach, as each of them
        // expects the failure toast.
        StandInServer.answer("/", 500, "");
        PublishAgencyActivity agency = Robolectric.buildActivity(PublishAgencyActivity.class).setup().get();
        assertUploadFails(agency, R.id.gv_pic, 1);
        assertUploadFails(agency, R.id.gv_pic_info, 1);
        assertUploadFails(Robolectric.buildActivity(PublishOutSouceActivity.class).setup().get(), R.id.gv_pic, 1);
        assertUploadFails(Robolectric.buildActivity(PublishProductActivity.class).setup().get(), R.id.gv_pic, 1);
        PublishIdleResourceActivity idle = Robolectric.buildActivity(PublishIdleResourceActivity.class).setup().get();
        // Both pictures of a failed batch leave the grid, not only the last one.
        assertUploadFails(idle, R.id.gv_pic, 2);

        // Sets the root path back, so the next upload is expected to succeed.
        StandInServer.answer("/", 0, null);
        type(idle, R.id.et_res_name, "旧货架", R.id.et_price, "100", R.id.et_content, "货架十组",
                R.id.et_linkman, "李先生", R.id.et_linktel, "13900001111");
        pickPictures(idle, R.id.gv_pic, 1);
        AdapterView<?> grid = idle.findViewById(R.id.gv_pic);
        // The final cell is the add cell, so count minus two is the last picture; with one picture
        // the count is 2 and the index is 0.
        int last = grid.getAdapter().getCount() - 2;
        grid.getAdapter().getView(last, null, grid).findViewById(R.id.iv_del).performClick();
        // After deleting its only picture the form must refuse locally again.
        assertRefused(idle, "请上传产品图片");
    }

    /**
     * With the state preset through the intent but no type chosen, the local checks pass and the
     * refusal comes back from the request.
     */
    @Test
    public void serverRefusalOfAnIdleResourceWithoutTypeIsShown() {
        signInWithToken("13800000002");
        PublishIdleResourceActivity form = Robolectric.buildActivity(PublishIdleResourceActivity.class,
                new Intent().putExtra("resourceState", 1)).setup().get();
        type(form, R.id.et_res_name, "无类型闲置", R.id.et_price, "300", R.id.et_content, "未选类型",
                R.id.et_linkman, "吴先生", R.id.et_linktel, "13944445555");
        pickPictures(form, R.id.gv_pic, 1);
        form.findViewById(R.id.bt_sure).performClick();
        // The message arrives after a request, so it is awaited rather than read at once.
        waitFor(() -> "请选择资源类型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /**
     * A guest gets a login dialog, a signed-in non-enterprise user gets a toast on each publish
     * button, and the outsourced screen hides its button for that user.
     */
    @Test
    public void publishingNeedsALoginAndAnEnterpriseUser() {
        IdleResourcesActivity guest = Robolectric.buildActivity(IdleResourcesActivity.class).setup().get();
        guest.findViewById(R.id.tv_right).performClick();
        // The dialog's texts are read from its window's decor view, since the dialog is not part
        // of the activity's views.
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未登录"));

        signIn("13800000001");
        IdleResourcesActivity idle = Robolectric.buildActivity(IdleResourcesActivity.class).setup().get();
        idle.findViewById(R.id.tv_right).performClick();
        assertEquals("企业用户才能发布闲置资源", ShadowToast.getTextOfLatestToast());
        BestProductActivity products = Robolectric.buildActivity(BestProductActivity.class).setup().get();
        products.findViewById(R.id.tv_right).performClick();
        assertEquals("企业用户才能发布产品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products).getNextStartedActivity());
        OutSourceActivity services = Robolectric.buildActivity(OutSourceActivity.class).setup().get();
        // The button is made INVISIBLE, so it keeps its space but cannot be tapped.
        assertEquals(View.INVISIBLE, services.findViewById(R.id.tv_right).getVisibility());
    }

    // ---- helpers: screens, lists and the picture picker ----

    private static void signInWithToken(String phone) {
        // Picture uploads in the publish tests run only after this token is stored, so the wait
        // ends once the preferences hold it.
        signIn(phone);
        waitFor(() -> !TextUtils.isEmpty(MainApp.theApp.mSharedPreferencesUtil.getUpToken()));
    }

    /** Registers a new personal user through the register screen with the SMS code, and signs in. */
    private static void registerAndSignIn() {
        // 139 followed by the low eight digits of nanoTime, zero-padded, always gives eleven
        // digits; a time ending in 00001234 gives 13900001234.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        Activity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        form.findViewById(R.id.tv_usertype).performClick();
        type(form, R.id.et_phone, phone, R.id.et_pwd, "123456");
        // Requests the SMS code; StandInServer.smsCode returns null until a code has been recorded
        // for this phone.
        form.findViewById(R.id.tv_code).performClick();
        waitFor(() -> StandInServer.smsCode(phone) != null);
        type(form, R.id.et_code, StandInServer.smsCode(phone));
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        form.findViewById(R.id.bt_sure).performClick();
        // The register screen finishes only after it succeeds, and sign-in follows that.
        waitFor(form::isFinishing);
        signInWithToken(phone);
    }

    private static Fragment tab(FragmentActivity screen, int index) {
        // The pager's adapter is set after setup, and a page's view exists only once the pager has
        // created that page.
        ViewPager pager = screen.findViewById(R.id.pager);
        // tab relies on getItem returning the fragment that the pager shows, since it waits on
        // that fragment's own view.
        waitFor(() -> pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The texts of a list once it shows the given text (laid out so its rows are bound). */
    private static List<String> rows(Fragment tab, String shown) {
        // A row's parent is the RecyclerView, so the texts of all bound rows are returned, not
        // just the matching one.
        return shownTexts((View) row(tab, shown).getParent());
    }

    private static List<String> rowsOf(RecyclerView list, String shown) {
        return shownTexts((View) rowOf(list, shown).getParent());
    }

    private static View row(Fragment tab, String shown) {
        // Every list tab is expected to hold its list under the id recyclerView.
        return rowOf(tab.getView().findViewById(R.id.recyclerView), shown);
    }

    private static View rowOf(RecyclerView list, String shown) {
        // An array holds the match because a lambda cannot assign a local variable.
        View[] found = new View[1];
        waitFor(() -> {
            // Laying out with a tall height binds many rows, so rows further down become children;
            // rows beyond it stay unbound and are not seen.
            layout(list, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The loop does not stop at a match, so when several rows match the last one is
                // kept.
                if (shownTexts(list.getChildAt(i)).contains(shown)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Fragment tab, String shown, Class<T> screen) {
        row(tab, shown).performClick();
        // The started activity is read from the tab's host, since the row click starts it from
        // there.
        return next(tab.getActivity(), screen);
    }

    private static void assertRefused(Activity form, String message) {
        // The toast is read at once, so only a refusal made before any request is accepted here.
        form.findViewById(R.id.bt_sure).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static void assertUploadFails(Activity form, int gridId, int count) {
        pick(form, gridId, count);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // A count of one means that only the add cell is left in the grid.
        assertEquals(1, ((AdapterView<?>) form.findViewById(gridId)).getAdapter().getCount());
    }

    private static void type(Activity screen, Object... idsAndTexts) {
        // The arguments alternate view id and text, so an odd count or a non-Integer id fails with
        // an exception.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Puts pictures into the device's pictures folder, picks them through the grid's add cell and
     * the picker, and waits for the screen to upload them.
     */
    private static void pickPictures(Activity screen, int gridId, int count) {
        // pick resets toasts first, so a failure toast here can only come from this upload.
        pick(screen, gridId, count);
        assertNotEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** As pickPictures, but leaves the upload's outcome to the caller. */
    private static void pick(Activity screen, int gridId, int count) {
        // An older failure toast would otherwise be read by the checks that follow.
        ShadowToast.reset();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            // The nanoTime in each name and its content makes every file new, so earlier runs'
            // files do not collide with it.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "pic" + System.nanoTime() + ".jpg"))) {
                out.write(("picture " + i + " " + System.nanoTime()).getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        AdapterView<?> grid = screen.findViewById(gridId);
        // The grid's last cell is its add cell.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        // Taking the for-result entry pops it, and the request intent is kept so it can build the
        // picker and be paired with the result.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric records a for-result start in the plain started list as well, so it is
        // popped here to keep a later next or assertNull from seeing it.
        shadowOf(screen).getNextStartedActivity();
        // The picker is built from the app's own request, so it keeps the app's picker settings.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        ListView images = find(picker.getWindow().getDecorView(), ListView.class);
        // Selects the first count entries of the picker's list.
        for (int i = 0; i < count; i++) images.performItemClick(null, i, i);
        // The confirm label shows the picked count over the select limit, for example two picks
        // give 确定(2/ followed by the limit and a closing bracket.
        tap(picker.getWindow().getDecorView(), "确定(" + count + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
        // The picker's result is delivered by hand under the original request, and the form starts
        // the upload from it.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The latest dialog at this point is taken as the form's upload progress dialog.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so delayed posts and response
            // callbacks run until the dialog is dismissed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !uploading.isShowing();
        });
    }
}
