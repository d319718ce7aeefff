/*
 * Tests the album details screen and also provides the shared helpers that the artist and folder
 * details tests import. seed fills TestMedia and starts the service, and open builds a details
 * screen for one side. Each open records its controller in a static list, and close tears all of
 * them down after each test. The row, menu and text helpers lay out the list and drive its rows
 * without real touch input. The assertions read the state of the two players held by MyService:
 * the hub's player for the left side and playerService's player for the right.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.MusicPlayer;
import app.util.SongsUtill;
import orho.music.model.TrackKey;
import testsupport.TestMedia;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsTest {
    /**
     * The side values sent under the openactivityfrom extra. In these tests LEFT plays on
     * MyService.hub.musicPlayer and RIGHT on MyService.playerService.musicPlayer.
     */
    static final String LEFT = "com.ixdevex.orhoplayer.left", RIGHT = "com.ixdevex.orhoplayer.right";

    @Before
    public void setUp() {
        seed();
    }

    /** Songs One and Two by Ann (album Blue, folder Music), Other by Bob; the service started. */
    static void seed() {
        TestMedia.install();
        TestMedia.addSong("One", "Ann", "Blue", "/sdcard/Music/one.mp3", 61000);
        TestMedia.addSong("Two", "Ann", "Blue", "/sdcard/Music/two.mp3", 62000);
        TestMedia.addSong("Other", "Bob", "Red", "/sdcard/Other/other.mp3", 63000);
        TestService.start();
    }

    @After
    public void tearDown() {
        close();
    }

    /**
     * Static, so the artist and folder tests that call open and close share it; it holds every
     * controller opened since the last close.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Stops the screens a test opened (they observe the service's static LiveData) and Glide. */
    static void close() {
        // Runs the lifecycle down to destroy, so each screen stops observing before the next test
        // starts the service again.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        Glide.tearDown();
    }

    /** Opens a details screen for a side with its model extra, and lets the service connect. */
    static <T extends Activity> T open(Class<T> screen, String side, String key, Serializable model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", side);
        // With a null key no model extra is sent; the test of screens opened without their item
        // relies on this.
        if (key != null) intent.putExtra(key, model);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Runs queued main-thread work, such as the service connection, before the screen is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The laid-out row at a list position. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 480 by 4000 size leaves room for every row of these short lists.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView on it would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_songtitle)).getText().toString();
    }

    static boolean marked(View row) {
        return row.findViewById(R.id.vu_play).getVisibility() == View.VISIBLE;
    }

    /** Opens a row's song menu and picks an item. */
    static void menu(View row, int item) {
        row.findViewById(R.id.imgbtn_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the chosen menu item, as if the user had picked it, then
        // idles so the result reaches the views.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TrackKey album(String title) {
        // Linear search by title over the albums SongsUtill reports; a missing album fails the
        // test with its title as the message.
        for (TrackKey key : SongsUtill.getAlbums(RuntimeEnvironment.getApplication()))
            if (key.title.equals(title)) return key;
        throw new AssertionError(title);
    }

    @Test
    public void tappedSongBecomesTheLeftQueueAndTogglesWhenTappedAgain() {
        AlbumDetails details = open(AlbumDetails.class, LEFT, "com.ixdevex.orhoduomusic.modelalbumkey", album("Blue"));
        assertEquals("Blue", text(details, R.id.txt_albumname));
        assertEquals("Ann", text(details, R.id.txt_artistname));
        // Album Blue has two songs, One and Two; Other is in album Red and is left out.
        assertEquals("2 Songs", text(details, R.id.txt_noofsongs));
        assertEquals("One", title(row(details, 0)));
        assertEquals("Two", title(row(details, 1)));

        row(details, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MusicPlayer left = MyService.hub.musicPlayer;
        assertTrue(left.isPlaying());
        // Queue source 2 marks a queue started from an album. Elsewhere in these tests 0 is the
        // songs list, 1 an artist, 3 a playlist and 4 a folder.
        assertEquals(2, left.state.extra);
        assertEquals(2, left.state.queue.size());
        assertEquals("Two", left.state.currentTrack.title);
        // Only the tapped row shows the playing marker.
        assertTrue(marked(row(details, 1)));
        assertFalse(marked(row(details, 0)));
        assertEquals("Two", text(details, R.id.bt_tv_songtitle));
        // Starting the left side leaves the right player stopped.
        assertFalse(MyService.playerService.musicPlayer.isPlaying());

        // A second tap on the playing row pauses it, and the bottom bar's play button resumes the
        // same queue.
        row(details, 1).performClick();
        assertFalse(left.isPlaying());
        details.findViewById(R.id.bt_img_playpause).performClick();
        assertTrue(left.isPlaying());

        details.findViewById(R.id.bottombar).performClick();
        Intent player = shadowOf(details).getNextStartedActivity();
        assertEquals(DoublePlayer.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void screensOpenWithoutTheirItemAndTheirBottomButtonWaitsForASong() {
        // Each of the four screens is opened with no model extra. Its bottom play button must not
        // start playback, because no song is loaded yet.
        for (Class<? extends Activity> screen : Arrays.asList(AlbumDetails.class, ArtistDetails.class, FolderDetails.class, NowPlaying.class)) {
            Activity details = open(screen, LEFT, null, null);
            details.findViewById(R.id.bt_img_playpause).performClick();
            assertFalse(MyService.hub.musicPlayer.isPlaying());
        }
    }

    @Test
    public void songMenuPlaysOnTheRightSide() {
        AlbumDetails details = open(AlbumDetails.class, RIGHT, "com.ixdevex.orhoduomusic.modelalbumkey", album("Blue"));
        menu(row(details, 0), R.id.play);
        // The right side's player is the one that starts, from the first row, with the album
        // source code.
        MusicPlayer right = MyService.playerService.musicPlayer;
        assertTrue(right.isPlaying());
        assertEquals("One", right.state.currentTrack.title);
        assertEquals(2, right.state.extra);
        assertFalse(MyService.hub.musicPlayer.isPlaying());
    }
}
