/*
 * Lists one side's media in five tabs (songs, albums, artists, folders and playlists), with a
 * bottom bar showing that side's current song. The side comes from the openactivityfrom extra.
 * sideState maps the left value to the left state channel and any other value to the right one.
 * onStart fills the bottom bar from the channel's latest value and then binds MyService; once
 * connected, a side-specific observer is attached, and onStop unbinds and clears observers on both
 * channels. Play/pause drives the side's player through MyService's static players. In two-player
 * mode, the other side's equalizer is released before this side starts.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SettingsActivity;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import java.util.Objects;

import app.common.utils.media.PlaylistUtils;
import app.library.browse.AlbumsFragment;
import app.library.browse.ArtistsFragment;
import app.library.browse.FoldersFragment;
import app.library.browse.PlaylistsFragment;
import app.library.browse.SongFragment;
import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;
import app.ui.listeners.ItemPagerAdapter;
import app.ui.listeners.LibraryQueueObserver;
import app.ui.listeners.LibraryStateObserver;
import app.util.SongsUtill;

// The library of one side: songs, albums, artists, folders and playlists
public class MusicLibraryActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the extra. It is compared against the left and right keys with
     * equals, which throws if it is null.
     */
    public String side;
    /**
     * Null until the service connects. togglePlayPause returns early while it is null.
     */
    public MyService playback;
    public boolean isBound = false;
    /**
     * isPlaying and currentTrack are copied from the side's state in onStart. updatePlayButton
     * reads them to draw the bottom bar.
     */
    public boolean isPlaying;
    public Track currentTrack;
    // queue source of the side: 0 songs, 1 artist, 2 album, 3 playlist, 4 folder
    public int playingFrom = -1;
    public Intent serviceIntent;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ItemPagerAdapter pagerAdapter;
    /**
     * Looked up inside updatePlayButton, so it stays null until a current track exists.
     */
    public ImageView bottomPlayPauseView;

    /**
     * The fragments are kept as fields so that refreshList can reach each one after it has been
     * handed to the pager.
     */
    public SongFragment songFragment;
    public AlbumsFragment albumsFragment;
    public ArtistsFragment artistsFragment;
    public FoldersFragment foldersFragment;
    public PlaylistsFragment playlistsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_library);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.library);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // Opening this screen without any extras throws a NullPointerException here, before any
        // view is populated.
        Objects.requireNonNull(extras);
        side = extras.getString("com.ixdevex.orhoplayer.key.openactivityfrom");

        // Each list is queried from the device once, in onCreate. Returning to the screen through
        // onStart does not reload them.
        songFragment = new SongFragment(SongsUtill.getAllSongs(this));
        albumsFragment = new AlbumsFragment(SongsUtill.getAlbums(this));
        artistsFragment = new ArtistsFragment(SongsUtill.getArtists(this));
        foldersFragment = new FoldersFragment(SongsUtill.getFolders(this));
        playlistsFragment = new PlaylistsFragment(PlaylistUtils.getPlaylists(this));

        // All five tabs are added before setAdapter, so the pager sees them from the start. Tab
        // order follows the order of the addTab calls.
        pagerAdapter = new ItemPagerAdapter(this, getSupportFragmentManager());
        addTab(songFragment, R.string.songs);
        addTab(albumsFragment, R.string.albums);
        addTab(artistsFragment, R.string.artists);
        addTab(foldersFragment, R.string.folders);
        addTab(playlistsFragment, R.string.playlists);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's titles list.
        tabLayout.setupWithViewPager(viewPager);

        serviceIntent = new Intent(this, MyService.class);
    }

    /**
     * Adds to items and titles together, so a fragment and its title always share the same index.
     */
    public final void addTab(androidx.fragment.app.Fragment fragment, int title) {
        pagerAdapter.items.add(fragment);
        pagerAdapter.titles.add(getString(title));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bottom bar is filled from the channel's cached value before binding, so it shows
        // without waiting for the service. With no state or no track, the fields keep their
        // previous values.
        PlayerState state = sideState();
        if (state != null && state.currentTrack != null) {
            currentTrack = state.currentTrack;
            isPlaying = state.isPlaying;
            playingFrom = state.extra;
            updateArtwork(currentTrack.duration);
        }
        // Does nothing when no track has been seen yet.
        updatePlayButton();

        isBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        // Both channels are cleared without checking the side, which covers whichever one
        // onServiceConnected observed.
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);
    }

    public final PlayerState sideState() {
        // The comparison is written this way round so that a null side safely falls through to the
        // right channel.
        if ("com.ixdevex.orhoplayer.left".equals(side)) {
            return MyService.PlayerChannels.leftState.getValue();
        }
        return MyService.PlayerChannels.rightState.getValue();
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            playback = ((MyService.ServiceBinder) binder).getService();
            isBound = true;

            // The left side gets LibraryStateObserver and the right side LibraryQueueObserver. Any
            // other side value attaches no observer.
            if (side.equals("com.ixdevex.orhoplayer.left")) {
                MyService.PlayerChannels.leftState.observe(MusicLibraryActivity.this, new LibraryStateObserver(MusicLibraryActivity.this));
            } else if (side.equals("com.ixdevex.orhoplayer.right")) {
                MyService.PlayerChannels.rightState.observe(MusicLibraryActivity.this, new LibraryQueueObserver(MusicLibraryActivity.this));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isBound = false;
        }
    };

    // Redraws the lists so that the playing row is marked
    public final void refreshList() {
        songFragment.notifyAdapter();
        albumsFragment.refreshAdapter();
        artistsFragment.refreshAdapter();
        // Only the folders adapter is checked for null; the other fragments are called directly.
        if (foldersFragment.adapter != null) foldersFragment.adapter.notifyDataSetChanged();
        playlistsFragment.notifyAdapter();
    }

    // Bottom bar art of the current song
    public final void updateArtwork(long albumId) {
        ImageView imgsong = findViewById(R.id.bt_img_song);
        // The side's default image shows as a placeholder until the album art loads, and stays if
        // the art cannot be loaded.
        Glide.with(this)
                .asBitmap()
                .load(MediaUtils.getAlbumArtUri(albumId))
                .placeholder("com.ixdevex.orhoplayer.left".equals(side) ? R.drawable.default_left : R.drawable.default_right)
                .into(imgsong);
    }

    // Bottom bar title, artist and play/pause of the current song
    public final void updatePlayButton() {
        // With no current track, the bottom bar keeps whatever the layout shows.
        if (currentTrack != null) {
            TextView txttitle = findViewById(R.id.bt_tv_songtitle);
            TextView txtartist = findViewById(R.id.bt_tv_songartist);
            bottomPlayPauseView = findViewById(R.id.bt_img_playpause);

            txttitle.setText(currentTrack.title);
            txtartist.setText(currentTrack.artist);
            // Shows the pause icon while playing and the play icon otherwise.
            bottomPlayPauseView.setImageDrawable(AppCompatResources.getDrawable(this,
                    isPlaying ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar));
        }
    }

    // Tap on the bottom bar: the side's player
    public void bottomClick(View view) {
        // Does nothing until the side has a state. When useAlbumSubtitle is true, it opens that
        // side's single player; otherwise it opens DoublePlayer. CLEAR_TOP brings an existing
        // instance forward and drops the screens above it.
        PlayerState state = sideState();
        if (state != null) {
            Intent intent;
            if (state.useAlbumSubtitle) {
                intent = new Intent(this, side.equals("com.ixdevex.orhoplayer.left") ? SinglePlayerLeft.class : SinglePlayerRight.class);
            } else {
                intent = new Intent(this, DoublePlayer.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void bottomPlayPauseClick(View view) {
        togglePlayPause();
    }

    public final void togglePlayPause() {
        // Needs both a connection and a known track.
        if (playback == null || currentTrack == null) {
            return;
        }
        if (side.equals("com.ixdevex.orhoplayer.left")) {
            // The left side goes through MyService.hub and the right side through
            // MyService.playerService. Both are static fields, so they are reached without using
            // playback.
            if (MyService.hub.musicPlayer.isPlaying()) {
                MyService.hub.musicPlayer.pause();
            } else {
                // Only in two-player mode, when useAlbumSubtitle is false, is the other side's
                // equalizer released before playing. For example, if the right side is playing
                // with an equalizer, its effects and saved setting are cleared, and then the left
                // side starts.
                if (MyService.PlayerChannels.leftState.getValue() != null && !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                    releaseRightEqualizer();
                }
                playback.playLeft();
            }
        } else if (side.equals("com.ixdevex.orhoplayer.right")) {
            if (MyService.playerService.musicPlayer.isPlaying()) {
                MyService.playerService.musicPlayer.pause();
            } else {
                if (MyService.PlayerChannels.rightState.getValue() != null && !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                    releaseLeftEqualizer();
                }
                playback.playRight();
            }
        }
    }

    // Before the left side plays in the two-player mode, the right side's equalizer is released
    public void releaseRightEqualizer() {
        // Acts only if the right player exists, is playing and has an equalizer; otherwise nothing
        // changes. Its stored setting under equalizersetting2 is cleared along with its effects.
        if (MyService.playerService != null && MyService.playerService.musicPlayer.isPlaying()
                && MyService.playerService.musicPlayer.equalizer != null) {
            MyService.playerService.musicPlayer.releaseEffects();
            app.util.PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
        }
    }

    // Before the right side plays in the two-player mode, the left side's equalizer is released
    public void releaseLeftEqualizer() {
        // The left-side counterpart: it checks MyService.hub and clears the setting stored under
        // equalizersetting1.
        if (MyService.hub != null && MyService.hub.musicPlayer.isPlaying()
                && MyService.hub.musicPlayer.equalizer != null) {
            MyService.hub.musicPlayer.releaseEffects();
            app.util.PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
        }
    }

    /* Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.musiclibrary_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.shareapp) {
            MediaUtils.shareApp(this);
        } else if (id == R.id.rateus) {
            MediaUtils.openInMarket(this);
        }
        // Every item, including those handled above, is also passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
