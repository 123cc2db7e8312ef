/*
 * Robolectric tests that drive the profile, enterprise certification, Mine tab, feedback and
 * message screens through clicks and typed text, with the network answered by StandInServer. The
 * private helpers build on each other. mine logs in and shows the Mine tab, and mineView reads
 * views from that tab's fragment. fillCompany and addLicence complete the certification form, and
 * registerEnterprise chains them into a full enterprise sign-up. Most tests register a fresh
 * number from newPhone so their accounts and messages don't mix; the two failure tests sign in the
 * seeded 13800000001 instead. Any picture upload needs a stored upload token, so tests wait for
 * one before picking a picture.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.activity.ComapnyAuthDetailActivity;
import com.bribetro.enterpriseserviceapp.activity.CompanyInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.FeedbackActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity;
import com.bribetro.enterpriseserviceapp.activity.MessageListActivity;
import com.bribetro.enterpriseserviceapp.activity.ModifyInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.PersonInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishAgencyActivity;
import com.bribetro.enterpriseserviceapp.activity.QiYeRenZhengActivity;
import com.bribetro.enterpriseserviceapp.activity.RegisterActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, certification, the Mine tab, messages and feedback, against the stand-in server. */
public class ProfileTest extends AppTestBase {

    /** Logs in (password 123456) and returns the main screen's controller with the Mine tab shown. */
    private static ActivityController<MainActivity> mine(String phone) {
        // The login screen is opened with no intent, and logIn must report success so that a
        // failed login stops the test here rather than at a missing MainActivity.
        LoginActivity login = open(LoginActivity.class, null);
        assertTrue(logIn(login, phone, "123456"));
        // The main screen is built from the exact intent the login started, so it gets whatever
        // extras login passed; setup takes it through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // Clicking the Mine tab creates the fragment tagged "tab4" that mineView looks up.
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        // Later avatar and licence uploads need the upload token, so this blocks until one is
        // stored in shared preferences.
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        settle();
        return main;
    }

    private static View mineView(ActivityController<MainActivity> main, int id) {
        // The fragment exists only after the Mine tab was clicked (as mine() does), otherwise it
        // is null and getView throws.
        Fragment mine = main.get().getSupportFragmentManager().findFragmentByTag("tab4");
        return mine.getView().findViewById(id);
    }

    /** Fills the certification form; the licence number is the phone. */
    private static void fillCompany(Activity form, String name, String phone) {
        type(form, R.id.et_c_name, name);
        // For phone 13912345678 the licence number is LIC13912345678 and the address ends
        // 13912345678号, so every test's company fields are unique and can be matched back on the
        // detail screen.
        type(form, R.id.et_c_zhizhao, "LIC" + phone);
        type(form, R.id.et_c_address, "杭州市滨江区" + phone + "号");
        type(form, R.id.et_c_faren, "赵法人");
        // The legal person and ID number are the same for every registration; the certification
        // test compares them literally.
        type(form, R.id.et_c_shenfenzheng, "330100199001011234");
        type(form, R.id.et_c_phone, phone);
    }

