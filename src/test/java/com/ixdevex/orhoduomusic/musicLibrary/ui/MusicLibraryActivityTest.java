/*
 * Tests the music library screen's five tabs, which the pager holds in order: songs, albums,
 * artists, folders and playlists. Each test fills TestMedia, opens the library for one side and
 * uses list or row to lay out a tab. It then taps rows or picks popup menu items. assertPlaying
 * checks the chosen player's queue, current track, source code, playing flag and media data
 * source. Later tests cover ad slots in the songs list, an empty library and rebuilding the screen
 * after recreate.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeBannerAd;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;

import app.common.utils.media.PlaylistUtils;
import app.library.browse.AlbumsFragment;
import app.library.browse.ArtistsFragment;
import app.library.browse.FoldersFragment;
import app.library.browse.PlaylistsFragment;
import app.library.browse.SongFragment;
import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;
import app.util.SongsUtill;
import orho.music.model.AlbumKey;
import orho.music.model.PlaylistInfo;
import orho.music.model.PlaylistRef;
import orho.music.model.TrackKey;
import testsupport.TestMedia;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryActivityTest {
    static final String LEFT = "com.ixdevex.orhoplayer.left";
    static final String RIGHT = "com.ixdevex.orhoplayer.right";
    static final String SIDE = "com.ixdevex.orhoplayer.key.openactivityfrom";

    /**
     * controller stays null until open runs, and tearDown destroys it only if it was set.
     */
    Application app;
    ActivityController<MusicLibraryActivity> controller;
    MusicLibraryActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.install();
        TestService.start();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
    }

    void addThreeSongs() {
        // Alpha and Beta by Ann form album First in /sdcard/Music; Gamma by Cid-Live is album
        // Second in /sdcard/Podcasts. Durations are in milliseconds.
        TestMedia.addSong("Alpha", "Ann", "First", "/sdcard/Music/a.mp3", 61000);
        TestMedia.addSong("Beta", "Ann", "First", "/sdcard/Music/b.mp3", 90000);
        TestMedia.addSong("Gamma", "Cid-Live", "Second", "/sdcard/Podcasts/c.mp3", 30000);
    }

    void open(String side) {
        Intent intent = new Intent(app, MusicLibraryActivity.class).putExtra(SIDE, side);
        controller = Robolectric.buildActivity(MusicLibraryActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView list(int tab) {
        // Switching tabs without animation and idling creates that tab's fragment;
        // pagerAdapter.items is indexed by the same tab number.
        activity.viewPager.setCurrentItem(tab, false);
        idle();
        RecyclerView list = ((Fragment) activity.pagerAdapter.items.get(tab)).getView().findViewById(R.id.recyclerView);
        // An exact 1080 by 4000 layout gives every row of these short lists a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    <T> T row(int tab, int position) {
        // The holder is cast to whatever type the caller assigns it to; a wrong type throws
        // ClassCastException there, and a row that was not laid out comes back null.
        return (T) list(tab).findViewHolderForAdapterPosition(position);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static void menu(View button, int item) {
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    static ArrayList<String> titles(ArrayList<Track> tracks) {
        ArrayList<String> titles = new ArrayList<>();
        for (Track t : tracks) titles.add(t.title);
        return titles;
    }

    static void assertPlaying(MusicPlayer player, String titles, String current, int source, String path) {
        PlayerState state = player.state;
        // The queue is compared as its titles joined with commas, in queue order, for example
        // "Alpha,Beta,Gamma".
        assertEquals(titles, String.join(",", titles(state.queue)));
        assertEquals(current, state.currentTrack.title);
        assertEquals(source, state.extra);
        assertTrue(player.isPlaying());
        // The shadow media player's data source must match the file path of the current track.
        assertEquals(DataSource.toDataSource(path), shadowOf(player.mediaPlayer).getDataSource());
    }

    @Test
    public void songsTabListsSongsAndTapPlaysTheWholeListOnTheSide() {
        addThreeSongs();
        open(LEFT);
        SongFragment.SongAdapter.SongViewHolder first = row(0, 0);
        assertEquals("Alpha", text(first.titleView));
        assertEquals("Ann", text(first.artistView));
        // 61000 ms is 61 seconds, which displays as 1:01.
        assertEquals("1:01", text(first.durationView));
        // Three songs plus one ad slot give four items; with this few songs the slot sits at index
        // 3, after the last song.
        assertEquals(4, activity.songFragment.items.size());
        assertTrue(activity.songFragment.items.get(3) instanceof NativeBannerAd);

        SongFragment.SongAdapter.SongViewHolder second = row(0, 1);
        second.itemView.performClick();
        idle();
        // Tapping Beta queues the whole list with Beta current at index 1 and source 0 for the
        // songs list.
        assertPlaying(MyService.hub.musicPlayer, "Alpha,Beta,Gamma", "Beta", 0, "/sdcard/Music/b.mp3");
        assertEquals(1, MyService.hub.musicPlayer.state.index);
        assertFalse(MyService.playerService.musicPlayer.isPlaying());
        assertEquals("Beta", text(activity.findViewById(R.id.bt_tv_songtitle)));
        // Only the playing row shows its meter.
        assertEquals(View.VISIBLE, ((SongFragment.SongAdapter.SongViewHolder) row(0, 1)).playingMeter.getVisibility());
        assertEquals(View.GONE, ((SongFragment.SongAdapter.SongViewHolder) row(0, 0)).playingMeter.getVisibility());
    }

    @Test
    public void rightLibraryPlaysOnTheRightAndItsBottomBarControlsIt() {
        addThreeSongs();
        open(RIGHT);
        ((SongFragment.SongAdapter.SongViewHolder) row(0, 2)).itemView.performClick();
        idle();
        // On the right library the tap plays on playerService's player, and the bottom bar shows
        // Gamma's full artist name.
        assertPlaying(MyService.playerService.musicPlayer, "Alpha,Beta,Gamma", "Gamma", 0, "/sdcard/Podcasts/c.mp3");
        assertFalse(MyService.hub.musicPlayer.isPlaying());
        assertEquals("Cid-Live", text(activity.findViewById(R.id.bt_tv_songartist)));

        activity.findViewById(R.id.bt_img_playpause).performClick();
        idle();
        assertFalse(MyService.playerService.musicPlayer.isPlaying());
        // Pausing from the bottom bar stops the right player and clears the screen's isPlaying
        // flag too.
        assertFalse(activity.isPlaying);
        activity.findViewById(R.id.bottombar).performClick();
        // With single-player mode not set, the bottom bar opens DoublePlayer.
        assertEquals(DoublePlayer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void songMenuPlaysOrAddsTheSongToAPlaylist() {
        addThreeSongs();
        // addPlaylist returns the new playlist's id, which is used to read its songs back later.
        long road = TestMedia.addPlaylist("Road");
        open(LEFT);
        SongFragment.SongAdapter.SongViewHolder third = row(0, 2);
        menu(third.optionsButton, R.id.add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Road is the only playlist, so the first dialog item picks it and Gamma alone is added.
        idle();
        assertEquals("Gamma", String.join(",", titles(PlaylistUtils.getPlaylistSongs(road, app))));

        // The same holder's play item then queues the whole songs list, starting at Gamma.
        menu(third.optionsButton, R.id.play);
        assertPlaying(MyService.hub.musicPlayer, "Alpha,Beta,Gamma", "Gamma", 0, "/sdcard/Podcasts/c.mp3");
    }

    @Test
    public void albumsTabOpensAnAlbumAndItsMenuPlaysItsSongs() {
        addThreeSongs();
        open(LEFT);
        AlbumsFragment.AlbumAdapter.AlbumViewHolder first = row(1, 0);
        assertEquals("First", text(first.albumName));
        assertEquals("Ann", text(first.artistName));
        first.row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(LEFT, details.getStringExtra(SIDE));
        // The album key sent in the intent carries the album's title.
        assertEquals("First", ((TrackKey) details.getSerializableExtra("com.ixdevex.orhoduomusic.modelalbumkey")).title);
        // an equal key finds the album in a hash set
        assertTrue(new HashSet<>(SongsUtill.getAlbums(app)).contains(details.getSerializableExtra("com.ixdevex.orhoduomusic.modelalbumkey")));

        long road = TestMedia.addPlaylist("Road");
        menu(first.moreButton, R.id.add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        // Adding an album adds both of its songs to Road, in album order.
        assertEquals("Alpha,Beta", String.join(",", titles(PlaylistUtils.getPlaylistSongs(road, app))));

        menu(first.moreButton, R.id.play);
        // Playing an album queues only its songs, starting at the first, with source 2.
        assertPlaying(MyService.hub.musicPlayer, "Alpha,Beta", "Alpha", 2, "/sdcard/Music/a.mp3");
        // Only the playing album's row shows its meter.
        assertEquals(View.VISIBLE, ((AlbumsFragment.AlbumAdapter.AlbumViewHolder) row(1, 0)).vuLayout.getVisibility());
        assertEquals(View.GONE, ((AlbumsFragment.AlbumAdapter.AlbumViewHolder) row(1, 1)).vuLayout.getVisibility());
        // the songs list is not the queue's source: its row stays unmarked
        assertEquals(View.GONE, ((SongFragment.SongAdapter.SongViewHolder) row(0, 0)).playingMeter.getVisibility());
    }

    @Test
    public void artistsTabOpensAnArtistAndItsMenuPlaysTheirSongs() {
        addThreeSongs();
        open(RIGHT);
        ArtistsFragment.ArtistAdapter.ArtistViewHolder second = row(2, 1);
        // The artist row shows "Cid", while the key sent to the details screen carries the full
        // name "Cid-Live".
        assertEquals("Cid", text(second.artistName));
        second.row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(RIGHT, details.getStringExtra(SIDE));
        assertEquals("Cid-Live", ((AlbumKey) details.getSerializableExtra("com.ixdevex.orhoduomusic.modelartistkey")).albumName);
        // The key from the intent must equal the one SongsUtill returns, so a hash set lookup
        // finds it.
        assertTrue(new HashSet<>(SongsUtill.getArtists(app)).contains(details.getSerializableExtra("com.ixdevex.orhoduomusic.modelartistkey")));

        menu(((ArtistsFragment.ArtistAdapter.ArtistViewHolder) row(2, 0)).moreButton, R.id.play);
        // Ann's play item starts on the right player, because the library was opened for the right
        // side, with source 1 for an artist.
        assertPlaying(MyService.playerService.musicPlayer, "Alpha,Beta", "Alpha", 1, "/sdcard/Music/a.mp3");
        assertEquals(View.VISIBLE, ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) row(2, 0)).vuMeter.getVisibility());
        assertEquals(View.GONE, ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) row(2, 1)).vuMeter.getVisibility());
    }

    @Test
    public void foldersTabListsFoldersOpensOneAndMarksThePlayingOne() {
        addThreeSongs();
        open(LEFT);
        FoldersFragment.FolderAdapter.FolderViewHolder music = row(3, 0);
        assertEquals("Music", text(music.folderName));
        // The Music folder holds Alpha and Beta; Podcasts holds Gamma alone.
        assertEquals("2 tracks", text(music.trackCount));
        assertEquals("1 tracks", text(((FoldersFragment.FolderAdapter.FolderViewHolder) row(3, 1)).trackCount));
        music.itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(LEFT, details.getStringExtra(SIDE));
        // The folder model's owner is the folder's path.
        assertEquals("/sdcard/Music", ((PlaylistInfo) details.getSerializableExtra("com.ixdevex.orhoduomusic.modelfolderkey")).owner);

        // a folder's songs playing on this side (queue source 4) mark the folder
        MusicPlayer player = MyService.hub.musicPlayer;
        // The state is set by hand instead of through playback: the folder's songs as the queue,
        // Beta current and folder source 4. notifyStateChanged then tells the observers, and idle
        // delivers that before the rows are checked.
        player.state.queue = new ArrayList<>(((PlaylistInfo) details.getSerializableExtra("com.ixdevex.orhoduomusic.modelfolderkey")).songs);
        player.state.currentTrack = player.state.queue.get(1);
        player.state.extra = 4;
        player.notifyStateChanged();
        idle();
        assertEquals(View.VISIBLE, ((FoldersFragment.FolderAdapter.FolderViewHolder) row(3, 0)).vuMeter.getVisibility());
        assertEquals(View.GONE, ((FoldersFragment.FolderAdapter.FolderViewHolder) row(3, 1)).vuMeter.getVisibility());
    }

    @Test
    public void playlistsTabOpensAPlaylistAndItsMenuPlaysItAsTheCurrentOne() {
        addThreeSongs();
        // Gym gets Alpha, Road gets Gamma and then Beta, and Zero stays empty. The rows appear as
        // Gym, Road and Zero.
        long gym = TestMedia.addPlaylist("Gym");
        long road = TestMedia.addPlaylist("Road");
        TestMedia.addPlaylist("Zero");
        ArrayList<Track> songs = SongsUtill.getAllSongs(app);
        PlaylistUtils.addSongToPlaylist(gym, songs.get(0), app);
        PlaylistUtils.addSongToPlaylist(road, songs.get(2), app);
        PlaylistUtils.addSongToPlaylist(road, songs.get(1), app);
        open(LEFT);
        // an empty playlist has nothing to play
        menu(((PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder) row(4, 2)).optionsButton, R.id.play);
        // Row 2 is Zero, so its play item leaves the player stopped.
        assertFalse(MyService.hub.musicPlayer.isPlaying());
        PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder second = row(4, 1);
        assertEquals("Gym", text(((PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder) row(4, 0)).nameView));
        assertEquals("Road", text(second.nameView));
        second.playlistLayout.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistDetails.class.getName(), details.getComponent().getClassName());
        // The playlist details intent carries Road's id.
        assertEquals(road, ((PlaylistRef) details.getSerializableExtra("com.ixdevex.orhoduomusic.modelplaylistkey")).playlistId);

        menu(second.optionsButton, R.id.play);
        // Road's queue keeps the order its songs were added, Gamma then Beta, with source 3 for a
        // playlist.
        assertPlaying(MyService.hub.musicPlayer, "Gamma,Beta", "Gamma", 3, "/sdcard/Podcasts/c.mp3");
        // Only Road's row shows its meter while its songs play.
        assertEquals(View.VISIBLE, ((PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder) row(4, 1)).playingMeter.getVisibility());
        assertEquals(View.GONE, ((PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder) row(4, 0)).playingMeter.getVisibility());
    }

    @Test
    public void anEmptyLibraryOpensEveryTab() {
        open(LEFT);
        for (int tab = 0; tab < 5; tab++) {
            // With no songs every tab lays out without rows.
            assertEquals(0, list(tab).getChildCount());
        }
        assertEquals("", text(activity.findViewById(R.id.bt_tv_songtitle)));
    }

    @Test
    public void longListsGetAnEmptyAdSlotAtFourAndEveryNine() {
        for (int i = 0; i < 20; i++) {
            // The 20 titles run from "Song a" to "Song t", all with the same artist and album.
            TestMedia.addSong("Song " + (char) ('a' + i), "Ann", "First", "/sdcard/Music/" + i + ".mp3", 1000);
        }
        open(LEFT);
        ArrayList<Integer> slots = new ArrayList<>();
        for (int i = 0; i < activity.songFragment.items.size(); i++) {
            if (activity.songFragment.items.get(i) instanceof NativeBannerAd) slots.add(i);
        }
        // Worked layout: positions 0 to 3 are songs and 4 is a slot, 5 to 12 are eight songs and
        // 13 a slot, 14 to 21 are eight songs and 22 a slot. That is 20 songs plus 3 slots, 23
        // items.
        assertEquals("[4, 13, 22]", slots.toString());
        assertEquals(23, activity.songFragment.items.size());
        // A slot whose ad has not loaded keeps its container hidden.
        assertEquals(View.GONE, ((SongFragment.SongAdapter.SongAdViewHolder) row(0, 4)).adContainer.getVisibility());

        // an ad that has loaded is drawn again in whichever row shows it next
        ((NativeBannerAd) activity.songFragment.items.get(4)).loaded = true;
        // notifyItemChanged rebinds position 4, so the loaded ad gets one child view in the
        // container and is shown.
        list(0).getAdapter().notifyItemChanged(4);
        SongFragment.SongAdapter.SongAdViewHolder ad = row(0, 4);
        assertEquals(View.VISIBLE, ad.adContainer.getVisibility());
        assertEquals(1, ad.adContainer.getChildCount());
    }

    @Test
    public void everyTabComesBackWhenTheSystemRecreatesTheLibrary() {
        addThreeSongs();
        TestMedia.addPlaylist("Road");
        open(LEFT);
        // Visiting each tab first makes all five fragments exist before recreate destroys and
        // rebuilds the activity.
        for (int tab = 0; tab < 5; tab++) list(tab);
        controller.recreate();
        activity = controller.get();
        idle();
        // The expected adapter item counts, by tab index in pager order.
        int[] rows = {4, 2, 2, 3, 2};
        for (int tab = 0; tab < 5; tab++) {
            activity.viewPager.setCurrentItem(tab, false);
            idle();
            // This is the tag a FragmentPagerAdapter gives its fragments, so the lookup finds the
            // fragment restored after recreate.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            assertEquals(rows[tab], ((RecyclerView) shown.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }
}
