/*
 * Shows a failure toast when run: type 0 reports a failed import, and every other type reports a
 * failed audio extraction.
 */
package app.listeners;

import app.download2.ToastUtils2;

public final class ToastRunnable implements Runnable {
    public final int type;

    public ToastRunnable(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ToastUtils2.show2("导入失败");
                break;
            default:
                ToastUtils2.show2("提取音频文件失败");
                break;
        }
    }
}
