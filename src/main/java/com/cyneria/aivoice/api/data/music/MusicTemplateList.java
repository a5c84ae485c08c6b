/*
 * Payload wrapper whose list field holds one reply's templates.
 */
package com.cyneria.aivoice.api.data.music;

import java.util.List;

public class MusicTemplateList {
    public List<MusicTemplate> list;
}
