/*
 * Reply envelope for music categories, with a helper that unwraps the inner list.
 */
package com.cyneria.aivoice.api.data.music;

import androidx.annotation.Keep;

import com.cyneria.aivoice.api.data.HttpData;

import java.util.List;

public class MusicClassData extends HttpData<MusicClassList> {

    @Override
    public MusicClassList getData() {
        return super.getData();
    }

    @Keep
    public List<MusicClass> getMusicClassList() {
        // A missing payload yields null, not an empty list, so callers must check.
        if (getData() == null) {
            return null;
        }
        return getData().list;
    }
}
