/*
 * Shows one playlist's songs for one side, with a collapsing header, a bottom bar for that side's
 * current song and a background gradient taken from its album art. The playlist arrives as a
 * serialized PlaylistRef extra and the side as the openactivityfrom extra. onStart reloads the
 * songs into the static playlistSongs list. refreshSongList copies them into the adapter and mixes
 * in NativeBannerAd rows, and PlaylistAdapter draws tracks and banners as two view types. Binding
 * follows the library screen: bind and start in onStart, attach a side-specific state observer on
 * connection, and unbind and remove observers in onStop. Song taps reach PlaylistPlayHandler
 * through SongClickListener.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SettingsActivity;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;
import app.ui.listeners.PlaylistBackListener;
import app.ui.listeners.PlaylistObserver;
import app.ui.listeners.PlaylistPlayClick;
import app.ui.listeners.PlaylistPlayHandler;
import app.ui.listeners.PlaylistSongMenuClick;
import app.ui.listeners.PlaylistStateObserver;
import app.util.PlaylistUtils;
import app.util.SongsUtill;
import image.colors.ColorExtractor;
import io.gresse.hugo.vumeterlibrary.VuMeterView;
import orho.music.model.PlaylistRef;

import java.util.ArrayList;
import java.util.Objects;

public class PlaylistDetails extends AppCompatActivity {

    public ImageView bottomPlayPauseView;
    public MyService service;
    public boolean isBound = false;
    /**
     * isPlaying and currentSong are read by the adapter to highlight and animate the playing row,
     * and by the bottom bar.
     */
    public boolean isPlaying;
    public TextView playlistNameView;
    public TextView songCountView;
    public RecyclerView recyclerView;
    public PlaylistRef playlist;
    public ImageView playlistArtView;
    public Track currentSong;
    public PlaylistAdapter adapter;
    public RelativeLayout rootLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * The side key. It is compared with equals in several places, so it must be present in the
     * extras.
     */
    public String openedFrom;
    public Intent serviceIntent;

    /**
     * Static, so it is shared by every instance. onStart clears and refills it, so it holds the
     * songs of the screen that started most recently.
     */
    public static final ArrayList<Track> playlistSongs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A blank title keeps the toolbar text empty while the playlist name appears in the header
        // view.
        toolbar.setTitle(" ");
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Navigation taps go to PlaylistBackListener rather than the default up handling.
        toolbar.setNavigationOnClickListener(new PlaylistBackListener(this));

        rootLayout = findViewById(R.id.relativelay);
        collapsingToolbar = findViewById(R.id.collapstoolbar);
        playlistArtView = findViewById(R.id.img_playlistart);
        playlistNameView = findViewById(R.id.txt_playlistname);
        songCountView = findViewById(R.id.txt_noofsongs);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);

        // The adapter starts empty; refreshSongList fills it during onStart.
        adapter = new PlaylistAdapter(new ArrayList<Object>(), new PlaylistPlayHandler(this), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        openedFrom = Objects.requireNonNull(getIntent().getExtras()).getString("com.ixdevex.orhoplayer.key.openactivityfrom");
        // Without the extra, playlist stays null. The screen then shows no name, and the list has
        // "0 Songs" plus one banner row.
        if (getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelplaylistkey") != null) {
            playlist = (PlaylistRef) getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelplaylistkey");
        }

        serviceIntent = new Intent(this, MyService.class);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (playlist != null) {
            playlistNameView.setText(playlist.label);
            // The header always shows the side's default image, not art from the playlist's songs.
            Glide.with(this).asBitmap()
                    .load(openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left_220h : R.drawable.default_right_220h)
                    .into(playlistArtView);
        }

        // The bottom bar and background come from the side's cached channel value, before any
        // binding.
        PlayerState state = openedFrom.equals("com.ixdevex.orhoplayer.left") ?
                MyService.PlayerChannels.leftState.getValue() : MyService.PlayerChannels.rightState.getValue();
        if (state != null && state.currentTrack != null) {
            updateBackground(state.currentTrack.duration);
            currentSong = state.currentTrack;
            isPlaying = state.isPlaying;
        }
        updateBottomBar();

        isBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);

        // The list is cleared before reloading, so returning to this screen does not duplicate
        // songs and picks up any playlist edits.
        playlistSongs.clear();
        if (playlist != null) {
            playlistSongs.addAll(SongsUtill.songsForPlaylist(playlist.playlistId, this));
        }
        refreshSongList();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            service = ((MyService.ServiceBinder) binder).getService();
            isBound = true;
            // The left side gets PlaylistStateObserver and the right side PlaylistObserver. Any
            // other value attaches no observer.
            if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                MyService.PlayerChannels.leftState.observe(PlaylistDetails.this, new PlaylistStateObserver(PlaylistDetails.this));
            } else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                MyService.PlayerChannels.rightState.observe(PlaylistDetails.this, new PlaylistObserver(PlaylistDetails.this));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isBound = false;
        }
    };

    public void bottomClick(View view) {
        // Same routing as the library screen. Without state, nothing happens; with
        // useAlbumSubtitle, the side's single player opens; otherwise DoublePlayer opens.
        PlayerState state = openedFrom.equals("com.ixdevex.orhoplayer.left") ?
                MyService.PlayerChannels.leftState.getValue() : MyService.PlayerChannels.rightState.getValue();
        if (state != null) {
            Intent intent = new Intent(this, state.useAlbumSubtitle ? (openedFrom.equals("com.ixdevex.orhoplayer.left") ?
                    SinglePlayerLeft.class : SinglePlayerRight.class) : DoublePlayer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void bottomPlayPauseClick(View view) {
        togglePlayPause();
    }

    public final void updateBottomBar() {
        // Views are looked up on each call. Without a current song, the bar is left as is.
        if (currentSong != null) {
            ImageView songImage = findViewById(R.id.bt_img_song);
            TextView titleView = findViewById(R.id.bt_tv_songtitle);
            TextView artistView = findViewById(R.id.bt_tv_songartist);
            bottomPlayPauseView = findViewById(R.id.bt_img_playpause);

            titleView.setText(currentSong.title);
            artistView.setText(currentSong.artist);
            Glide.with(this).asBitmap().load(MediaUtils.getAlbumArtUri(currentSong.duration))
                    .placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                    .into(songImage);
            bottomPlayPauseView.setImageDrawable(AppCompatResources.getDrawable(this,
                    isPlaying ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar));
        }
    }

    public final void updateBackground(long albumId) {
        // When no album art bitmap exists, the side's default drawable is decoded instead, so the
        // extractor always receives an image.
        Bitmap bmp = MediaUtils.getAlbumArt(albumId);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(App.instance.getResources(),
                    openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right);
        }
        new ColorExtractor(this).extract(new ColorExtractor.OnColorsReadyListener() {
            @Override
            public void onColorsReady(ColorExtractor colors) {
                // The gradient runs from the art's primary color at the top to a fixed near-black
                // at the bottom. The scrim color tints the collapsed toolbar.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{colors.primaryColor, 0xFF131313});
                gd.setCornerRadius(0f);
                rootLayout.getRootView().setBackground(gd);
                collapsingToolbar.setContentScrimColor(colors.scrimColor);
            }
        }, bmp);
    }

    /** Puts the playlist's songs (with banner slots, as in the other details screens) in the list. */
    public final void refreshSongList() {
        if (adapter != null) {
            // Counts songs only, before banners are added. For example, 12 songs give "12 Songs".
            songCountView.setText(String.valueOf(playlistSongs.size()).concat(" Songs"));
            adapter.songItems.clear();
            adapter.songItems.addAll(playlistSongs);
            // Under 9 songs, one banner goes at the end. Otherwise banners are inserted at 4, 13,
            // 22 and so on, while i is at most the growing size. For 12 songs: insert at 4 (size
            // 13), then 13 <= 13 appends at the end (size 14). That places four songs, a banner,
            // eight songs, then a banner.
            if (adapter.songItems.size() < 9) {
                adapter.songItems.add(new NativeBannerAd(this, getString(R.string.playlist_nativebanner)));
            } else {
                for (int i = 4; i <= adapter.songItems.size(); i += 9) {
                    adapter.songItems.add(i, new NativeBannerAd(this, getString(R.string.playlist_nativebanner)));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void togglePlayPause() {
        if (bottomPlayPauseView != null) {
            bottomPlayPauseView.setImageDrawable(AppCompatResources.getDrawable(this,
                    isPlaying && service != null ? R.drawable.ic_play_bottombar : R.drawable.ic_pause_bottombar));
        }
        if (service == null) {
            return;
        }
        // The left side uses MyService.hub and the right side MyService.playerService. A playing
        // player is paused; otherwise play goes through the service's playLeft or playRight.
        if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            if (MyService.hub.musicPlayer.isPlaying()) {
                MyService.hub.musicPlayer.pause();
            } else {
                PlayerState state = MyService.PlayerChannels.leftState.getValue();
                // The other side's equalizer is released only in two-player mode, when
                // useAlbumSubtitle is false.
                if (state != null && !state.useAlbumSubtitle) {
                    releaseRightEqualizer();
                }
                service.playLeft();
            }
        } else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
            if (MyService.playerService.musicPlayer.isPlaying()) {
                MyService.playerService.musicPlayer.pause();
            } else {
                PlayerState state = MyService.PlayerChannels.rightState.getValue();
                if (state != null && !state.useAlbumSubtitle) {
                    releaseLeftEqualizer();
                }
                service.playRight();
            }
        }
    }

    /** Starting the left side in double mode: the right side's equalizer is released. */
    public void releaseRightEqualizer() {
        // Acts only when the right player is playing with an equalizer. It then releases its
        // effects and clears the setting stored under equalizersetting2.
        if (MyService.playerService.musicPlayer.isPlaying() && MyService.playerService.musicPlayer.equalizer != null) {
            MyService.playerService.musicPlayer.releaseEffects();
            PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
        }
    }

    /** Starting the right side in double mode: the left side's equalizer is released. */
    public void releaseLeftEqualizer() {
        // The left-side counterpart, clearing the setting stored under equalizersetting1.
        if (MyService.hub.musicPlayer.isPlaying() && MyService.hub.musicPlayer.equalizer != null) {
            MyService.hub.musicPlayer.releaseEffects();
            PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
        }
    }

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
        // Every item is also passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * songItems holds both Track and NativeBannerAd objects, and refreshSongList owns and rewrites
     * it. Banner rows reuse AlbumDetails' AdViewHolder and BannerAdListener.
     */
    public static class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Object> songItems;
        public final SongClickListener songClickListener;
        public final PlaylistDetails playlistDetails;

        public PlaylistAdapter(ArrayList<Object> songItems, SongClickListener songClickListener, PlaylistDetails playlistDetails) {
            this.songItems = songItems;
            this.songClickListener = songClickListener;
            this.playlistDetails = playlistDetails;
        }

        /**
         * Implemented by PlaylistPlayHandler. The position is the adapter position, which counts
         * banner rows too.
         */
        public interface SongClickListener {
            void onSongClick(Track song, int position);
        }

        @Override
        public int getItemCount() {
            return songItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only banners are type 1. Every other object, including tracks, is type 0 and gets a
            // song holder.
            return songItems.get(position) instanceof NativeBannerAd ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.model_track_option, parent, false));
            }
            return new AlbumDetails.AlbumDetailsAdapter.AdViewHolder(
                    LayoutInflater.from(playlistDetails).inflate(R.layout.nativebannerad_container, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding tests the item's class, not the view type, to choose how to fill the holder.
            if (songItems.get(position) instanceof Track) {
                Track track = (Track) songItems.get(position);
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                songViewHolder.titleView.setText(track.title);
                songViewHolder.artistView.setText(track.artist);
                songViewHolder.durationView.setText(MediaUtils.formatDuration(track.trackNumber));
                Glide.with(playlistDetails).asBitmap().load(MediaUtils.getAlbumArtUri(track.duration))
                        .placeholder(playlistDetails.openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                        .into(songViewHolder.albumArtView);

                // The playing row is found with Track.equals. It gets the highlight color and a
                // visible VU meter, animated only while isPlaying. Every other row is reset, which
                // is needed because holders are recycled.
                if (track.equals(playlistDetails.currentSong)) {
                    songViewHolder.currentSongBackground.setBackgroundColor(
                            playlistDetails.getResources().getColor(R.color.currentSongBackgroung));
                    songViewHolder.vuMeterView.setVisibility(View.VISIBLE);
                    if (playlistDetails.isPlaying) {
                        songViewHolder.vuMeterView.resume(true);
                    } else {
                        songViewHolder.vuMeterView.pause();
                    }
                } else {
                    songViewHolder.currentSongBackground.setBackgroundColor(
                            playlistDetails.getResources().getColor(R.color.songBackground));
                    songViewHolder.vuMeterView.setVisibility(View.GONE);
                }

                // Listeners are set on each bind so that a recycled row carries its current track
                // and position.
                songViewHolder.itemView.setOnClickListener(new PlaylistPlayClick(songClickListener, track, position));
                songViewHolder.optionsButton.setOnClickListener(new PlaylistSongMenuClick(songViewHolder, track, position));
            } else if (songItems.get(position) instanceof NativeBannerAd) {
                NativeBannerAd nativeBannerAd = (NativeBannerAd) songItems.get(position);
                holder.itemView.setTag(nativeBannerAd); // the ad this row shows now
                // An unloaded banner starts a load, with a listener tied to this holder. An
                // already loaded banner goes straight to onAdLoaded, so a recycled row is filled
                // without loading again. A failed load call is logged, and the row stays as
                // inflated.
                if (!nativeBannerAd.isAdLoaded()) {
                    try {
                        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(
                                new AlbumDetails.AlbumDetailsAdapter.BannerAdListener(playlistDetails, nativeBannerAd,
                                        (AlbumDetails.AlbumDetailsAdapter.AdViewHolder) holder)).build());
                    } catch (Exception e) {
                        Log.d("TAG1", "onBindViewHolder: " + e.getMessage());
                    }
                } else {
                    new AlbumDetails.AlbumDetailsAdapter.BannerAdListener(playlistDetails, nativeBannerAd,
                            (AlbumDetails.AlbumDetailsAdapter.AdViewHolder) holder).onAdLoaded(nativeBannerAd);
                }
            }
        }

        /**
         * An inner class, so each holder reaches its adapter through the adapter field. The views
         * come from the model_track_option layout.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public final PlaylistAdapter adapter = PlaylistAdapter.this;
            public final RelativeLayout currentSongBackground;
            public final TextView titleView;
            public final TextView artistView;
            public final TextView durationView;
            public final ImageView albumArtView;
            public final VuMeterView vuMeterView;
            public final ImageView optionsButton;

            public SongViewHolder(View itemView) {
                super(itemView);
                currentSongBackground = itemView.findViewById(R.id.relativelay_currrentsong);
                titleView = itemView.findViewById(R.id.tv_songtitle);
                artistView = itemView.findViewById(R.id.tv_songartist);
                durationView = itemView.findViewById(R.id.tv_songduration);
                albumArtView = itemView.findViewById(R.id.img_song);
                vuMeterView = itemView.findViewById(R.id.vu_play);
                optionsButton = itemView.findViewById(R.id.imgbtn_options);
            }
        }
    }
}
