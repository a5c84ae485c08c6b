/*
 * Builds the settings screen. onCreate puts six required views into an ActivitySettingBinding,
 * shows the layout and gives each row a listener object that holds this activity. The
 * delete-account button is hidden for a guest. Last, a MainDispatchRunnable is started on a
 * background thread through MainThreadPoster, so the folder size is not read on the main thread.
 * getCacheSize is static and sums the bytes under App.rootDir.
 */
package com.cyneria.aivoice;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.manager.UserManager;

import java.io.File;

import app.download2.FileUtils;
import app.listeners.CallbackClickListener;
import app.listeners.ClearCacheListener;
import app.listeners.LogoutListener;
import app.listeners.MainDispatchRunnable;
import app.listeners.SettingPrivacyClickListener;
import app.listeners.UserAgreementClickListener;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivitySettingBinding;
import ui.dialog.ConfirmDialog;

/**
 * Settings: size of the local files and clearing them, user agreement and privacy policy, and
 * deleting the account (logged-in users only).
 */
public class SettingActivity extends BaseActivity {

    /**
     * Assigned only after all six lookups succeed. Its fields are the views found below.
     */
    public ActivitySettingBinding binding;
    public ConfirmDialog clearCacheDialog;
    public ConfirmDialog logoutDialog;

    /**
     * Bytes under the app's root folder, the files that 清空缓存 deletes. Blocking: call it off
     * the main thread.
     */
    public static long getCacheSize() {
        // Sums the sizes under the folder that App.rootDir names. String.valueOf turns rootDir
        // into the path string, whatever its type.
        return FileUtils.getDirSize(new File(String.valueOf(App.rootDir)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The root is cast to FrameLayout when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        ActivitySettingBinding settingBinding = null;
        // Keeps the id of the last lookup, so after a break the missing view's id is still here
        // for the exception.
        int id;
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btn_clear_cache;
            RelativeLayout btnClearCache = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (btnClearCache == null) {
                break lookup;
            }
            id = R.id.btn_logoff;
            TextView btnLogoff = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnLogoff == null) {
                break lookup;
            }
            id = R.id.btn_privacy;
            RelativeLayout btnPrivacy = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (btnPrivacy == null) {
                break lookup;
            }
            id = R.id.btn_user_agreement;
            RelativeLayout btnUserAgreement = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (btnUserAgreement == null) {
                break lookup;
            }
            id = R.id.tv_cache_size;
            TextView tvCacheSize = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvCacheSize == null) {
                break lookup;
            }
            settingBinding = new ActivitySettingBinding((FrameLayout) root, btnBack, btnClearCache, tvCacheSize,
                    btnUserAgreement, btnPrivacy, btnLogoff);
        }
        if (settingBinding == null) {
            // For example, a layout lacking tv_cache_size breaks at that lookup, and the message
            // names that id's resource.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = settingBinding;
        // The content is set only after the binding exists, so the listeners below attach to views
        // already on screen.
        setContentView(root);

        binding.btnBack.setOnClickListener(new CallbackClickListener(this, 0));
        binding.btnClearCache.setOnClickListener(new ClearCacheListener(this));
        binding.btnUserAgreement.setOnClickListener(new UserAgreementClickListener(this));
        binding.btnPrivacy.setOnClickListener(new SettingPrivacyClickListener(this));
        // Only a logged-in user has an account to delete.
        binding.btnLogoff.setVisibility(UserManager.getInstance().isLogged() ? View.VISIBLE : View.GONE);
        // Visibility is decided only in onCreate. The listener is attached either way, and a GONE
        // view takes no taps.
        binding.btnLogoff.setOnClickListener(new LogoutListener(this));

        // The size is computed in the background and shown by CacheSizeUpdater.
        MainThreadPoster.runInBackground(new MainDispatchRunnable(7, this));
    }
}
