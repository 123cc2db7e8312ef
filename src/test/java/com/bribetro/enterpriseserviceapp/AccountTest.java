/*
 * Each test drives the real account screens through clicks and typed text, then checks the outcome
 * through toasts, screens finishing and the stored session. A server reply reaches a screen only
 * when the main looper runs, so any check that follows a request waits for it. Tests that need an
 * account register a new one under a fresh phone number, so they do not depend on one another's
 * order. The others use seeded users 1 and 2, whose password is 123456.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.bribetro.enterpriseserviceapp.activity.FindPasswordActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity2;
import com.bribetro.enterpriseserviceapp.activity.MyFindPasswordActivity;
import com.bribetro.enterpriseserviceapp.activity.RegisterActivity;
import com.bribetro.enterpriseserviceapp.activity.WebActivity;
import com.bribetro.enterpriseserviceapp.model.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, password reset and password change, against the stand-in server. */
public class AccountTest extends AppTestBase {
    /**
     * Clicks the view and returns the same activity, so the call can sit inside next(...), which
     * then opens the activity that the click started.
     */
    static Activity clickTo(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        RegisterActivity reg = next(clickTo(open(LoginActivity.class, null), R.id.tv_register), RegisterActivity.class);
        reg.findViewById(R.id.ll_xieyi).performClick();
        WebView web = next(reg, WebActivity.class).findViewById(R.id.web);
        // The agreement page loads its HTML asynchronously, so the test polls until the WebView's
        // shadow records a load.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));

        String phone = newPhone();
        smsCode(reg, phone);
        // A single tap on the type control; the last check of this test expects the new account to
        // be type 1.
        reg.findViewById(R.id.tv_usertype).performClick();
        type(reg, R.id.et_pwd, "pw" + phone);
        ((CheckBox) reg.findViewById(R.id.cb_xieyi)).setChecked(true);
        reg.findViewById(R.id.bt_sure).performClick();
        waitFor(reg::isFinishing);
        // The toast is read only once the screen has finished, so it is the success message and
        // not an earlier one.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = open(LoginActivity.class, null);
        assertTrue(logIn(login, phone, "pw" + phone));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The seeded users take ids 1 to 4, so a new registration must receive a larger id.
        assertTrue(MainApp.theApp.userId > 4);
        // The id held in memory and the one saved in preferences must agree.
        assertEquals(MainApp.theApp.userId, MainApp.theApp.mSharedPreferencesUtil.getUserId());
        assertEquals(1, MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserType());
    }

    @Test
    public void registerRefusesMissingFieldsAndAWrongCode() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        // With no phone typed, the request for a code is refused at once, so the toast is read
        // without waiting.
        reg.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        smsCode(reg, phone);
        reg.findViewById(R.id.tv_usertype).performClick();
        type(reg, R.id.et_pwd, "123456");
        reg.findViewById(R.id.bt_sure).performClick();
        // The agreement box is still unchecked, so submitting stops here before the code is
        // checked.
        assertEquals("请先查看注册协议，谢谢", ShadowToast.getTextOfLatestToast());

        ((CheckBox) reg.findViewById(R.id.cb_xieyi)).setChecked(true);
        String code = StandInServer.smsCode(phone);
        // Picks a code certain to differ from the one the server sent: 000000, unless that is the
        // real code, in which case 111111.
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.bt_sure).performClick();
        waitToast("验证码错误");
        // A rejected code leaves the screen open and creates no account, as the failed login that
        // follows confirms.
        assertFalse(reg.isFinishing());
        assertFalse(logIn(open(LoginActivity.class, null), phone, "123456"));
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInRefusesAWrongPasswordAndStoresTheSession() {
        LoginActivity login = open(LoginActivity.class, null);
        // The form is empty, so the phone check is the one that fails.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A wrong password for seeded user 2 must neither start the main screen nor set a user id.
        assertFalse(logIn(login, "13800000002", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, MainApp.theApp.userId);

        assertTrue(logIn(login, "13800000002", "123456"));
        // The seeded phone ending in 0002 logs in as user id 2 with user type 2.
        assertEquals(2, MainApp.theApp.userId);
        assertEquals(2, MainApp.theApp.userType);
        assertEquals("华远科技有限公司", MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserNickOrCompanyName());
    }

    /** Catches what LoginActivity2 posts. */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        /**
         * Records each EventMessage type in the order posted, so the test can check that exactly
         * one event arrived.
         */
        @Subscribe
        public void on(EventMessage message) {
            types.add(message.getType());
        }
    }

    @Test
    public void promptedLogInClosesAndPostsItsFlag() {
        Events events = new Events();
        // Registered before the screen opens so the event posted on login is caught, and
        // unregistered in finally so later tests see no leftover subscriber.
        EventBus.getDefault().register(events);
        try {
            // Flag 8 goes in through the intent and must come back unchanged as the event type.
            LoginActivity2 login = open(LoginActivity2.class, new Intent(MainApp.theApp, LoginActivity2.class).putExtra("flag", 8));
            assertTrue(logIn(login, "13800000001", "123456"));
            assertEquals(1, MainApp.theApp.userId);
            assertEquals(List.of(8), events.types);
            // This login screen closes without starting the main screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        String phone = newPhone();
        registerPersonal(phone);
        FindPasswordActivity find = next(clickTo(open(LoginActivity.class, null), R.id.tv_forget), FindPasswordActivity.class);
        smsCode(find, phone);
        type(find, R.id.et_pwd, "new" + phone);
        type(find, R.id.et_pwd2, "other");
        find.findViewById(R.id.bt_sure).performClick();
        // The mismatched confirmation is refused before any request is sent, so the toast is read
        // at once.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_pwd2, "new" + phone);
        find.findViewById(R.id.bt_sure).performClick();
        waitFor(find::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        // The 123456 password set by registerPersonal must no longer work.
        assertFalse(logIn(open(LoginActivity.class, null), phone, "123456"));
        assertTrue(logIn(open(LoginActivity.class, null), phone, "new" + phone));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        String phone = newPhone();
        registerPersonal(phone);
        // signIn logs in with 123456, the password registerPersonal set.
        signIn(phone);
        MyFindPasswordActivity change = open(MyFindPasswordActivity.class, null);
        // 000000 is not the old password 123456, so the server refuses the change and the screen
        // stays open.
        type(change, R.id.et_old, "000000");
        type(change, R.id.et_pwd, "abc" + phone);
        type(change, R.id.et_pwd2, "abc" + phone);
        change.findViewById(R.id.bt_sure).performClick();
        waitToast("原密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.et_old, "123456");
        change.findViewById(R.id.bt_sure).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The changed password now works at login.
        assertTrue(logIn(open(LoginActivity.class, null), phone, "abc" + phone));
    }
}
