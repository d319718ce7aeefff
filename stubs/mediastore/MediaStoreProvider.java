// Stand-in for the phone's MediaStore content provider (authority "media"), which Robolectric lacks.
// Backed by an in-memory SQLite database; answers query/insert/update/delete for real for
// content://media/<volume>/audio/media[/#], audio/albums[/#], audio/artists[/#], audio/playlists[/#]
// and audio/playlists/#/members[/#] (members answer the song columns joined, with audio_id).
// Albums and artists are derived from the songs. Album art URIs fail (FileNotFoundException).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    static final String SONG_COLUMNS = "title, artist, album, album_id, artist_id, duration, _data, is_music, track, year,"
            + " date_added, date_modified, _display_name, mime_type, size, composer, title_key, artist_key, album_key,"
            + " bucket_display_name";

    public SQLiteOpenHelper helper;

    /** The latest instance: a new one (next test) closes the old database, so none is left unclosed. */
    static MediaStoreProvider latest;

    @Override
    public boolean onCreate() {
        if (latest != null) latest.helper.close();
        latest = this;
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT,"
                        + " album_id INTEGER, artist_id INTEGER, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1,"
                        + " track INTEGER DEFAULT 0, year INTEGER, date_added INTEGER, date_modified INTEGER, _display_name TEXT,"
                        + " mime_type TEXT DEFAULT 'audio/mpeg', size INTEGER DEFAULT 0, composer TEXT, title_key TEXT,"
                        + " artist_key TEXT, album_key TEXT, bucket_display_name TEXT)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                        + " playlist_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
                        + " COUNT(*) AS numsongs, COUNT(*) AS number_of_songs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                        + " album_key, NULL AS album_art FROM audio WHERE is_music != 0 GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
                db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                        + " m.playlist_id AS playlist_id, m.play_order AS play_order, " + prefixed("a.")
                        + " FROM members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    static String prefixed(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (String c : SONG_COLUMNS.split(",")) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(prefix).append(c.trim()).append(" AS ").append(c.trim());
        }
        return sb.toString();
    }

    /** Where a uri points: table (or view) to read, table to write, and the row condition the uri adds. */
    static final class Target {
        String read;
        String write;
        String where;
        long playlistId = -1;
    }

    Target target(Uri uri) {
        // Only audio collections are served and segment 0, the volume, is never read, so every
        // volume name shares one set of tables, while the device's MediaStore keeps its internal
        // and external volumes apart.
        List<String> s = uri.getPathSegments();
        // <volume>/audio/<kind>[/id[/members[/id]]]
        if (s.size() < 3 || !"audio".equals(s.get(1))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Target t = new Target();
        String kind = s.get(2);
        if ("media".equals(kind)) {
            t.read = t.write = "audio";
        } else if ("albums".equals(kind)) {
            t.read = "albums";
        } else if ("artists".equals(kind)) {
            t.read = "artists";
        } else if ("playlists".equals(kind)) {
            t.read = t.write = "playlists";
            if (s.size() >= 5 && "members".equals(s.get(4))) {
                t.playlistId = Long.parseLong(s.get(3));
                t.read = "playlist_members";
                t.write = "members";
                t.where = "playlist_id = " + t.playlistId;
                if (s.size() >= 6) t.where += " AND _id = " + Long.parseLong(s.get(5));
                return t;
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (s.size() >= 4) t.where = "_id = " + Long.parseLong(s.get(3));
        return t;
    }

    static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) return b;
        if (TextUtils.isEmpty(b)) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        // No permission is checked before reading, unlike the device's MediaStore, which hides or
        // refuses media to callers without storage access.
        Cursor c = helper.getReadableDatabase().query(t.read, projection, and(t.where, selection), selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets null here, whereas the device's MediaStore answers MIME types such as
        // vnd.android.cursor.dir/audio for the audio media collection.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        if (t.write == null) throw new UnsupportedOperationException("Read-only URI " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues(values);
        if ("audio".equals(t.write)) {
            if (!v.containsKey("album_id")) v.put("album_id", idFor(db, "album", v.getAsString("album"), "album_id"));
            if (!v.containsKey("artist_id")) v.put("artist_id", idFor(db, "artist", v.getAsString("artist"), "artist_id"));
        } else if ("members".equals(t.write)) {
            v.put("playlist_id", t.playlistId);
        }
        long id = db.insert(t.write, null, v);
        if (id == -1) return null;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The id already given to this album/artist name, or a new one. */
    static long idFor(SQLiteDatabase db, String column, String name, String idColumn) {
        Cursor c = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + column + " IS ? LIMIT 1",
                new String[]{name});
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        c = db.rawQuery("SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.write == null) throw new UnsupportedOperationException("Read-only URI " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = and(t.where, selection);
        if ("playlists".equals(t.write)) {
            db.delete("members", "playlist_id IN (SELECT _id FROM playlists" + (where == null ? "" : " WHERE " + where) + ")",
                    selectionArgs);
        } else if ("audio".equals(t.write)) {
            db.delete("members", "audio_id IN (SELECT _id FROM audio" + (where == null ? "" : " WHERE " + where) + ")",
                    selectionArgs);
        }
        int n = db.delete(t.write, where, selectionArgs);
        if (n > 0) notifyChange(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.write == null) throw new UnsupportedOperationException("Read-only URI " + uri);
        int n = helper.getWritableDatabase().update(t.write, values, and(t.where, selection), selectionArgs);
        if (n > 0) notifyChange(uri);
        return n;
    }

    void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) context.getContentResolver().notifyChange(uri, null);
    }
}
