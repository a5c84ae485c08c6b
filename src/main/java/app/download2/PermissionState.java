/*
 * Shared request and deny counters, each held in a one-element array, plus the permission result
 * callback type.
 */
package app.download2;

public final class PermissionState {
    public static final int[] requestCount = new int[]{0};
    public static final int[] denyCount = new int[]{0};

    public interface PermissionCallback {
        void onResult(boolean allow);
    }

}
