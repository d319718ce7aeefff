/*
 * Queries the device's MediaStore audio tables and turns the rows into the app's models. Song
 * lists all go through songs(), which runs one query with SONG_COLUMNS and converts each row with
 * track(). Albums, artists and folders come from their own queries, or from grouping that song
 * list. getArtists runs one extra song query per artist to pick art, and the add-to-playlist
 * dialog hands the picked entry to PlaylistPickerListener.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.common.utils.media.PlaylistUtils;
import app.media.Track;
import orho.music.model.AlbumKey;
import orho.music.model.PlaylistInfo;
import orho.music.model.PlaylistRef;
import orho.music.model.TrackKey;
import orho.music.playlist.dialog.PlaylistPickerListener;

// MediaStore queries of the library: songs, albums, artists, folders
public class SongsUtill {

    /**
     * Column order matters: track() reads these by index, so 0 is the id and 6 the file path.
     * Reordering here changes what every Track gets.
     */
    public static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA};

    /**
     * Selection shared by the song queries, keeping only rows MediaStore flags as music; the
     * filtered queries append their own "AND ... = ?" to it.
     */
    public static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    // the duration field holds the album id (for art), trackNumber the play time
    public static Track track(Cursor cursor) {
        // The album id is read once and passed twice: as the album id, and again as an int in the
        // slot the comment above describes.
        long albumId = cursor.getLong(4);
        return new Track(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                albumId, (int) cursor.getLong(5), (int) albumId, cursor.getString(6));
    }

    public static ArrayList<Track> songs(Context context, Uri uri, String selection, String[] args, String order) {
        ArrayList<Track> songs = new ArrayList<>();
        // A null cursor ends the query with an empty list rather than an exception.
        Cursor cursor = context.getContentResolver().query(uri, SONG_COLUMNS, selection, args, order);
        if (cursor == null) return songs;
        while (cursor.moveToNext()) {
            songs.add(track(cursor));
        }
        // Closed only after all rows are read, since each Track is built straight from the
        // cursor's current row.
        cursor.close();
        return songs;
    }

    // Every song of the device, by title
    public static ArrayList<Track> getAllSongs(Context context) {
        return songs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC, null,
                MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
    }

    // The songs of an album, in track order
    public static ArrayList<Track> songsForAlbum(long albumId, Context context) {
        // The album id goes in as a bound "?" argument, so it is never spliced into the SQL text.
        // Songs sort by track number, with ties broken by title without case.
        return songs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(albumId)},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
    }

    // The songs of an artist, by album then track
    public static ArrayList<Track> songsForArtist(long artistId, Context context) {
        // Sorted by album name then track, so the first song comes from the alphabetically first
        // album; getArtists takes that song for the artist's art.
        return songs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MUSIC + " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[]{String.valueOf(artistId)},
                MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE, " + MediaStore.Audio.Media.TRACK);
    }

    // The songs of a playlist, in play order
    public static ArrayList<Track> songsForPlaylist(long playlistId, Context context) {
        return PlaylistUtils.getPlaylistSongs(playlistId, context);
    }

    // Albums: trackId = album id, title = album, position = number of songs, artist
    public static ArrayList<TrackKey> getAlbums(Context context) {
        ArrayList<TrackKey> albums = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.ARTIST},
                null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE");
        if (cursor == null) return albums;
        while (cursor.moveToNext()) {
            // Columns are read by position from the projection above: id, album name, song count,
            // artist.
            albums.add(new TrackKey(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
        }
        cursor.close();
        return albums;
    }

    // Artists: albumId = artist id, albumName = artist, trackCount, duration = an album id of theirs (for art)
    public static ArrayList<AlbumKey> getArtists(Context context) {
        ArrayList<AlbumKey> artists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE");
        if (cursor == null) return artists;
        while (cursor.moveToNext()) {
            // One extra MediaStore query per artist row, so the cost grows with the number of
            // artists.
            ArrayList<Track> songs = songsForArtist(cursor.getLong(0), context);
            // An artist with no music rows gets 0 as art. Otherwise it gets the first song's
            // duration field, which track() fills with its album id.
            long art = songs.isEmpty() ? 0 : songs.get(0).duration;
            artists.add(new AlbumKey(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), art));
        }
        cursor.close();
        return artists;
    }

    // Folders holding songs: name = folder name, owner = folder path, songs
    public static ArrayList<PlaylistInfo> getFolders(Context context) {
        LinkedHashMap<String, PlaylistInfo> folders = new LinkedHashMap<>();
        // Sorted by file path so folders enter the map in path order.
        ArrayList<Track> songs = songs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC, null,
                MediaStore.Audio.Media.DATA);
        for (Track song : songs) {
            // Songs without a path can't be placed in a folder and are skipped.
            if (song.path == null) continue;
            File parent = new File(song.path).getParentFile();
            // A file with no parent directory groups under "/". Example: "/music/a/x.mp3" and
            // "/music/a/y.mp3" both give the key "/music/a", so one folder named "a" holds both
            // songs.
            String path = parent == null ? "/" : parent.getPath();
            PlaylistInfo folder = folders.get(path);
            if (folder == null) {
                folder = new PlaylistInfo(parent == null ? "/" : parent.getName(), path);
                folder.songs = new ArrayList<>();
                folders.put(path, folder);
            }
            folder.songs.add(song);
        }
        // LinkedHashMap keeps first-seen order, so the list follows the path sort.
        return new ArrayList<>(folders.values());
    }

    // Lists the device's playlists plus a last "create new" entry; picking one adds all the songs
    public static void showAddToPlaylistDialog(ArrayList<Track> songs, Context context) {
        ArrayList<PlaylistRef> playlists = PlaylistUtils.getPlaylists(context);
        // names and playlists both go to the listener so a picked index can be matched to its
        // playlist or to the extra entry.
        String[] names = PlaylistUtils.dialogEntries(playlists);
        new AlertDialog.Builder(context)
                .setTitle("Add to playlist")
                .setItems(names, new PlaylistPickerListener(names, songs, context, playlists))
                .create()
                .show();
    }
}
