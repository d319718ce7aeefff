/*
 * Reads and writes the device's audio playlists through the MediaStore playlist provider, and
 * offers a dialog that adds one track to a playlist. getPlaylists feeds both dialogEntries and
 * PlaylistChoiceListener, so each dialog index names the PlaylistRef at that same index, plus one
 * extra last index for creating a playlist. Adding goes through addSongsToPlaylist, which asks
 * nextPlayOrder for the first free position and then bulk inserts the member rows. The current
 * playlist name is kept, through App.instance, in the same preferences file that
 * app.util.PlaylistUtils uses.
 */
package app.common.utils.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.ixdevex.orhoduomusic.App;

import java.util.ArrayList;

import app.media.Track;
import orho.music.model.PlaylistRef;
import orho.music.playlist.dialog.PlaylistChoiceListener;

public class PlaylistUtils {

    /**
     * Same file name as app.util.PlaylistUtils.STORAGE, so both classes share one preferences
     * file.
     */
    public static final String STORAGE = "com.ixdevex.orhoplayer.NEWSTORAGE";
    public static final String CURRENT_PLAYLIST = "com.ixdevex.orhoplayer.currentplaylist";

    public static ArrayList<PlaylistRef> getPlaylists(Context context) {
        ArrayList<PlaylistRef> playlists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
                        MediaStore.Audio.Playlists.DATE_ADDED},
                null, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        // When the resolver gives no cursor the caller gets an empty list, never null; the indices
        // 0, 1 and 2 below follow the projection order _ID, NAME, DATE_ADDED.
        if (cursor == null) return playlists;
        while (cursor.moveToNext()) {
            playlists.add(new PlaylistRef(cursor.getLong(0), cursor.getString(1), cursor.getString(2), null));
        }
        cursor.close();
        return playlists;
    }

    public static int getPlaylistId(String name, Context context) {
        // -1 means no playlist has this name; with duplicate names the descending _ID sort makes
        // the most recently inserted one win.
        int id = -1;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + " = ? ",
                new String[]{name}, MediaStore.Audio.Playlists._ID + " DESC");
        if (cursor == null) return id;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public static ArrayList<Track> getPlaylistSongs(long playlistId, Context context) {
        ArrayList<Track> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (cursor == null) return songs;
        // Rows arrive in PLAY_ORDER; index 0 is AUDIO_ID, so each Track carries the song's own id
        // rather than the member row's id.
        while (cursor.moveToNext()) {
            long albumId = cursor.getLong(4);
            // the duration field holds the album id (for art), trackNumber the play time
            songs.add(new Track(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    albumId, (int) cursor.getLong(5), (int) albumId, cursor.getString(6)));
        }
        cursor.close();
        return songs;
    }

    /** The play_order after the playlist's last member. */
    public static int nextPlayOrder(Uri membersUri, Context context) {
        // Starts at 1 for an empty playlist or a missing cursor, otherwise the highest order plus
        // one: orders 1, 2 and 5 give 6, so gaps are never reused.
        int order = 1;
        Cursor cursor = context.getContentResolver().query(membersUri,
                new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        if (cursor == null) return order;
        if (cursor.moveToFirst()) {
            order = cursor.getInt(0) + 1;
        }
        cursor.close();
        return order;
    }

    /** Adds the song at the end of the playlist; -1 when it could not be added. */
    public static int addSongToPlaylist(long playlistId, Track song, Context context) {
        ArrayList<Track> songs = new ArrayList<>();
        // A one-element list reuses the bulk path, so the result is that path's count or -1.
        songs.add(song);
        return addSongsToPlaylist(playlistId, songs, context);
    }

    /** Adds the songs at the end of the playlist; returns how many were added, -1 on failure. */
    public static int addSongsToPlaylist(long playlistId, ArrayList songs, Context context) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // The order is read once and the songs take consecutive values: after a last order of 4,
        // three songs get 5, 6 and 7 in list order.
        int order = nextPlayOrder(uri, context);
        ContentValues[] values = new ContentValues[songs.size()];
        // Every element must be a Track; the cast runs outside the try, so any other type throws
        // ClassCastException to the caller.
        for (int i = 0; i < songs.size(); i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ((Track) songs.get(i)).id);
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order + i);
        }
        try {
            return context.getContentResolver().bulkInsert(uri, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Remembers the playing playlist by name (the Playlists tab marks it). */
    public static void setCurrentPlaylist(String name) {
        // Needs App.onCreate to have run; apply writes in the background, and a null name removes
        // the key, as SharedPreferences defines.
        App.instance.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit()
                .putString(CURRENT_PLAYLIST, name).apply();
    }

    /** Lists the device's playlists plus a last "create new" entry; picking one adds the song. */
    public static void showAddToPlaylistDialog(Track song, Context context) {
        ArrayList<PlaylistRef> playlists = getPlaylists(context);
        String[] names = dialogEntries(playlists);
        new AlertDialog.Builder(context)
                .setTitle("Add to playlist")
                .setItems(names, new PlaylistChoiceListener(names, song, context, playlists))
                .create()
                .show();
    }

    /** The add-to-playlist dialog's entries: each playlist's name, then "create new". */
    public static String[] dialogEntries(ArrayList<PlaylistRef> playlists) {
        // One slot longer than the list: two playlists give their two labels and then "Create new
        // playlist", and no playlists give only that entry.
        String[] names = new String[playlists.size() + 1];
        for (int i = 0; i < playlists.size(); i++) {
            names[i] = playlists.get(i).label;
        }
        names[playlists.size()] = "Create new playlist";
        return names;
    }
}
