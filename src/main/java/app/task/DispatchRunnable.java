/*
 * Runnable that carries an integer code, a target and an argument, and on run casts both to the
 * types the matching switch case expects, then updates that activity, callback or page. Codes 7 to
 * 14 each have their own case, and every other code falls to the default playback case. Most cases
 * first check whether the screen is still alive and do nothing if it is not. Code 12 loads music
 * templates and hands them to UiTaskRunnable code 5 through MainThreadPoster.
 */
package app.task;

import android.text.TextUtils;

import app.listeners.MusicClassClickListener;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.manager.MusicDataManager;
import com.cyneria.aivoice.view.media.CloudFilePage;

import ui.dialog.NetworkProgressDialog;

import app.thread.MainThreadPoster;

import java.util.HashMap;
import java.util.List;

import app.download2.ToastUtils2;

import app.cloudpage.AudioPlayProgressListener;
import app.cloudpage.CloudSelectView;
import app.cloudpage.ExtractSelectPage;

public final class DispatchRunnable implements Runnable {
   /**
    * Chooses the case in run() and so fixes the types target and argument must have; a mismatch
    * makes the casts throw ClassCastException.
    */
   public final int what;
   public final Object target;
   public final Object argument;

   @Override
   public final void run() {
      switch(this.what) {
      case 7: {
         AudioResultActivity activity = (AudioResultActivity)this.target;
         String result = (String)this.argument;
         // Once the activity is finishing or destroyed, this returns before touching the dialog or
         // showing a toast.
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         NetworkProgressDialog progressDialog = activity.progressDialog;
         if (progressDialog != null) {
            progressDialog.hide();
         }

         // A null or empty result counts as a failed trim and leaves the activity open; only a
         // non-empty result finishes it.
         if (TextUtils.isEmpty(result)) {
            ToastUtils2.show2("裁剪失败");
            return;
         }

         ToastUtils2.show2("裁剪音频成功");
         activity.finish();
         return;
      }
      case 8: {
         EditActivity activity = (EditActivity)this.target;
         MyFile file = (MyFile)this.argument;
         activity.onFileSaved(file);
         return;
      }
      case 9: {
         MediaActivity.CreateTaskCallback callback = (MediaActivity.CreateTaskCallback)this.target;
         String message = (String)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         ToastUtils2.show2("创建任务失败：" + message);
         activity.hideLoading();
         return;
      }
      // Handled exactly like code 9: a toast with the message appended, then the loading view is
      // hidden.
      case 10: {
         MediaActivity.CreateTaskCallback callback = (MediaActivity.CreateTaskCallback)this.target;
         String message = (String)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         ToastUtils2.show2("创建任务失败：" + message);
         activity.hideLoading();
         return;
      }
      case 11: {
         MediaActivity.CloudFileCallback callback = (MediaActivity.CloudFileCallback)this.target;
         CloudFile cloudFile = (CloudFile)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         // Progress shrinks as volume grows: volume 0 gives 0.04, volume 1048576 gives 0.04 / 2 =
         // 0.02, and volume 3145728 gives 0.04 / 4 = 0.01.
         float progress = 0.04F / (cloudFile.volume / 1048576.0F + 1.0F);
         activity.showProgress("正在获取云文件...", progress);
         return;
      }
      case 12: {
         MusicClassClickListener listener = (MusicClassClickListener)this.target;
         MusicClass musicClass = (MusicClass)this.argument;
         // Static map from music class id to its template list, shared by every run of this case.
         HashMap templateCache = MusicActivity.templateCache;
         List templates = (List)templateCache.get(musicClass.id);
         // A missing entry triggers a load that is then stored; if the load returns null, null is
         // stored and the next run loads again.
         if (templates == null) {
            templates = MusicDataManager.getInstance().loadMusicTemplateList(musicClass.id);
            templateCache.put(musicClass.id, templates);
         }

         // Only the delivery of the list is posted; the cache lookup and load above run on
         // whatever thread runs this case.
         MainThreadPoster.post(new UiTaskRunnable(5, listener, templates));
         return;
      }
      case 13: {
         CloudFilePage page = (CloudFilePage)this.target;
         List files = (List)this.argument;
         // The adapter is only fed while the page is still alive.
         if (page.isPageDestroyed()) {
            return;
         }

         page.adapter.setData(files);
         return;
      }
      case 14: {
         CloudSelectView page = (CloudSelectView)this.target;
         List files = (List)this.argument;
         if (page.isPageDestroyed()) {
            return;
         }

         page.adapter.setData(files);
         return;
      }
      default: {
         // Reached by any code outside 7 to 14, with target an AudioPlayProgressListener and
         // argument an AudioFile.
         AudioPlayProgressListener playerListener = (AudioPlayProgressListener)this.target;
         AudioFile audioFile = (AudioFile)this.argument;
         ExtractSelectPage player = playerListener.audioPage;
         AudioFile currentFile = player.playingFile;
         // The play position is cleared only when this file is the one playing, compared by
         // reference, or when nothing is playing.
         if (currentFile == audioFile || currentFile == null) {
            player.adapter.notifyPlayPosChange(null);
         }
         return;
      }
      }
   }

   /**
    * Stores the three values unchanged; nothing is checked until run() casts them.
    */
   public DispatchRunnable(int what, Object target, Object argument) {
      this.what = what;
      this.target = target;
      this.argument = argument;
   }
}
