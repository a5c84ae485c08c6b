/*
 * Drives the app under Robolectric through the files tab and the cloud space, with a BackendRule
 * serving the backend and every test starting from AccountJobsTest.freshApp. Each test starts the
 * app and imports generated tones through the phone media picker with importAudio. It then acts on
 * views by id or by visible text, and asserts both on the screen and on the MyFileManager and
 * CloudManager singletons' lists. The cloud tests depend on step order: a file is uploaded before
 * its local copy is deleted. That way the cloud row, its download and its size can be checked
 * against the original file.
 */
package com.cyneria.aivoice.jobs;

import static com.cyneria.aivoice.jobs.AccountJobsTest.shows;
import static com.cyneria.aivoice.jobs.AccountJobsTest.start;
import static com.cyneria.aivoice.jobs.AccountJobsTest.toasted;
import static com.cyneria.aivoice.jobs.AccountJobsTest.tone;
import static com.cyneria.aivoice.jobs.AccountJobsTest.weChatLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.run.AppDriver;
import com.cyneria.aivoice.run.PhoneMedia;
import com.cyneria.aivoice.run.BackendRule;
import com.cyneria.aivoice.view.media.CloudFilePage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Area 1 jobs from the launcher: the files tab, and the cloud space with its files and storage purchase. */
@Config(qualifiers = "w360dp-h780dp")
@RunWith(RobolectricTestRunner.class)
public class CloudFilesJobsTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own BackendRule.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void freshInstall() throws Exception {
        // Runs before every test, ahead of the start() call in each test body.
        AccountJobsTest.freshApp();
    }

    /** Files tab, 导入音频: the picker lists the phone's audio (only this file), and it is imported. */
    private static void importAudio(AppDriver app, File audio) throws Exception {
        // Clearing first leaves this file as the only item in the picker, so the one btn_import
        // tap imports it; earlier tones would otherwise be listed too.
        PhoneMedia.clear();
        PhoneMedia.put(audio);
        app.click("second_tab");
        app.click("btn_import_audio");
        // The picker opens asynchronously; clicking before btn_import is shown would miss it.
        app.until(() -> shows(app, "btn_import"));
        app.click("btn_import");
        // Checks both the activity and the new name, so the wait ends only once the imported row
        // is on the list, not merely when the page returns.
        app.until(() -> app.activity().getClass().getSimpleName().equals("MainActivity") && shows(app, audio.getName()));
        assertTrue(toasted("导入成功"));
    }

    /**
     * Rows are addressed as "tv_name#n", with n counting from 1 in screen order, so row 1 is the
     * top row.
     */
    private static String row(AppDriver app, int n) {
        return app.text("tv_name#" + n);
    }
    @Test
    public void filesNewestFirstRenameDeleteManageAndImport() throws Exception {
        AppDriver app = start();
        app.click("second_tab");
        assertEquals("暂无作品，快去创作吧", app.text("暂无作品，快去创作吧"));
        importAudio(app, tone("first.wav", 440));
        importAudio(app, tone("second.wav", 660));
        // The default order is newest first, so second.wav, imported last, is row 1.
        assertEquals("second.wav", row(app, 1));
        assertEquals("first.wav", row(app, 2));
        // The first tap switches to oldest first with the label 最早创建; the second tap switches back
        // to newest first.
        app.click("btn_list_method");
        assertEquals("最早创建", app.text("tv_list_method"));
        assertEquals("first.wav", row(app, 1));
        app.click("btn_list_method");
        assertEquals("second.wav", row(app, 1));

        app.click("tv_name#1");
        assertEquals("AudioResultActivity", app.activity().getClass().getSimpleName());
        app.click("tv_title");
        app.keyboard(true);
        app.type("et_name", "会议录音");
        app.click("btn_rename");
        assertEquals("会议录音", app.text("tv_title"));
        app.back();
        app.until(() -> row(app, 1).equals("会议录音"));
        // The rename reaches the manager's list as well, whose index 0 is the row shown first.
        assertEquals("会议录音", MyFileManager.getInstance().getMyFileList().get(0).displayName);

        // The path is read before the delete because the entry leaves the list afterwards; index 1
        // is first.wav, the older file.
        String firstPath = MyFileManager.getInstance().getMyFileList().get(1).audioPath;
        app.click("tv_name#2");
        app.click("btn_delete");
        app.until(() -> app.activity().getClass().getSimpleName().equals("MainActivity"));
        app.until(() -> MyFileManager.getInstance().getMyFileList().size() == 1);
        // Deleting removes the audio file from disk, not just the list entry.
        assertFalse(new File(firstPath).exists());
        assertEquals("会议录音", row(app, 1));

        importAudio(app, tone("third.wav", 880));
        app.click("btn_manage");
        assertEquals("完成", app.text("tv_manage"));
        app.click("btn_delete");
        // In manage mode, delete with nothing selected opens no confirm dialog.
        assertFalse("nothing selected, nothing asked", shows(app, "btn_confirm"));
        app.click("iv_select_all");
        assertTrue(app.find("iv_select_all").isSelected());
        app.click("btn_delete");
        app.click("btn_confirm");
        app.until(() -> MyFileManager.getInstance().getMyFileList().isEmpty());
        assertTrue(shows(app, "暂无作品，快去创作吧"));
        app.click("btn_manage");
        // Leaving manage mode restores the 批量管理 label.
        assertEquals("批量管理", app.text("tv_manage"));
    }

    @Test
    public void cloudUploadListSearchPlayDownloadDeleteAndUnpaidStorage() throws Exception {
        AppDriver app = start();
        weChatLogin(app);
        importAudio(app, tone("cloud.wav", 520));
        MyFile imported = MyFileManager.getInstance().getMyFileList().get(0);
        File local = new File(imported.audioPath);
        // The size is read before the local copy is deleted, so the later download can be compared
        // with it.
        long size = local.length();
        app.click("tv_name");
        app.click("上传云端");
        app.until(() -> toasted("已上传到云端"));
        app.back();
        app.click("btn_manage");
        app.click("iv_select_all");
        app.click("btn_delete");
        app.click("btn_confirm");
        // The local copy is gone after this, so the first play on the cloud page has to download
        // it.
        app.until(() -> !local.exists());

        app.click("third_tab");
        app.click("rl_cloud_panel");
        CloudActivity cloud = (CloudActivity) app.activity();
        // The usage text loads asynchronously; the one small upload shows as 1MB of a 100MB space.
        app.until(() -> app.text("tv_usage").equals("(1MB/100MB)"));
        assertEquals("1M", app.text("tv_used"));
        assertEquals("100M", app.text("tv_cached"));

        app.click("btn_cloud_file");
        // The page is kept so that its playback state can be read after the taps below.
        CloudFilePage page = cloud.binding.cloudFilePage;
        app.until(() -> shows(app, "tv_filename"));
        assertEquals("cloud.wav", app.text("tv_filename"));
        // The row's create time is today's date, formatted as yyyy-MM-dd in the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), app.text("tv_create_time"));
        app.type("et_search_name", "xyz");
        assertFalse(shows(app, "tv_filename"));
        // The search filters by name: "xyz" hides the row, and the prefix "clo" shows it again.
        app.type("et_search_name", "clo");
        assertTrue(shows(app, "tv_filename"));
        // Calendar.MONTH counts from 0, hence the +1; in March, for example, month is 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        app.click("btn_mouth");
        // Picks a month other than the current one, the previous month or 2 in January (March
        // gives 2月, January gives 2月), so the file made today drops out of the list.
        app.click((month == 1 ? 2 : month - 1) + "月");
        app.until(() -> !shows(app, "tv_filename"));
        app.click("btn_mouth");
        app.click(month + "月");
        app.until(() -> shows(app, "tv_filename"));

        app.click("btn_play");
        app.until(() -> toasted("下载成功，您可以在文件夹中查看"));
        // The first play on a file missing from the phone downloads it, and the downloaded file
        // has the same length as the one uploaded.
        assertEquals("not on the phone any more: downloaded first", size, local.length());
        app.click("btn_play");
        // The second play starts playback, and the third stops it and clears playingFile.
        app.until(page::isPlaying);
        app.click("btn_play");
        assertNull(page.playingFile);
        app.click("btn_download");
        // Downloading a file already on the phone only toasts that it is there.
        assertTrue(toasted("文件已下载，您可以在文件夹中查看"));

        app.click("btn_manage");
        app.click("iv_select_all");
        app.click("btn_delete");
        app.click("btn_confirm");
        assertFalse(shows(app, "tv_filename"));
        app.back();
        app.back();
        app.click("rl_cloud_panel");
        // After the cloud delete, the usage goes back to 0MB.
        app.until(() -> app.text("tv_usage").equals("(0MB/100MB)"));

        app.click("tv_alipay");
        app.click("云空间100G");
        // Picking the 云空间100G item with Alipay selects the item with the id the test expects.
        assertEquals(802, ((CloudActivity) app.activity()).selectedItem.getId());
        app.click("btn_buy");
        app.until(() -> toasted("支付已取消"));
        app.back();
        app.click("rl_cloud_panel");
        app.until(() -> app.text("tv_usage").equals("(0MB/100MB)"));
        // The cancelled payment leaves the quota as it was and shows no purchase toast.
        assertFalse(toasted("购买成功"));
    }

    @Test
    public void cloudFileRenamedByLongPressEmptyNameRefused() throws Exception {
        AppDriver app = start();
        weChatLogin(app);
        importAudio(app, tone("cloud.wav", 520));
        app.click("tv_name");
        app.click("上传云端");
        app.until(() -> toasted("已上传到云端"));
        app.back();
        app.click("third_tab");
        app.click("rl_cloud_panel");
        app.click("btn_cloud_file");
        app.until(() -> shows(app, "tv_filename"));
        renameRow(app, "");
        // An empty name is refused with a toast, and the row keeps its old title.
        assertTrue(toasted("名称不能为空"));
        assertEquals("cloud.wav", app.text("tv_filename"));
        renameRow(app, "会议录音");
        app.until(() -> app.text("tv_filename").equals("会议录音"));
        // A valid name reaches both the row and CloudManager's list.
        assertEquals("会议录音", CloudManager.getInstance().getCloudFileList().get(0).title);
    }

    /** Long press on the row, then the dialog's name field (after the row's own title) and 确定. */
    private static void renameRow(AppDriver app, String name) throws Exception {
        app.longPress("tv_filename");
        // The dialog's field is found by the row's current title with "#2", because the row's own
        // title view is the first match for that text.
        app.type(app.text("tv_filename") + "#2", name);
        app.click("确定");
    }
}
