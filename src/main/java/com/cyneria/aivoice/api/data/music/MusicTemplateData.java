/*
 * Reply envelope for music templates; getMusicList unwraps the inner list.
 */
package com.cyneria.aivoice.api.data.music;

import com.cyneria.aivoice.api.data.HttpData;

import java.util.List;

public class MusicTemplateData extends HttpData<MusicTemplateList> {

    @Override
    public MusicTemplateList getData() {
        return super.getData();
    }

    public List<MusicTemplate> getMusicList() {
        // Returns null, not an empty list, when the payload is missing.
        if (getData() == null) {
            return null;
        }
        return getData().list;
    }
}
