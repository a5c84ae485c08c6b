/*
 * Routes a tap on a MainPage function card to the screen for its FuncType. Each branch logs a
 * named usage event, and TTS does so only once the user is logged in. All other branches then ask
 * PermissionDialog for a permission code over the MainActivity root layout and start their target
 * activity only if the callback reports a grant. Login is checked at different points per branch:
 * before anything for TTS, after a grant for DENOISE, SEPARATE and TRANSLATE, and not at all for
 * AUDIO_FORMAT, AUDIO_CUT, CONCAT and MIX. A type matching no branch does nothing.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.bean.FuncType;
import com.cyneria.aivoice.bean.adapter.MainFuncAdapter;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MainPage;

import ui.dialog.PermissionDialog;
import app.download2.PermissionState;
import common.util.MediaUtils;

/**
 * 功能卡片点击回调
 */
public final class MainFuncClickListener implements MainFuncAdapter.OnItemClickListener {

    /**
     * Page whose context is cast to MainActivity for intents and the dialog host; any other
     * context type throws ClassCastException.
     */
    public final MainPage page;

    public MainFuncClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(FuncItem item, int position) {
        // Format conversion opens AudioTrimFormatActivity with type 0, while AUDIO_CUT and MIX
        // open the same activity with 1 and 4. The type extra is therefore what distinguishes
        // these three entries.
        if (item.type == FuncType.AUDIO_FORMAT) {
            MediaUtils.logFunctionUse("格式转换_点击");
            // Code 2 is the permission code every branch here passes except TRANSLATE. Each branch
            // starts its activity only inside onResult, never right after the request call.
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            // A denied result ends the flow with nothing started.
                            if (granted) {
                                Intent intent = new Intent(((MainActivity) page.getContext()), AudioTrimFormatActivity.class);
                                intent.putExtra("type", 0);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
            // This branch stands as its own if-statement and returns, while every other type goes
            // through the single else-if chain below.
            return;
        }
        if (item.type == FuncType.AUDIO_CUT) {
            MediaUtils.logFunctionUse("音频裁剪_点击");
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                Intent intent = new Intent(((MainActivity) page.getContext()), AudioTrimFormatActivity.class);
                                intent.putExtra("type", 1);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
        } else if (item.type == FuncType.TTS) {
            // TTS checks login before logging usage, so a logged-out tap records no event, and it
            // opens TextToAudioActivity with no permission request.
            if (!UserManager.getInstance().isLogged()) {
                Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
                ((MainActivity) page.getContext()).startActivity(intent);
                return;
            }

            MediaUtils.logFunctionUse("AI配音_点击");
            // No extras are passed, so TextToAudioActivity gets only the launching context.
            Intent intent = new Intent(((MainActivity) page.getContext()), TextToAudioActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
        } else if (item.type == FuncType.DENOISE) {
            MediaUtils.logFunctionUse("语音降噪_点击");
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                // Denoise checks login only after the permission grant, so a
                                // logged-out user still sees the permission dialog before being
                                // sent to LoginActivity.
                                boolean isLogged = UserManager.getInstance().isLogged();
                                if (!isLogged) {
                                    Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
                                    ((MainActivity) page.getContext()).startActivity(intent);
                                    return;
                                }

                                Intent intent = new Intent(((MainActivity) page.getContext()), MediaActivity.class);
                                // Denoise passes eventType 0 to MediaActivity. SEPARATE passes 1,
                                // matching AccompanyClickListener, and SpeechToTextClickListener
                                // passes 2.
                                intent.putExtra("eventType", 0);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
        } else if (item.type == FuncType.SEPARATE) {
            MediaUtils.logFunctionUse("伴奏提取_点击");
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                // As in the denoise branch, login is checked only after the grant.
                                // AccompanyClickListener also checks it before logging and asking.
                                boolean isLogged = UserManager.getInstance().isLogged();
                                if (!isLogged) {
                                    Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
                                    ((MainActivity) page.getContext()).startActivity(intent);
                                    return;
                                }

                                Intent intent = new Intent(((MainActivity) page.getContext()), MediaActivity.class);
                                intent.putExtra("eventType", 1);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
        } else if (item.type == FuncType.CONCAT) {
            MediaUtils.logFunctionUse("音频拼接_点击");
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                // Concatenation starts MultiMediaSelectActivity with no extras and
                                // no login check.
                                Intent intent = new Intent(((MainActivity) page.getContext()), MultiMediaSelectActivity.class);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
        } else if (item.type == FuncType.TRANSLATE) {
            MediaUtils.logFunctionUse("翻译_点击");
            // Translate asks with permission code 1 rather than 2, the same code
            // RecordClickListener and VoiceWriteClickListener pass.
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    1,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            // Returns early on denial. On a grant, logged-out users are still sent
                            // to LoginActivity before TranslateActivity can open.
                            if (!granted) {
                                return;
                            }
                            boolean isLogged = UserManager.getInstance().isLogged();
                            if (!isLogged) {
                                Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
                                ((MainActivity) page.getContext()).startActivity(intent);
                                return;
                            }
                            // The cast keeps the same ClassCastException rule as elsewhere, even
                            // though only Context methods are used afterwards.
                            Context context = (MainActivity) page.getContext();
                            context.startActivity(new Intent(context, TranslateActivity.class));
                        }
                    });
        } else if (item.type == FuncType.MIX) {
            MediaUtils.logFunctionUse("背景音_点击");
            PermissionDialog.requestPermission(
                    ((MainActivity) page.getContext()).binding.rootLayout,
                    2,
                    new PermissionState.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            // Background-music mixing starts AudioTrimFormatActivity with type 4
                            // and no login check.
                            if (granted) {

                                Intent intent = new Intent(((MainActivity) page.getContext()), AudioTrimFormatActivity.class);
                                intent.putExtra("type", 4);
                                ((MainActivity) page.getContext()).startActivity(intent);
                            }
                        }
                    });
        }
    }
}
