/*
 * Shows one album's tracks in a list with native banner ads mixed in, tied to the left or right
 * player chosen by an intent extra. onCreate wires the views and adapter and reads the album key
 * and side. onStart fills the header, copies that side's current PlayerState into currentSong and
 * isPlaying for the background and bottom bar, binds and starts MyService, then rebuilds the list.
 * The binding callback observes that side's state channel, and onStop unbinds and drops those
 * observers. Bottom bar taps either open a player screen or pause and resume that side's player
 * through the bound service.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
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
import app.util.PlaylistUtils;
import app.util.SongsUtill;
import com.bumptech.glide.Glide;
import image.colors.ColorExtractor;
import app.media.PlayerState;
import app.media.Track;

import app.ui.listeners.AlbumBackListener;
import app.ui.listeners.AlbumObserver;
import app.ui.listeners.AlbumPlayClick;
import app.ui.listeners.AlbumPlayHandler;
import app.ui.listeners.AlbumSongMenuClick;
import app.ui.listeners.AlbumStateObserver;

import orho.music.model.TrackKey;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shared state lives in public fields that the adapter and the listener classes read and write
 * directly. Many methods call openedFrom.equals, so the side extra must be present or they throw.
 */
public class AlbumDetails extends AppCompatActivity {


    /**
     * Assigned only in updateBottomBar, so it stays null until a current song has been shown in
     * the bar.
     */
    public ImageView bottomPlayPauseView;
    /**
     * Set in onServiceConnected and null until the binding completes; togglePlayPause checks for
     * that before using it.
     */
    public MyService service;
    /**
     * Taken from bindService's result in onStart, set again on connect, and cleared on disconnect
     * or in onStop, so unbindService is called only while a binding is held.
     */
    public boolean isBound = false;
    /**
     * Mirrors the side's PlayerState.isPlaying; it picks the bottom bar icon and whether the
     * current row's meter runs.
     */
    public boolean isPlaying;
    public TextView artistNameView;
    public TextView albumNameView;
    public TextView songCountView;
    public RecyclerView recyclerView;
    /**
     * Album key from the intent. When null, the header is not filled and the song list stays
     * empty, so the list ends up holding just the single ad added for short lists.
     */
    public TrackKey album;
    public ImageView albumArtView;
    /**
     * Track the side's player is on; each song row compares itself to it with equals to decide on
     * the highlight.
     */
    public Track currentSong;
    public AlbumDetailsAdapter adapter;
    public RelativeLayout rootLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Side key from the intent extras, compared against the left and right keys throughout the
     * activity and adapter.
     */
    public String openedFrom;
    /**
     * Reused for both bindService and startService in onStart.
     */
    public Intent serviceIntent;

