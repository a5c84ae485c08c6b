/*
 * Mutable holder for access code, gateway auth, app id, app key and sequence strings.
 */
package app.auth.task;

public final class AuthInfo {
    public String accessCode;

    public String gwAuth;

    public String appId;

    public String appKey;

    public String seq;
}
