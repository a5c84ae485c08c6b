/*
 * Runnable that dispatches on an integer code, casting its target and argument for the matching
 * case and updating the screen. Code 2 registers an imported file, code 3 adds a created AI task
 * and starts querying it, code 4 routes an extraction path, and code 5 shows music templates sent
 * by DispatchRunnable code 12. Every other code falls to the default case, which shows the VIP
 * remaining count. Cases 3, 4 and 5 return without effect once their activity is finishing or
 * destroyed.
 */
package app.task;

import android.view.View;

import app.listeners.LinkExtractCallback;
import app.listeners.MediaQueryTask;
import app.listeners.MusicClassClickListener;

import com.blankj.utilcode.util.KeyboardUtils;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.TaskHistoryAdapter;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.MyFileManager;

import app.delay.DelayedAction;
import app.thread.MainThreadPoster;

import java.util.List;
import java.util.Locale;

import app.download2.ToastUtils2;
import org.greenrobot.eventbus.EventBus;

public final class UiTaskRunnable implements Runnable {
   /**
    * Chooses the case in run(); the types of target and argument must match that case, or its
    * casts throw ClassCastException.
    */
   public final int what;
   public final Object target;
   public final Object argument;

   @Override
   public final void run() {
      switch(this.what) {
      case 2: {
         AudioTrimFormatActivity activity = (AudioTrimFormatActivity)this.target;
         MyFile myFile = (MyFile)this.argument;
         ToastUtils2.show2("导入成功");
         // The file is added and then saved before the sticky NewFileEvent goes out, and because
         // the event is sticky, subscribers that register later still receive it.
         MyFileManager.getInstance().addNewFile(myFile);
         MyFileManager.getInstance().saveFiles();
         EventBus.getDefault().postSticky(new NewFileEvent());
         activity.finish();
         return;
      }
      case 3: {
         MediaActivity.CreateTaskCallback callback = (MediaActivity.CreateTaskCallback)this.target;
         AudioAITask audioAITask = (AudioAITask)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         activity.hideLoading();
         // The loading view is hidden before this check, so a null task still clears it and only
         // shows a failure toast.
         if (audioAITask == null) {
            ToastUtils2.show2("创建任务失败");
            return;
         }

         TaskHistoryAdapter taskHistoryAdapter = activity.taskAdapter;
         taskHistoryAdapter.addData(audioAITask);
         // A DelayedAction with code 5 is posted for the same callback after the task joins the
         // adapter.
         MainThreadPoster.post(new DelayedAction(5, callback));
         View view = activity.binding.emptyView;
         int visibility;
         // The empty view shows (VISIBLE) only when the task list is empty and is otherwise GONE;
         // the tip view becomes INVISIBLE.
         if (taskHistoryAdapter.getAudioAITaskList().isEmpty()) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         view.setVisibility(visibility);
         activity.binding.tipView.setVisibility(4);
         // Starts a query for the task that was just added.
         activity.startQuery(new MediaQueryTask(activity, audioAITask));
         return;
      }
      case 4: {
         MultiMediaSelectActivity.ExtractCallback extractCallback = (MultiMediaSelectActivity.ExtractCallback)this.target;
         String path = (String)this.argument;
         MultiMediaSelectActivity activity = extractCallback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         KeyboardUtils.hideSoftInput(activity);
         activity.showLoading("提取中...", 0.04F);
         // Routing is by suffix and case-sensitive: a path ending in .mp4 goes to processVideo,
         // one ending in .mp3, .m4a, .aac or .wav goes to processAudio, and anything else, such as
         // "clip.MP3", is posted as a link extraction task.
         if (path.endsWith(".mp4")) {
            activity.processVideo(path);
         } else if (!path.endsWith(".mp3") && !path.endsWith(".m4a") && !path.endsWith(".aac")
                 && !path.endsWith(".wav")) {
            AITaskManager.getInstance().postLinkExtractTask(path, new LinkExtractCallback(activity));
         } else {
            activity.processAudio(path);
         }
         return;
      }
      case 5: {
         // The list comes from DispatchRunnable code 12, which reads it from the template cache or
         // loads it.
         MusicClassClickListener musicClassClickListener = (MusicClassClickListener)this.target;
         List list = (List)this.argument;
         MusicActivity activity = musicClassClickListener.activity;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         // The data is set before loading is switched off.
         activity.binding.musicClassPage.setData(list);
         activity.showLoading(false);
         return;
      }
      // Reached by any code other than 2 to 5, with target a VipActivity and argument an Integer.
      default: {
         VipActivity vipActivity = (VipActivity)this.target;
         Integer num = (Integer)this.argument;
         // The count is formatted with the default locale, so the text 5 gives reads "剩余次数：5次".
         vipActivity.binding.tvVipRemain.setText(String.format(Locale.getDefault(), "剩余次数：%d次", num));
         return;
      }
      }
   }

   /**
    * Stores the three values unchanged; no check happens until run() casts them.
    */
   public UiTaskRunnable(int what, Object target, Object argument) {
      this.what = what;
      this.target = target;
      this.argument = argument;
   }
}
