/*
 * Shows a toast reporting that audio file extraction failed; it holds no state.
 */
package app.listeners;

import app.download2.ToastUtils2;

public final class ExtractFailToastRunnable implements Runnable {
    @Override
    public void run() {
        ToastUtils2.show2("提取音频文件失败");
    }
}
