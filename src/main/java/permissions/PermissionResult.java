package permissions;

/**
 * The answer for one runtime permission, as PermissionRequester reports it.
 */
public final class PermissionResult {
    public final String name;
    public final boolean granted;
    /** True when denied but the system would still show its prompt again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "PermissionResult{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
