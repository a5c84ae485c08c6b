/*
 * Storage location details, namely endpoint, bucket name and file path, plus a credentials object.
 */
package com.cyneria.aivoice.api.data.oss;

public class OssDataInfo {
    public String file_path;
	public String endpoint;
    public String bucket_name;
    public OssCredentials credentials;
}
