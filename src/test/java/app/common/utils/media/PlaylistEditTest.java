/*
 * Drives playlist editing through real screens: the Playlists tab of MusicLibraryActivity and
 * PlaylistDetails, both opened for the left side. setUp seeds two songs and the playlists "Gym"
 * and "Road", starts the test service, and fills Road with both songs in the order One, Two. Popup
 * menus are driven by clicking a row's options button and then calling the popup's item listener
 * directly. Each menu action is followed by a main-looper idle. Every screen opened through open
 * is kept in the static list opened and torn down after each test, together with Glide.
 */
package app.common.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.library.browse.PlaylistsFragment;
import app.media.Track;
import orho.music.model.PlaylistRef;
import testsupport.TestMedia;
import testsupport.TestService;

/** Rename and delete from the Playlists tab's menu; remove a song from PlaylistDetails' song menu. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {
    /**
     * Intent extra key and value that tell the screens they were opened for the left side.
     */
    static final String SIDE = "com.ixdevex.orhoplayer.key.openactivityfrom";
    static final String LEFT = "com.ixdevex.orhoplayer.left";

    long roadId;

    @Before
    public void setUp() {
        TestMedia.install();
        long one = TestMedia.addSong("One", "Ann", "First", "/sdcard/Music/one.mp3", 60000);
        long two = TestMedia.addSong("Two", "Bob", "Second", "/sdcard/Music/two.mp3", 90000);
        TestMedia.addPlaylist("Gym");
        roadId = TestMedia.addPlaylist("Road");
        TestService.start();
        ArrayList<Track> road = new ArrayList<>();
        road.add(new Track(one, "One", "Ann", "First", 1, 60000, 1, "/sdcard/Music/one.mp3"));
        road.add(new Track(two, "Two", "Bob", "Second", 2, 90000, 2, "/sdcard/Music/two.mp3"));
        // Road holds One at position 0 and Two at position 1, which the removal and playback tests
        // rely on.
        PlaylistUtils.addSongsToPlaylist(roadId, road, RuntimeEnvironment.getApplication());
    }

    /** Screens opened by a test, destroyed after it (their observers of the service's LiveData go too). */
    static final ArrayList<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Controllers are taken through pause, stop and destroy in lifecycle order. The list is
        // static, so it is cleared so that the next test starts with no screens.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        // Resets Glide's shared instance so that image loads from one test do not carry over into
        // the next.
        Glide.tearDown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView that has not been measured and laid out has no bound view holders. The list
     * is measured at exactly 1080 by 4000 pixels and laid out at that size, so
     * findViewHolderForAdapterPosition can return the rows.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static void menu(View button, int item) {
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup window is bypassed: the listener the screen set is invoked with the menu item
        // for the given ID, and the looper is then idled so the action's effects land.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** The Playlists tab of a library opened for the left side. */
    static PlaylistsFragment playlistsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicLibraryActivity.class).putExtra(SIDE, LEFT);
        MusicLibraryActivity activity = open(MusicLibraryActivity.class, intent);
        // Jumps the pager to page 4 without smooth scrolling, then idles so the fragment on that
        // page has loaded before it is returned.
        activity.viewPager.setCurrentItem(4, false);
        idle();
        return activity.playlistsFragment;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume. The controller is recorded
        // so tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    static PlaylistDetails roadDetails(long roadId) {
        return open(PlaylistDetails.class, new Intent(RuntimeEnvironment.getApplication(), PlaylistDetails.class)
                .putExtra(SIDE, LEFT)
                .putExtra("com.ixdevex.orhoduomusic.modelplaylistkey", new PlaylistRef(roadId, "Road", null, null)));
    }

    static View options(PlaylistsFragment tab, int position) {
        // Lays out the list before looking up the holder. Position 1 holds Road in these tests, as
        // the rename assertions show.
        return ((PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder)
                laidOut(tab.recyclerView).findViewHolderForAdapterPosition(position)).optionsButton;
    }

    /**
     * Joins only the PlaylistRef labels in the adapter, each followed by a comma, and skips items
     * of any other type; with the seeded data the result is "Gym,Road,".
     */
    static String names(PlaylistsFragment tab) {
        StringBuilder names = new StringBuilder();
        for (Object item : tab.adapter.items) {
            if (item instanceof PlaylistRef) names.append(((PlaylistRef) item).label).append(',');
        }
        return names.toString();
    }

    @Test
    public void renameFromTheMenuReloadsTheTab() {
        PlaylistsFragment tab = playlistsTab();
        menu(options(tab, 1), R.id.rename);
        AddToPlaylistTest.enterName("Trip");

        assertEquals("Playlist renamed..", ShadowToast.getTextOfLatestToast());
        // The tab reloads in place with the same order, and the renamed playlist keeps Road's ID.
        assertEquals("Gym,Trip,", names(tab));
        assertEquals(roadId, PlaylistUtils.getPlaylistId("Trip", tab.context));
    }

    @Test
    public void renameOfAPlaylistGoneMeanwhileFailsAndEmptyNameIsIgnored() {
        PlaylistsFragment tab = playlistsTab();
        menu(options(tab, 1), R.id.rename);
        // An empty name leaves the playlist alone and shows no toast.
        AddToPlaylistTest.enterName("");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Gym,Road,", names(tab));

        menu(options(tab, 1), R.id.rename);
        // Road is deleted straight from the media store while the name dialog is still open, so
        // the rename then targets a playlist that no longer exists.
        tab.context.getContentResolver().delete(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                "_id = " + roadId, null);
        AddToPlaylistTest.enterName("Trip");
        assertEquals("Sorry,No renamed..", ShadowToast.getTextOfLatestToast());
        // getPlaylistId returns -1 when no playlist has the name.
        assertEquals(-1, PlaylistUtils.getPlaylistId("Trip", tab.context));
    }

    @Test
    public void deleteFromTheMenuDropsThePlaylistAndItsSongs() {
        PlaylistsFragment tab = playlistsTab();
        menu(options(tab, 1), R.id.delete);

        assertEquals("Gym,", names(tab));
        assertEquals(1, PlaylistUtils.getPlaylists(tab.context).size());
        // A deleted playlist's ID yields an empty song list.
        assertEquals(0, PlaylistUtils.getPlaylistSongs(roadId, tab.context).size());
    }

    @Test
    public void removeFromPlaylistReloadsTheSongList() {
        PlaylistDetails details = roadDetails(roadId);
        assertEquals("2 Songs", details.songCountView.getText().toString());

        RecyclerView list = laidOut(details.recyclerView);
        menu(((PlaylistDetails.PlaylistAdapter.SongViewHolder) list.findViewHolderForAdapterPosition(0)).optionsButton,
                R.id.remove);

        // Removing position 0 drops "One", so the count text and the static playlistSongs list
        // both update, and "Two" moves to the front.
        assertEquals("1 Songs", details.songCountView.getText().toString());
        assertEquals("Two", PlaylistDetails.playlistSongs.get(0).title);
        assertEquals(1, PlaylistUtils.getPlaylistSongs(roadId, details).size());
    }

    @Test
    public void playingFromAPlaylistRemembersItByName() {
        PlaylistDetails details = roadDetails(roadId);
        // Clicking row 1 starts "Two" from this playlist, and idling lets the click's work finish
        // before the preferences are read.
        laidOut(details.recyclerView).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        assertEquals("Road", details.getSharedPreferences("com.ixdevex.orhoplayer.NEWSTORAGE", 0)
                .getString("com.ixdevex.orhoplayer.currentplaylist", null));
    }
}
