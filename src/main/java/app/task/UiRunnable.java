package app.task;

import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.pay.OrderEntity;
import com.cyneria.aivoice.manager.SavePathManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import app.listeners.CloudListConsumer;

/**
 * Runs one of several unrelated jobs picked by what; target and argument must be the types the
 * matching case casts to. Case 7 is PayManager's WeChat payment and case 2 CloudActivity's package
 * list; case 1 imports an audio into my files (AudioTrimFormatActivity); the other code posted by
 * the listeners of the Activities (5) is not written yet.
 */
public final class UiRunnable implements Runnable {
   public final int what;
   public final Object target;
   public final Object argument;

   public UiRunnable(int what, Object target, Object argument) {
      this.what = what;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.what) {
      case 1: {
         // Import into my files (AudioTrimFormatActivity mode 2), on a background thread: the audio
         // is copied into IMPORT_DIR under a unique name, then case 2 of UiTaskRunnable records it.
         AudioTrimFormatActivity activity = (AudioTrimFormatActivity)this.target;
         AudioFile audioFile = (AudioFile)this.argument;
         String name = FileUtils.getFileName(audioFile.path);
         String ext = FileUtils.getFileExtension(audioFile.path);
         File dest = FileUtils.getUniqueFile(new File(SavePathManager.IMPORT_DIR), name.split("\\.")[0], "." + ext);
         if (!MediaUtil.copyFile(audioFile.path, dest.getAbsolutePath())) {
            ToastUtils2.show2("导入失败");
            return;
         }
         MyFile myFile = new MyFile();
         myFile.audioPath = dest.getAbsolutePath();
         myFile.createTime = System.currentTimeMillis();
         myFile.durationMs = audioFile.duration;
         myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
         MainThreadPoster.post(new UiTaskRunnable(2, activity, myFile));
         break;
      }
      case 7: {
         // Builds the PayReq from the order's wx_pay fields and hands it to WeChat.
         OrderEntity.WxPay wxPay = (OrderEntity.WxPay)this.target;
         IWXAPI api = (IWXAPI)this.argument;
         PayReq req = new PayReq();
         req.appId = wxPay.getAppid();
         req.partnerId = wxPay.getPartnerid();
         req.prepayId = wxPay.getPrepayid();
         req.packageValue = wxPay.getPackageX();
         req.nonceStr = wxPay.getNoncestr();
         req.timeStamp = wxPay.getTimestamp();
         req.sign = wxPay.getSign();
         api.sendReq(req);
         break;
      }
      case 2: {
         // Cloud storage packages: grouped by pay type, then the current pay type is shown.
         CloudActivity activity = ((CloudListConsumer)this.target).activity;
         List<VipItemData> list = (List<VipItemData>)this.argument;
         activity.packageLists.clear();
         for (VipItemData item : list) {
            List<VipItemData> group = activity.packageLists.get(item.getPay_type());
            if (group == null) {
               group = new ArrayList<>();
               activity.packageLists.put(item.getPay_type(), group);
            }
            group.add(item);
         }
         CloudActivity.selectPayType(activity, activity.payType);
         break;
      }
      default:
         break;
      }
   }
}
