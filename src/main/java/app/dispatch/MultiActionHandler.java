/*
 * Acts as both a Consumer and a ResultFuncAdapter click listener, with type choosing what accept
 * does and target holding the activity. accept either logs in through UserManager with a string
 * for a LoginActivity or forwards an integer to a VipActivity's UI thread. onItemClick handles a
 * tapped function item on an AudioResultActivity: it pauses playback, requires a login and passes
 * a click throttle, then opens the trim view, format dialog, recording permission, share chooser,
 * cloud upload or speech-to-text screen. Views and dialogs it creates are stored on the activity
 * and reused on later clicks.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import app.audio.AudioInfoUtils;
import app.download2.KvStore;
import app.download2.ToastUtils2;
import app.listeners.ActivityCallbackAdapter;
import app.listeners.AudioResultCallback;
import app.listeners.CloudUploadCallback;
import app.listeners.FreeTimesCallback;
import app.listeners.LoginCallback;
import app.listeners.RecordingCallback;
import app.listeners.ViewUtils;
import app.task.UiTaskRunnable;
import app.ui.binding.AudioTaskQueue;
import app.util.CommonUtils;
import common.util.MediaUtils;
import ui.dialog.AudioTrimView;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.PermissionDialog;
import ui.dialog.VipTipDialog;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.TextResultActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.bean.FuncType;
import com.cyneria.aivoice.bean.adapter.ResultFuncAdapter;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.UserManager;

import java.io.File;

public final class MultiActionHandler implements ResultFuncAdapter.OnItemClickListener, com.blankj.utilcode.util.Utils.Consumer {
    /**
     * A type of 3 makes accept run the login path; any other value runs the VipActivity path.
     * onItemClick ignores type and always casts target to AudioResultActivity.
     */
    public final int type;
    public final Object target;

    public MultiActionHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        Activity vipAct;
        switch (type){
            case 3:
                String aliQueryId = (String) value;
                LoginActivity jg = (LoginActivity) target;
                // Passes 6 and the received string to login; LoginCallback holds the activity to
                // receive the outcome.
                UserManager.getInstance().login(6, aliQueryId, new LoginCallback(jg));
                break;
            default:
                Integer price = (Integer) value;
                vipAct = (VipActivity) target;
                // Hands the price to a UiTaskRunnable with case 6, run on the VipActivity's UI
                // thread.
                vipAct.runOnUiThread(new UiTaskRunnable(6, vipAct, price));
                break;

        }
    }

    @Override
    public void onItemClick(FuncItem item, int position) {
        // Pauses any playback before acting on the item, including when the user is then sent to
        // log in.
        AudioResultActivity activity = (AudioResultActivity) target;
        if (activity.player != null) {
            activity.player.pause();
        }
        // Not logged in: skips everything below and opens LoginActivity at the end.
        if (UserManager.getInstance().isLogged()) {
            // isThrottled on the current time rejects rapid repeat taps, which only show a toast.
            if (!ViewUtils.isThrottled(System.currentTimeMillis())) {
                // The three processing functions first query the remaining free uses;
                // FreeTimesCallback then carries on with the activity and the item.
                if (item.type == FuncType.SPEECH_EDIT || item.type == FuncType.DENOISE || item.type == FuncType.SEPARATE) {
                    if (UserManager.getInstance().isLogged()) {
                        UserManager.getInstance().queryFreeTimes(new FreeTimesCallback(activity, item));
                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                } else {
                    if (item.type == FuncType.AUDIO_CUT) {
                        MediaUtils.logFunctionUse("音频裁剪_点击");
                        // Creates the trim view once on the binding root, wires its callback to
                        // the activity and reuses it afterwards.
                        if (activity.trimView == null) {
                            activity.trimView = AudioTrimView.create(activity.binding.root, true);
                            activity.trimView.setTrimCallback(new ActivityCallbackAdapter(activity));
                        }
                        // Reloads the data on every click so the trim view reflects the current
                        // activity.audioFile.
                        activity.trimView.setAudioData(AudioInfoUtils.fromAudioFile(activity.audioFile));
                        activity.trimView.show();
                    } else if (item.type == FuncType.AUDIO_FORMAT) {
                        MediaUtils.logFunctionUse("格式转换_点击");
                        if (activity.formatDialog == null) {
                            ConstraintLayout formatLayout = activity.binding.root;
                            // Added to the root at full size (-1 is MATCH_PARENT) but invisible,
                            // so it shows only when show() is called.
                            FormatDialog dialog = new FormatDialog(formatLayout.getContext());
                            dialog.setVisibility(View.INVISIBLE);
                            formatLayout.addView(dialog, -1, -1);
                            activity.formatDialog = dialog;
                            activity.formatDialog.setFormatCallback(new AudioResultCallback(activity));
                        }
                        activity.formatDialog.setAudio(activity.audioFile);
                        activity.formatDialog.show();
                    } else if (item.type == FuncType.RECORDING) {
                        MediaUtils.logFunctionUse("录音_点击");
                        // Requests permission 1 through PermissionDialog; RecordingCallback
                        // receives the result with the activity.
                        PermissionDialog.requestPermission(activity.binding.root, 1, new RecordingCallback(activity));
                    } else if (item.type == FuncType.SHARE) {
                        // Non-VIP users are blocked with a VIP tip when the save count is
                        // non-negative and the common config is missing or has is_audit 0.
                        // Example: a count of 2 with is_audit 1 shares; with is_audit 0 the tip
                        // shows and the method returns.
                        if (!UserManager.getInstance().isVip()) {
                            int usedTimes = CommonUtils.getSaveTimes();
                            boolean needCheck = false;
                            if (usedTimes >= 0) {
                                if (ConfigManager.getInstance().getCommon() != null
                                        && ConfigManager.getInstance().getCommon().getIs_audit() != 0) {
                                    needCheck = false;
                                } else {
                                    needCheck = true;
                                }
                            }
                            if (needCheck) {
                                VipTipDialog.show(activity.binding.root).showTip("免费分享次数已用尽", "开通会员可无限分享", "VIP页面_分享");
                                return;
                            }
                        }
                        MediaUtils.logFunctionUse("分享_点击");
                        String audioPath = activity.myFile.audioPath;
                        File file = new File(audioPath);
                        // getUriForFile needs an authority that matches a FileProvider registered
                        // by the app; here it is the package name plus .fileprovider.
                        Uri fileUri = FileProvider.getUriForFile(App.context, App.context.getPackageName() + ".fileprovider", file);
                        // 通过 FileProvider 创建一个 content 类型的 Uri，进行封装
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");// 语音类型
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);// 传输流
                        // Grants the receiving app read access to the content Uri it is handed.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(shareIntent, "分享音频文件"));// 分享的标题
                        // 记录分享次数
                        int curTimes = CommonUtils.getSaveTimes();
                        // Stores the previously read count plus one under SAVE_TIMES once the
                        // chooser opens, whether or not a share then completes.
                        KvStore.getInstance().putInt(++curTimes, "SAVE_TIMES");
                    } else if (item.type == FuncType.SYN_CLOUD) {
                        MediaUtils.logFunctionUse("上传云端_点击");
                        // An already synced file only gets a toast; otherwise a progress dialog
                        // starts and the file is handed to CloudManager.
                        if (!activity.myFile.synCloud) {
                            if (activity.uploadDialog == null) {
                                activity.uploadDialog = NetworkProgressDialog.show(activity.binding.root, "正在上传");
                            }
                            // Speed is 0.04 / (size + 1): a size of 0 gives 0.04 and a size of 3
                            // gives 0.01.
                            activity.uploadDialog.setSpeed((float) (0.04f / (activity.myFile.size + 1.0)));
                            activity.uploadDialog.startProgress();
                            // 添加到云文件列表中
                            CloudManager.getInstance().addCloudFile(activity.myFile, new CloudUploadCallback(activity));
                        } else {
                            ToastUtils2.show2("已同步到云端");
                        }
                    } else if(item.type == FuncType.AUDIO_TO_TEXT){
                        if (UserManager.getInstance().isLogged()) {
                            if (activity.myFile.labelList == null&&activity.myFile.paraformerResult==null) {
                                // 表示没有转录过，先带过去转换
                                MediaActivity.start(activity, 2, activity.myFile);
                            } else {
                                // With a transcript, the file is queued in AudioTaskQueue; a
                                // non-empty paraformerResult opens AliAudioTextActivity, otherwise
                                // TextResultActivity.
                                Intent i = null;
                                if(!TextUtils.isEmpty(activity.myFile.paraformerResult)){
                                    AudioTaskQueue.getInstance().addFile(activity.myFile);
                                     i = new Intent(activity, AliAudioTextActivity.class);
                                }else{
                                    AudioTaskQueue.getInstance().addFile(activity.myFile);
                                     i = new Intent(activity, TextResultActivity.class);
                                }
                                activity.startActivity(i);
                            }
                            MediaUtils.logFunctionUse("语音转文字_点击");
                        } else {
                            ((AudioResultActivity)activity).startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }
                }
            } else {
                ToastUtils2.show2("点击太快");
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
