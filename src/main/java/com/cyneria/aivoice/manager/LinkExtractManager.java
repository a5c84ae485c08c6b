/*
 * Keeps the history of audio extracted from links, newest first, as a list saved to a JSON file
 * under App.rootDir. The list is null until getAudioFileList loads it, and until then adds return
 * false and removals do nothing. Removing an entry also deletes its path on disk, and nothing
 * reaches the JSON file until saveFiles runs.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.AudioFile;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LinkExtractManager {

    private static LinkExtractManager linkExtractManager;

    private List<AudioFile> extractFileList;

    private final Object lock = new Object();

    private static final String LINK_EXTRACT_HISTORY = App.rootDir + "/link_extract_history.json";

    public static LinkExtractManager getInstance() {
        if (linkExtractManager == null) {
            linkExtractManager = new LinkExtractManager();
        }
        return linkExtractManager;
    }

    public boolean addNewFile(AudioFile file) {
        synchronized (lock) {
            if (extractFileList == null) return false;
            extractFileList.add(0, file);
            return true;
        }
    }

    public List<AudioFile> getAudioFileList() {
        synchronized (lock) {
            if (extractFileList == null) {
                loadFiles();
            }
            return extractFileList;
        }
    }

    /**
     * Does no age pruning and takes no lock; getAudioFileList calls it inside the lock. An empty
     * read or unparsable JSON starts an empty list.
     */
    public void loadFiles() {
        String listString = FileUtils.readStringFromFile(LINK_EXTRACT_HISTORY);
        if (!TextUtils.isEmpty(listString)) {
            extractFileList = JsonUtils.fromJsonList(listString, AudioFile.class);
            if (extractFileList == null) {
                extractFileList = new ArrayList<>();
            }
        } else {
            extractFileList = new ArrayList<>();
        }
    }

    public void removeAudioFile(AudioFile file) {
        synchronized (lock) {
            if (extractFileList == null) return;
            // Removes by AudioFile equality, but deletes file.path on disk whether or not an entry
            // matched.
            extractFileList.remove(file);

            FileUtils.deleteRecursively(new File(file.path));
        }
    }

    /**
     * Returns the removed index so callers can update a list position, e.g. a match at position 2
     * returns 2. It returns -1 when the list isn't loaded or no entry has that path, and then
     * nothing is deleted.
     */
    public int removeFile(String path) {
        synchronized (lock) {
            if (extractFileList == null) return -1;
            int index = -1;
            for (int i=0;i<extractFileList.size();i++) {
                if (TextUtils.equals(extractFileList.get(i).path, path)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) return index;
            extractFileList.remove(index);

            FileUtils.deleteRecursively(new File(path));
            return index;
        }
    }

    public void removeMyFiles(List<AudioFile> files) {
        synchronized (lock) {
            if (extractFileList == null) return;
            // Entries are removed before their paths are deleted on disk, all under one lock.
            extractFileList.removeAll(files);

            for (AudioFile file : files) {
                FileUtils.deleteRecursively(new File(file.path));
            }
        }
    }

    public void saveFiles() {
        // Serialises under the lock so a concurrent add or remove can't change the list while it
        // is being written.
        synchronized (lock) {
            try {
                String fileString = JsonUtils.toJson(extractFileList);
                FileUtils.writeStringToFile(LINK_EXTRACT_HISTORY, fileString);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }
}
