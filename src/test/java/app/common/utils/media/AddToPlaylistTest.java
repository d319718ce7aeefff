/*
 * Exercises the add-to-playlist dialogs under Robolectric against a media store seeded by
 * TestMedia. Each test opens a dialog for one track (PlaylistUtils) or for a list of tracks
 * (SongsUtill). It picks a row through the dialog's ListView and then reads playlist contents back
 * through PlaylistUtils. Row 0 is the seeded playlist "Road", and the last row leads to a name
 * dialog, filled in by enterName, that creates a new playlist. Every helper that clicks idles the
 * main looper afterwards, so work the click posts finishes before the assertions run. latestDialog
 * and enterName are static, and PlaylistEditTest calls enterName too.
 */
package app.common.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.media.Track;
import app.util.SongsUtill;
import testsupport.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    AppCompatActivity activity;
    Track song1, song2;
    long roadId;

    @Before
    public void setUp() {
        // The store is installed before any rows are added, and the IDs returned for the two songs
        // and the playlist feed the Track objects and the playlist lookups below.
        TestMedia.install();
        long one = TestMedia.addSong("One", "Ann", "First", "/sdcard/Music/one.mp3", 60000);
        long two = TestMedia.addSong("Two", "Bob", "Second", "/sdcard/Music/two.mp3", 90000);
        roadId = TestMedia.addPlaylist("Road");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each Track carries the media-store ID returned by addSong, so adding it to a playlist
        // refers to that stored song.
        song1 = new Track(one, "One", "Ann", "First", 1, 60000, 1, "/sdcard/Music/one.mp3");
        song2 = new Track(two, "Two", "Bob", "Second", 2, 90000, 2, "/sdcard/Music/two.mp3");
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The click goes through the list with a null view, using the same value as both position and
     * row ID, and then idles so that the dialog's item handler and anything it posts have run.
     */
    static void pick(AlertDialog dialog, int which) {
        ListView list = dialog.getListView();
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null when the
     * subtree holds none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the name into the name dialog and presses OK. */
    static void enterName(String name) {
        AlertDialog dialog = latestDialog();
        // The dialog's EditText is found by walking the whole decor view rather than by an ID.
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<String> titles(ArrayList<Track> songs) {
        ArrayList<String> titles = new ArrayList<>();
        for (Track t : songs) titles.add(t.title);
        return titles;
    }

    @Test
    public void pickingAPlaylistAddsTheSong() {
        PlaylistUtils.showAddToPlaylistDialog(song2, activity);
        AlertDialog dialog = latestDialog();
        ListView list = dialog.getListView();
        // Two rows, the one seeded playlist and the create-new entry after it, so index 1 is the
        // last entry in every test here.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Road", list.getAdapter().getItem(0).toString());

        pick(dialog, 0);

        ArrayList<Track> songs = PlaylistUtils.getPlaylistSongs(roadId, activity);
        assertEquals(Arrays.asList("Two"), titles(songs));
        assertEquals("/sdcard/Music/two.mp3", songs.get(0).path);
        // The value read back is 90000, the last number given to addSong for "Two".
        assertEquals(90000, songs.get(0).trackNumber);
    }

    @Test
    public void lastEntryCreatesAPlaylistHoldingTheSong() {
        PlaylistUtils.showAddToPlaylistDialog(song1, activity);
        pick(latestDialog(), 1);

        enterName("Gym");

        int gymId = PlaylistUtils.getPlaylistId("Gym", activity);
        assertEquals(Arrays.asList("One"), titles(PlaylistUtils.getPlaylistSongs(gymId, activity)));
        // Two playlists now exist: the seeded "Road" and the new "Gym".
        assertEquals(2, PlaylistUtils.getPlaylists(activity).size());
        assertEquals("Playlist Created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameCreatesNothing() {
        PlaylistUtils.showAddToPlaylistDialog(song1, activity);
        pick(latestDialog(), 1);

        enterName("");

        assertEquals(1, PlaylistUtils.getPlaylists(activity).size());
        // Null means no toast at all appeared during the test, so an empty name neither creates a
        // playlist nor reports success.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manySongsGoAfterTheMembersAlreadyThereOrIntoANewPlaylist() {
        PlaylistUtils.addSongToPlaylist(roadId, song2, activity);
        ArrayList<Track> album = new ArrayList<>(Arrays.asList(song1, song2));

        SongsUtill.showAddToPlaylistDialog(album, activity);
        pick(latestDialog(), 0);
        // Road already held "Two" from the direct add above, and the album is appended after it in
        // order, so the list becomes Two, One, Two and duplicates are kept.
        assertEquals(Arrays.asList("Two", "One", "Two"), titles(PlaylistUtils.getPlaylistSongs(roadId, activity)));

        SongsUtill.showAddToPlaylistDialog(album, activity);
        pick(latestDialog(), 1);
        enterName("Mix");
        int mixId = PlaylistUtils.getPlaylistId("Mix", activity);
        // The same album sent to a newly named playlist arrives in queue order, One then Two.
        assertEquals(Arrays.asList("One", "Two"), titles(PlaylistUtils.getPlaylistSongs(mixId, activity)));
        assertEquals("Playlist Created", ShadowToast.getTextOfLatestToast());
    }
}
