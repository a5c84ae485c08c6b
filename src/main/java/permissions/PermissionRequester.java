/*
 * Checks each permission against the current grants and collects the ones not yet held. Only those
 * are sent to the system prompt, through a one-shot launcher registered under its own key. When
 * the answer comes, the callback unregisters the launcher and emits a result for every permission
 * in the original order. The static counter is the only state shared between calls.
 */
package permissions;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import reactive.EventStream;

/**
 * Asks for runtime permissions through the Activity's result registry and reports one
 * PermissionResult per permission, in the order asked, once all are known. Permissions already
 * granted are not asked again; when all are, the results are there at once.
 */
public final class PermissionRequester {
    /**
     * Gives each registration its own key, e.g. "#0" and then "#1", so two requests in flight keep
     * separate callbacks.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    public EventStream<PermissionResult> request(String... permissions) {
        final EventStream<PermissionResult> stream = new EventStream<>();
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already held, each result has granted true and rationale false,
        // and no prompt is shown.
        if (missing.isEmpty()) {
            for (String permission : permissions) {
                stream.emit(new PermissionResult(permission, true, false));
            }
            return stream;
        }
        // The callback needs the launcher that register returns, which exists only after the
        // callback is built. The reference closes that loop.
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "permissions.PermissionRequester#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> answers) -> {
                    // This register overload takes no LifecycleOwner, so nothing unregisters the
                    // launcher automatically. It is dropped after its single answer.
                    launcher.get().unregister();
                    for (String permission : permissions) {
                        // Permissions held before the request count as granted. An asked one
                        // counts only on an explicit TRUE, so an absent answer counts as denied.
                        boolean granted = missing.contains(permission)
                                ? Boolean.TRUE.equals(answers.get(permission))
                                : true;
                        boolean rationale = !granted
                                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        stream.emit(new PermissionResult(permission, granted, rationale));
                    }
                }));
        launcher.get().launch(missing.toArray(new String[0]));
        return stream;
    }
}
