/*
 * Checks whether the microphone permission (type 1) or the storage/media permissions (type 2) are
 * already held, and reports true at once if they are. Otherwise it overlays an explanation panel
 * on the group and requests the permissions through a PermissionRequester event stream.
 * RecordAudioPermissionCallback or StoragePermissionCallback subscribes to those results. Each is
 * handed a dismisser that removes the overlay and then forwards the result to the caller's
 * callback. The overlay inflates its own layout and exposes title and content setters.
 */
package ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import app.download2.PermissionState;
import app.download2.RecordAudioPermissionCallback;
import app.download2.StoragePermissionCallback;
import app.ui.binding.TwoViewBinding;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.R;
import observers.CallbackObserver;
import permissions.PermissionRequester;
import permissions.PermissionResult;
import reactive.EventStream;

public final class PermissionDialog extends RelativeLayout {

    /**
     * Holds the content view first and the title view second, in the order given to the
     * constructor below.
     */
    public final TwoViewBinding binding;

    public PermissionDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission, this);
        // id follows the current lookup so that a missing view can be named in the exception.
        int id = R.id.tv_permission_content;
        TextView contentView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_permission_content);
        if (contentView != null) {
            id = R.id.tv_permission_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_permission_title);
            if (titleView != null) {
                binding = new TwoViewBinding(contentView, titleView);
                // This backdrop is black with alpha 0xbb, darker than the other overlays' 0x99.
                setBackgroundColor(0xbb000000);
                // Clickable and focusable, so touches stop at the overlay.
                setClickable(true);
                setFocusable(true);
                return;
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void requestPermission(ViewGroup group, int type, PermissionState.PermissionCallback callback) {
        // Permission checks use the application context. The overlay and the activity come from
        // the group's context.
        final Context context = App.context;
        boolean answer = false;
        if (type == 1) {
            boolean allGranted = true;
            final String[] listPermission = {Manifest.permission.RECORD_AUDIO};
            for (String permission : listPermission) {
                // The loop stops at the first permission that is not granted, so allGranted stays
                // true only when every listed permission is held.
                if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allGranted = false;
                break;
            }
            answer = allGranted;
            // Already granted: report success without showing the dialog.
            if (answer) {
                // callback.onResult is called directly, and no overlay is ever added.
                callback.onResult(true);
                return;
            }

        } else {
            final String[] listPermission;
            // Android 13 (TIRAMISU) and later check the granular media permissions. Earlier
            // versions check the external storage read/write pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listPermission = new String[]{
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_IMAGES
                };
            } else {
                listPermission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }
            boolean allGranted = true;
            for (String permission : listPermission) {
                if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allGranted = false;
                break;
            }
            answer = allGranted;
            if (answer) {
                callback.onResult(true);
                return;
            }
        }

        // This point is reached only when at least one needed permission is missing.
        final PermissionDialog dialog = new PermissionDialog(group.getContext());
        dialog.setVisibility(VISIBLE);
        // The overlay is added already visible and fills the group, with -1 meaning MATCH_PARENT.
        group.addView(dialog, -1, -1);
        if (type == 1) {
            // Only type 1 sets the title and content text. Type 2 shows whatever text the layout
            // itself contains.
            dialog.setTitle("允许使用麦克风");
            dialog.setContent("为了能够进行录音，金牌录音使用您的麦克风权限");
            // The cast requires the group to belong to a BaseActivity; any other context throws
            // ClassCastException.
            BaseActivity activity = (BaseActivity) group.getContext();
            // The dismisser wraps the caller's callback. It reaches that callback only through
            // callback1, which receives the stream's results.
            PermissionResultDismisser dismisser = new PermissionResultDismisser(dialog, group, callback);
            EventStream<PermissionResult> results = new PermissionRequester(activity).request(Manifest.permission.RECORD_AUDIO);
            RecordAudioPermissionCallback callback1 = new RecordAudioPermissionCallback(activity, dismisser);
            results.subscribe(new CallbackObserver<>(callback1));
        } else if (type == 2) {
            BaseActivity activity = (BaseActivity) group.getContext();
            PermissionResultDismisser2 dismisser = new PermissionResultDismisser2(dialog, group, callback);
            final String[] listPermission;
            // Same version split as the check above, so the requested set matches the set that was
            // checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listPermission = new String[]{
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO
                };
            } else {
                listPermission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }
            EventStream<PermissionResult> results = new PermissionRequester(activity).request(listPermission);
            // The storage path uses the second dismisser class; its behaviour matches the
            // microphone one.
            StoragePermissionCallback callback1 = new StoragePermissionCallback(activity, dismisser);
            results.subscribe(new CallbackObserver<>(callback1));
        }
    }

    /**
     * Writes binding.topView; keep in step with the argument order passed to TwoViewBinding.
     */
    public void setContent(String content) {
        ((TextView) binding.topView).setText(content);
    }

    /**
     * The title goes to bottomView, which is titleView in the TwoViewBinding constructor call.
     */
    public void setTitle(String title) {
        ((TextView) binding.bottomView).setText(title);
    }
}
