package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.activity.LoginActivity;
import com.bribetro.enterpriseserviceapp.activity.RegisterActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.moral.andbrickslib.utils.FileUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app's real screens under Robolectric against the stand-in server, which starts
 * once per test JVM. Replies arrive on OkHttp's threads and are posted to the main looper, so a
 * test waits for what the screen shows with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /**
     * Logs in through the login screen as one of the seeded users (13800000001 personal,
     * 13800000002 enterprise, 13800000003 financial institution, 13800000004 expert; password
     * 123456) and returns the main screen it opens.
     */
    protected static MainActivity signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the TextViews the screen shows, in view order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("159%08d", RANDOM.nextInt(100_000_000));
    }

    /** Types the text into the screen's EditText with that id. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the screen's TextView with that id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast shows the text. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity with the intent and returns it once it is resumed. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Asks for an SMS code on a screen with et_phone and tv_code and types the code the server sent. */
    protected static void smsCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        ShadowToast.reset();
        a.findViewById(R.id.tv_code).performClick();
        waitToast("验证码已发送");
        type(a, R.id.et_code, StandInServer.smsCode(phone));
    }

    /** Registers a personal user with password 123456 from the login screen. */
    protected static void registerPersonal(String phone) {
        RegisterActivity reg = open(RegisterActivity.class, null);
        smsCode(reg, phone);
        reg.findViewById(R.id.tv_usertype).performClick();
        type(reg, R.id.et_pwd, "123456");
        ((CheckBox) reg.findViewById(R.id.cb_xieyi)).setChecked(true);
        reg.findViewById(R.id.bt_sure).performClick();
        waitFor(reg::isFinishing);
    }

    /** Logs in on a login screen; returns whether it opened the main screen. */
    protected static boolean logIn(Activity login, String phone, String pwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        ShadowToast.reset();
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        waitFor(() -> login.isFinishing() || !"登录成功".equals(ShadowToast.getTextOfLatestToast()));
        return login.isFinishing();
    }

    /** The requests under way or queued in the app's HTTP client. */
    protected static int runningCalls() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /** Waits until no request is under way and every reply has reached the screen. */
    protected static void settle() {
        waitFor(() -> {
            if (runningCalls() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return runningCalls() == 0;
        });
    }

    /** Fetches the URL through the app's HTTP client, checking it answers 200, and returns the body. */
    protected static byte[] fetch(String url) throws Exception {
        try (Response r = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    /** Measures and lays the view out 1080 wide and that tall, so that a list binds the rows that fit. */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The HTML that the screen's WebView with that id was given last, or "". */
    protected static String page(Activity screen, int id) {
        WebView web = screen.findViewById(id);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The first view under root that is of that type, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, or the list row or tab holding it; a list is laid out tall enough to bind its rows. */
    protected static void tap(View root, String text) {
        List<View> hits = new ArrayList<>();
        waitFor(() -> {
            if (root instanceof RecyclerView) layout(root, 6000);
            hits.clear();
            collect(root, text, hits);
            return !hits.isEmpty();
        });
        View hit = hits.get(0);
        while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        hit.performClick();
    }

    private static void collect(View view, String text, List<View> hits) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) hits.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, hits);
        }
    }

    /** Chooses an option in the options picker that is showing and confirms. */
    protected static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (shownTexts(options.getAdapter().getView(i, null, options)).contains(option)) {
                options.performItemClick(null, i, i);
            }
        }
        tap(dialog.getWindow().getDecorView(), "确定");
    }

    /** Puts a new picture into the device's pictures folder and picks it in the picker the screen opened. */
    protected static void pickPicture(Activity screen) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "photo" + System.nanoTime() + ".png"));
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = open(ImageGridActivity.class, request);
        find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        // a single-pick picker returns on the pick; a multi-pick one on its confirm button
        if (!picker.isFinishing()) tap(picker.getWindow().getDecorView(), "确定(1/" + ImagePicker.getInstance().getSelectLimit() + ")");
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the attachment, with that many 4 KB blocks free, and waits until its progress dialog is down. */
    protected static void download(Activity detail, int freeBlocks) {
        ShadowStatFs.registerStats(FileUtils.getFilePath(), 1024, freeBlocks, freeBlocks);
        bindDownloadService();
        detail.findViewById(R.id.tv_pna_doc).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // FileDownloader hands its callbacks to the main thread in batches, 10 ms apart.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !progress.isShowing();
        });
    }

    /** Creates FileDownloader's service and hands its binder to the library's binding, as Android does. */
    protected static void bindDownloadService() {
        if (FileDownloader.getImpl().isServiceConnected()) return;
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Drags a list up past its end, slowly, as a finger does, and lets it come to rest. */
    protected static void dragToEnd(RecyclerView list) {
        layout(list, 300);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 280, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 500, -5000, 0));
    }

    /** Pulls the layout's list down to refresh it, as the layout reports a finished pull; Robolectric runs no pull gesture. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
