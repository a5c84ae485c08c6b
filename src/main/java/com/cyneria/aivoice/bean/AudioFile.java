/*
 * Describes an audio file by path, display name, duration and size, and can produce a copy of
 * itself.
 */
package com.cyneria.aivoice.bean;

import androidx.annotation.Keep;

public class AudioFile {
    public String path;
    public String displayName;
    public long duration;
    public long size;

    public AudioFile() {
    }

    public AudioFile(String path, String displayName, long duration, long size) {
        this.path = path;
        this.displayName = displayName;
        this.duration = duration;
        this.size = size;
    }

    @Keep
    public AudioFile copy(){
        // Field-by-field copy; all fields are strings or primitives, so changing a field on the
        // copy never touches the original.
        return new AudioFile(path,displayName,duration,size);
    }
}