    /**
     * Plain track list for the album; the adapter copies it into its own mixed list, so changes
     * here show only after insertAds runs.
     */
    public final ArrayList<Track> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);

        /////////////////////////
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new AlbumBackListener(this));

        /////////////////////////
        rootLayout = findViewById(R.id.relativelay);
        collapsingToolbar = findViewById(R.id.collapstoolbar);
        albumArtView = findViewById(R.id.img_albumart);
        albumNameView = findViewById(R.id.txt_albumname);
        artistNameView = findViewById(R.id.txt_artistname);
        songCountView = findViewById(R.id.txt_noofsongs);
        recyclerView = findViewById(R.id.recyclerView);

        // Fixed size tells RecyclerView that adapter changes do not resize the view itself; the
        // cache keeps up to 20 off-screen rows bound for quicker scrolling back.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Starts with an empty list; rows arrive in onStart through insertAds. AlbumPlayHandler
        // receives song taps as the SongClickListener.
        adapter = new AlbumDetailsAdapter(new ArrayList<Object>(), new AlbumPlayHandler(this),  this);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter);

        // Get extras from intent
        Bundle extras = getIntent().getExtras();
        // Throws at once if the activity was launched without extras, since the side key read next
        // is required.
        Objects.requireNonNull(extras);
        openedFrom = extras.getString("com.ixdevex.orhoplayer.key.openactivityfrom");

        // The album key is optional: when the extra is absent, album stays null and onStart skips
        // the header and song loading.
        if((getIntent() != null) && (getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelalbumkey")) != null) {
            album = (TrackKey) getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelalbumkey");
        }

        // Initialize the intent to start the music player service
        serviceIntent = new Intent(this, MyService.class);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Update UI with the current album's details
        if (album != null) {
            albumNameView.setText(album.title);
            artistNameView.setText(album.artist);
            // The count text is album.position followed by " Songs", so a value of 12 shows "12
            // Songs".
            songCountView.setText(String.valueOf(album.position).concat(" Songs"));
            Glide.with(this)
                    .asBitmap()
                    .load(MediaUtils.getAlbumArtUri(album.trackId))
                    .placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left") ?
                            R.drawable.default_left_220h : R.drawable.default_right_220h)
                    .into(albumArtView);
        }

        // Set background art based on the current player state
        if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            // Reads the latest value directly, because the observer is only registered after the
            // service connects. With no state or no current track, currentSong and isPlaying keep
            // whatever they held before.
            PlayerState playerState = MyService.PlayerChannels.leftState.getValue();
            if ((playerState !=  null) && (playerState.currentTrack != null)) {
                setBackgroundFromArt(playerState.currentTrack.duration);
                currentSong =playerState. currentTrack;
                isPlaying = playerState.isPlaying;
            }
        }
        else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
            PlayerState playerState = MyService.PlayerChannels.rightState.getValue();
            if (playerState !=  null && playerState.currentTrack != null) {
                setBackgroundFromArt(playerState.currentTrack.duration);
                currentSong = playerState.currentTrack;
                isPlaying = playerState.isPlaying;
            }
        }

        // Update the bottom bar
        updateBottomBar();

        // Bind to the MyService and start it
        isBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);

        // Load the songs for the selected album
        songs.clear();
        // songs is cleared first because onStart runs on every return to the screen; without the
        // clear, the tracks would be listed again each time.
        if (album != null) songs.addAll(new ArrayList<>(SongsUtill.songsForAlbum(((album.trackId)), this)));
        // Rebuilds the adapter list with fresh ads and redraws every row.
        insertAds();
        
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded because unbindService throws when the connection is not currently bound.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }

        // Removes the observer added in onServiceConnected, so the next connect after onStart does
        // not stack a second observer on the same owner.
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads held by the adapter are destroyed with the screen; song items in the same list are
        // skipped.
        for (Object item : adapter.songItems) {
            if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
        }
    }

    /**
     * Opens a player screen for the side: the single-side player when that side's state has
     * useAlbumSubtitle set, otherwise DoublePlayer. With no state yet, the tap does nothing.
     */
    public void bottomClick(View view){
        PlayerState state;
        if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
            state = MyService.PlayerChannels.leftState.getValue();
        }
        else {
            state = MyService.PlayerChannels.rightState.getValue();
        }
        if (state != null) {
            Intent intent;
            if (state.useAlbumSubtitle) {
                // left
                if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                    intent = new Intent(AlbumDetails.this, SinglePlayerLeft.class);
                }
                // right
                else {
                    intent = new Intent(AlbumDetails.this, SinglePlayerRight.class);
                }
            } else {
                intent = new Intent(AlbumDetails.this, DoublePlayer.class);
            }
            // CLEAR_TOP reuses an instance of the target screen already in the task and closes the
            // activities stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }
    /**
     * Fills the bottom bar from currentSong and isPlaying. With no current song the bar views are
     * left untouched and bottomPlayPauseView stays unassigned.
     */
    public final void updateBottomBar() {
        if (this.currentSong != null) {
            ImageView imgsong = findViewById(R.id.bt_img_song);
            TextView txttitle = findViewById(R.id.bt_tv_songtitle);
            TextView txtartist = findViewById(R.id.bt_tv_songartist);
            bottomPlayPauseView = findViewById(R.id.bt_img_playpause);

            txttitle.setText(currentSong.title);
            txtartist.setText(currentSong.artist);

            Glide.with(this)
                    .asBitmap()
                    .load(MediaUtils.getAlbumArtUri(currentSong.duration))
                    .placeholder(openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                    .into(imgsong);

            // The icon shows the action a tap will take: pause while playing, play while stopped.
            bottomPlayPauseView.setImageDrawable(AppCompatResources.getDrawable(this, isPlaying ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar));
        }
    }

    /**
     * One connection object is passed to both bindService and unbindService; unbinding needs the
     * same instance that was bound.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast to MyService.ServiceBinder means the binding only works with the service's
            // local binder in this process.
            service = ((MyService.ServiceBinder) binder).getService();
            isBound = true;

            // Each side gets its own observer class; a side value matching neither key registers
            // no observer.
            if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                MyService.PlayerChannels.leftState.observe(AlbumDetails.this, new AlbumStateObserver(
                        AlbumDetails.this));
            } else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                MyService.PlayerChannels.rightState.observe(AlbumDetails.this, new AlbumObserver(AlbumDetails.this));
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service goes away unexpectedly; the service field keeps its last
            // reference.
            isBound = false;
        }
    };

    /**
     * Tints the page from album art for the given id, falling back to the side's default image
     * when no art is found. When the side key matches neither side, nothing changes.
     */
    public final void setBackgroundFromArt(long albumId) {
        Bitmap bmp = MediaUtils.getAlbumArt(albumId);
        if (bmp == null) {
            if (openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                bmp = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_left);
            }
            else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                bmp = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
            } else {
                return;
            }
        }

        // Background and scrim are set inside the listener, once ColorExtractor reports the colors
        // for this bitmap.
        new ColorExtractor(this).extract(new ColorExtractor.OnColorsReadyListener() {
            @Override
            public void onColorsReady(ColorExtractor palette) {
                int scrimcolor = palette.scrimColor;

                int color1 = palette.primaryColor;
                // The second gradient stop is a fixed color, so the top takes the art's primary
                // color and fades into it toward the bottom.
                int color2 = 0xFF131313;

                int[] colors = {color1, color2};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gd.setCornerRadius(0f);
                // Set on the root view so the gradient spans the whole view hierarchy, not just
                // rootLayout.
                rootLayout.getRootView().setBackground(gd);

                // The scrim color fills the collapsing toolbar when it is collapsed.
                collapsingToolbar.setContentScrimColor(scrimcolor);
            }
        }, bmp);
    }
    /**
     * Hands the current songs to the adapter, which adds ad items, then redraws all rows; with no
     * adapter it does nothing.
     */
    public final void insertAds() {
        if (adapter != null) {


            adapter.updateSongItems(songs);

            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Holds one mixed list of Track and NativeBannerAd objects. View type 0 is a song row and 1 is
     * an ad row, and positions count both kinds.
     */
    public static class AlbumDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Owned by the adapter, and also read by the activity's onDestroy to destroy the ads it
         * holds.
         */
        public final ArrayList<Object> songItems;
        public final SongClickListener clickListener;
        public final AlbumDetails activity;

        public AlbumDetailsAdapter(ArrayList<Object> songItems, SongClickListener clickListener,  AlbumDetails activity) {
            this.songItems = songItems;
            this.clickListener = clickListener;
            this.activity = activity;
        }

        /**
         * Replaces the list: destroys the old ads, copies in the tracks, then inserts new unloaded
         * ads. With a null activity the list keeps only the tracks.
         */
        public void updateSongItems(ArrayList<Track> songItems ) {
            for (Object item : this.songItems) {
                if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
            }
            this.songItems.clear();
            this.songItems.addAll(songItems);

            if (this.activity == null) {
                return;
            }
            // Short lists get one ad at the end; longer ones get an ad at index 4 and then every 9 positions
            if (this.songItems.size() < 9) {
                    // With 5 tracks the list becomes the 5 tracks and an ad at index 5; an empty
                    // album still gets one ad.
                    NativeBannerAd nativeAdObject = new NativeBannerAd(this.activity,this.activity.getString(R.string.albumdetail_nativebanner));
                    this.songItems.add(nativeAdObject);
            } else {

                // The bound is read again on each pass as inserts grow the list. With 20 tracks:
                // ad at 4 (size 21), at 13 (size 22), at 22 (size 23, the end), then 31 exceeds 23
                // and the loop stops, leaving 8 tracks between ads. With 9 tracks only index 4
                // gets an ad, since 13 exceeds 10.
                for (int i = 4; i <= this.songItems.size(); i += 9) {
                    NativeBannerAd nativeAdObject = new NativeBannerAd(this.activity,this.activity.getString(R.string.albumdetail_nativebanner));
                    this.songItems.add(i, nativeAdObject);
                }
            }

        }
        @Override
        public int getItemCount() {
            return songItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is neither kind falls back to the song type.
            if (songItems.get(position) instanceof Track)
                return 0;
            else if (songItems.get(position) instanceof NativeBannerAd)
                return 1;

            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_track_option, parent, false);
                return new SongViewHolder(view);
            } else {
                // Ad rows are inflated with the activity rather than the parent's context.
                View view = LayoutInflater.from(this.activity).inflate(R.layout.nativebannerad_container, parent, false);
                return new AdViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The extra instanceof check keeps the Track cast from failing for items that only
            // fell back to type 0.
            if ((getItemViewType(position) == 0) && (songItems.get(position) instanceof Track)){
                Track track = (Track) songItems.get(position);
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                SongClickListener clickListener = this.clickListener;


                songViewHolder.titleView.setText(track.title);
                songViewHolder.artistView.setText(track.artist);
                // The duration text is formatted from track.trackNumber.
                songViewHolder.durationView.setText(MediaUtils.formatDuration(track.trackNumber));

                // Displays album art
                Glide.with(activity)
                        .asBitmap()
                        .load(MediaUtils.getAlbumArtUri(track.duration))
                        .placeholder(activity.openedFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right)
                        .into(songViewHolder.albumArtView);

                // Current playing song
                if (track.equals(activity.currentSong )) {
                    // The row matching currentSong gets the highlight color and a visible meter
                    // that runs only while playing; other rows are reset, which matters because
                    // recycled holders keep the last row's colors and meter state.
                    songViewHolder.currentSongBackground.setBackgroundColor(
                            activity.getResources().getColor(R.color.currentSongBackgroung));
                    songViewHolder.vuMeterView.setVisibility(View.VISIBLE);
                    if (activity.isPlaying) {
                        songViewHolder.vuMeterView.resume(true);
                    } else {
                        songViewHolder.vuMeterView.pause();
                    }
                } else {
                    songViewHolder.currentSongBackground.setBackgroundColor(
                            activity.getResources().getColor(R.color.songBackground));
                    songViewHolder.vuMeterView.setVisibility(View.GONE);
                }

                // Play click listener
                songViewHolder.itemView.setOnClickListener(new AlbumPlayClick(clickListener, track, position));

                // Options click listener
                songViewHolder.optionsButton.setOnClickListener(new AlbumSongMenuClick(songViewHolder, track,
                        position));

            }
            // Checked on its own, apart from the type test above, so ad items always reach this
            // branch.
            if (songItems.get(position) instanceof NativeBannerAd){
                    NativeBannerAd nativeBannerAd = (NativeBannerAd) songItems.get(position);
                    holder.itemView.setTag(nativeBannerAd); // the ad this row shows now

                    // An unloaded ad starts a load whose listener fills this holder later; an ad
                    // already loaded, for example when its row scrolls back into view, is rendered
                    // at once by calling onAdLoaded directly.
                    if( !nativeBannerAd.isAdLoaded())
                    {
                        try {
                            nativeBannerAd.loadAd(
                                    nativeBannerAd.buildLoadAdConfig().withAdListener(
                                                new BannerAdListener(activity, (NativeBannerAd)songItems.get(position), (AdViewHolder)holder)).build());

                        }
                        catch (Exception e)
                        {
                            // Load failures are only logged; the row stays as inflated and empty.
                            Log.d("TAG1", "onBindViewHolder: "+e.getMessage());
                        }


                    }
                    else
                    {
                        new BannerAdListener(activity, nativeBannerAd, (AdViewHolder) holder).onAdLoaded(nativeBannerAd);
                    }
                }

            }

        /* Song Click Listener */
        public interface SongClickListener {
            /**
             * position is the adapter position, so ads placed before a song are counted in it.
             */
            void onSongClick(Track song, int position);
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            /**
             * Inner class, so each holder keeps a reference to the adapter that created it.
             */
            public final AlbumDetailsAdapter adapter = AlbumDetailsAdapter.this;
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
        public static class AdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adContainer;
            public AdViewHolder(View itemView) {
                super(itemView);
                // Container the loaded ad's view is placed into.
                adContainer = itemView.findViewById(R.id.native_banner_ad_container);

            }
        }
        /**
         * Renders one ad into one holder once it is loaded; the click, error and media callbacks
         * do nothing.
         */
        public static class BannerAdListener implements NativeAdListener {
            public NativeBannerAd nativeBannerAd;
            public Activity activity;

            public AdViewHolder adContainer;

            public BannerAdListener(Activity activity, NativeBannerAd nativeBannerAd, AdViewHolder adContainer) {
                this.activity = activity;
                this.adContainer = adContainer;
                this.nativeBannerAd = nativeBannerAd;

            }



            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips the render when the reported ad is not this listener's ad, or when the
                // row's tag shows it has been rebound to another ad, so a late load cannot draw
                // into a recycled row.
                if (nativeBannerAd == null || nativeBannerAd != ad || adContainer.itemView.getTag() != ad) {
                    return;
                }
                // Unregister last ad

                nativeBannerAd.unregisterView();

                // Old content is removed so the container holds only the view inflated below.
                if( adContainer.adContainer.getChildCount() >0)
                {
                    adContainer.adContainer.removeAllViews();
                }
                Log.d("TAG", "onAdLoaded: "+nativeBannerAd.getAdHeadline());
                // Inflated with attachToRoot false and then added to the container by hand on the
                // next line.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativebannerad, this.adContainer.adContainer, false);
                this.adContainer.adContainer.addView(adView);



                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The options icon is placed first in its container after the container is
                // cleared, so repeated renders do not pile up icons.
                AdOptionsView adOptionsView = new AdOptionsView(this.activity, nativeBannerAd, this.adContainer.adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and button take clicks; nativeAdIconView is passed as the view
                // for the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
                // The container is shown only after a render has finished.
                this.adContainer.adContainer.setVisibility(View.VISIBLE);



            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "onLoggingImpression: ");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        }
    }

    /* Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared library menu; returning true shows it.
        getMenuInflater().inflate(R.menu.musiclibrary_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.setting) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent); }
        else if (id == R.id.shareapp){
            MediaUtils.shareApp(this);
        }
        else if (id == R.id.rateus){
            MediaUtils.openInMarket(this);
        }
        // Handled items still fall through to super, and its result is what is returned.
        return super.onOptionsItemSelected(item);
    }

    public void bottomPlayPauseClick(View view) {
        togglePlayPause();
    }

    /**
     * Flips the icon first, then pauses or starts the side's player through the service: hub's
     * player serves the left side and playerService's player the right.
     */
    public final void togglePlayPause() {
        if (currentSong == null) return; // no song on this side yet
        // With no service the pause icon is shown whatever isPlaying holds.
        bottomPlayPauseView.setImageDrawable(AppCompatResources.getDrawable(this,
                isPlaying && service != null ? R.drawable.ic_play_bottombar : R.drawable.ic_pause_bottombar));
        if (openedFrom.equals("com.ixdevex.orhoplayer.left") && (service != null)) {
            // Pause or play is chosen from the player's live state, not from the cached isPlaying
            // field.
            if (service.hub.musicPlayer.isPlaying()) {

                service.hub.musicPlayer.pause();
            } else {
                // Before starting the left side, when the left state's useAlbumSubtitle is false,
                // releaseRightEqualizer runs first.
                if ((MyService.PlayerChannels.leftState.getValue() != null) && (!MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle)) {
                    releaseRightEqualizer();
                }
                service.playLeft();
            }
        }
        else if (openedFrom.equals("com.ixdevex.orhoplayer.right")) {
            // Unlike the left branch, a missing service ends the call here, after the icon has
            // already changed.
            if (service == null) {
                return;
            }
            if (service.playerService.musicPlayer.isPlaying()) {


                service.playerService.musicPlayer.pause();
            } else {
                if ((MyService.PlayerChannels.rightState.getValue() != null) && (!MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle)) {
                    releaseLeftEqualizer();
                }

                service.playRight();

            }
        }
    }

    /**
     * Releases effects on hub's player and clears the first stored equalizer setting, only when
     * that player is playing and has an equalizer; needs a bound service.
     */
    public  void releaseLeftEqualizer() {

        if (service.hub.musicPlayer.isPlaying()) {
            if ( (service.hub.musicPlayer.equalizer) != null) {
                service.hub.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
                // Loading equalizer first settings
            }
        }

    }

    /**
     * Releases effects on playerService's player and clears the second stored equalizer setting,
     * only when that player is playing and has an equalizer; needs a bound service.
     */
    public  void releaseRightEqualizer() {

        if (service.playerService.musicPlayer.isPlaying()) {
            if ( (service.playerService.musicPlayer.equalizer) != null) {
                service.playerService.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
                // Loading equalizer second settings
            }
        }

    }
}
