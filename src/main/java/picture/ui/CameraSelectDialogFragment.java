/*
 * A bottom-anchored dialog offering photo, video or cancel, which sends a photo or video choice
 * back to a PictureSelectorPage. The page is reached through cameraDialogListener, which must be a
 * CameraSelectCallback. A choice makes the page prepare its camera and then request the CAMERA
 * permissions, with a TakePhotoCallback or TakeVideoCallback as the result handler. onCreateView
 * removes the dialog's title and background, onViewCreated wires all three buttons to onClick, and
 * E() sizes, places and animates the window. Callers set the two public callback fields; while
 * cameraDialogListener is null, every button only reaches the closing X(true, false) in onClick.
 */
package picture.ui;

import page.CameraSelectCallback;
import page.DialogDismissCallback;
import page.PictureSelectorPage;
import page.TakePhotoCallback;
import page.TakeVideoCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyneria.aivoice.R;

import listener.CameraDialogListener;

import permissions.CameraPermissions;
import permissions.PermissionHelper;

import com.luck.picture.lib.utils.DensityUtil;

public class CameraSelectDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Must be a CameraSelectCallback, because onClick casts it to reach the page; when null, photo
     * and video clicks start nothing.
     */
    public CameraDialogListener cameraDialogListener;
    /**
     * Must be a DialogDismissCallback, since onDismiss casts it to that; null is allowed and
     * skipped.
     */
    public DismissCallback dismissCallback;

    /**
     * Declares no methods; the shown code only uses an implementation after casting it to
     * DialogDismissCallback.
     */
    public interface DismissCallback {
    }

    @Override
    public final void E() {
        Window window;
        super.E();
        Dialog dialog = this.g0;
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Full real screen width and wrap-content height (-2), with gravity 80
            // (Gravity.BOTTOM) pinning the dialog to the bottom edge; all of this is skipped when
            // there is no dialog or window yet.
            window.setLayout(DensityUtil.getRealScreenWidth(j()), -2);
            window.setGravity(80);
            window.setWindowAnimations(R.style.PictureThemeDialogFragmentAnim);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        CameraDialogListener listener = this.cameraDialogListener;
        if (listener != null) {
            // The photo path and the video path both request this same CAMERA permission array.
            String[] strArr = CameraPermissions.CAMERA;
            if (id == R.id.ps_tv_photo) {
                // The photo path readies the page's camera before asking for permission, and
                // TakePhotoCallback is built around the same page and passed as the permission
                // result handler.
                PictureSelectorPage pictureSelectorFragment = ((CameraSelectCallback) listener).page;
                pictureSelectorFragment.config.getClass();
                pictureSelectorFragment.prepareCamera();
                pictureSelectorFragment.config.getClass();
                PermissionHelper permissionHelper = PermissionHelper.getInstance();
                TakePhotoCallback takePhotoCallback = new TakePhotoCallback(pictureSelectorFragment);
                permissionHelper.getClass();
                PermissionHelper.requestPermissions(pictureSelectorFragment, strArr, takePhotoCallback);
            } else if (id == R.id.ps_tv_video) {
                // Same sequence as the photo branch; only the callback type differs,
                // TakeVideoCallback instead of TakePhotoCallback.
                PictureSelectorPage pictureSelectorFragment2 = ((CameraSelectCallback) listener).page;
                pictureSelectorFragment2.config.getClass();
                pictureSelectorFragment2.prepareCamera();
                pictureSelectorFragment2.config.getClass();
                PermissionHelper permissionHelper2 = PermissionHelper.getInstance();
                TakeVideoCallback takeVideoCallback = new TakeVideoCallback(pictureSelectorFragment2);
                permissionHelper2.getClass();
                PermissionHelper.requestPermissions(pictureSelectorFragment2, strArr, takeVideoCallback);
            }
        }
        // Runs after every click, including cancel (ps_tv_cancel matches neither branch) and
        // clicks made while no listener is set.
        X(true, false);
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // super runs first, so the DialogFragment's own dismiss handling is complete before the
        // callback is consulted.
        super.onDismiss(dialogInterface);
        DismissCallback dismissCallback = this.dismissCallback;
        if (dismissCallback != null) {
            ((DialogDismissCallback) dismissCallback).page.config.getClass();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = this.g0;
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE and is requested here, before the inflated view
            // becomes the dialog's content. The transparent background lets only the layout's own
            // drawing show.
            dialog.requestWindowFeature(1);
            if (this.g0.getWindow() != null) {
                this.g0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        return layoutInflater.inflate(R.layout.ps_dialog_camera_selected, viewGroup);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // These are the three ids that onClick dispatches on. Cancel gets the same listener, so it
        // too reaches the final X(true, false).
        TextView textView = (TextView) view.findViewById(R.id.ps_tv_photo);
        TextView textView2 = (TextView) view.findViewById(R.id.ps_tv_video);
        TextView textView3 = (TextView) view.findViewById(R.id.ps_tv_cancel);
        textView2.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView3.setOnClickListener(this);
    }
}
