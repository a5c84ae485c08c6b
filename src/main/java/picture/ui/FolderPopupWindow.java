/*
 * A drop-down popup that lists audio playlists as folders through a FolderAdapter and marks the
 * folders that hold selected items. bindFolders fills the adapter. showAsDropDown opens the list,
 * fades in the dim background and recomputes each folder's selected flag from the SelectionStore,
 * and dismiss closes the popup. Opening and closing both report to stateListener, whose fragment's
 * title arrow is rotated up on show and back on dismiss. The isDismissing flag is set in dismiss
 * and cleared by the posted close or by the next show, so repeated dismiss calls do nothing while
 * a close is pending.
 */
package picture.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.model.AudioFile2;
import app.audio.model.AudioPlaylist;

import selection.SelectionStore;

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.cyneria.aivoice.R;

import anim.AnimationUtils;

import com.luck.picture.lib.utils.DensityUtil;

import selector.PictureSelectorFolderListener;
import selector.PictureSelectorFragment;

import adapter.FolderAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FolderPopupWindow extends PopupWindow {

    /**
     * Read in showAsDropDown to decide which folders are marked; the same store is also handed to
     * the adapter.
     */
    public final SelectionStore selectionStore;
    /**
     * 60% of the screen height; for example, a 2000 px tall screen gives 1200. It caps the list
     * height once there are more than 8 folders.
     */
    public int maxHeight;
    /**
     * Must be a PictureSelectorFolderListener when set, because show and dismiss cast it; when
     * null, the arrow rotation is skipped.
     */
    public PopupStateListener stateListener;
    public View backgroundView;
    public RecyclerView recyclerView;
    public FolderAdapter adapter;
    /**
     * True from a dismiss() call until its posted runnable has really closed the window.
     */
    public boolean isDismissing = false;

    public interface PopupStateListener {
    }

    public FolderPopupWindow(Context context, SelectionStore selectionStore) {
        this.selectionStore = selectionStore;
        setContentView(LayoutInflater.from(context).inflate(R.layout.ps_window_folder, (ViewGroup) null));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Focusable plus
        // outside-touchable makes the window take focus and also receive touches outside it.
        setWidth(-1);
        setHeight(-2);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        this.maxHeight = (int) (DensityUtil.getScreenHeight(context) * 0.6d);
        this.recyclerView = (RecyclerView) getContentView().findViewById(R.id.folder_list);
        this.backgroundView = getContentView().findViewById(R.id.rootViewBg);
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager());
        FolderAdapter folderAdapter = new FolderAdapter(selectionStore);
        this.adapter = folderAdapter;
        this.recyclerView.setAdapter(folderAdapter);
        // A tap on the dim background goes through DismissClickListener to the overridden dismiss.
        // The root gets a listener that does nothing, so taps landing on it are consumed without
        // closing.
        this.backgroundView.setOnClickListener(new DismissClickListener(this));
        getContentView().findViewById(R.id.rootView).setOnClickListener(new NoOpClickListener(this));
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void bindFolders(List<AudioPlaylist> list) {
        FolderAdapter folderAdapter = this.adapter;
        folderAdapter.getClass();
        // The list is copied, so later changes to the caller's list do not alter the adapter's
        // data.
        folderAdapter.folders = new ArrayList<>(list);
        this.adapter.notifyDataSetChanged();
        // More than 8 folders fixes the list at maxHeight so it scrolls; for example, 9 folders on
        // a 2000 px screen give 1200 px. With 8 or fewer, the list wraps its content.
        this.recyclerView.getLayoutParams().height = list.size() > 8 ? this.maxHeight : -2;
    }

    @Override // android.widget.PopupWindow
    public final void dismiss() {
        // A close is already pending; returning here avoids rotating the arrow again and posting a
        // second close.
        if (this.isDismissing) {
            return;
        }
        // The background hides at once, while the real dismiss waits for the posted runnable.
        this.backgroundView.setAlpha(0.0f);
        PopupStateListener popupStateListener = this.stateListener;
        if (popupStateListener != null) {
            PictureSelectorFolderListener pictureSelectorFolderListener = (PictureSelectorFolderListener) popupStateListener;
            pictureSelectorFolderListener.getClass();
            PictureSelectorFragment pictureSelectorFragment = pictureSelectorFolderListener.fragment;
            pictureSelectorFragment.config.getClass();
            AnimationUtils.rotateArrow(pictureSelectorFragment.titleBar.getImageArrow(), false);
        }
        this.isDismissing = true;
        // The close is deferred onto the view's message queue. It uses superDismiss because
        // calling dismiss() here would only hit the isDismissing guard and return.
        this.backgroundView.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                FolderPopupWindow folderPopupWindow = FolderPopupWindow.this;
                folderPopupWindow.superDismiss();
                folderPopupWindow.isDismissing = false;
            }
        });
    }

    public final AudioPlaylist getCurrentFolder() {
        AudioPlaylist audioPlaylist;
        FolderAdapter folderAdapter = this.adapter;
        // Returns the first folder, or null when the adapter holds none.
        if (folderAdapter.getFolders().size() <= 0 || folderAdapter.getFolders().size() <= 0) {
            audioPlaylist = null;
        } else {
            audioPlaylist = (AudioPlaylist) folderAdapter.getFolders().get(0);
        }
        return audioPlaylist;
    }

    @Override // android.widget.PopupWindow
    public final void showAsDropDown(View view) {
        int i;
        FolderAdapter folderAdapter = this.adapter;
        folderAdapter.getFolders();
        // With no folders the call does nothing at all, so bindFolders must run before the popup
        // can open.
        if (folderAdapter.getFolders().size() != 0) {
            // On API 24 only, the popup is placed by hand at x 0, just below the anchor: its
            // window y plus its height, so an anchor at y 200 that is 150 tall gives y 350. Every
            // other API level uses the stock drop-down.
            if (Build.VERSION.SDK_INT == 24) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                int[] iArr = new int[2];
                view.getLocationInWindow(iArr);
                showAtLocation(view, 0, 0, iArr[1] + view.getHeight());
            } else {
                super.showAsDropDown(view);
            }
            // Cleared so that the next dismiss call is not ignored.
            this.isDismissing = false;
            PopupStateListener popupStateListener = this.stateListener;
            if (popupStateListener != null) {
                PictureSelectorFolderListener pictureSelectorFolderListener = (PictureSelectorFolderListener) popupStateListener;
                PictureSelectorFragment pictureSelectorFragment = pictureSelectorFolderListener.fragment;
                pictureSelectorFragment.config.getClass();
                AnimationUtils.rotateArrow(pictureSelectorFragment.titleBar.getImageArrow(), true);
            }
            // The background fades to full opacity over 250 ms, after a 250 ms delay.
            this.backgroundView.animate().alpha(1.0f).setDuration(250L).setStartDelay(250L).start();
            List folders = folderAdapter.getFolders();
            // Every folder is first cleared. It is then marked when any selected item's thumbPath
            // equals the folder path, or when its id is -1 and at least one item is selected. With
            // nothing selected the inner loop never runs, so no folder is marked.
            for (int i2 = 0; i2 < folders.size(); i2++) {
                AudioPlaylist audioPlaylist = (AudioPlaylist) folders.get(i2);
                String path = audioPlaylist.getPath();
                long folderId = audioPlaylist.folderId;
                audioPlaylist.selected = false;
                folderAdapter.notifyItemChanged(i2);
                for (int i3 = 0; i3 < this.selectionStore.getSelectedCount(); i3++) {
                    AudioFile2 audioFile2 = (AudioFile2) this.selectionStore.getSelectedList().get(i3);
                    if (TextUtils.equals(path, audioFile2.thumbPath) || folderId == -1) {
                        audioPlaylist.selected = true;
                        folderAdapter.notifyItemChanged(i2);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reaches PopupWindow.dismiss past the override; the runnable posted from dismiss uses it.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
