/*
 * Groups a list of audio files under one folder's name and path.
 */
package com.cyneria.aivoice.bean;

import java.util.List;

public class AudioFolder {
    public String name;
    public String path;
    public List<AudioFile> audioFileList;
}
