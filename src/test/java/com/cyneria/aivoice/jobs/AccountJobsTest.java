/*
 * Drives the whole app under Robolectric against the server of BackendRule and checks account
 * screens from the first tap to the stored result. Each test starts from freshApp, which undoes
 * state that outlives a test in this JVM, then starts the app through AppDriver, whose printed
 * output is also captured in shown for checks on requests to other apps. Media inputs are produced
 * by an ffmpeg process, so ffmpeg must be on the path. Tests wait with until for anything the app
 * does asynchronously.
 */
package com.cyneria.aivoice.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.ReportActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.WebActivity;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.run.AppDriver;
import com.cyneria.aivoice.run.PhoneMedia;
import com.cyneria.aivoice.run.BackendRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.download2.KvStore;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import support.UserEventBus;

/** Area 1 jobs from the launcher: login, account deletion, settings, VIP page, feedback, contact and rating. */
@Config(qualifiers = "w360dp-h780dp")
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new test object, and so a new rule, for each test; the tests reach its server
     * through backend.server.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** A fresh install: nobody logged in, no saved files, no cached cloud lists. */
    @Before
    public void freshInstall() throws Exception {
        freshApp();
    }

    @SuppressWarnings("unchecked")
    static void freshApp() throws Exception {
        // Robolectric keeps the app's static paths from the first start in this JVM and gives each
        // test a new folder; the app's root goes back to the one those paths were made from.
        String importDir = SavePathManager.IMPORT_DIR;
        // IMPORT_DIR has the form <root>/my_files/import/, so cutting that suffix's length off the
        // end leaves <root>.
        App.rootDir = importDir.substring(0, importDir.length() - "/my_files/import/".length());
        // The folder of the current test may not exist yet, so it is created before the app writes
        // into it.
        new File(App.rootDir).mkdirs();
        // It keeps the earlier tests' activities alive too: they leave the event buses.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default instance cleared, the next EventBus.getDefault() builds a new
        // bus without the subscribers left over from earlier activities.
        bus.set(null, null);
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        List<Observer<Object>> old = new ArrayList<>();
        // The keys of the private observer map are the observers; they are collected into a list
        // before removal, so the map is not changed while it is being walked.
        for (Object entry : (Iterable<?>) observers.get(UserEventBus.Holder.INSTANCE)) {
            old.add((Observer<Object>) ((Map.Entry<?, ?>) entry).getKey());
        }
        old.forEach(UserEventBus.Holder.INSTANCE::removeObserver);
        // Logs out in memory; the file deleted below covers the saved copy.
        UserManager.getInstance().setLoginInfo(null);
        // The saved login lies under the first start's folder, which may outlive its test.
        Field login = UserManager.class.getDeclaredField("LOGIN_INFO_PATH");
        login.setAccessible(true);
        // The path field is private and static, so it is read by reflection; deleting the file
        // keeps a later loadCacheLoginInfo from restoring an old login.
        new File((String) login.get(null)).delete();
        // Removes every known file and saves the empty list, so no file from an earlier test
        // appears in this one.
        MyFileManager.getInstance().removeMyFiles(new ArrayList<>(MyFileManager.getInstance().getMyFileList()));
        MyFileManager.getInstance().saveFiles();
        Field cloud = CloudManager.class.getDeclaredField("cloudManager");
        cloud.setAccessible(true);
        // Clearing the static instance makes the next getInstance build a new manager without
        // cached cloud lists.
        cloud.set(null, null);
        // The use counter and the rating flag start at zero; ratingPromptAfterTheFirstConversion
        // expects IS_RATE to turn into 1.
        KvStore.getInstance().putInt(0, "USE_TIME");
        KvStore.getInstance().putInt(0, "IS_RATE");
        PhoneMedia.clear();
        // Emptied so that a contains check on shown only sees this test's output.
        shown.reset();
    }

    /** What the driver printed: the screens and the requests to other apps. */
    static final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    /** Starts the app past the consent, printing to the console and to {@link #shown}. */
    static AppDriver start() throws Exception {
        // Each byte goes to the console and to shown; autoflush is on, so the console output keeps
        // pace with the driver.
        return AppDriver.startHome(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                System.out.write(b);
                shown.write(b);
            }
        }, true));
    }

    /** A file made by the run with ffmpeg (args before the output path). */
    static File make(String name, String... args) throws Exception {
        // A new temporary folder per call, so two files with the same name never overwrite each
        // other.
        File file = new File(Files.createTempDirectory("made").toFile(), name);
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        cmd.add(file.getAbsolutePath());
        // Errors are merged into the output, which is read to the end before waitFor, so the
        // process cannot stall on a full pipe.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        // The file counts as made only when ffmpeg exits with 0 and the output is not empty.
        assertTrue(process.waitFor() == 0 && file.length() > 0);
        return file;
    }

    static File tone(String name, int hz) throws Exception {
        // ffmpeg's lavfi sine source: for example, tone("tone.wav", 440) gives a 3-second 440 Hz
        // tone.
        return make(name, "-f", "lavfi", "-i", "sine=f=" + hz + ":d=3");
    }

    /** A toast with this text was shown (the app's own toasts and the utilcode ones). */
    static boolean toasted(String text) {
        // showedToast catches toasts made from text; the loop also reads the message TextView of
        // each shown toast's view, for toasts that carry a view of their own.
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(AppDriver app, String name) {
        try {
            // find signals a missing view with AssertionError; turning it into false lets shows be
            // polled inside until.
            app.find(name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** From the Mine tab's login prompt, a WeChat login with the agreement checked: back on the Mine tab. */
    static void weChatLogin(AppDriver app) throws Exception {
        // The package is installed first because without it the login button only shows the
        // not-installed toast, as the first test checks.
        AppDriver.install("com.tencent.mm");
        app.click("third_tab");
        app.click("tv_login");
        app.click("cb_agreement");
        app.click("btn_wechat");
        // Both conditions are needed: the activity switches back before the user name view is
        // shown.
        app.until(() -> app.activity().getClass().getSimpleName().equals("MainActivity") && shows(app, "tv_user_name"));
    }

    @Test
    public void weChatLoginShowsTheUserAndNeedsTheAgreement() throws Exception {
        AppDriver app = start();
        app.click("third_tab");
        // The Mine tab's label before anyone logs in.
        assertEquals("点击登录", app.text("tv_login"));
        app.click("tv_login");
        app.click("btn_wechat");
        // Without the agreement checked, the WeChat button only shows a toast.
        assertTrue(toasted("请先阅读并勾选同意用户协议和隐私政策"));
        app.click("btn_login");
        // The login button is blocked the same way: the screen stays on LoginActivity.
        assertEquals("LoginActivity", app.activity().getClass().getSimpleName());
        app.click("cb_agreement");
        app.click("btn_wechat");
        assertTrue("WeChat is not on the phone", toasted("没有安装第三方应用哦"));
        // Without the WeChat package there is no login at all.
        assertFalse(UserManager.getInstance().isLogged());

        // Once the package is installed, the same button completes the login.
        AppDriver.install("com.tencent.mm");
        app.click("btn_wechat");
        app.until(() -> shows(app, "tv_user_name"));
        assertEquals("MainActivity", app.activity().getClass().getSimpleName());
        String nickname = UserManager.getInstance().getLoginInfo().user_info.nickname;
        assertTrue(nickname.startsWith("微信用户"));
        assertEquals(nickname, app.text("tv_user_name"));
        // The cloud quota line fills in after the login, so the test waits for it.
        app.until(() -> app.text("tv_cloud_total").endsWith("/100MB"));
        assertEquals("开通VIP", app.text("tvOpenVip"));
    }

    @Test
    public void oneKeyLoginWithTheMaskedNumber() throws Exception {
        AppDriver app = start();
        app.click("third_tab");
        app.click("tv_login");
        // The masked phone number shows up after a delay, so the test waits before continuing.
        app.until(() -> app.text("tv_phone").contains("****"));
        app.click("cb_agreement");
        app.click("btn_login");
        app.until(() -> shows(app, "tv_user_name"));
        String nickname = UserManager.getInstance().getLoginInfo().user_info.nickname;
        assertTrue("a one-key user of the backend", nickname.startsWith("用户"));
        assertEquals(nickname, app.text("tv_user_name"));
        UserManager.getInstance().setLoginInfo(null);
        // After the login is cleared from memory, loading it from the cache proves it was written
        // to disk.
        assertTrue("the login is saved", UserManager.getInstance().loadCacheLoginInfo());
    }

    @Test
    public void deleteAccountLogsOutAndTheBackendForgetsTheUser() throws Exception {
        AppDriver app = start();
        weChatLogin(app);
        String token = UserManager.getInstance().getLoginInfo().token;
        app.click("btn_setting");
        app.click("btn_logoff");
        assertEquals("账号注销后不可恢复，确认继续吗？", app.text("tv_content"));
        // Cancelling the confirmation keeps the user logged in.
        app.click("btn_cancel");
        assertTrue(UserManager.getInstance().isLogged());
        app.click("btn_logoff");
        app.click("btn_confirm");
        app.until(() -> app.activity().getClass().getSimpleName().equals("MainActivity"));
        app.until(() -> shows(app, "tv_login"));
        assertFalse(UserManager.getInstance().isLogged());
        assertFalse("no saved login", UserManager.getInstance().loadCacheLoginInfo());
        // The server rejects the old token, which shows that the backend removed the account as
        // well.
        assertThrows(IllegalArgumentException.class, () -> backend.server.setVip(token, false));
        app.click("btn_setting");
        // Logged out, the settings page no longer shows the delete-account button.
        assertFalse("no account to delete", app.activity().findViewById(com.cyneria.aivoice.R.id.btn_logoff).isShown());
    }

    @Test
    public void settingsCacheSizeClearAndAgreementPages() throws Exception {
        AppDriver app = start();
        // A 3 MiB file in the app root, which the settings page must count in the cache size.
        Files.write(new File(App.rootDir, "cache-test.bin").toPath(), new byte[3 * 1048576]);
        app.click("third_tab");
        app.click("btn_setting");
        // Waits for a value with two decimals that does not start with 0., since the size is
        // computed after the page opens.
        app.until(() -> app.text("tv_cache_size").matches("\\d+\\.\\d\\dMB") && !app.text("tv_cache_size").startsWith("0."));
        assertTrue(Double.parseDouble(app.text("tv_cache_size").replace("MB", "")) >= 3.0);
        app.click("btn_clear_cache");
        app.click("btn_cancel");
        // Cancelling the clear leaves the file in place.
        assertTrue(new File(App.rootDir, "cache-test.bin").exists());
        app.click("btn_clear_cache");
        app.click("btn_confirm");
        app.until(() -> app.text("tv_cache_size").equals("0.00MB"));
        String[] left = new File(App.rootDir).list();
        // Clearing empties the whole root; list() returns null if the root folder itself is gone.
        assertTrue(left == null || left.length == 0);

        app.click("btn_user_agreement");
        WebActivity web = (WebActivity) app.activity();
        // The agreement pages load from the test server's base URL, which the intent carries as an
        // extra.
        assertEquals(backend.server.baseUrl() + "/pages/policy_user.html", web.getIntent().getStringExtra("url"));
        assertEquals("用户协议", app.text("toolbar_title"));
        app.back();
        app.click("btn_privacy");
        assertEquals(backend.server.baseUrl() + "/pages/policy_privacy.html", app.activity().getIntent().getStringExtra("url"));
        assertEquals("隐私政策", app.text("toolbar_title"));
    }

    private static List<String> packages(AppDriver app) {
        List<String> titles = new ArrayList<>();
        // Reads only the rows the RecyclerView has laid out; for the three packages, that is all
        // of them.
        ViewGroup list = (ViewGroup) app.find("rv_vip_package");
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.cyneria.aivoice.R.id.tv_vip_maintitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void vipPackagesPerPayTypeAndAnUnpaidPurchase() throws Exception {
        AppDriver app = start();
        app.click("third_tab");
        app.click("flVip");
        // Without a login, the VIP entry opens the login page instead.
        assertEquals("not logged in: login first", "LoginActivity", app.activity().getClass().getSimpleName());
        app.back();
        weChatLogin(app);
        app.click("flVip");
        assertEquals("VipActivity", app.activity().getClass().getSimpleName());
        app.until(() -> packages(app).size() == 3);
        assertEquals(List.of("月度会员", "季度会员", "年度会员"), packages(app));
        VipActivity vip = (VipActivity) app.activity();
        // The page opens with pay type 2 and the first package (id 101) selected; switching to pay
        // type 1 keeps the same three packages.
        assertEquals(2, vip.payType);
        assertEquals(101, vip.selectedItem.getId());
        app.click("tv_alipay");
        assertEquals(1, vip.payType);
        assertEquals(List.of("月度会员", "季度会员", "年度会员"), packages(app));
        app.click("季度会员");
        assertEquals(102, vip.selectedItem.getId());
        app.click("btnVipSubmit");
        // The unpaid purchase ends with both cancel toasts; the user is still not VIP and stays on
        // the page.
        app.until(() -> toasted("支付已取消"));
        assertTrue(toasted("取消支付"));
        assertEquals("VipActivity", app.activity().getClass().getSimpleName());
        assertFalse(UserManager.getInstance().isVip());
        app.back();
        assertEquals("开通VIP", app.text("tvOpenVip"));
    }

    @Test
    public void feedbackWithTwoPickedImages() throws Exception {
        // Two one-frame 64x64 images in different colours, so the two picks can be told apart.
        File red = make("red.png", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1");
        File blue = make("blue.png", "-f", "lavfi", "-i", "color=blue:s=64x64", "-frames:v", "1");
        AppDriver app = start();
        app.click("third_tab");
        app.click("btn_advice");
        ReportActivity report = (ReportActivity) app.activity();
        app.click("iv_thumb");
        app.pick(red);
        app.click("iv_thumb#1");
        app.pick(blue);
        // The adapter holds the picked images in the order they were picked.
        assertEquals(List.of(Uri.fromFile(red), Uri.fromFile(blue)), report.imageAdapter.getImageUriList());
        app.click("btn_submit");
        // Submitting without text shows a toast and keeps the form open.
        assertTrue(toasted("请填写反馈内容"));
        assertEquals("ReportActivity", app.activity().getClass().getSimpleName());
        app.type("et_content", "导出的文件找不到了");
        app.type("et_contact", "user@example.com");
        app.click("btn_submit");
        // A filled form is accepted, and the app returns to MainActivity.
        assertTrue(toasted("提交成功，感谢您的反馈"));
        assertEquals("MainActivity", app.activity().getClass().getSimpleName());
    }

    @Test
    public void contactUsThroughWeChatAndTheStoreRating() throws Exception {
        AppDriver app = start();
        app.click("third_tab");
        app.click("btn_contact");
        assertEquals("联系客服", app.text("tv_content"));
        app.click("btn_copy_email");
        ClipboardManager clipboard = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the service address on the clipboard.
        assertEquals("service@aivoice.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app.click("btn_wechat_contact");
        // The WeChat SDK finds no WeChat here and shows its own toast.
        assertTrue("the WeChat SDK finds no WeChat", toasted("当前版本微信不支持客服，请升级微信版本后再重试"));
        app.back();
        assertFalse(shows(app, "btn_wechat_contact"));
        app.click("btn_rate_us");
        // The driver prints requests that leave the app as "[other app]" lines; the rating button
        // sends a market: VIEW intent.
        assertTrue("the store opens", shown.toString().contains("[other app] Intent { act=android.intent.action.VIEW dat=market:"));
    }

    @Test
    public void ratingPromptAfterTheFirstConversion() throws Exception {
        // The tone is placed in the phone's media before start, so the import screen can list it.
        PhoneMedia.put(tone("tone.wav", 440));
        AppDriver app = start();
        weChatLogin(app);
        app.click("first_tab");
        app.click("格式转换");
        app.until(() -> shows(app, "btn_import"));
        app.click("btn_import");
        app.click("btn_format_mp3");
        // After the first conversion, the app returns to MainActivity and shows the rating dialog.
        app.until(() -> app.activity().getClass().getSimpleName().equals("MainActivity") && shows(app, "star_5"));
        app.click("btn_confirm");
        // Confirming with no star chosen leaves the dialog open.
        assertTrue("no star, no rating", shows(app, "star_5"));
        app.click("star_5");
        app.click("btn_confirm");
        assertFalse(shows(app, "star_5"));
        // Five stars save IS_RATE as 1 and open the store.
        assertEquals(1, (int) KvStore.getInstance().getInt(0, "IS_RATE"));
        assertTrue("five stars open the store", shown.toString().contains("[other app] Intent { act=android.intent.action.VIEW dat=market:"));
    }
}
