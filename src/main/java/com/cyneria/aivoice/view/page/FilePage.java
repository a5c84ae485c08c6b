/*
 * Builds the file-list page: it inflates the layout, checks that all fourteen required views are
 * present, and wires the import, list-mode, manage, select-all and delete buttons to listeners
 * that each receive this page. It creates the MyFileAdapter with an item click listener and then
 * queues a background task, also given this page, through MainThreadPoster. A missing view ends
 * construction with an exception naming that view, so any FilePage that exists has a binding.
 */
package com.cyneria.aivoice.view.page;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.adapter.MyFileAdapter;

import app.ui.binding.FilePageBinding;

import app.selection.DispatchTask;

import app.thread.MainThreadPoster;

import app.ui.listener.FilePageImportClickListener;
import app.ui.listener.FileItemClickListener;
import app.ui.listener.FileListMethodClickListener;
import app.ui.listener.FileManageClickListener;
import app.ui.listener.FileSelectAllClickListener;
import app.ui.listener.FileDeleteClickListener;

import java.util.Objects;

public class FilePage extends RelativeLayout {
    public static final int defaultMode;
    public final FilePageBinding binding;
    /**
     * Assigned in the constructor only after every view is found, and given its click listener
     * before the background task is queued.
     */
    public MyFileAdapter fileAdapter;

    static {
        defaultMode = 0;
    }

    public FilePage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.page_file, this);
        // Each step sets id to the view about to be looked up. On the first null result, control
        // falls past every closing brace to the throw, and id still names that view. Example: if
        // iv_manage is absent, id holds R.id.iv_manage and the message reports that resource name.
        int id = R.id.app_logo;
        ImageView appLogo = (ImageView) ViewBindings.findChildViewById(this, R.id.app_logo);
        if (appLogo != null) {
            id = R.id.btn_delete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(this, R.id.btn_delete);
            if (btnDelete != null) {
                id = R.id.btn_import_audio;
                FrameLayout btnImportAudio = (FrameLayout) ViewBindings.findChildViewById(this, R.id.btn_import_audio);
                if (btnImportAudio != null) {
                    id = R.id.btn_list_method;
                    LinearLayout btnListMethod = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_list_method);
                    if (btnListMethod != null) {
                        id = R.id.btn_manage;
                        LinearLayout btnManage = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_manage);
                        if (btnManage != null) {
                            id = R.id.iv_list_arrow;
                            ImageView ivListArrow = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_list_arrow);
                            if (ivListArrow != null) {
                                id = R.id.iv_manage;
                                ImageView ivManage = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_manage);
                                if (ivManage != null) {
                                    id = R.id.iv_select_all;
                                    ImageView ivSelectAll = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_select_all);
                                    if (ivSelectAll != null) {
                                        id = R.id.ll_none;
                                        LinearLayout llNone = (LinearLayout) ViewBindings.findChildViewById(this, R.id.ll_none);
                                        if (llNone != null) {
                                            id = R.id.menu_file_manage;
                                            FrameLayout menuFileManage = (FrameLayout) ViewBindings.findChildViewById(this, R.id.menu_file_manage);
                                            if (menuFileManage != null) {
                                                id = R.id.rv_files;
                                                RecyclerView rvFiles = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_files);
                                                if (rvFiles != null) {
                                                    id = R.id.tv_list_method;
                                                    TextView tvListMethod = (TextView) ViewBindings.findChildViewById(this, R.id.tv_list_method);
                                                    if (tvListMethod != null) {
                                                        id = R.id.tv_manage;
                                                        TextView tvManage = (TextView) ViewBindings.findChildViewById(this, R.id.tv_manage);
                                                        if (tvManage != null) {
                                                            id = R.id.tv_work;
                                                            // tv_work must exist for construction to succeed,
                                                            // but it is not passed into the binding.
                                                            if ((TextView) ViewBindings.findChildViewById(this, R.id.tv_work) != null) {
                                                                binding = new FilePageBinding(appLogo, btnDelete, btnImportAudio,
                                                                        btnListMethod, btnManage, ivListArrow, ivManage, ivSelectAll,
                                                                        llNone, menuFileManage, rvFiles, tvListMethod, tvManage);
                                                                // requireNonNull throws if rv_files has no item
                                                                // animator, and the cast requires a
                                                                // SimpleItemAnimator. With change animations off,
                                                                // rows refreshed through the adapter are redrawn
                                                                // without a crossfade.
                                                                RecyclerView.ItemAnimator itemAnimator = binding.rvFiles.getItemAnimator();
                                                                Objects.requireNonNull(itemAnimator);
                                                                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                                                                binding.btnImportAudio.setOnClickListener(new FilePageImportClickListener(this));
                                                                // The adapter and its click listener are in place
                                                                // before the background task below is queued, so
                                                                // that task receives a page whose fileAdapter is
                                                                // already set.
                                                                fileAdapter = new MyFileAdapter();
                                                                fileAdapter.setFileClickListener(new FileItemClickListener(this));
                                                                // The task is built with a fixed code and this page,
                                                                // and is handed to MainThreadPoster.runInBackground
                                                                // instead of running inline in the constructor.
                                                                MainThreadPoster.runInBackground(new DispatchTask(18, this));
                                                                // The remaining buttons get their listeners last,
                                                                // and each listener is built with this page.
                                                                binding.btnListMethod.setOnClickListener(new FileListMethodClickListener(this));
                                                                binding.btnManage.setOnClickListener(new FileManageClickListener(this));
                                                                binding.ivSelectAll.setOnClickListener(new FileSelectAllClickListener(this));
                                                                binding.btnDelete.setOnClickListener(new FileDeleteClickListener(this));
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the id into its
        // resource name for the message.
        String message = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(message));
    }

}
