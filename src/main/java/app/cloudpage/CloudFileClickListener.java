package app.cloudpage;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.CloudFileAdapter;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.view.media.CloudFilePage;

import java.io.File;

import app.download2.DownloadManager;
import app.download2.ToastUtils2;
import ui.dialog.NetworkProgressDialog;

/**
 * Row actions of the cloud file page: download into the app folder, play the downloaded file, and
 * keep the select-all icon in step with the row selection in manage mode.
 */
public final class CloudFileClickListener implements CloudFileAdapter.OnCloudFileClickListener {
    public final CloudFilePage page;

    public CloudFileClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    /**
     * The file goes to App.rootDir plus its stored relative path, where checkFileExists looks.
     */
    @Override
    public final void onDownloadClick(CloudFile file, int pos) {
        File localFile = new File(App.rootDir + file.app_local_path);
        File parentFile = localFile.getParentFile();
        if (parentFile == null) {
            ToastUtils2.show2("云文件错误");
            return;
        }
        if (localFile.exists()) {
            ToastUtils2.show2("文件已下载，您可以在文件夹中查看");
            return;
        }
        // The loading dialog is created once and reused for later downloads.
        if (page.loadingDialog == null) {
            page.loadingDialog = NetworkProgressDialog.show((ViewGroup) page.binding.root, "下载中");
        }
        page.loadingDialog.startProgress();
        DownloadManager.InstanceHolder.INSTANCE.download(new CloudFilePage.DownloadCallback(page, pos),
                file.url, parentFile.getAbsolutePath(), localFile.getName());
    }

    /**
     * A file not downloaded yet is downloaded first; the next tap plays it.
     */
    @Override
    public final void onPlayClick(CloudFile file, int pos) {
        if (!file.checkFileExists()) {
            onDownloadClick(file, pos);
            return;
        }
        page.togglePlay(file, App.rootDir + file.app_local_path);
    }

    @Override
    public final void onSelect(CloudFile file, int pos) {
        page.binding.ivSelectAll.setSelected(page.adapter.getSelectPosList().size() == page.adapter.getItemCount());
    }

    /**
     * Asks for the new name (an empty one is refused); the row shows it once the server has it.
     */
    @Override
    public final void onRenameClick(CloudFile file) {
        EditText editText = new EditText(page.getContext());
        editText.setText(file.title);
        new AlertDialog.Builder(page.getContext()).setTitle("重命名").setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils2.show2("名称不能为空");
                        return;
                    }
                    CloudManager.getInstance().renameCloudFile(file.id, name, page.adapter::notifyDataSetChanged);
                }).show();
    }
}
