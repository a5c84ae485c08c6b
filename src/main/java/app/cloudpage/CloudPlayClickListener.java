/*
 * Handles a play tap on a cloud file in a CloudSelectView. A file that already exists under
 * App.rootDir goes straight to togglePlay. A missing file is first downloaded to that same path
 * while a loading dialog is shown. Download callbacks are posted back to the main thread, where
 * DownloadPlayRunnable plays the result and DownloadFailedTask handles a failure.
 */
package app.cloudpage;

import android.view.ViewGroup;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.CloudFileSelectAdapter;

import java.io.File;

import app.download2.DownloadManager;
import app.download2.ToastUtils2;
import app.failure.DownloadFailedTask;
import app.thread.MainThreadPoster;
import ui.dialog.NetworkProgressDialog;

public final class CloudPlayClickListener implements CloudFileSelectAdapter.OnCloudPlayListener {
    public final CloudSelectView page;

    public CloudPlayClickListener(CloudSelectView cloudSelectView) {
        this.page = cloudSelectView;
    }

    @Override
    public final void onPlayClick(CloudFile cloudFile) {
        // The local path is App.rootDir joined with the file's stored relative path.
        String path = App.rootDir + cloudFile.app_local_path;
        File file = new File(path);
        File parentFile = file.getParentFile();
        // A path with no parent directory cannot serve as a download target, so the tap ends with
        // an error toast instead.
        if (parentFile == null) {
            ToastUtils2.show2("云文件错误");
            return;
        }
        boolean exists = file.exists();
        CloudSelectView selectView = page;
        if (exists) {
            CloudSelectView.togglePlay(selectView, cloudFile, file.getAbsolutePath());
        } else {
            // The loading dialog is built on the first download only and kept on the view for
            // reuse. startProgress is called on every download.
            if (selectView.loadingDialog == null) {
                selectView.loadingDialog = NetworkProgressDialog.show((ViewGroup) selectView.binding.root, "加载中");
            }
            selectView.loadingDialog.startProgress();
            DownloadManager downloadManager = DownloadManager.InstanceHolder.INSTANCE;
            // The target directory and file name come from the same File the exists check used. A
            // successful download therefore lands where the next tap looks for it.
            downloadManager.download(new DownloadManager.DownloadListener() {
                @Override
                public final void onSuccess(String savedPath) {
                    MainThreadPoster.runOnMainThread(new DownloadPlayRunnable(CloudPlayClickListener.this, savedPath, cloudFile, file));
                }

                @Override
                public final void onFailure(int i) {
                    MainThreadPoster.runOnMainThread(new DownloadFailedTask(17, CloudPlayClickListener.this));
                }

                @Override
                public final void onProgress(int i) {
                }
            }, cloudFile.url, parentFile.getAbsolutePath(), file.getName());
        }
    }
}
