package com.cyneria.aivoice.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's media store (authority "media"): the audio and video files put on the phone, each
 * with its length (read from the file unless given) and size, and the files the app saves into
 * the shared collections through it.
 */
public final class PhoneMedia extends ContentProvider {
    public static final List<File> audio = new CopyOnWriteArrayList<>();
    public static final List<File> video = new CopyOnWriteArrayList<>();
    public static final List<File> saved = new CopyOnWriteArrayList<>();
    /** Lengths in ms; a file put here without one is measured. */
    public static final Map<File, Long> lengths = new ConcurrentHashMap<>();

    /** An empty phone. */
    public static void clear() {
        audio.clear();
        video.clear();
        saved.clear();
        lengths.clear();
    }

    /** Puts a file on the phone as the media scanner does: a video if it holds a picture, else audio. */
    public static void put(File file) {
        (AppDriver.probe(file.getPath(), "stream=codec_type").contains("video") ? video : audio).add(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_display_name", "duration", "_size"});
        String last = uri.getLastPathSegment();
        List<File> files = last.matches("\\d+") ? List.of(saved.get(Integer.parseInt(last)))
                : uri.getPath().contains("video") ? video : audio;
        for (File f : files) {
            long ms = lengths.computeIfAbsent(f, k -> AppDriver.lengthMs(k.getPath()));
            cursor.addRow(new Object[] {f.getPath(), f.getName(), ms, f.length()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A new entry of a shared collection: a file that the app then writes through openOutputStream. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            File file = new File(Files.createTempDirectory("shared").toFile(), values.getAsString("_display_name").replace('/', '_'));
            saved.add(file);
            Uri entry = uri.buildUpon().appendPath(String.valueOf(saved.size() - 1)).build();
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(entry, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return entry;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