    /** Adds a licence picture on the certification form and waits for its upload to end. */
    private static void addLicence(QiYeRenZhengActivity form) throws Exception {
        AdapterView<?> grid = form.findViewById(R.id.gv_pic);
        // Clicking item 0 of the picture grid is what starts the picture choice that pickPicture
        // answers.
        grid.performItemClick(null, 0, 0);
        pickPicture(form);
        waitFor(() -> {
            // Simulated time is advanced 200 ms per check so the upload's callbacks and the
            // dismissal of its progress dialog get to run on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return grid.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Opens the company's certification details and waits for its licence picture to be shown. */
    private static ComapnyAuthDetailActivity licenceShown(CompanyInfoActivity company) {
        company.findViewById(R.id.tv_renzheng).performClick();
        ComapnyAuthDetailActivity detail = next(company, ComapnyAuthDetailActivity.class);
        ImageView pic = detail.findViewById(R.id.iv_pic);
        // the licence picture is fetched from the stand-in and faded in over the placeholder, or
        // shown at once when Glide already holds it
        waitFor(() -> pic.getDrawable() instanceof GlideBitmapDrawable || pic.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) pic.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        return detail;
    }

    /**
     * Registers an enterprise user with password 123456 and a licence picture, from the launcher
     * of a fresh install with no upload token stored.
     */
    private static void registerEnterprise(String phone, String name) throws Exception {
        // Checks the precondition in the doc comment: no token may be stored yet when registration
        // starts.
        assertEquals("", MainApp.theApp.mSharedPreferencesUtil.getUpToken());
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        smsCode(reg, phone);
        type(reg, R.id.et_pwd, "123456");
        ((CheckBox) reg.findViewById(R.id.cb_xieyi)).setChecked(true);
        reg.findViewById(R.id.bt_sure).performClick();
        // An enterprise sign-up doesn't finish after the password step but continues on the
        // certification form.
        QiYeRenZhengActivity form = next(reg, QiYeRenZhengActivity.class);
        addLicence(form);
        fillCompany(form, name, phone);
        form.findViewById(R.id.bt_sure).performClick();
        // Success means the form finishes, the 注册成功 toast shows and the registration screen is
        // finishing too.
        waitFor(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void personalProfileRenamesAndUploadsANewAvatar() throws Exception {
        String phone = newPhone();
        registerPersonal(phone);
        ActivityController<MainActivity> main = mine(phone);
        mineView(main, R.id.iv_photo).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class, open).setup();
        PersonInfoActivity person = info.get();
        waitFor(() -> phone.equals(text(person, R.id.tv_phone)));
        // The default nickname is 用户 plus the phone from index 7, so 13912345678 gives 用户5678.
        assertEquals("用户" + phone.substring(7), text(person, R.id.tv_name));

        person.findViewById(R.id.tv_name).performClick();
        ModifyInfoActivity modify = next(person, ModifyInfoActivity.class);
        // Confirming with an empty field is refused with a toast and no request.
        modify.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_info, "新名字" + phone);
        modify.findViewById(R.id.tv_right).performClick();
        waitFor(modify::isFinishing);
        // Pausing and resuming the info screen makes it load the profile again, which is how the
        // new name appears without recreating the activity.
        info.pause().resume();
        waitFor(() -> ("新名字" + phone).equals(text(person, R.id.tv_name)));
        // The rename must also reach the user info cached in shared preferences, not only the
        // screen.
        assertEquals("新名字" + phone, MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserNickOrCompanyName());

        // Old toasts are cleared so waitToast can only match the toast this upload produces.
        ShadowToast.reset();
        person.findViewById(R.id.iv_photo).performClick();
        pickPicture(person);
        waitToast("修改成功");
        String pic = MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserPic();
        // The avatar URL must point at the image host, and fetching it must return bytes, proving
        // the file was stored.
        assertTrue(pic, pic.startsWith("http://images.example/"));
        assertTrue(fetch(pic).length > 0);
    }

    @Test
    public void failedAvatarUploadIsToldAndClosesTheSpinner() throws Exception {
        signIn("13800000001");
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        PersonInfoActivity person = open(PersonInfoActivity.class, null);
        settle();
        // From here the server answers "/" with status 500 and an empty body, so the upload that
        // follows fails.
        StandInServer.answer("/", 500, "");
        ShadowToast.reset();
        person.findViewById(R.id.iv_photo).performClick();
        pickPicture(person);
        waitToast("上传失败");
        // The failure path must close the progress dialog as well as show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void companyProfileEditsAFieldAndLogsOut() throws Exception {
        String phone = newPhone();
        registerEnterprise(phone, "测试企业" + phone);
        ActivityController<MainActivity> main = mine(phone);
        // An enterprise account is labelled 企业用户 on the Mine tab, where a personal one shows 个人用户.
        assertEquals("企业用户", ((TextView) mineView(main, R.id.tv_usertype)).getText().toString());
        mineView(main, R.id.iv_photo).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<CompanyInfoActivity> info = Robolectric.buildActivity(CompanyInfoActivity.class, open).setup();
        CompanyInfoActivity company = info.get();
        waitFor(() -> ("测试企业" + phone).equals(text(company, R.id.tv_name)));
        assertEquals("杭州市滨江区" + phone + "号", text(company, R.id.tv_address));
        assertEquals(phone, text(company, R.id.tv_linktel));
        // A website that was never set shows the 暂未设置 placeholder.
        assertEquals("暂未设置", text(company, R.id.tv_web));
        // The licence uploaded during registration must load on the certification details.
        licenceShown(company);

        company.findViewById(R.id.tv_web).performClick();
        ModifyInfoActivity modify = next(company, ModifyInfoActivity.class);
        // The title tells which field ModifyInfoActivity edits; here it is the company website.
        assertEquals("更改公司网址", text(modify, R.id.tv_title));
        type(modify, R.id.et_info, "http://www.c" + phone + ".example");
        modify.findViewById(R.id.tv_right).performClick();
        waitFor(modify::isFinishing);
        info.pause().resume();
        waitFor(() -> ("http://www.c" + phone + ".example").equals(text(company, R.id.tv_web)));

        // The back control on the company screen logs out: it starts LoginActivity and finishes
        // both this screen and the main screen.
        company.findViewById(R.id.tv_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        assertTrue(company.isFinishing());
        assertTrue(main.get().isFinishing());
        // Logout resets the user id to 0 in memory and in preferences and removes the cached user
        // info.
        assertEquals(0, MainApp.theApp.userId);
        assertEquals(0, MainApp.theApp.mSharedPreferencesUtil.getUserId());
        assertNull(MainApp.theApp.mSharedPreferencesUtil.getUserInfo());
    }

    @Test
    public void personalUserCertifiesWithALicencePicture() throws Exception {
        String phone = newPhone();
        registerPersonal(phone);
        ActivityController<MainActivity> main = mine(phone);
        mineView(main, R.id.tv_qiye_renzheng).performClick();
        QiYeRenZhengActivity form = next(main.get(), QiYeRenZhengActivity.class);
        // An empty form is refused, naming the first missing field, the company name.
        form.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        addLicence(form);
        fillCompany(form, "认证企业" + phone, phone);
        form.findViewById(R.id.bt_sure).performClick();
        waitFor(form::isFinishing);
        // Certification passes at once, so the personal account is now treated as an enterprise.
        assertEquals("企业认证已通过", ShadowToast.getTextOfLatestToast());

        // A second login builds a new main screen; its avatar now opens CompanyInfoActivity, where
        // before certification it opened PersonInfoActivity.
        ActivityController<MainActivity> again = mine(phone);
        mineView(again, R.id.iv_photo).performClick();
        CompanyInfoActivity company = next(again.get(), CompanyInfoActivity.class);
        ComapnyAuthDetailActivity detail = licenceShown(company);
        // Every value typed by fillCompany must come back on the certification details.
        waitFor(() -> ("认证企业" + phone).equals(text(detail, R.id.tv_c_name)));
        assertEquals("LIC" + phone, text(detail, R.id.tv_c_zhizhao));
        assertEquals("杭州市滨江区" + phone + "号", text(detail, R.id.tv_c_address));
        assertEquals("赵法人", text(detail, R.id.tv_c_faren));
        assertEquals("330100199001011234", text(detail, R.id.tv_c_shenfenzheng));
        assertEquals(phone, text(detail, R.id.tv_c_phone));
    }

    @Test
    public void failedLicenceUploadIsToldAndTheLicenceCanBePickedAgain() throws Exception {
        signIn("13800000001");
        waitFor(() -> !MainApp.theApp.mSharedPreferencesUtil.getUpToken().isEmpty());
        QiYeRenZhengActivity form = open(QiYeRenZhengActivity.class, null);
        // Every upload to "/" now fails with status 500.
        StandInServer.answer("/", 500, "");
        ShadowToast.reset();
        ((AdapterView<?>) form.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        pickPicture(form);
        waitToast("上传失败");
        // The progress dialog must be gone after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Status 0 with a null body drops the override, and the retry through the same grid cell
        // then uploads normally.
        StandInServer.answer("/", 0, null);
        addLicence(form);
    }

    @Test
    public void mineTabShowsTheProfileAndTheUnreadFlagAndRoutes() {
        String phone = newPhone();
        registerPersonal(phone);
        ActivityController<MainActivity> main = mine(phone);
        assertEquals("用户" + phone.substring(7), ((TextView) mineView(main, R.id.tv_username)).getText().toString());
        assertEquals("个人用户", ((TextView) mineView(main, R.id.tv_usertype)).getText().toString());
        // A new account has an unread message, so the unread flag must show.
        waitFor(() -> mineView(main, R.id.tv_read).getVisibility() == View.VISIBLE);

        mineView(main, R.id.tv_zhongjie).performClick();
        // The agency row only starts PublishAgencyActivity; the intent is checked, not the screen.
        assertEquals(PublishAgencyActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        mineView(main, R.id.iv_msg).performClick();
        MessageListActivity messages = next(main.get(), MessageListActivity.class);
        // The welcome message sent at registration is in the list.
        waitFor(() -> shownTexts(messages).contains("欢迎注册，祝您使用愉快。"));
        // Returning to the main screen after reading messages must hide the unread flag, which
        // happens on resume.
        main.pause().resume();
        waitFor(() -> mineView(main, R.id.tv_read).getVisibility() == View.GONE);
    }

    @Test
    public void guestIsToldToLogInBeforeCertifying() {
        // No login happens, so the main screen runs as a guest.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        settle();
        mineView(main, R.id.tv_qiye_renzheng).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no activity is started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentAndAnswered() {
        String phone = newPhone();
        registerPersonal(phone);
        mine(phone);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // Content is checked first, then the contact phone, each with its own toast.
        feedback.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望增加夜间模式" + phone);
        feedback.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_phone, phone);
        feedback.findViewById(R.id.bt_sure).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        MessageListActivity messages = open(MessageListActivity.class, null);
        // Each feedback gets a reply message, which shows in the message list.
        waitFor(() -> shownTexts(messages).contains("您的反馈已收到，我们会尽快处理。"));
    }

    @Test
    public void messagesShowTheErrorPageWhenTheReplysDataIsEmpty() {
        // The reply reports success but carries an empty string as data, and the list must fall
        // back to the error page.
        StandInServer.answer("/minorEnterprises/myApi/showMyMessage", 200, "{\"state\":200,\"message\":\"成功\",\"data\":\"\"}");
        MessageListActivity messages = open(MessageListActivity.class, null);
        waitFor(() -> shownTexts(messages).contains("网络异常，点击重试"));
    }

    @Test
    public void messagesArePagedAndTheListEnds() {
        String phone = newPhone();
        registerPersonal(phone);
        mine(phone);
        // Eleven feedbacks give eleven replies; with the welcome message that makes twelve, more
        // than the first page holds.
        for (int i = 0; i < 11; i++) {
            FeedbackActivity feedback = open(FeedbackActivity.class, null);
            type(feedback, R.id.et_content, "反馈" + i);
            type(feedback, R.id.et_phone, phone);
            feedback.findViewById(R.id.bt_sure).performClick();
            waitFor(feedback::isFinishing);
        }
        MessageListActivity messages = open(MessageListActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Laid out only 600 px tall, the list can't show its oldest entry, the welcome message,
        // which sorts last.
        layout(list, 600);
        assertFalse(shownTexts(list).contains("欢迎注册，祝您使用愉快。"));
        // Scrolling to the last item makes the list load its next page; the wait advances
        // simulated time 100 ms per check until more than eleven items exist.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() > 11;
        });
        // A 20000 px layout binds every item, so the whole list can be read at once.
        layout(list, 20000);
        List<String> shown = shownTexts(list);
        // Eleven replies plus the welcome make 12, each listed exactly once; the end footer comes
        // last with the welcome just above it.
        assertEquals(12, shown.stream().filter(t -> t.startsWith("您的反馈已收到") || t.startsWith("欢迎注册")).count());
        assertEquals("已经到底了", shown.get(shown.size() - 1));
        assertEquals("欢迎注册，祝您使用愉快。", shown.get(shown.size() - 2));
    }
}
