/*
 * Checks the playlist screen against the left player. The test seeds songs, creates the playlist
 * "Mix" holding every song that getAllSongs returns, and opens PlaylistDetails for the left side
 * with a PlaylistRef. It checks the header, taps the first row, and expects the left player to
 * play that song with the whole playlist queued. It then removes the third row through its menu
 * and checks the count text, the stored playlist and the adapter.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.LEFT;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.menu;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.open;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.row;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.text;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.utils.media.PlaylistUtils;
import app.media.MusicPlayer;
import app.media.Track;
import app.util.SongsUtill;
import orho.music.model.PlaylistRef;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailsTest {
    @After
    public void tearDown() {
        AlbumDetailsTest.close();
    }

    @Test
    public void playsThePlaylistOnTheLeftAndReloadsAfterARemove() {
        AlbumDetailsTest.seed();
        Context context = RuntimeEnvironment.getApplication();
        long id = testsupport.TestMedia.addPlaylist("Mix");
        // The "3 Songs" check below depends on seed having stored three songs, since every one of
        // them is added here.
        for (Track song : SongsUtill.getAllSongs(context)) PlaylistUtils.addSongToPlaylist(id, song, context);

        PlaylistDetails details = open(PlaylistDetails.class, LEFT, "com.ixdevex.orhoduomusic.modelplaylistkey",
                new PlaylistRef(id, "Mix", null, null));
        assertEquals("Mix", text(details, R.id.txt_playlistname));
        assertEquals("3 Songs", text(details, R.id.txt_noofsongs));

        // The title is read from the row rather than assumed, so the test does not rely on the
        // playlist's song order.
        String first = title(row(details, 0));
        row(details, 0).performClick();
        MusicPlayer left = MyService.hub.musicPlayer;
        assertTrue(left.isPlaying());
        assertEquals(3, left.state.extra);
        assertEquals(first, left.state.currentTrack.title);
        assertEquals(3, left.state.queue.size());

        // The title is taken before the remove, because afterwards row 2 no longer holds this
        // song.
        String removed = title(row(details, 2));
        menu(row(details, 2), R.id.remove);
        assertEquals("2 Songs", text(details, R.id.txt_noofsongs));
        // This reads the stored playlist again, so it checks the remove itself and not only the
        // header text.
        assertEquals(2, PlaylistUtils.getPlaylistSongs(id, context).size());
        assertEquals(3, details.adapter.getItemCount()); // two songs and the banner slot
        // Both remaining song rows, 0 and 1, must differ from the removed title.
        for (int i = 0; i < 2; i++) assertTrue(!removed.equals(title(row(details, i))));
    }
}
