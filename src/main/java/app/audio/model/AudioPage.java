/*
 * Bundles one page of audio items with a flag saying whether more pages follow; the no-arg form
 * leaves items null.
 */
package app.audio.model;

import java.util.ArrayList;

public final class AudioPage {
    public boolean hasMore;
    public ArrayList<AudioFile2> items;

    public AudioPage() {
    }

    public AudioPage(ArrayList<AudioFile2> result, boolean hasMore) {
        this.hasMore = hasMore;
        this.items = result;
    }
}
