/*
 * Keeps the user's work list in memory as MyFile entries and persists it as JSON in work.json in
 * the app's files directory. The list stays null until getMyFileList loads it. Until then every
 * add, lookup, update and removal does nothing and reports false or -1. All list access shares one
 * lock, and changes stay in memory only until saveFiles writes the whole list back. Entries are
 * matched by their audio or video path, and the returned index lets callers find the changed row.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFileManager {

    /**
     * Built during class initialisation, so App.context must already be set the first time this
     * class is touched.
     */
    private static final String PROJECT_PATH = App.context.getFilesDir() + "/work.json";

    private static MyFileManager manager;

    public static MyFileManager getInstance() {
        if (manager == null) {
            manager = new MyFileManager();
        }
        return manager;
    }

    List<MyFile> myFileList;

    private final Object lock = new Object();

    /**
     * Inserting at index 0 keeps the newest file first. The file is dropped and false returned
     * when the list has not been loaded yet.
     */
    public boolean addNewFile(MyFile myFile) {
        synchronized (lock) {
            if (myFileList == null) {
                return false;
            }

            myFileList.add(0, myFile);

            return true;
        }
    }

    public boolean exists(String path) {
        synchronized (lock) {
            if (myFileList == null) {
                return false;
            }

            for (int i = 0; i < myFileList.size(); i++) {
                if (TextUtils.equals(myFileList.get(i).audioPath, path) || TextUtils.equals(myFileList.get(i).videoPath, path)) {
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Loads from disk on the first call only. Later calls return the same live list rather than a
     * copy, so callers see and can change the shared state.
     */
    public List<MyFile> getMyFileList() {
        synchronized (lock) {
            if (myFileList == null) {
                loadFiles();
            }
            return myFileList;
        }
    }

    /**
     * Leaves an empty list, never null, when the read text is empty or cannot be parsed, and that
     * empty list counts as loaded. Any entries already in memory are replaced.
     */
    public void loadFiles() {
        String json = FileUtils.readStringFromFile(PROJECT_PATH);
        if (TextUtils.isEmpty(json)) {
            myFileList = new ArrayList<>();
            return;
        }
        myFileList = JsonUtils.fromJsonList(json, MyFile.class);
        if (myFileList == null) {
            myFileList = new ArrayList<>();
        }
    }

    public int notifyCloudFileRemoved(CloudFile cloudFile) {
        synchronized (lock) {
            if (myFileList == null) {
                return -1;
            }

            // Nothing is cleared unless the cloud file still reports itself present through
            // checkFileExists.
            if (!cloudFile.checkFileExists()) {
                return -1;
            }

            // Matches the first entry whose audio path, reduced by FileUtils.getSubPath, equals
            // the cloud file's local path. Only that entry's sync flag is cleared, and its index
            // is returned.
            for (int j = 0; j < myFileList.size(); j++) {
                String pathRoot = FileUtils.getSubPath(myFileList.get(j).audioPath);

                if (TextUtils.equals(pathRoot, cloudFile.app_local_path)) {
                    myFileList.get(j).synCloud = false;
                    return j;
                }
            }

            return -1;
        }
    }

    public int removeMyFile(String path) {
        synchronized (lock) {
            if (myFileList == null) {
                return -1;
            }
            int index = -1;
            for (int j = 0; j < myFileList.size(); j++) {
                if (TextUtils.equals(myFileList.get(j).audioPath, path) || TextUtils.equals(myFileList.get(j).videoPath, path)) {
                    index = j;
                    break;
                }
            }
            // Only the first matching entry is removed; delete is called on it after it leaves the
            // list.
            if (index >= 0) {
                myFileList.remove(index).delete();
            }

            return index;
        }
    }

    /**
     * Removal relies on MyFile equality, and delete is called even when the entry was not in the
     * list.
     */
    public void removeMyFile(MyFile myFile) {
        synchronized (lock) {
            if (myFileList == null) {
                return;
            }
            myFileList.remove(myFile);
            myFile.delete();
        }
    }

    public void removeMyFiles(List<MyFile> myFiles) {
        synchronized (lock) {
            if (myFileList == null) {
                return;
            }
            myFileList.removeAll(myFiles);
            for (MyFile myFile : myFiles) {
                myFile.delete();
            }
        }
    }

    /**
     * Writes the whole in-memory list, replacing the file's contents. A serialisation failure is
     * only printed, and the write is skipped, so the file keeps its old contents.
     */
    public void saveFiles() {
        synchronized (lock) {
            try {
                String json = JsonUtils.toJson(myFileList);
                FileUtils.writeStringToFile(PROJECT_PATH, json);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Works on the in-memory list only, so the change needs saveFiles to reach disk; the index is
     * that of the first match.
     */
    public int updateMyFiles(MyFile myFile) {
        synchronized (lock) {
            if (myFileList == null) {
                return -1;
            }

            for (int j = 0; j < myFileList.size(); j++) {
                // Matches on the audio path, or on the video path when the file has one (two
                // audio-only entries must not match through their empty video paths). Only name,
                // content, labels and sync flag are copied, so the stored paths stay as they were.
                if (TextUtils.equals(myFileList.get(j).audioPath, myFile.audioPath) || (!TextUtils.isEmpty(myFile.videoPath) && TextUtils.equals(myFileList.get(j).videoPath, myFile.videoPath))) {
                    myFileList.get(j).displayName = myFile.displayName;
                    myFileList.get(j).audioContent = myFile.audioContent;
                    myFileList.get(j).labelList= myFile.labelList;
                    myFileList.get(j).synCloud = myFile.synCloud;
                    return j;
                }
            }

            return -1;
        }
    }
}
