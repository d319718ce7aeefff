/*
 * Tests queue navigation, repeat and shuffle in MusicPlayer, using the player that MyService.hub
 * exposes after the test service starts. setUp clears the static NowPlaying queue, fills the
 * player's state with three tracks, prepares the player and starts the left side playing.
 * complete() fires the shadow MediaPlayer's completion listener, which stands in for a track
 * reaching its end. Tests set repeatMode, shuffle or index on the shared state directly and call
 * prepare to load the track at that index.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestService.queue;
import static testsupport.TestService.track;

import android.content.Intent;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    MyService service;
    MusicPlayer player;

    @Before
    public void setUp() {
        // playQueue is static, so it is cleared before each test to avoid leftovers from an
        // earlier one.
        NowPlaying.playQueue.clear();
        service = TestService.start();
        player = MyService.hub.musicPlayer;
        queue(player.state, track(1), track(2), track(3));
        player.prepare();
        service.playLeft();
    }

    @Test
    public void controlsWrapAroundTheQueue() {
        // Going back from index 0 wraps to the last index, 2.
        player.previous();
        assertEquals(2, player.state.index);
        assertEquals("Title 3", player.state.currentTrack.title);
        assertTrue(player.mediaPlayer.isPlaying());
        player.next();
        assertEquals("Title 1", player.state.currentTrack.title);
        player.state.index = 3; // past a queue that shrank: the track stays
        player.prepare();
        assertEquals("Title 1", player.state.currentTrack.title);
        player.handleIntent(new Intent("com.ixdevex.orhoduomusic.ACTION_PAUSE"));
        assertFalse(player.isPlaying());
        assertFalse(player.state.isPlaying);
        player.handleIntent(new Intent("com.ixdevex.orhoduomusic.ACTION_PLAY"));
        assertTrue(player.isPlaying());
    }

    void complete() {
        shadowOf(player.mediaPlayer).invokeCompletionListener();
    }

    @Test
    public void repeatOffStopsAfterTheLastTrack() {
        // With repeatMode at its default, completion moves from track 1 to track 2 and keeps
        // playing. At index 2, the last track, the index stays put and playback stops.
        complete();
        assertEquals("Title 2", player.state.currentTrack.title);
        assertTrue(player.isPlaying());
        player.state.index = 2;
        player.prepare();
        player.play();
        complete();
        assertEquals(2, player.state.index);
        assertFalse(player.isPlaying());
        assertFalse(player.state.isPlaying);
    }

    @Test
    public void repeatAllWrapsAndRepeatOneReplays() {
        // repeatMode 1 wraps from the last track to the first on completion, and repeatMode 2
        // replays the same track.
        player.state.repeatMode = 1;
        player.state.index = 2;
        player.prepare();
        complete();
        assertEquals("Title 1", player.state.currentTrack.title);
        assertTrue(player.isPlaying());
        player.state.repeatMode = 2;
        complete();
        assertEquals("Title 1", player.state.currentTrack.title);
        assertTrue(player.isPlaying());
    }

    @Test
    public void shufflePicksAnotherTrack() {
        player.state.shuffle = true;
        // Five completions in a row: each must land on a different index, with currentTrack
        // matching the queue entry at that index, and playback continuing.
        for (int i = 0; i < 5; i++) {
            int before = player.state.index;
            complete();
            assertNotEquals(before, player.state.index);
            assertEquals(player.state.queue.get(player.state.index), player.state.currentTrack);
            assertTrue(player.isPlaying());
        }
    }
}
