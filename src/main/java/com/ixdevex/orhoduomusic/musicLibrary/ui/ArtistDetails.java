/*
 * Shows one artist's tracks for either the left or the right player channel, chosen by the
 * "openactivityfrom" intent extra. onCreate wires the views and reads the extras; onStart fills
 * the header, themes the screen and bottom bar from that side's current PlayerState, binds and
 * starts MyService, reloads the static artistTracks list and has refreshAds rebuild the adapter's
 * mixed list of Track and NativeBannerAd entries. When the service connects, an observer on that
 * side's state LiveData is attached; onStop unbinds and drops the observers. The bottom bar
 * toggles play/pause or opens a player screen, while TrackAdapter draws track and ad rows and
 * AdLoadListener fills an ad row once its ad has loaded.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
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
import app.ui.listeners.ArtistBackListener;
import app.ui.listeners.ArtistDetailsPlaybackObserver;
import app.ui.listeners.ArtistDetailsStateObserver;
import app.ui.listeners.ArtistPlayClickListener;
import app.ui.listeners.ArtistPlayHandler;
import app.ui.listeners.ArtistSongMenuClickListener;
import orho.music.model.AlbumKey;
import app.util.PlaylistUtils;
import app.util.SongsUtill;
import com.bumptech.glide.Glide;
import image.colors.ColorExtractor;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.Objects;

public class ArtistDetails extends AppCompatActivity 
{
    /**
     * Holds the RecyclerView's mixed list; refreshAds rewrites its items in place, and the adapter
     * reads currentTrack, isPlaying and openedFrom back from this activity while binding rows.
     */
    public  TrackAdapter adapter;
    public TextView songCountText;
    public TextView artistNameText;
    public ImageView artistImage;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Static, so every instance of this screen shares one list; onStart clears and refills it, and
     * refreshAds copies it into the adapter.
     */
    public  static final ArrayList<Track> artistTracks = new ArrayList<>();
    public  AlbumKey artist;
    /**
     * Holds one of the two channel strings; nearly every branch compares against it with equals,
     * so it must be non-null once onCreate has run.
     */
    public String openedFrom;
    public RecyclerView songList;
    public ImageView bottomPlayPauseButton;
    public Intent serviceIntent;
    public RelativeLayout rootLayout;
    public MyService musicService;
    public boolean serviceBound = false;
    /**
     * Snapshot of this side's PlayerState, taken in onStart; the adapter uses these two fields to
     * highlight the playing row, and togglePlayPause uses isPlaying to pick the icon.
     */
    public  Track currentTrack;
    public boolean isPlaying;

    /**
     * On connect it stores the service and subscribes to this side's state LiveData with the
     * activity as lifecycle owner: the left side uses ArtistDetailsPlaybackObserver and the right
     * uses ArtistDetailsStateObserver. Any other openedFrom value attaches no observer.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.ServiceBinder binder = (MyService.ServiceBinder) service;
            musicService = binder.getService();
            serviceBound = true;

            if(openedFrom.equals("com.ixdevex.orhoplayer.left")) {
               MyService.PlayerChannels.leftState.observe(ArtistDetails.this, new ArtistDetailsPlaybackObserver(ArtistDetails.this));
            }
            else if(openedFrom.equals("com.ixdevex.orhoplayer.right")) {

                MyService.PlayerChannels.rightState.observe(ArtistDetails.this, new ArtistDetailsStateObserver(ArtistDetails.this));

            }
            
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; musicService keeps the reference it was last given.
            serviceBound = false;

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the toolbar, header and list views, sets up the list, then reads the intent
        // extras; no data is loaded until onStart.
        setContentView(R.layout.activity_artist_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);


        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ArtistBackListener(ArtistDetails.this));

        rootLayout = findViewById(R.id.relativelay);
        collapsingToolbar=(CollapsingToolbarLayout) findViewById(R.id.collapstoolbar) ;
        
        artistImage =(ImageView) findViewById(R.id.img_artistart);
        artistNameText  =(TextView) findViewById(R.id.txt_artistname);
        songCountText =(TextView) findViewById(R.id.txt_noofsongs);

        songList = findViewById(R.id.recyclerView);
        // Items do not change the RecyclerView's own size, and up to 20 off-screen rows are kept
        // ready for rebinding.
        songList.setHasFixedSize(true);

        songList.setItemViewCacheSize(20);
        songList.setDrawingCacheEnabled(true);
        songList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Initialize adapter
        adapter = new TrackAdapter(new ArrayList<>(), new ArtistPlayHandler(ArtistDetails.this), ArtistDetails.this);
        songList.setLayoutManager(new LinearLayoutManager(ArtistDetails.this, RecyclerView.VERTICAL, false));
        songList.setAdapter(adapter);


        // requireNonNull throws if the launching intent carries no extras at all, so every caller
        // must supply the openactivityfrom string.
        openedFrom = Objects.requireNonNull(getIntent().getExtras()).getString("com.ixdevex.orhoplayer.key.openactivityfrom");

        if(getIntent() != null) {
            // If the artist extra is missing, artist stays null and onStart skips both the header
            // and the track load, leaving a list that holds only a single ad.
            if(getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelartistkey") != null) {
                artist = (AlbumKey) getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelartistkey");
            }
        }

        
        // The same intent is used for both bindService and startService in onStart.
        serviceIntent = new Intent(this, MyService.class);
    }

    @Override
    public void onStart() {
        // The order matters: the header, then the side state snapshot, then the bottom bar (which
        // needs currentTrack), then binding, then the list reload and ad insertion.
        super.onStart();
        if(artist != null) {
            artistNameText.setText(artist.albumName);
            songCountText.setText(String.valueOf(artist.trackCount).concat(" Songs"));
            
            // The header image loads from the album-art URI built from artist.duration, with a
            // placeholder chosen by side; any value other than the left string gets the right
            // placeholder.
            Glide.with(this).asBitmap().load(MediaUtils.getAlbumArtUri(artist.duration)).
                    placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left")?R.drawable.default_left_220h:R.drawable.default_right_220h).
                    into(artistImage);
        }

        // Only a state that has a current track is copied; otherwise currentTrack and isPlaying
        // keep their previous values and the theme is left unchanged.
        PlayerState state ;
        if(openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            state =MyService.PlayerChannels.leftState.getValue();
            if(state!=null)
            {
                if(state.currentTrack!=null)
                {   
                    applyArtworkTheme(state.currentTrack.duration);
                    currentTrack =state.currentTrack;
                    isPlaying = state.isPlaying;
                }
                
            }
            
        }
        else if(openedFrom.equals("com.ixdevex.orhoplayer.right")) {

            state =MyService.PlayerChannels.rightState.getValue();
            if(state!=null)
            {
                if(state.currentTrack!=null)
                {   
                    applyArtworkTheme(state.currentTrack.duration);
                    currentTrack =state.currentTrack;
                    isPlaying = state.isPlaying;
                }
                
            }

        }

        // Runs after the snapshot so the bottom bar shows the track just read.
        updateBottomBar();

        // serviceBound takes bindService's return value; startService also starts the service, so
        // it keeps running after onStop unbinds.
        serviceBound = bindService(serviceIntent, serviceConnection,BIND_AUTO_CREATE);
		startService(serviceIntent);

        // Update data
        
        artistTracks.clear();
        // Always clearing before the refill keeps the shared list from collecting duplicates
        // across onStart calls; with no artist it stays empty.
        if (artist != null) artistTracks.addAll(SongsUtill.songsForArtist(artist.albumId, ArtistDetails.this));
        // Must run after the refill, because it copies artistTracks into the adapter.
        refreshAds();
    }

    /**
     * Acts on the player reached through the static MyService.hub, and only when that player is
     * playing and has an equalizer; it then releases its effects and passes setting key 1 to
     * PlaylistUtils.clear.
     */
    public  void releaseLeftEqualizer()
    {
        if(MyService.hub.musicPlayer.isPlaying())
        {
            if(MyService.hub.musicPlayer.equalizer!= null) {
                MyService.hub.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
            }
        }
    }

    /**
     * Same steps for the player reached through the bound service instance and setting key 2; it
     * dereferences musicService, so the service must already be connected.
     */
    public  void releaseRightEqualizer()
    {
        if(musicService.playerService.musicPlayer.isPlaying())
        {
            if(musicService.playerService.musicPlayer.equalizer!= null) {
                musicService.playerService.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
            }
        }
    }

    /**
     * Extracts colours from the album art for albumId, or from the side's default drawable when
     * there is none, then paints the window background and the toolbar scrim. With no art and an
     * openedFrom value that matches neither side, it returns with no change.
     */
    public final void applyArtworkTheme(long albumId)
    {
        Bitmap bm = MediaUtils.getAlbumArt(albumId);

        if(bm == null){
            if(openedFrom.equals("com.ixdevex.orhoplayer.left")) {

                bm = BitmapFactory.decodeResource(App.instance.getResources(),
                        R.drawable.default_left);
            }
            else  if(openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                
                bm = BitmapFactory.decodeResource(App.instance.getResources(),
                        R.drawable.default_right);
            }
            else {
                return;
            }

        }
        new ColorExtractor(ArtistDetails.this).extract(new ColorExtractor.OnColorsReadyListener() {
            @Override
            public void onColorsReady(ColorExtractor palette) {

                int primaryColor = palette.primaryColor;
                int scrimColor = palette.scrimColor;

                // The vertical gradient runs from the extracted primary colour at the top to
                // opaque 0xFF131313 at the bottom, and it is set on the root view so the whole
                // window gets it.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{primaryColor, 0xFF131313});
                gd.setCornerRadius(0f);
                rootLayout.getRootView().setBackground(gd);
                collapsingToolbar.setContentScrimColor(scrimColor);
            }
        }, bm);
    }

    /**
     * Does nothing while currentTrack is null, so the bottom bar keeps its layout defaults; this
     * is also the only place bottomPlayPauseButton is assigned, and togglePlayPause uses that
     * field.
     */
    public final void updateBottomBar()
    {
        if(currentTrack != null) {

            ImageView songImg = (ImageView) findViewById(R.id.bt_img_song);
            TextView songTitle = (TextView) findViewById(R.id.bt_tv_songtitle);
            TextView songArtis = (TextView) findViewById(R.id.bt_tv_songartist);
            bottomPlayPauseButton = (ImageView) findViewById(R.id.bt_img_playpause);

            songTitle.setText(currentTrack.title);
            songArtis.setText(currentTrack.artist);

            // The thumbnail loads from the URI built from currentTrack.duration, with the side's
            // small default image as placeholder.
            Glide.with(this).asBitmap().load(MediaUtils.getAlbumArtUri(currentTrack.duration)).
                    placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left")?R.drawable.default_left:R.drawable.default_right).
                    into(songImg);

            // Shows the pause icon while playing and the play icon while paused.
            bottomPlayPauseButton.setImageDrawable(
                    AppCompatResources.getDrawable(this,
                            isPlaying ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar
                    )
            );
        }
    }

    /**
     * The icon is flipped from the cached isPlaying flag before the service is called, while the
     * play-or-pause choice comes from the live player's isPlaying(). For example, with isPlaying
     * true the play icon is shown, and the player is paused if it is still playing.
     */
    public final void togglePlayPause()
    {
        if (currentTrack == null) return; // no song on this side yet
        // Update UI
        bottomPlayPauseButton.setImageDrawable(
                AppCompatResources.getDrawable(this,
                        isPlaying ? R.drawable.ic_play_bottombar : R.drawable.ic_pause_bottombar
                )
        );
        if(openedFrom.equals("com.ixdevex.orhoplayer.left")) {

            if(musicService!=null) {
                // Left side: if its player is idle and the left state's useAlbumSubtitle is false,
                // the right side's equalizer is released first and then playLeft is called; a
                // playing player is paused instead. Nothing happens until the service is bound.
                if(!MyService.hub.musicPlayer.isPlaying())
                {
                    if(MyService.PlayerChannels.leftState.getValue()!=null) {
                        if(!MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                            releaseRightEqualizer();
                        }
                    }
                    
                    musicService.playLeft(); 
                }
                else
                {
                    MyService.hub.musicPlayer.pause();
                }
            }
        }
        else if(openedFrom.equals("com.ixdevex.orhoplayer.right")) {

            if(musicService==null) {
                return;
            }
            // Right side mirrors the left: the left equalizer is released under the same
            // useAlbumSubtitle condition before playRight, and a playing player is paused.
            if(!musicService.playerService.musicPlayer.isPlaying())
            {
                if(MyService.PlayerChannels.rightState.getValue()!=null) {
                    if(!MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                        releaseLeftEqualizer();
                    }
                }

                musicService.playRight(); 
            }
            else
            {
                musicService.playerService.musicPlayer.pause();
            }
            
        }
    }

    /**
     * Its single View parameter is the form Android uses for layout onClick handlers; it delegates
     * to togglePlayPause.
     */
    public void bottomPlayPauseClick(View v)
    {
        togglePlayPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.musiclibrary_menu, menu);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds only if the bind succeeded; observers are removed from both channels because
        // this activity was the owner of whichever one was attached.
        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);

    }

    /**
     * Rebuilds adapter.items from artistTracks and inserts new NativeBannerAd objects, so each
     * call replaces the previous ads. With fewer than 9 tracks, including none, one ad is appended
     * at the end. With 20 tracks the loop inserts at 4 (size 21), then at 13 (size 22), then at
     * 22, which is the end (size 23), so there are ads at 4, 13 and 22 with eight tracks between
     * them.
     */
    public final void refreshAds()
    {
        if(adapter!=null) {
            ArrayList<Object> temp = new ArrayList<>();
            ArrayList<Track> orignalList = artistTracks;
            int i;
            temp.addAll(orignalList);
            adapter.items.clear();
            adapter.items.addAll(temp);

            if(adapter.activity!=null) {
                // With exactly 9 tracks the loop inserts only at 4; the size becomes 10 and the
                // next index, 13, exceeds it.
                if(adapter.items.size()<9) {
                    NativeBannerAd nativeBannerAd = new NativeBannerAd(adapter.activity, adapter.activity.getString(R.string.artistdetail_nativebanner));
                    adapter.items.add(nativeBannerAd);
                }
                else {

                    // Insert a banner ad at position 4 and then after every 9 items
                    for(i=4;i<=adapter.items.size();i+=9) {

                        NativeBannerAd nativeBannerAd = new NativeBannerAd(adapter.activity, adapter.activity.getString(R.string.artistdetail_nativebanner));
                        adapter.items.add(i,nativeBannerAd);
                    }

                }
            }
            // A full rebind is used because positions of both track and ad rows may all have
            // shifted.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings, share and rate each start their action, and the result is still passed to the
        // superclass for any other item.
        int id = item.getItemId();
        if(id==R.id.setting)
        {
            startActivity(new Intent(ArtistDetails.this, SettingsActivity.class));
        }
        else if(id==R.id.shareapp)
        {
            MediaUtils.shareApp(ArtistDetails.this);
        }
        else if(id==R.id.rateus)
        {
            MediaUtils.openInMarket(ArtistDetails.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a player screen for this side's current state: when useAlbumSubtitle is true it opens
     * the single-player screen (left only if openedFrom is the left string), otherwise
     * DoublePlayer. CLEAR_TOP brings back an existing instance of that screen instead of stacking
     * another, and nothing opens while the state is null.
     */
    public void bottomClick(View view) {
        PlayerState state;
        if(openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            state = MyService.PlayerChannels.leftState.getValue();
            if(state!=null) {
                Intent i = new Intent(ArtistDetails.this,state.useAlbumSubtitle? openedFrom.equals("com.ixdevex.orhoplayer.left")?SinglePlayerLeft.class:SinglePlayerRight.class : DoublePlayer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
        else {
            // Every openedFrom value other than the left string reads the right channel here.
            state = MyService.PlayerChannels.rightState.getValue();

            if(state!=null) {
                Intent i = new Intent(ArtistDetails.this, state.useAlbumSubtitle? openedFrom.equals("com.ixdevex.orhoplayer.left")?SinglePlayerLeft.class:SinglePlayerRight.class : DoublePlayer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }

    }

    /**
     * Renders items holding either Track or NativeBannerAd objects as two view types, 0 for tracks
     * and 1 for ads. The activity reference is used for inflating ad rows, Glide loads, the
     * current-track highlight and the side placeholders.
     */
    public static class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<Object> items;
        public final TrackClickListener listener;
        public  final ArtistDetails activity;

        @Override public int getItemViewType(int position) {


            // Objects of any other class also map to type 0, but onBindViewHolder fills only Track
            // and NativeBannerAd items, so such a row would stay unfilled.
            if(items.get(position) instanceof Track)
                return 0;
            if(items.get(position) instanceof NativeBannerAd)
                return 1;
            return 0;

        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 0 inflates a track row from the parent's context; every other type inflates the
            // ad container from the activity.
            if(viewType==0) {


                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.model_track_option, parent, false);
                return new TrackViewHolder(view);
            }
            else {

                View adsv = LayoutInflater.from(activity).inflate(R.layout.nativebannerad_container, parent, false);
                return new AdViewHolder(adsv);
            }



        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The second instanceof check keeps the cast safe, because type 0 also covers unknown
            // objects.
            if (getItemViewType(position) == 0) {
                if (items.get(position) instanceof Track) {

                    Track song = (Track) items.get(position);
                    TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
                    TrackClickListener clickListener = listener;
                    trackViewHolder.titleText.setText(song.title);
                    trackViewHolder.artistText.setText(song.artist);
                    // The duration label is built by MediaUtils.formatDuration from
                    // song.trackNumber.
                    trackViewHolder.durationText.setText(MediaUtils.formatDuration(song.trackNumber));

                    Glide.with(activity).asBitmap().load(MediaUtils.getAlbumArtUri(song.duration)).
                            placeholder(activity.openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right).
                            into(trackViewHolder.albumArt);

                    // The row that equals the activity's currentTrack gets the highlight colour
                    // and a visible VU meter that animates only while isPlaying; every other row
                    // is reset, because recycled holders keep their last look.
                    if (song.equals(activity.currentTrack)) {
                        trackViewHolder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.currentSongBackgroung));
                        trackViewHolder.vuMeter.setVisibility(View.VISIBLE);
                        if (activity.isPlaying) {
                            trackViewHolder.vuMeter.resume(true);
                        } else {
                            trackViewHolder.vuMeter.pause();
                        }

                    } else {
                        trackViewHolder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.songBackground));
                        trackViewHolder.vuMeter.setVisibility(View.GONE);
                    }

                    // Item click
                    trackViewHolder.itemView.setOnClickListener(new ArtistPlayClickListener(clickListener, song, position));

                    // Options button
                    trackViewHolder.optionsButton.setOnClickListener(new ArtistSongMenuClickListener(trackViewHolder, song, position));

                }
            }
            
            // Tagging the row with its ad lets AdLoadListener ignore a late load when the row has
            // since been recycled for a different ad. An ad that is already loaded is drawn at
            // once through the same onAdLoaded path, and load exceptions are only logged.
            if(items.get(position) instanceof NativeBannerAd) {
               
                    NativeBannerAd nativeBannerAd = (NativeBannerAd) items.get(position);
                    holder.itemView.setTag(nativeBannerAd); // the ad this row shows now
                    if (!nativeBannerAd.isAdLoaded()) {
                        try {
                            // Request an ad
                            NativeAdBase.NativeLoadAdConfig config = nativeBannerAd.buildLoadAdConfig()
                                    .withAdListener(new AdLoadListener(activity, (NativeBannerAd) items.get(position), (AdViewHolder) holder)) // ad listener provides you with information about request result
                                    .build();
                            nativeBannerAd.loadAd(config);
                        } catch (Exception e) {
                            Log.d("TAG1", "onBindViewHolder: " + e.getMessage());
                        }

                    } else {
                        new AdLoadListener(activity, nativeBannerAd, (AdViewHolder) holder).onAdLoaded(nativeBannerAd);
                    }
                }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public TrackAdapter(ArrayList<Object> items, TrackClickListener listener, ArtistDetails activity) {
            this.items = items;
            this.listener = listener;
            this.activity = activity;
        }

        /**
         * Has no methods; ArtistPlayHandler is passed in as this type and handed to each row's
         * click listener.
         */
        public interface TrackClickListener {
        }

        /**
         * An inner class, so each holder keeps a reference to its adapter; the constructor looks
         * up the row views once for reuse on every bind.
         */
        public class TrackViewHolder extends RecyclerView.ViewHolder {
            public final TrackAdapter adapter = TrackAdapter.this;
            public final RelativeLayout rootLayout;
            public final TextView titleText, artistText, durationText;
            public final ImageView albumArt;
            public final VuMeterView vuMeter;
            public final ImageView optionsButton;

            public TrackViewHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.relativelay_currrentsong);
                titleText = (TextView) itemView.findViewById(R.id.tv_songtitle);
                artistText = (TextView) itemView.findViewById(R.id.tv_songartist);
                durationText = (TextView) itemView.findViewById(R.id.tv_songduration);
                albumArt = (ImageView) itemView.findViewById(R.id.img_song);
                vuMeter = (VuMeterView) itemView.findViewById(R.id.vu_play);
                optionsButton = (ImageView) itemView.findViewById(R.id.imgbtn_options);
            }
        }

        /**
         * Draws a loaded native banner into one ad row. It acts only when the loaded ad is the
         * same object it was made for and the row's tag still points to it, so a recycled row now
         * bound to another ad is left alone.
         */
        public static class AdLoadListener implements NativeAdListener {
            public Activity activity;
            public AdViewHolder holder;
            public NativeBannerAd ad;

            public AdLoadListener(Activity activity, NativeBannerAd ad, AdViewHolder holder)
            {
                this.activity = activity;
                this.holder = holder;
                this.ad = ad;
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {


            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (this.ad != null && this.ad == ad && holder.itemView.getTag() == ad) {
                    // Detaches the ad from any views it was registered to before, then empties the
                    // container so rebinding does not stack layouts.
                    this.ad.unregisterView();
                    if (holder.adContainer.getChildCount() > 0) {
                        holder.adContainer.removeAllViews();
                    }
                    // Inflate Native Banner Ad into Container

                    Log.d("TAG",  "onAdLoaded: " + this.ad.getAdHeadline());


                    LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativebannerad, holder.adContainer, false);
                    holder.adContainer.addView(adView);


                    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                    // The ad options view goes at index 0 of its freshly cleared container.
                    AdOptionsView adOptionsView = new AdOptionsView(activity, this.ad, holder.adContainer);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdCallToAction.setText(this.ad.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(
                            this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(this.ad.getAdvertiserName());

                    nativeAdSocialContext.setText(this.ad.getAdSocialContext());
                    sponsoredLabel.setText(this.ad.getSponsoredTranslation());

// Register the title and the call-to-action button as the clickable views of the ad.
                    java.util.List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    this.ad.registerViewForInteraction(
                            adView, nativeAdIcon, clickableViews);


                    // The container becomes visible only after it has been fully filled.
                    holder.adContainer.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "onLoggingImpression: ");
            }
        }


        /**
         * Holds the NativeAdLayout that AdLoadListener clears and fills on every load.
         */
        public static class AdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adContainer;

            public AdViewHolder(View itemView) {
                super(itemView);

                adContainer = (NativeAdLayout) itemView.findViewById(R.id.native_banner_ad_container);
            }
        }
    }
}
