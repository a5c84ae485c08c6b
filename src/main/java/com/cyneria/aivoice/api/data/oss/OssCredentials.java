/*
 * Credential strings for storage access: key id, key secret, security token and expiration.
 */
package com.cyneria.aivoice.api.data.oss;

public class OssCredentials {
    public String Expiration;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
}
