/*
 * Shows the play queue and current track of one of two player sides, left or right, chosen by a
 * string extra in the launching intent. onStart copies that side's PlayerState from MyService's
 * LiveData into the static playQueue and currentSong, paints the background and bottom bar, then
 * binds and starts MyService. Once the service connects, an observer is registered on the same
 * side's LiveData. onStop writes playQueue back into that state, hands it to the side's player and
 * unbinds. TrackAdapter renders the queue and reads the activity's currentSong and playing to
 * highlight the current row.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SettingsActivity;

import app.media.PlayerState;
import app.media.MediaUtils;
import image.colors.ColorExtractor;
import app.media.Track;
import app.ui.listeners.NowPlayingObserver;
import app.ui.listeners.NowPlayingRef;
import app.ui.listeners.NowPlayingStateObserver;
import app.ui.listeners.NowPlayingTouchListener;
import app.ui.listeners.NowPlayingClickListener;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.Objects;

public class NowPlaying extends AppCompatActivity {

    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public TrackAdapter adapter;
    /**
     * Holds the intent extra naming the side, compared against the left and right strings
     * throughout; any other value makes most branches do nothing.
     */
    public String openedFrom;
    /**
     * Set from PlayerState.isPlaying in onStart and read by the bottom bar, togglePlayPause and
     * the adapter's VU meter; nothing in this class flips it after a toggle.
     */
    public boolean playing;
    /**
     * Static, so its contents outlive this activity and are shared by every instance; onStart
     * replaces them only when the state's queue is non-empty, otherwise the previous contents
     * stay.
     */
    public static ArrayList<Track> playQueue = new ArrayList<>();
    public Track currentSong;
    public ImageView playPauseButton;
    public MyService service;
    /**
     * True only between onServiceConnected and onServiceDisconnected or onStop, while bound
     * records whether bindService itself succeeded; onStop needs both to know when unbindService
     * is still due.
     */
    public boolean serviceBound = false;
    public boolean bound = false;
    public Intent serviceIntent;
    public AdView adView;

    /**
     * The LiveData is observed with the activity as its LifecycleOwner, so updates arrive only
     * while the activity is started; onStop also removes these observers explicitly.
     */
    final public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MyService.ServiceBinder serviceBinder = (MyService.ServiceBinder) iBinder;
            service = serviceBinder.getService();
            serviceBound = true;

            // Left and right states get different observer classes; if openedFrom matches neither,
            // no observer is registered at all.
            if (openedFrom.equals("com.ixdevex.orhoplayer.left"))
                MyService.PlayerChannels.leftState.observe(NowPlaying.this, new NowPlayingObserver(NowPlaying.this));
            else if (openedFrom.equals("com.ixdevex.orhoplayer.right"))
                MyService.PlayerChannels.rightState.observe(NowPlaying.this, new NowPlayingStateObserver(NowPlaying.this));

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowplaying);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nowplaying));
        getDelegate().setSupportActionBar(toolbar);

        adView = new AdView(this, getResources().getString(R.string.nowplaying_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        adView.loadAd();

        // Throws if the intent has no extras; if the key is absent openedFrom is null and the
        // equals calls in onStart would throw.
        openedFrom = Objects.requireNonNull(getIntent().getExtras()).getString("com.ixdevex.orhoplayer.key.openactivityfrom");
        rootLayout = findViewById(R.id.relativelay);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

       // swipeCallback is a field initializer, so it already exists here even though it is
       // declared further down.
       new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);

        // The adapter starts with its own empty list; it sees the queue only through
        // refreshTrackList, which copies playQueue into it.
        adapter = new TrackAdapter(new ArrayList<Track>(), new NowPlayingRef(this), this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        serviceIntent = new Intent(this, MyService.class);
    }

    /**
     * Null check covers calls that arrive before onCreate has created the adapter.
     */
    public final void refreshTrackList() {
        if (adapter != null)
            adapter.updateData(playQueue);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The two branches are identical apart from which LiveData they read; a null state or null
        // current track leaves currentSong and playing unchanged from the last start.
        PlayerState state = null;
        if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            state = MyService.PlayerChannels.leftState.getValue();
            if (state != null)
                if (null != state.currentTrack) {
                    updateBackground(state.currentTrack.duration);
                    currentSong = state.currentTrack;
                    playing = state.isPlaying;
                }
            if (state != null)
                if (null != state.queue && !state.queue.isEmpty()) {
                    playQueue.clear();
                    playQueue.addAll(state.queue);
                    refreshTrackList();
                }
        } else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
            state = MyService.PlayerChannels.rightState.getValue();
            if (state != null)
                if (null != state.currentTrack) {
                    updateBackground(state.currentTrack.duration);
                    currentSong = state.currentTrack;
                    playing = state.isPlaying;
                }
            if (state != null)
                if (null != state.queue && !state.queue.isEmpty()) {
                    playQueue.clear();
                    playQueue.addAll(state.queue);
                    refreshTrackList();
                }
        }

        // Runs after currentSong is set so the bar shows the state just read, and it also assigns
        // playPauseButton, which togglePlayPause needs.
        refreshBottomBar();

        // bindService is called before startService; the started state keeps the service alive
        // after onStop unbinds.
        bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
    }

    /**
     * The early return also guards playPauseButton, which refreshBottomBar assigns only when
     * currentSong is non-null.
     */
    public final void togglePlayPause() {
        if (currentSong == null) return; // no song on this side yet
        // The icon is set to the opposite of playing before the player is asked to change, e.g.
        // playing true shows the play icon; the playing field itself is not updated here.
        playPauseButton.setImageDrawable(AppCompatResources.getDrawable(this, playing ? R.drawable.ic_play_bottombar : R.drawable.ic_pause_bottombar));

        // With no bound service yet, only the icon changes and the player is not touched. The left
        // side reaches its player through the static MyService.hub, the right side through the
        // bound service's playerService.
        if (openedFrom.equals("com.ixdevex.orhoplayer.left") && service != null) {
            if (!MyService.hub.musicPlayer.isPlaying())
                service.playLeft();
            else
                MyService.hub.musicPlayer.pause();
        } else if (openedFrom.equals("com.ixdevex.orhoplayer.right") && service != null) {
            if (!service.playerService.musicPlayer.isPlaying())
                service.playRight();
            else
                service.playerService.musicPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The state write-back happens only while connected; otherwise the queue edits held in
        // playQueue are not pushed to the player.
        if (serviceBound) {

            if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                final PlayerState state = MyService.PlayerChannels.leftState.getValue();
                if (state != null) {
                    // A copy is stored, so later changes to the static playQueue do not reach the
                    // player's state.
                    state.queue = new ArrayList<>(playQueue);
                    // indexOf uses Track.equals and gives -1 when the current track is no longer
                    // in the queue.
                    state.index = playQueue.indexOf(state.currentTrack);
                    // Throws if service is null; the left branch then writes to the static hub
                    // player rather than through service.
                    Objects.requireNonNull(service);
                    MyService.hub.musicPlayer.state = state;
                    Objects.requireNonNull(service);
                    MyService.hub.musicPlayer.notifyStateChanged();
                }
            } else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                final PlayerState state = MyService.PlayerChannels.rightState.getValue();
                if (state != null) {
                    state.queue = new ArrayList<>(playQueue);
                    state.index = playQueue.indexOf(state.currentTrack);
                    service.playerService.musicPlayer.state = state;
                    service.playerService.musicPlayer.notifyStateChanged();
                }
            }

            // serviceBound is cleared by hand because unbinding does not trigger
            // onServiceDisconnected.
            unbindService(serviceConnection);
            serviceBound = false;
        } else if (bound) // stopped before the connection came, or after the service went away
            unbindService(serviceConnection);
        bound = false;

        // Both sides are cleared regardless of openedFrom, since only one of them had an observer
        // added by this activity.
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.musiclibrary_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.setting) {
            Intent settingIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingIntent);
        } else if (id == R.id.shareapp) {
            MediaUtils.shareApp(this);
        } else if (id == R.id.rateus) {
            MediaUtils.openInMarket(this);
        }
        // Always defers to the superclass, so every item, including the handled ones, returns its
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // adView is created in onCreate, so the check only matters if onCreate did not reach that
        // point.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Takes the value that onStart passes from currentTrack.duration and looks up album art with
     * it.
     */
    public final void updateBackground(long albumId) {
        Bitmap currentArt = MediaUtils.getAlbumArt(albumId);
        // Without art, the side's default drawable is used; if openedFrom names neither side, the
        // background is left untouched.
        if (null == currentArt) {
            if (openedFrom.equals("com.ixdevex.orhoplayer.left"))
                currentArt = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_left);
            else if (openedFrom.equals("com.ixdevex.orhoplayer.right"))
                currentArt = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
            else return;
        }
        // The gradient is applied from the listener, only once the extractor reports its primary
        // colour.
        new ColorExtractor(this).extract(new ColorExtractor.OnColorsReadyListener() {
            @Override
            public void onColorsReady(ColorExtractor palette) {
                final int color1 = palette.primaryColor;
                // the gradient fades from the art's colour to a fixed dark colour
                setColors(color1, -15527149);
            }
        }, currentArt);
    }

    private void setColors(int color1, int color2) {
        int colors[] = {color1, color2};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(0f);
        // The gradient goes on the window's root view, not only rootLayout, so it covers the
        // toolbar and banner too.
        rootLayout.getRootView().setBackground(gradientDrawable);
    }

    public final void refreshBottomBar() {
        if (currentSong != null) {
            final ImageView songImg = findViewById(R.id.bt_img_song);
            final TextView songTitle = findViewById(R.id.bt_tv_songtitle);
            final TextView credits = findViewById(R.id.bt_tv_songartist);
            // Views are looked up on every call; playPauseButton is kept as a field for
            // togglePlayPause.
            playPauseButton = findViewById(R.id.bt_img_playpause);
            songTitle.setText(currentSong.title);
            credits.setText(currentSong.artist);
            // album art, with the side's default image
            Glide.with(this).asBitmap().load(MediaUtils.getAlbumArtUri(currentSong.duration))
                    .placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                    .into(songImg);
            // Here the icon matches playing directly: pause while playing, play while paused.
            playPauseButton.setImageDrawable(AppCompatResources.getDrawable(this, playing ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar));
        }
    }

    /**
     * Both click handlers take a single View, the shape a layout onClick attribute requires.
     */
    public void bottomClick(View v) {
        onBackPressed();
    }

    public void bottomPlayPauseClick(View view) {
        togglePlayPause();
    }

    // drag directions: up, down, start and end; no swipe directions
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {

        // Returning false means a drag never moves an item or changes playQueue.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }
    };

    /**
     * Static nested class, so it reaches the activity only through host, whose openedFrom,
     * currentSong and playing drive each row's look.
     */
    public static class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final public Context context;
        final public ArrayList<Track> tracks;
        final public TrackListener listener;
        final public NowPlaying host;

        /**
         * Declares no methods; NowPlayingRef is passed in as one and handed on to the click and
         * touch listeners.
         */
        public interface TrackListener {
        }


        public TrackAdapter(ArrayList<Track> tracks, TrackListener listener, Context context, NowPlaying host) {
            this.tracks = tracks;
            this.listener = listener;
            this.context = context;
            this.host = host;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the layout resource itself, so onCreateViewHolder can inflate viewType
            // directly; every row uses the same layout.
            return R.layout.model_track;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TrackViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
            final Track track = tracks.get(position);
            final TrackViewHolder holder = (TrackViewHolder) holder1;
            final TrackListener listener = this.listener;

            holder.titleView.setText(track.title);
            holder.artistView.setText(track.artist);
            holder.durationView.setText(MediaUtils.formatDuration(track.trackNumber));

            Glide.with(context).asBitmap().load(MediaUtils.getAlbumArtUri(track.duration))
                    .placeholder(host.openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                    .into(holder.artView);

            // Match uses Track.equals; when currentSong is null no row is highlighted and every VU
            // meter is hidden.
            if (track.equals(host.currentSong)) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.currentSongBackgroung));
                holder.vuMeter.setVisibility(View.VISIBLE);
                if (host.playing)
                    holder.vuMeter.resume(true);
                else
                    holder.vuMeter.pause();
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.songBackground));
                holder.vuMeter.setVisibility(View.GONE);
            }

            // Each click listener captures the position at bind time, which stays right because
            // updateData rebinds every row.
            holder.itemView.setOnClickListener(new NowPlayingClickListener(listener, track, position));

            holder.reorderHandle.setOnTouchListener(new NowPlayingTouchListener(listener, holder));
        }

        public void updateData(ArrayList<Track> data) {
            // Clear then addAll keeps the same final list object; passing the adapter's own tracks
            // list would empty it.
            tracks.clear();
            tracks.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Inner, not static, so each holder keeps a reference to its adapter; all view ids come
         * from the model_track layout.
         */
        public class TrackViewHolder extends RecyclerView.ViewHolder {
            public final RelativeLayout container;
            public final TextView titleView;
            public final TextView artistView;
            public final TextView durationView;
            public final ImageView artView;
            public final VuMeterView vuMeter;
            public final ImageView reorderHandle;

            public TrackViewHolder(View v) {
                super(v);
                container = v.findViewById(R.id.relativelay_currrentsong);
                titleView = v.findViewById(R.id.tv_songtitle);
                artistView = v.findViewById(R.id.tv_songartist);
                durationView = v.findViewById(R.id.tv_songduration);
                artView = v.findViewById(R.id.img_song);
                vuMeter = v.findViewById(R.id.vu_play);
                reorderHandle = v.findViewById(R.id.img_reorder);
            }
        }

    }
}
