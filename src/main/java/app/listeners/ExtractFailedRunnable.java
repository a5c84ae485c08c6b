/*
 * Shows the failed audio extraction toast when run. taskType 0, 1 and any other value all produce
 * the identical message.
 */
package app.listeners;

import app.download2.ToastUtils2;

public final class ExtractFailedRunnable implements Runnable {
    public final int taskType;

    public ExtractFailedRunnable(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
            default: {
                ToastUtils2.show2("提取音频文件失败");
            }
            break;
            case 1: {
                ToastUtils2.show2("提取音频文件失败");
            }
            break;


        }
    }
}
