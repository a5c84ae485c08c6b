/*
 * Runs one of fourteen jobs, cases 0 to 12 plus a default, chosen by action. Each job casts target
 * to the type it needs, so a mismatched target throws ClassCastException. Several jobs do file,
 * storage or network work and then post a follow-up Runnable through MainThreadPoster.runOnMain.
 * The cases that touch an activity's views first check that the activity is neither finishing nor
 * destroyed.
 */
package app.listeners;

import android.os.Environment;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyneria.aivoice.view.VideoPlayerView;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.util.List;

import app.cloudpage.CloudSelectView;
import app.cloudpage.SelectYearClickListener;
import app.delay.DelayedAction;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.task.ListResultRunnable;
import app.thread.MainThreadPoster;
import app.ui.listener.MediaTabCreator;
import ui.dialog.FormatDialog;

// Runs one of several small tasks on the target; the action selects which one.
public final class MainDispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    public MainDispatchRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Writes the recognition data as JSON to a path built from the audio name, then
                // saves the TingWu data; the two saves run in that order.
                SearchReplaceClickListener aSession = (SearchReplaceClickListener) target;
                aSession.activity.asrData.saveToJson(
                        SavePathManager.getParaformerJsonPath(aSession.activity.getAudioName()));
                aSession.activity.saveTingWuData();
                break;
            case 1:
                AudioSaveListener.ResultCallback cs = (AudioSaveListener.ResultCallback) target;
                String dir = String.valueOf(App.context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
                // The copy goes to a GoldRecord folder under the app's external DCIM files
                // directory and keeps the source's file name as returned by FileUtils.getFileName.
                String localFile = dir + "/GoldRecord/" + FileUtils.getFileName(cs.listener.activity.myFile.audioPath);
                boolean success = MediaUtil.copyFile(
                        cs.listener.activity.myFile.audioPath, localFile);
                // The copy result and target path go to SaveResultRunnable2 on the main thread,
                // which reports the outcome.
                MainThreadPoster.runOnMain(new SaveResultRunnable2(cs, success, localFile));
                break;
            case 2:
                AudioTrimFormatActivity.DownloadCallback cr = (AudioTrimFormatActivity.DownloadCallback) target;
                AudioTrimFormatActivity act = cr.activity;
                // Skips the toast and dialog hide once the activity is finishing or destroyed, so
                // views of a dead screen are not touched.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    act.progressDialog.hide();
                }
                break;
            case 3:
                LoginClickListener cl = (LoginClickListener) target;
                // Without a network connection only the error toast shows; with one, DelayedAction
                // 7 is posted to the main thread with the login listener.
                if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                    ToastUtils2.show2("网络错误，请检查网络是否正常");
                } else {
                    MainThreadPoster.runOnMain(new DelayedAction(7, cl));
                }
                break;
            case 4:
                MediaActivity.LoadCallback ma = (MediaActivity.LoadCallback) target;
                MediaActivity act1 = ma.outer;
                if (!act1.isFinishing() && !act1.isDestroyed()) {
                    act1.binding.refreshLayout.finishRefresh();
                    act1.progressDialog.hide();
                }
                break;
            case 5:
                MediaActivity.CloudCallback me = (MediaActivity.CloudCallback) target;
                MediaActivity act2 = me.outer;
                if (!act2.isFinishing() && !act2.isDestroyed()) {
                    // View.post runs DelayedAction 6 on the UI thread after the recycler view's
                    // pending work, and only while the activity is still alive.
                    act2.binding.recyclerView.post(new DelayedAction(6, me));
                }
                break;
            case 6:
                LinkExtractCallback mi = (LinkExtractCallback) target;
                MultiMediaSelectActivity act3 = mi.activity;
                if (!act3.isFinishing() && !act3.isDestroyed()) {
                    ToastUtils2.show2("提取失败");
                    act3.dismissLoading();
                }
                break;
            case 7:
                SettingActivity sa = (SettingActivity) target;
                // Divides the cache size by 1,048,576 (1024 × 1024). For example, 5,242,880 gives
                // 5.0, which CacheSizeUpdater shows on the main thread.
                float size = SettingActivity.getCacheSize() / 1048576.0f;
                MainThreadPoster.runOnMain(new CacheSizeUpdater(sa, size));
                break;
            case 8:
                SpeechHistoryLinkCallback shc = (SpeechHistoryLinkCallback) target;
                if (!shc.activity.isFinishing() && !shc.activity.isDestroyed()) {
                    ToastUtils2.show2("提取失败，无法定位资源");
                    shc.activity.progressDialog.hide();
                }
                break;
            case 9:
                ExtractLinkCallback tb = (ExtractLinkCallback) target;
                if (!tb.activity.isFinishing() && !tb.activity.isDestroyed()) {
                    ToastUtils2.show2("提取失败，无法定位资源");
                    tb.activity.progressDialog.hide();
                }
                break;
            case 10:
                ((VideoPlayerView) target).updateProgress();
                break;
            case 11:
                FormatDialog fd = (FormatDialog) target;
                LinearLayout scroll = (LinearLayout) fd.binding.formatPanel;
                // Shifts the format panel down by its own height before the animator starts, so
                // the animation begins from that offset.
                scroll.setTranslationY(scroll.getHeight());
                fd.animator.start();
                break;
            case 12:
                SelectYearClickListener.DateClickHandler scc = (SelectYearClickListener.DateClickHandler) target;
                SelectYearClickListener scp = scc.outer;
                int month = CloudSelectView.selectedMonthOf(scp.page);
                int year = CloudSelectView.selectedYearOf(scp.page);
                int nextMonth, nextYear;
                // Builds the query range [start of year/month, start of nextYear/nextMonth). Month
                // 12 of year Y ends at month 1 of Y+1, and month 5 ends at month 6 of Y. Month -1
                // becomes month 1 of Y through month 1 of Y+1, a full year.
                if (month == 12) {
                    nextYear = year + 1;
                    nextMonth = 1;
                } else if (month == -1) {
                    // No month selected: query the whole year
                    nextYear = year + 1;
                    month = 1;
                    nextMonth = month;
                } else {
                    nextMonth = month + 1;
                    nextYear = year;
                }
                // Fetches the cloud files between the two start times computed by CloudSelectView.
                // The list is handed to ListResultRunnable 5 on the main thread.
                List<CloudFile> files =
                        CloudManager.getInstance().getCloudFileList(
                                CloudSelectView.computeMonthStartTime(scp.page, year, month),
                                CloudSelectView.computeMonthStartTime(scp.page, nextYear, nextMonth));
                MainThreadPoster.runOnMain(new ListResultRunnable(5, scc, files));
                break;
            default:
                MediaSelectedPage msp = (MediaSelectedPage) target;
                // Detaches any earlier mediator first, so only the new one links the category tabs
                // to the media pager.
                if (msp.tabHolder != null) {
                    msp.tabHolder.detach();
                }
                TabLayout tabLayout = msp.binding.tabCategory;
                MediaTabCreator tc = new MediaTabCreator();
                ViewPager2 vp = msp.binding.mediaPager;
                msp.tabHolder = new TabLayoutMediator(tabLayout, vp, tc);
                msp.tabHolder.attach();
                break;
        }
    }
}
