/*
 * Keeps a local view of the user's cloud storage. It uploads an audio file to object storage,
 * registers it with the server, and lists, renames and deletes registered files, and it reports
 * space usage. Each server call goes through HttpManager as a form POST, and the reply is
 * AES-decrypted and parsed as JSON before its status or data is read. List results are cached per
 * start/end time pair in fileMap, and cloudFileList points at the list most recently returned,
 * which add, delete and rename then edit under the shared lock. Adds and renames run on a
 * background thread, while deleteCloudFile and the list and remaining-space queries block the
 * calling thread.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.query.CloudUseData;
import com.cyneria.aivoice.api.data.query.QueryCloudFileData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;

import app.dispatch.LogUtils;

import request.RequestParams;

import app.thread.MainThreadPoster;

import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.ToastUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import upload.OssUploader;

public class CloudManager {

    /**
     * Created lazily by getInstance on its first call.
     */
    private static CloudManager cloudManager;

    /**
     * Guards cloudFileList and fileMap, which background upload and rename threads and callers of
     * the list query all touch.
     */
    private final Object lock = new Object();

    /**
     * Callbacks from addCloudFile run on the background thread. onDelete is only ever called with
     * true, after the server accepts a delete.
     */
    public interface CloudCallback {
        void onNoRemain();
        void onUpload(boolean show);
        void onDelete(boolean success);
    }

    public interface CloudVolumeQueryCb {
        /**
         * 回调云端空间用量
         */
        void onFinished(int usedSpace, int extendSpace, int savedSpace, int totalSpace);
    }

    /**
     * After any list query this is the same list object stored in fileMap, so edits to it also
     * change that cached entry.
     */
    private List<CloudFile> cloudFileList = new ArrayList<>();

    /**
     * Query results keyed by "start_end", e.g. "0_0" for the no-argument query; a successful add
     * clears every entry.
     */
    private Map<String, List<CloudFile>> fileMap = new HashMap<>();

    public static CloudManager getInstance() {
        if (cloudManager == null) {
            cloudManager = new CloudManager();
        }
        return cloudManager;
    }

    /**
     * 云端添加文件
     * @param myFile        文件
     * @param callback      回调
     */
    public void addCloudFile(MyFile myFile, CloudCallback callback) {
        // Moves the whole upload off the calling thread, because the space query, the upload and
        // the registration call all block.
        MainThreadPoster.runInBackground(() -> doAddCloudFile(myFile, callback));
    }

    private void doAddCloudFile(MyFile myFile, CloudCallback callback) {

        // queryRemainVolume returns 0 on any failure, so a failed query reports onNoRemain for
        // every file with a positive size.
        int remainSpace = queryRemainVolume();
        if (remainSpace < myFile.size) {
            if (callback != null) callback.onNoRemain();
            return;
        }

        String fileSuffix = FileUtils.getFileExtension(myFile.audioPath);

        // Keys take the form forever/yyyy/MM/<uuid>.<ext>, so uploads are grouped by current month
        // and two files with the same name never share a key.
        String pathPrefix = "forever/" + DateFormat.format("yyyy/MM", new Date()) + "/";
        String fileName = UUID.randomUUID().toString() + "." + fileSuffix;
        String fileKey = pathPrefix + fileName;

        // Blocking upload; a null or empty returned path counts as failure, and the server is
        // never contacted in that case.
        String storedFilePath = OssUploader.getInstance().upload(fileKey, myFile.audioPath);

        if (TextUtils.isEmpty(storedFilePath)) {
            // 上传失败
            ToastUtils2.show2("上传到云端失败");
            if (callback != null) callback.onUpload(false);
            return;
        }

        CloudFile cloudFile = new CloudFile();
        cloudFile.app_local_path = FileUtils.getSubPath(myFile.audioPath);
        cloudFile.url = storedFilePath;
        // Falls back to the file name from the path when the file has no display name.
        cloudFile.title = TextUtils.isEmpty(myFile.displayName) ? FileUtils.getFileName(myFile.audioPath) : myFile.displayName;
        // Multiplies size by 1024 twice, so a size of 3 gives a volume of 3145728.
        cloudFile.volume = (long) (myFile.size * 1024.0 * 1024.0);
        cloudFile.duration = myFile.durationMs;
        // Built from the path's extension, e.g. a .mp3 path gives "audio/mp3".
        cloudFile.mini_type = "audio/" + FileUtils.getFileExtension(myFile.audioPath);
        cloudFile.create_time = System.currentTimeMillis();

        RequestParams params = new RequestParams();
        params.put("url", cloudFile.url);
        params.put("title", cloudFile.title);
        params.put("volume", cloudFile.volume);
        params.put("duration", cloudFile.duration);
        params.put("app_local_path", cloudFile.app_local_path);
        params.put("mini_type", cloudFile.mini_type);

        // Registers the uploaded object with the server; any exception while decrypting or parsing
        // the reply is reported as a failed upload.
        Response httpResponse = HttpManager.getInstance().postTaskSyn("/api/user/volumeFileAdd", params);
        try {
            String result = AesUtils.decrypt(ResponseData.getCodeString(httpResponse), AesConstant.AES_KEY, AesConstant.AES_IV);
            HttpData httpData = JsonUtils.fromJson(result, HttpData.class);

            // Status 1 is the only value treated as success.
            if (httpData != null && httpData.getStatus() == 1) {
                synchronized (lock) {
                    // Inserted at index 0 so the newest file comes first in the list the caller
                    // already holds.
                    cloudFileList.add(0, cloudFile);
                    // The new entry has no server id yet, so the cached lists are dropped and the
                    // next query brings the file as the server keeps it.
                    fileMap.clear();
                }
                if (callback != null) callback.onUpload(true);
            } else {
                ToastUtils2.show2("上传云端失败，回调错误");
                if (callback != null) callback.onUpload(false);
            }
        } catch (Exception exception) {
            ToastUtils2.show2("上传云端失败，回调错误");
            if (callback != null) callback.onUpload(false);
        }
    }

    /**
     * 删除云端文件
     * @param cloudFile     此文件
     * @param callback      回调
     * @return              true：删除成功，false：删除失败
     */
    public boolean deleteCloudFile(CloudFile cloudFile, CloudCallback callback) {
        // Runs on the calling thread. The callback is only used on success, and any failure is
        // reported just through the false return.
        RequestParams params = new RequestParams();
        params.put("id", cloudFile.id);

        Response response = HttpManager.getInstance().postTaskSyn("/api/user/volumeFileDel", params);

        try {
            String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
            HttpData httpData = JsonUtils.fromJson(result, HttpData.class);

            if (httpData != null && httpData.getStatus() == 1) {
                synchronized (lock) {
                    // Removal uses CloudFile equality. Because cloudFileList is the cached list
                    // after a query, this also drops the file from that fileMap entry, while
                    // entries for other keys keep it.
                    cloudFileList.remove(cloudFile);
                }
                if (callback != null) callback.onDelete(true);
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    public List<CloudFile> getCloudFileList() {
        // Both times zero form the "0_0" cache key.
        return getCloudFileList(0, 0);
    }

    /**
     * 查询云端文件
     * @return 文件列表
     */
    public List<CloudFile> getCloudFileList(long startTime, long endTime) {
        // The lock is held across the network load, so concurrent callers for the same range wait
        // and then reuse one cached list. A failed load returns a new empty list and caches
        // nothing, so the next call retries, and cloudFileList stays as it was.
        synchronized (lock) {
            String key = String.valueOf(startTime) + "_" + String.valueOf(endTime);
            List<CloudFile> mapCloudFileList = fileMap.get(key);
            if (mapCloudFileList == null) {
                List<CloudFile> loaded = loadCloudFileData(startTime, endTime);
                if (loaded == null) return new ArrayList<>();
                // Copies the loaded list so the cached entry is a list this class can add to and
                // remove from.
                mapCloudFileList = new ArrayList<>(loaded);
                fileMap.put(key, mapCloudFileList);
            }
            // Points cloudFileList at the cached list, so later add, delete and rename calls
            // change the list this caller receives.
            cloudFileList = fileMap.get(key);

            return cloudFileList;
        }
    }

    /**
     * Returns null when there is no response or body, when decryption or parsing fails, or when
     * the reply has no file list; getCloudFileList turns null into an uncached empty list.
     */
    private List<CloudFile> loadCloudFileData(long startTime, long endTime) {

        RequestParams params = new RequestParams();
        params.put("start_time", startTime);
        params.put("end_time", endTime);

        Response response = HttpManager.getInstance().postTaskSyn("/api/user/volumeFileList", params);
        if (response == null || response.body() == null) return null;

        QueryCloudFileData cloudFileData = null;

        try {
            String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
            cloudFileData = JsonUtils.fromJson(result, QueryCloudFileData.class);
        } catch (Exception exception) {
            LogUtils.error("loadCloudData", "decrpt failed: ", exception);
        }

        if (cloudFileData == null || cloudFileData.getFileList() == null) return null;

        return cloudFileData.getFileList();
    }

    /**
     * 获取剩余空间
     * @return 剩余空间
     */
    public int queryRemainVolume() {
        // Blocking; returns max_volume minus use_volume, e.g. 500 and 120 give 380, and 0 on any
        // failure.
        RequestParams params = new RequestParams();
        Response response = HttpManager.getInstance().postTaskSyn("/api/user/volumeDetail", params);
        if (response == null) return 0;
        CloudUseData usedData = null;
        try {
            String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
            usedData = JsonUtils.fromJson(result, CloudUseData.class);

            if (usedData != null && usedData.getData() != null) {
                return usedData.getData().max_volume - usedData.getData().use_volume;
            }
        } catch (Exception exception) {
        }
        return 0;
    }

    /**
     * 查询剩余空间
     * @param queryCb    回调
     */
    public void queryVolume(CloudVolumeQueryCb queryCb) {
        RequestParams params = new RequestParams();

        // Asynchronous, and onFinished runs on OkHttp's callback thread. basic_volume is passed as
        // savedSpace, and failure paths report 0, 0, 0, 100 instead of an error.
        HttpManager.getInstance().postTask("/api/user/volumeDetail", params, new PostCallback() {
            @Override
            public void onSuccess(Response response) {
                if (response == null) {
                    if (queryCb != null) queryCb.onFinished(0, 0, 0, 100);
                    return;
                }
                CloudUseData usedData = null;
                try {
                    String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                    usedData = JsonUtils.fromJson(result, CloudUseData.class);

                    if (usedData != null && usedData.getData() != null) {
                        if (queryCb != null) queryCb.onFinished(usedData.getData().use_volume, usedData.getData().extend_volume, usedData.getData().basic_volume, usedData.getData().max_volume);
                    } else {
                        if (queryCb != null) queryCb.onFinished(0, 0, 0, 100);
                    }
                } catch (Exception exception) {
                    if (queryCb != null) queryCb.onFinished(0, 0, 0, 100);
                }
            }

            @Override
            public void onFailed(String msgCode) {
                if (queryCb != null) queryCb.onFinished(0, 0, 0, 100);
            }
        });
    }

    /**
     * 重命名
     * @param newName       新文件名
     * @param onRenamed     posted to the main thread once the server has the new name
     */
    public void renameCloudFile(int fileId, String newName, Runnable onRenamed) {
        // On status 1, updates the title of the first entry in cloudFileList with that id and
        // posts onRenamed to the main thread. On failure it only shows a toast, and onRenamed is
        // not called.
        MainThreadPoster.runInBackground(() -> {
            RequestParams params = new RequestParams();
            params.put("id", fileId);
            params.put("title", newName);

            Response response = HttpManager.getInstance().postTaskSyn("/api/user/volumeFileSet", params);

            try {
                String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                HttpData httpData = JsonUtils.fromJson(result, HttpData.class);

                if (httpData != null && httpData.getStatus() == 1) {
                    synchronized (lock) {
                        // Only the current list is updated; cached lists for other ranges keep the
                        // old title.
                        for(CloudFile file:cloudFileList){
                            if(file.id == fileId){
                                file.title = newName;
                                break;
                            }
                        }
                    }
                    if (onRenamed != null) MainThreadPoster.post(onRenamed);
                } else {
                    ToastUtils2.show2("重命名失败");
                }
            } catch (Exception exception) {
                ToastUtils2.show2("重命名失败");
            }
        });
    }
}
