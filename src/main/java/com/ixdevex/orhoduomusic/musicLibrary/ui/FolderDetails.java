/*
 * Shows the songs of one folder for either the left or the right player, mixing Facebook native
 * banner ads into the song list. onCreate reads the folder and the player side from the intent and
 * wires the toolbar and an empty adapter. Each onStart fills the header and bottom bar from that
 * side's current PlayerState, binds and starts MyService, and rebuilds the adapter rows from the
 * static songList. Once the service connects, an observer on that side's state channel is
 * attached; onStop unbinds and drops observers from both channels. The bottom bar opens a player
 * screen or toggles playback through the bound service.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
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
import app.util.PlaylistUtils;
import com.bumptech.glide.Glide;
import image.colors.ColorExtractor;
import androidx.appcompat.content.res.AppCompatResources;
import app.media.PlayerState;
import app.media.Track;
import app.ui.listeners.FolderBackClickListener;
import app.ui.listeners.FolderPlayClickListener;
import app.ui.listeners.FolderPlayHandler;
import app.ui.listeners.FolderQueueObserver;
import app.ui.listeners.FolderSongMenuClickListener;
import app.ui.listeners.FolderStateObserver;
import orho.music.model.PlaylistInfo;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.Objects;

public class FolderDetails extends AppCompatActivity {
    
    /**
     * Set from the bindService result in onStart and by the connection callbacks; onStop unbinds
     * only while this is true.
     */
    public boolean serviceBound = false;
    
    /**
     * Null until onServiceConnected runs, so togglePlayPause does nothing to playback before the
     * binding completes.
     */
    public MyService service;
    public Intent serviceIntent;
    
    /**
     * The adapter compares each row's track with this to highlight the playing song, and
     * updateBottomBar fills the bottom bar only when it is non-null.
     */
    public Track currentSong;
    public boolean playing;
    /**
     * Side marker from the intent, compared against the left and right strings throughout; it must
     * be present, since equals is called on it directly.
     */
    public String openActivityFrom;
    public PlaylistInfo folder;
    /**
     * Static and shared by every instance of this activity; onStart clears it and refills it from
     * the current folder before rows are rebuilt.
     */
    public static final ArrayList<Track> songList = new ArrayList<>();
    
    public RelativeLayout rootLayout;
    
    public CollapsingToolbarLayout collapsingToolbar;
    
    public ImageView folderImage;
    
    public TextView songCountView;
    
    public TextView folderNameText;
    
    public RecyclerView songRecycler;
    
    public ImageView bottomPlayPauseImage;
    
    public FolderSongAdapter adapter;
    
    /**
     * Holds a mixed list of Track and NativeBannerAd objects and picks the row layout by the
     * runtime type of each element.
     */
    public static class FolderSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final FolderDetails activity;
        public final ArrayList<Object> items;
        public final SongClickListener listener;
        
        /**
         * Inner (non-static) so each holder keeps a reference to the adapter that created it.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public final FolderSongAdapter adapter = FolderSongAdapter.this;
            
            public final RelativeLayout container;
            public final TextView titleText;
            public final TextView artistText;
            public final TextView durationText;
            public final ImageView albumImage;
            public final VuMeterView vuMeter;
            public final ImageView optionsButton;
            
            public SongViewHolder(View v) {
                super(v);
                
                container = v.findViewById(R.id.relativelay_currrentsong);
                titleText = v.findViewById(R.id.tv_songtitle);
                artistText = v.findViewById(R.id.tv_songartist);
                durationText = v.findViewById(R.id.tv_songduration);
                albumImage = v.findViewById(R.id.img_song);
                vuMeter = v.findViewById(R.id.vu_play);
                optionsButton = v.findViewById(R.id.imgbtn_options);
            }
        }
        
        /**
         * Row for one banner ad; the ad views are inflated into adContainer later, when the ad has
         * loaded.
         */
        public static class AdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adContainer;
            
            public AdViewHolder(View itemView) {
                super(itemView);
                adContainer = itemView.findViewById(R.id.native_banner_ad_container);
            }
        }
        
        public interface SongClickListener {
        }
        
        /**
         * View type 1 inflates the ad container; 0 and any unknown type inflate the song row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
            View v;
            switch (itemType) {
                case 0:
                default:
                    return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.model_track_option,
                                                                                                 viewGroup, false));
                case 1:
                    v = LayoutInflater.from(activity).inflate(R.layout.nativebannerad_container, viewGroup, false);
                    return new AdViewHolder(v);
            }
        }
        
        /**
         * Binds a song row from a Track, or starts or reuses an ad load for an ad row; a type-0
         * row holding neither type is left unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 0) {
                if (items.get(position) instanceof Track) {
                    Track track = (Track) items.get(position);
                    SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
                    SongClickListener listener = this.listener;
                    songViewHolder.titleText.setText(track.title);
                    songViewHolder.artistText.setText(track.artist);
                    songViewHolder.durationText.setText(MediaUtils.formatDuration(track.trackNumber));
                    // The placeholder is the left default only for the left side; any other side
                    // value gets the right default.
                    Glide.with(activity).asBitmap().load(MediaUtils.getAlbumArtUri(track.duration)).placeholder(activity.openActivityFrom.equals(
                            "com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right).into(songViewHolder.albumImage);
                    
                    // Highlighted rows show the VU meter, animated while playing and paused
                    // otherwise; other rows hide it and use the normal background.
                    if (track.equals(activity.currentSong)) {
                        songViewHolder.container.setBackgroundColor(activity.getResources().getColor(R.color.currentSongBackgroung));
                        songViewHolder.vuMeter.setVisibility(View.VISIBLE);
                        if (activity.playing) {
                            songViewHolder.vuMeter.resume(true);
                        } else
                            songViewHolder.vuMeter.pause();
                    } else {
                        songViewHolder.container.setBackgroundColor(activity.getResources().getColor(R.color.songBackground));
                        songViewHolder.vuMeter.setVisibility(View.GONE);
                    }
                    
                    // The click listener captures the adapter position at bind time, so rows shift
                    // if ads are inserted and the list is not rebound.
                    songViewHolder.itemView.setOnClickListener(new FolderPlayClickListener(listener, track, position));
                    songViewHolder.optionsButton.setOnClickListener(new FolderSongMenuClickListener(songViewHolder, track, position));
                }
            }
            if (items.get(position) instanceof NativeBannerAd) {
                NativeBannerAd nativeBannerAd = (NativeBannerAd) items.get(position);
                // The tag lets AdLoadListener check that a recycled row still shows this ad before
                // it fills the row.
                viewHolder.itemView.setTag(nativeBannerAd); // the ad this row shows now
                // An ad not yet loaded is loaded with a listener bound to this row; a loaded ad is
                // rendered right away by calling onAdLoaded directly.
                if (!nativeBannerAd.isAdLoaded()) {
                    try {
                        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(new AdLoadListener(activity, (NativeBannerAd) items.get(position), (AdViewHolder) viewHolder))
                                .build();
                        nativeBannerAd.loadAd(loadAdConfig);
                    } catch (Exception ex) {
                        Log.d("TAG1", "onBindViewHolder: " + ex.getMessage());
                    }
                } else {
                    new AdLoadListener(activity, nativeBannerAd, (AdViewHolder) viewHolder).onAdLoaded(nativeBannerAd);
                }
            }
        }
        
        /**
         * Keeps the given list itself, not a copy, so refreshAdsAndSongs edits the rows by
         * mutating adapter.items.
         */
        public FolderSongAdapter(ArrayList items, SongClickListener songClickListener, FolderDetails activity) {
            this.items = items;
            this.listener = songClickListener;
            this.activity = activity;
            
        }
        
        @Override
        public int getItemCount() {
            return items.size();
        }
        
        /**
         * Must agree with onCreateViewHolder: Track and anything unrecognised map to 0,
         * NativeBannerAd maps to 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof Track) {
                return 0;
            } else if (items.get(position) instanceof NativeBannerAd) {
                return 1;
            }
            return 0;
        }
        
        /**
         * Renders one loaded native banner ad into one ad row; it keeps the activity, the row
         * holder and the ad it was created for.
         */
        public static class AdLoadListener implements NativeAdListener {
            public Activity activity;
            public AdViewHolder holder;
            public NativeBannerAd ad;
            
            public AdLoadListener(Activity activity, NativeBannerAd ad, AdViewHolder holder) {
                this.activity = activity;
                this.holder = holder;
                this.ad = ad;
            }
            
            @Override
            public void onError(Ad ad, AdError adError) {
            
            }
            
            @Override
            public void onAdLoaded(Ad ad) {
                // Returns early for a callback about a different ad, or when the row was recycled
                // and its tag now points at another ad.
                if (this.ad == null || this.ad != ad || holder.itemView.getTag() != ad) {
                    return;
                }
                // Unregister last ad
                this.ad.unregisterView();
                
                //Remove any children that may be present inside ad container
                if (holder.adContainer.getChildCount() > 0) {
                    holder.adContainer.removeAllViews();
                }
                
                Log.d("TAG", "onAdLoaded: " + this.ad.getAdHeadline());
                
                // The inflated layout is attached to the container by addView, not by the
                // inflater, so the removal above keeps at most one ad view per container.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativebannerad, holder.adContainer, false);
                holder.adContainer.addView(adView);
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The AdOptionsView is the ad-choices control, placed at index 0 of its own
                // container after that container is emptied.
                AdOptionsView adOptionsView = new AdOptionsView(activity, this.ad, holder.adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                
                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                
                // Set the Text.
                nativeAdCallToAction.setText(this.ad.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(this.ad.getAdvertiserName());
                nativeAdSocialContext.setText(this.ad.getAdSocialContext());
                sponsoredLabel.setText(this.ad.getSponsoredTranslation());
                
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                
                // Register the Title and CTA button to listen for clicks.
                this.ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
                
                // The container is made visible only after the ad views are filled and registered.
                holder.adContainer.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAdClicked(Ad ad) {
            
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
    
    /**
     * On connect, stores the service and attaches one observer to the matching side's state
     * channel; the observer class differs per side.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            MyService.ServiceBinder myBinder = (MyService.ServiceBinder) binder;
            service = myBinder.getService();
            serviceBound = true;
            
            
            // A side value that is neither left nor right gets no observer.
            if (openActivityFrom.equals("com.ixdevex.orhoplayer.right")) {
                MyService.PlayerChannels.rightState.observe(FolderDetails.this, new FolderStateObserver(FolderDetails.this));
            } else if (openActivityFrom.equals("com.ixdevex.orhoplayer.left"))
                MyService.PlayerChannels.leftState.observe(FolderDetails.this, new FolderQueueObserver(FolderDetails.this));
            
        }
        
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the flag only; service keeps its last value.
            serviceBound = false;
        }
    };
    
    /**
     * Sets up the toolbar, the list and an empty adapter, then reads the side and the folder from
     * the intent; data is loaded later in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        getDelegate().setSupportActionBar(toolbar);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        toolbar.setNavigationOnClickListener(new FolderBackClickListener(this));
        
        rootLayout = findViewById(R.id.relativelay);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapstoolbar);
        folderImage = (ImageView) findViewById(R.id.img_folder);
        folderNameText = (TextView) findViewById(R.id.txt_foldername);
        songCountView = (TextView) findViewById(R.id.txt_noofsongs);
        songRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        
        // Fixed size plus a cache of 20 views keeps up to 20 off-screen rows bound instead of
        // rebinding them on scroll.
        songRecycler.setHasFixedSize(true);
        songRecycler.setItemViewCacheSize(20);
        songRecycler.setDrawingCacheEnabled(true);
        songRecycler.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        
        // The adapter starts empty; refreshAdsAndSongs fills its list on every onStart.
        adapter = new FolderSongAdapter(new ArrayList<Object>(), new FolderPlayHandler(this), this);
        songRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        songRecycler.setAdapter(adapter);
        
        // requireNonNull throws when the intent has no extras at all, so this activity must be
        // started with the side key set.
        openActivityFrom = Objects.requireNonNull(getIntent().getExtras()).getString("com.ixdevex.orhoplayer.key.openactivityfrom");
        if (getIntent() != null && getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelfolderkey") != null) {
            folder = (PlaylistInfo) getIntent().getSerializableExtra("com.ixdevex.orhoduomusic.modelfolderkey");
        }
        // Built once here and reused by each onStart to bind and start the same service.
        serviceIntent = new Intent(FolderDetails.this, MyService.class);
        
    }
    
    /**
     * Refreshes from the latest player state on each return to the foreground, because observers
     * are removed in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (folder != null) {
            folderNameText.setText(folder.name);
            songCountView.setText(String.valueOf(folder.songs.size()).concat(" Songs"));
            
            Glide.with(this).asBitmap().load(R.drawable.default_left_220h).into(folderImage);
            
        }
        // Reads the side's current LiveData value once; with no state or no current track,
        // currentSong and playing keep their previous values.
        if (openActivityFrom.equals("com.ixdevex.orhoplayer.left")) {
            PlayerState state = MyService.PlayerChannels.leftState.getValue();
            if (state != null && state.currentTrack != null) {
                loadFolderBackground(state.currentTrack.duration);
                currentSong = state.currentTrack;
                playing = state.isPlaying;
            }
        } else if (openActivityFrom.equals("com.ixdevex.orhoplayer.right")) {
            PlayerState state = MyService.PlayerChannels.rightState.getValue();
            if (state != null && state.currentTrack != null) {
                loadFolderBackground(state.currentTrack.duration);
                currentSong = state.currentTrack;
                playing = state.isPlaying;
            }
        }
        // Runs before the service binds, so the bottom bar reflects the state read just above.
        updateBottomBar();
        
        // startService after bindService keeps the service running after onStop unbinds it.
        serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        // With no folder in the intent the list holds no songs, and refreshAdsAndSongs still adds
        // one banner ad.
        songList.clear();
        if (folder != null) songList.addAll(folder.songs);
        refreshAdsAndSongs();
    }
    
    /**
     * Unbinding and removing observers here pairs with binding and observing on each onStart, so
     * observers do not pile up across stop and start cycles.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        
        // Observers are removed from both channels, whichever side was observed.
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.rightState.removeObservers(this);
    }
    
    /**
     * Paints the root background and the toolbar scrim from colors extracted from album art,
     * falling back to the side's default image.
     */
    public final void loadFolderBackground(long albumId) {
        Bitmap bitmap = MediaUtils.getAlbumArt(albumId);
        // When there is no art and the side is neither left nor right, the method returns and the
        // background is left unchanged.
        if (bitmap == null)
            if (openActivityFrom.equals("com.ixdevex.orhoplayer.left")) {
                bitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_left);
            } else if (openActivityFrom.equals("com.ixdevex.orhoplayer.right")) {
                bitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
            } else
                return;
        // Background gradient and toolbar scrim are taken from the colors extracted from the bitmap
        new ColorExtractor(this).extract(new ColorExtractor.OnColorsReadyListener() {
            
            @Override
            public void onColorsReady(ColorExtractor palette) {
                // The primary color tops the gradient and the scrim color is used when the toolbar
                // collapses.
                int accentColor = palette.primaryColor;
                int scrimColor = palette.scrimColor;
                
                // The gradient runs top to bottom from the extracted color to a fixed second
                // color.
                int[] colors = {accentColor, -15527149};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setCornerRadius(0f);
                rootLayout.getRootView().setBackground(gradientDrawable);
                collapsingToolbar.setContentScrimColor(scrimColor);
            }
        }, bitmap);
    }
    
    /**
     * Does nothing while currentSong is null, so the bar keeps its layout defaults until a track
     * is known.
     */
    public final void updateBottomBar() {
        if (currentSong != null) {
            ImageView bottomBarImage = findViewById(R.id.bt_img_song);
            TextView bottomBarSongTitle = findViewById(R.id.bt_tv_songtitle);
            TextView bottomBarSongArtist = findViewById(R.id.bt_tv_songartist);
            // This is the only place bottomPlayPauseImage is assigned; togglePlayPause uses it
            // after checking that currentSong is non-null.
            bottomPlayPauseImage = findViewById(R.id.bt_img_playpause);
            
            bottomBarSongTitle.setText(currentSong.title);
            bottomBarSongArtist.setText(currentSong.artist);
            
            // Uses the same side-based placeholder rule as the song rows.
            Glide.with(this).asBitmap().load(MediaUtils.getAlbumArtUri(currentSong.duration)).placeholder(openActivityFrom.equals("com.ixdevex.orhoplayer.left") ? R.drawable.default_left : R.drawable.default_right).into(bottomBarImage);
            
            bottomPlayPauseImage.setImageDrawable(AppCompatResources.getDrawable(this, this.playing ? R.drawable.ic_pause_bottombar : R.drawable.ic_play_bottombar));
        }
    }
    
    
    /**
     * Rebuilds adapter.items from songList and inserts new banner ads, then redraws the whole
     * list.
     */
    public final void refreshAdsAndSongs() {
        if (adapter != null) {
            // Clearing first drops the previous ads too, so each call creates fresh NativeBannerAd
            // objects.
            adapter.items.clear();
            adapter.items.addAll(songList);
            
            if (adapter.activity != null) {
                
                // Short lists get one banner at the end, longer ones a banner every nine rows starting at row 4
                if (adapter.items.size() < 9) {
                    // With fewer than 9 songs one banner is appended after the last song, or is
                    // the only row when there are none.
                    NativeBannerAd bannerAd = new NativeBannerAd(adapter.activity, adapter.activity.getString(R.string.folderdetail_nativebanner));
                    adapter.items.add(bannerAd);
                } else {
                    // The bound is rechecked as the list grows: with 20 songs, ads go in at 4
                    // (size 21), 13 (size 22) and 22 (size 23), then 31 stops the loop, leaving
                    // eight songs between ads.
                    for (int index = 4; index <= adapter.items.size(); index += 9) {
                        NativeBannerAd bannerAd = new NativeBannerAd(adapter.activity, adapter.activity.getString(R.string.folderdetail_nativebanner));
                        adapter.items.add(index, bannerAd);
                    }
                }
            }
            // A full refresh rebinds every row, including the click positions captured at bind
            // time.
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Opens the single player for this side when the state's useAlbumSubtitle flag is set,
     * otherwise DoublePlayer; nothing happens while the state is null.
     */
    public void bottomClick(View view) {
        PlayerState state;
        if (openActivityFrom.equals("com.ixdevex.orhoplayer.left"))
            state = MyService.PlayerChannels.leftState.getValue();
        else
            state = MyService.PlayerChannels.rightState.getValue();
        
        if (state != null) {
            // Any side other than left reads the right channel here and opens SinglePlayerRight in
            // single mode.
            Intent intent = new Intent(FolderDetails.this, state.useAlbumSubtitle ? (openActivityFrom.equals("com.ixdevex.orhoplayer.left") ? SinglePlayerLeft.class : SinglePlayerRight.class) : DoublePlayer.class);
            // CLEAR_TOP reuses an existing player activity in the back stack and finishes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    
    /**
     * Flips the bottom icon at once from the current playing flag, then plays or pauses this
     * side's player through the service; playing itself is not changed here.
     */
    public final void togglePlayPause() {
        if (currentSong == null) return; // no song on this side yet
        // With playing true the play icon is shown, and with playing false the pause icon,
        // matching the action about to be taken.
        bottomPlayPauseImage.setImageDrawable(AppCompatResources.getDrawable(FolderDetails.this, (playing) ? R.drawable.ic_play_bottombar : R.drawable.ic_pause_bottombar));
        // The left side checks MyService.hub.musicPlayer, while the right side checks
        // service.playerService.musicPlayer.
        if (openActivityFrom.equals("com.ixdevex.orhoplayer.left")) {
            if (service != null) {
                // When not playing and the state is in double mode (useAlbumSubtitle false), an
                // equalizer is released before playLeft starts.
                if (!MyService.hub.musicPlayer.isPlaying()) {
                    if (MyService.PlayerChannels.leftState.getValue() != null) {
                        if (!MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle)
                            releaseRightEqualizer();
                    }
                    service.playLeft();
                } else
                    MyService.hub.musicPlayer.pause();
            }
        } else if (openActivityFrom.equals("com.ixdevex.orhoplayer.right"))
            if (service != null) {
                // Mirrors the left branch using the right player and playRight.
                if (!service.playerService.musicPlayer.isPlaying()) {
                    if (MyService.PlayerChannels.rightState.getValue() != null) {
                        if (!MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle)
                            releaseLeftEqualizer();
                    }
                    service.playRight();
                } else
                    service.playerService.musicPlayer.pause();
            }
    }
    
    public void bottomPlayPauseClick(View view) {
        togglePlayPause();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.musiclibrary_menu, menu);
        return true;
    }
    
    
    /**
     * Each handled item still falls through to the superclass, so the method returns what the
     * superclass returns for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if (id == R.id.setting) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
        } else if (id == R.id.shareapp) {
            MediaUtils.shareApp(this);
        } else if (id == R.id.rateus) {
            MediaUtils.openInMarket(this);
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Acts only when the hub player is playing and has an equalizer: releases its effects and
     * clears the stored setting under the first equalizer key.
     */
    public void releaseLeftEqualizer() {
        if (MyService.hub.musicPlayer.isPlaying()) {
            if (MyService.hub.musicPlayer.equalizer != null) {
                MyService.hub.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
            }
        }
    }
    
    /**
     * Acts only when the service's player is playing and has an equalizer, and needs service
     * bound: releases its effects and clears the second equalizer key.
     */
    public void releaseRightEqualizer() {
        if (service.playerService.musicPlayer.isPlaying()) {
            if (service.playerService.musicPlayer.equalizer != null) {
                service.playerService.musicPlayer.releaseEffects();
                PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
            }
        }
    }
}
