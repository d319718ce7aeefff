/*
 * Checks the artist details screen on the right side in single-player mode. It reuses the seed,
 * open, menu and close helpers from AlbumDetailsTest. The test picks Ann's key from SongsUtill and
 * sets the flag before opening the screen. It then plays a row, opens a row's add menu and follows
 * the bottom bar.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.RIGHT;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.menu;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.open;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.row;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.text;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.media.MusicPlayer;
import app.util.SongsUtill;
import orho.music.model.AlbumKey;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailsTest {
    @Before
    public void setUp() {
        AlbumDetailsTest.seed();
    }

    @After
    public void tearDown() {
        AlbumDetailsTest.close();
    }

    @Test
    public void rightSideInSinglePlayerModePlaysTheArtistAndOpensTheSinglePlayer() {
        AlbumKey ann = null;
        // The loop keeps the last key whose name is Ann; if none matched, ann stays null and the
        // screen opens with a null model.
        for (AlbumKey key : SongsUtill.getArtists(RuntimeEnvironment.getApplication()))
            if (key.albumName.equals("Ann")) ann = key;
        MusicPlayer right = MyService.playerService.musicPlayer;
        // The test treats this flag on the right side's state as single-player mode, so the bottom
        // bar opens SinglePlayerRight instead of DoublePlayer.
        right.state.useAlbumSubtitle = true;
        ArtistDetails details = open(ArtistDetails.class, RIGHT, "com.ixdevex.orhoduomusic.modelartistkey", ann);
        assertEquals("Ann", text(details, R.id.txt_artistname));
        assertEquals("2 Songs", text(details, R.id.txt_noofsongs));

        // The first row's title is read from the screen, not assumed, so the check does not depend
        // on row order.
        String first = title(row(details, 0));
        row(details, 0).performClick();
        assertTrue(right.isPlaying());
        // Source 1 marks a queue started from an artist; the queue holds both of Ann's songs.
        assertEquals(1, right.state.extra);
        assertEquals(first, right.state.currentTrack.title);
        assertEquals(2, right.state.queue.size());

        menu(row(details, 1), R.id.add);
        // The add item opens a dialog instead of changing the queue.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        details.findViewById(R.id.bottombar).performClick();
        Intent player = shadowOf(details).getNextStartedActivity();
        assertEquals(SinglePlayerRight.class.getName(), player.getComponent().getClassName());
    }
}
