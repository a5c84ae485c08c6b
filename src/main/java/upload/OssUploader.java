/*
 * Fetches short-lived storage credentials from the backend on each upload, then PUTs the file with
 * a header signature built from them and returns the object's URL. upload calls loadCredentials,
 * which decrypts and parses the backend answer. It then builds the string to sign from one GMT
 * date, the security token and the bucket path, and sign turns that string into the Authorization
 * value. Every failure ends as an empty string rather than an exception.
 */
package upload;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.oss.OssCredData;
import com.cyneria.aivoice.api.data.oss.OssDataInfo;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.manager.HttpManager;

import request.RequestParams;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file to object storage with the temporary credentials the server hands out
 * (/api/common/aliyunOssSts: endpoint, bucket_name, credentials). The file is sent as the body of
 * a PUT to endpoint/bucket_name/objectKey, signed with the credentials; that URL is the stored
 * file's URL. Blocking: callers run it off the main thread.
 */
public class OssUploader {

    private static final String TAG = "OssUploader";
    /**
     * Sent as the body's Content-Type and also placed in the signed text; the two must be the same
     * string, since the server recomputes the signature from the request it receives.
     */
    private static final String CONTENT_TYPE = "application/octet-stream";

    /**
     * Created by the first getInstance call; each later call returns this same object.
     */
    private static OssUploader ossUploader;

    // Its own client: the API client's interceptor would replace the body with the code form.
    private final OkHttpClient client;

    /**
     * Two-minute connect, read and write limits, well above OkHttp's default, so a slow upload of
     * a large file is not cut off.
     */
    private OssUploader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120L, TimeUnit.SECONDS);
        builder.readTimeout(120L, TimeUnit.SECONDS);
        builder.writeTimeout(120L, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static OssUploader getInstance() {
        if (ossUploader == null) {
            ossUploader = new OssUploader();
        }
        return ossUploader;
    }

    /**
     * Key for a file uploaded for an AI task: temp/yyyy/MM/<uuid>.<ext>, beside the forever/ keys
     * of cloud files.
     */
    public static String buildObjectKey(String localPath) {
        // The month folder comes from the device clock, and the random UUID keeps two uploads of
        // the same file name in one month from getting the same key.
        return "temp/" + DateFormat.format("yyyy/MM", new Date()) + "/" + UUID.randomUUID().toString() + "." + FileUtils.getFileExtension(localPath);
    }

    /**
     * @return the stored file's URL, or "" when the credentials, the file or the upload fail
     */
    public String upload(String objectKey, String localPath) {
        // Credentials are fetched again for every upload, so each call makes two blocking
        // requests: one to the backend, then one to storage.
        OssDataInfo info = loadCredentials();
        if (info == null || info.credentials == null || TextUtils.isEmpty(info.endpoint)) {
            return "";
        }
        File file = new File(localPath);
        // A missing path or a directory ends here, before any signing or network call.
        if (!file.isFile()) {
            return "";
        }

        String resource = "/" + info.bucket_name + "/" + objectKey;
        String url = info.endpoint + resource;
        // One date string feeds both the Date header and the signed text; taking the time twice
        // could cross a second boundary and break the signature.
        String date = gmtDate();
        // A null token becomes empty, so the header and the signed text still carry the same
        // value.
        String token = info.credentials.SecurityToken == null ? "" : info.credentials.SecurityToken;
        // The fields come in this order: method, an empty Content-MD5 line, content type, date,
        // the single x-oss- header as name:value, then /bucket/key.
        String stringToSign = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n" + "x-oss-security-token:" + token + "\n" + resource;

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("Date", date)
                    .header("x-oss-security-token", token)
                    .header("Authorization", "OSS " + info.credentials.AccessKeyId + ":" + sign(info.credentials.AccessKeySecret, stringToSign))
                    .put(RequestBody.create(MediaType.parse(CONTENT_TYPE), file))
                    .build();
            // The response is closed by try-with-resources and its body is never read; only the
            // status code decides the outcome.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "upload failed: " + response.code() + " " + url);
                    return "";
                }
            }
            // The returned URL is the one built above; nothing from the storage response is used.
            return url;
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + e);
            return "";
        }
    }

    private OssDataInfo loadCredentials() {
        Response response = HttpManager.getInstance().postTaskSyn("/api/common/aliyunOssSts", new RequestParams());
        if (response == null || response.body() == null) {
            return null;
        }
        try {
            // The backend answer is AES-decrypted with the app's fixed key and IV before it can be
            // parsed as JSON; an empty result or any exception gives null.
            String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            OssCredData credData = JsonUtils.fromJson(result, OssCredData.class);
            return credData == null ? null : credData.getData();
        } catch (Exception e) {
            Log.e(TAG, "credentials failed: " + e);
            return null;
        }
    }

    private static String gmtDate() {
        // Locale.US keeps the day and month names in English, as HTTP dates require, whatever
        // language the phone uses.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String sign(String secret, String stringToSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // A null secret signs with an empty key instead of throwing, and NO_WRAP keeps the Base64
        // text on one line so it fits in a header.
        mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
