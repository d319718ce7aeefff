/*
 * Writes test audio rows and playlists through the application's ContentResolver into the provider
 * that install registers under MediaStoreProvider.AUTHORITY, so install has to run before any
 * insert. addSong also registers the song's path with ShadowMediaPlayer, so a player given that
 * path can prepare it with the stated duration. Both insert helpers return the row id parsed from
 * the Uri that insert hands back.
 */
package testsupport;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mediastore.MediaStoreProvider;

/** Seeds the MediaStore stand-in (authority "media") for tests. */
public class TestMedia {

    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    /** Inserts a song and registers its path with ShadowMediaPlayer, the way MusicPlayer sets it. */
    public static long addSong(String title, String artist, String album, String path, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // For "/sdcard/Music/song1.mp3", slash is 13, the display name becomes "song1.mp3" and the
        // bucket becomes "Music". A path with no slash gives slash -1, so the whole path is the
        // name and no bucket is set.
        int slash = path.lastIndexOf('/');
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(slash + 1));
        // A slash at index 0, as in "/a.mp3", leaves no folder to name, so the bucket is skipped.
        if (slash > 0) {
            String dir = path.substring(0, slash);
            values.put(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, dir.substring(dir.lastIndexOf('/') + 1));
        }
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The second MediaInfo argument is ShadowMediaPlayer's preparation delay, so with zero
        // here prepare completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return ContentUris.parseId(uri);
    }

    public static long addPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis());
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }
}
