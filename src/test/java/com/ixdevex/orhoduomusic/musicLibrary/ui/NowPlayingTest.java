/*
 * Checks the queue screen for the left player from end to end under Robolectric. The test starts
 * the playback service, gives the left MusicPlayer a three-track queue, and opens NowPlaying for
 * the left side. It then checks the rows, the marked current row and the title bar, taps a row to
 * start that track, and pauses it. Last, it edits NowPlaying.playQueue and closes the screen, and
 * expects the player's queue and index to match the edited list.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.LEFT;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.marked;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.row;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.text;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestService.track;

import android.content.Intent;
import android.os.Looper;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.media.MusicPlayer;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    @After
    public void tearDown() {
        // JUnit runs this after every test, even one whose assertion failed, so a screen opened by
        // the test does not carry over into the next one.
        AlbumDetailsTest.close();
    }

    @Test
    public void showsTheLeftQueuePlaysATappedSongAndWritesTheQueueBackOnLeaving() {
        // The service has to exist before the activity is built, because TestService.start
        // registers its binder for any bindService call.
        TestService.start();
        MusicPlayer left = MyService.hub.musicPlayer;
        // TestService.queue only writes the state's fields, setting index 0 and current track
        // Title 1.
        TestService.queue(left.state, track(1), track(2), track(3));
        left.prepare();
        left.notifyStateChanged();

        ActivityController<NowPlaying> controller = Robolectric.buildActivity(NowPlaying.class,
                new Intent(RuntimeEnvironment.getApplication(), NowPlaying.class)
                        .putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", LEFT)).setup();
        AlbumDetailsTest.opened.add(controller);
        // Idling the main looper lets posted work run before the first assertion reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        NowPlaying queue = controller.get();
        // Rows follow queue order, so row 1 holds the second track and row 0, the current index,
        // carries the mark.
        assertEquals(3, queue.adapter.getItemCount());
        assertEquals("Title 2", title(row(queue, 1)));
        assertTrue(marked(row(queue, 0)));
        assertEquals("Title 1", text(queue, R.id.bt_tv_songtitle));

        // The tap goes through the row's own click handler.
        row(queue, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isPlaying());
        assertEquals("Title 3", left.state.currentTrack.title);
        assertTrue(marked(row(queue, 2)));
        assertFalse(marked(row(queue, 0)));
        // With the tapped track already playing, this press pauses it.
        queue.findViewById(R.id.bt_img_playpause).performClick();
        assertFalse(left.isPlaying());

        // This edits only the screen's static list; the player's state changes only when the
        // screen is left.
        NowPlaying.playQueue.remove(0);
        AlbumDetailsTest.close(); // leaves the screen
        assertEquals(2, left.state.queue.size());
        assertEquals("Title 2", left.state.queue.get(0).title);
        // Trace: the queue was Title 1, 2, 3 with index 2. Removing entry 0 leaves Title 2, 3, so
        // Title 3, still the current track, now sits at index 1.
        assertEquals(1, left.state.index);
    }
}
