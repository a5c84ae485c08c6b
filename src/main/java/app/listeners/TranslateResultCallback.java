package app.listeners;

import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;

import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;
import okhttp3.Response;

/**
 * Reply to postTencentTranslate for one chat bubble: polls the created translation task (type 60)
 * and then writes the translation into the bubble at position.
 */
public final class TranslateResultCallback implements PostCallback {
    public final TranslateActivity activity;
    /**
     * Index of the bubble in the chat list when the text was sent.
     */
    public final int position;
    public final String text;

    public TranslateResultCallback(TranslateActivity activity, int position, String text) {
        this.activity = activity;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onSuccess(Response response) {
        AudioAITask task = TaskUtil.createTask(response, 60, null);
        // No task means the reply could not be read; the bubble keeps its source text only.
        if (task == null) {
            ToastUtils2.show2("翻译失败");
            return;
        }
        TranslateActivity.startQuery(activity, new TranslateQueryTask(this, task));
    }

    @Override
    public final void onFailed(String errStr) {
        ToastUtils2.show2("翻译失败");
    }

    /**
     * Runs on the polling thread when the task reaches a final state.
     */
    public static final class TranslateQueryTask extends QueryAITask {
        public final TranslateResultCallback owner;

        public TranslateQueryTask(TranslateResultCallback owner, AudioAITask task) {
            super(task);
            this.owner = owner;
        }

        @Override
        public void onFinish(AudioAITask task) {
            // Status 2 is the only success; the bubble is updated on the main thread.
            if (task.result.status == 2 && task.result.text_translate != null) {
                MainThreadPoster.post(new TranslateItemUpdateTask(this, owner.position, owner.text, task));
            } else {
                ToastUtils2.show2("翻译失败");
            }
        }
    }
}
