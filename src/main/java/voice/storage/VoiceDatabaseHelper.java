/*
 * Keeps user-created voices in the customVoice table of ai_voice.db, one row per voice with name,
 * thumbnail and URL. saveVoice inserts a row, and findVoiceByUrl reads the first row with a
 * matching URL back into an AIVoice. Each call opens and closes its own database handle.
 */
package voice.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyneria.aivoice.bean.voice.AIVoice;

public final class VoiceDatabaseHelper extends SQLiteOpenHelper {
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS customVoice (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, thumb TEXT, name TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS users");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS customVoice (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, thumb TEXT, name TEXT)");
    }

    public VoiceDatabaseHelper(Context context) {
        super(context, "ai_voice.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * Does not check for an existing URL, so saving the same voice twice adds a second row.
     */
    public final void saveVoice(AIVoice aIVoice) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", aIVoice.name);
        contentValues.put("thumb", aIVoice.thumb);
        // Only the url held in the voice's condition is stored.
        contentValues.put("url", aIVoice.condition.url);
        writableDatabase.insert("customVoice", null, contentValues);
        writableDatabase.close();
    }

    public final AIVoice findVoiceByUrl(String str) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("customVoice", null, "url = ?", new String[]{str}, null, null, null);
        try {
            // Only the first matching row is read; the returned AIVoice gets name and thumb but no
            // URL or condition.
            if (query.moveToFirst()) {
                String string = query.getString(query.getColumnIndexOrThrow("name"));
                String string2 = query.getString(query.getColumnIndexOrThrow("thumb"));
                AIVoice aIVoice = new AIVoice();
                aIVoice.name = string;
                aIVoice.thumb = string2;
                return aIVoice;
            }
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            query.close();
            readableDatabase.close();
        }
    }
}
