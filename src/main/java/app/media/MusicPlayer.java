/*
 * Wraps one MediaPlayer for one side (left or right) of a service and drives queue navigation,
 * playback, a media session, a notification and audio effects. prepare() loads
 * state.queue[state.index] and refreshes the session metadata. play(), next() and previous() rely
 * on the prepared flag that prepare() sets, and next() and previous() move the index with
 * wrap-around before preparing again. While the loop runs, progressUpdater reposts itself every
 * 100 ms to report position and percent to callback. The side string picks the default art, the
 * notification id, the stereo channel and the activity the notification opens. The PlayerState is
 * shared and changed in place.
 */
package app.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import app.player.ui.callback.PlaybackCallback;
import app.player.ui.equalizer.EqualizerSettings;

import java.io.IOException;

public class MusicPlayer {
    public static final String TAG = "i";
    public final Service service;

    public final MediaPlayer mediaPlayer;
    /**
     * Only the exact value "com.ixdevex.orhoplayer.left" is treated as left; any other value takes
     * the right-side art, id, channel and activity.
     */
    public final String side;
    /**
     * Null until initMediaSession first runs; its null check is what makes the session get created
     * only once.
     */
    public MediaSessionManager mediaSessionManager;
    public MediaSessionCompat mediaSession;

    public final Handler handler = new Handler();
    /**
     * Not set by the constructor; progressUpdater and notifyStateChanged dereference it, so it
     * must be assigned before play, pause or seekTo.
     */
    public PlaybackCallback callback;

    /**
     * Reposts itself every 100 ms until stopProgressUpdates removes it; pause() leaves it posted,
     * so reports continue at the paused position.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long duration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Whole seconds are compared, e.g. 90,500 ms of 180,000 ms gives 90 / 180 * 100 = 50;
            // the double cast makes the division fractional instead of integer.
            int percent = (int)((double)(currentPosition/1000) / (duration/1000) *100);

            callback.onProgress(new PlaybackProgress(currentPosition,percent)); // Send time and progress
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Gain passed to MediaPlayer.setVolume by applyVolume; as a float field it is 0 until
     * assigned.
     */
    public float volume;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public PresetReverb reverb;
    public EqualizerSettings settings;
    /**
     * Cached by applyEqualizer so every effect attaches to this player's own output.
     */
    public int audioSessionId;
    public PlayerState state;
    /**
     * True only after MediaPlayer.prepare() succeeded for the current track; cleared before
     * loading, so a failed load stops play() from starting.
     */
    public boolean prepared;

    /**
     * Loads the current track at once, so state should already hold a current track, queue and
     * index; audio attributes are set first because they must be set before preparation.
     */
    public MusicPlayer(Service service, PlayerState state, String side, EqualizerSettings settings) {
        this.service = service;
        this.state = state;
        this.side = side;
        this.mediaPlayer = new MediaPlayer();
        this.settings = settings;
        mediaPlayer.setAudioAttributes(MyService.audioAttributes);

        prepare();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }
    /**
     * Decodes a fresh bitmap from resources on every call: default_left for the left side,
     * default_right otherwise.
     */
    public final Bitmap defaultArt() {
        Bitmap defaultArt;
        if (side.equals("com.ixdevex.orhoplayer.left")) {
            defaultArt = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_left);
        }else{
            defaultArt = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
        }
        return defaultArt;
    }
    /**
     * Creates the session only on the first call, then always rewrites its metadata from
     * state.currentTrack, falling back to the side's default art.
     */
    public final void initMediaSession() {

        Log.d(TAG, "initMediaSession: method is called");
        if (mediaSessionManager == null) {

        mediaSessionManager = (MediaSessionManager) service.getSystemService(Context.MEDIA_SESSION_SERVICE);

        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(service.getApplicationContext(), "AudioPlayer");
        mediaSession.setActive(true);
        }
        Bitmap albumArt = MediaUtils.getAlbumArt(state.currentTrack.duration);
        if (albumArt == null) albumArt = defaultArt();
        MediaSessionCompat session = this.mediaSession;
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", albumArt);
        metadataBuilder.putString("android.media.metadata.ARTIST", state.currentTrack.artist);
        metadataBuilder.putString("android.media.metadata.ALBUM", state.currentTrack.album);
        metadataBuilder.putString("android.media.metadata.TITLE", state.currentTrack.title);
        MediaMetadataCompat metadata = metadataBuilder.build();
        session.setMetadata(metadata);
    }
    /**
     * Returns without touching the player when there is no current track, no queue, an empty
     * queue, or an index past the end; otherwise it resets, loads queue[index], prepares
     * synchronously and refreshes the session.
     */
    public synchronized void prepare() {
        try {
            if (state.currentTrack == null || state.queue == null || state.queue.isEmpty()||state.queue.size()<=state.index) return;

            // reset() returns the player to idle, so setDataSource is allowed even when a track
            // was already loaded.
            mediaPlayer.reset();
            prepared = false;
            state.currentTrack = state.queue.get(state.index);
            mediaPlayer.setDataSource(state.currentTrack.path);
            mediaPlayer.prepare();
            prepared = true;
            initMediaSession();

        } catch (IOException e) {
            // On an IOException prepared stays false, so play() refuses to start this track.
            e.printStackTrace();
        }
    }

    public synchronized void play() {
        if (mediaPlayer == null || !prepared) return; // a track that could not be opened is not started
        // Volume is applied before start, so the side's channel routing holds from the first
        // sample.
        applyVolume();
        mediaPlayer.start();
        state.isPlaying = true;
        showForegroundNotification();
        notifyStateChanged();
        // Removing before reposting keeps repeated play calls to a single progress loop.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed( progressUpdater, 100); // Start time/progress updates

    }
    /**
     * Acts only while the player is actually playing, so repeated calls send no duplicate state
     * changes; updateNotification keeps the notification but leaves foreground.
     */
    public synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state.isPlaying = false;
            updateNotification();
            notifyStateChanged();
        }
    }
    public synchronized void next() {

        // Wraps to 0 after the last track: with 3 tracks, index 2 becomes 0.
        state.index = (state.index < state.queue.size() - 1) ? state.index + 1 : 0;
        prepare();
        play();
    }

    public synchronized void previous() {
        // Wraps to the last track before the first: with 3 tracks, index 0 becomes 2; an empty
        // queue gives -1, which prepare() rejects.
        state.index = (state.index > 0) ? state.index - 1 : state.queue.size() - 1;
        prepare();
        play();
    }

    /**
     * Restarts the progress loop so the new position is reported within 100 ms, which also starts
     * updates if none were running.
     */
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed( progressUpdater, 100); // Start time/progress updates
    }

    /**
     * Promotes the service to the foreground with this side's notification; the subtitle is the
     * album when useAlbumSubtitle is set, else the localized side name, and the tap target follows
     * the same choice.
     */
    public final void showForegroundNotification() {
        Bitmap albumArt = MediaUtils.getAlbumArt(state.currentTrack.duration);
        if (albumArt == null) albumArt = defaultArt();
        // Notification id 123 for left, 456 otherwise; updateNotification, checkNotificationAlive
        // and cancelNotification use the same ids, so they address the same notification.
        int channel = side.equals("com.ixdevex.orhoplayer.left") ? 123 : 456;

        service.startForeground(channel,MediaUtils.notification(
                        this.service,
                        side,
                        state.currentTrack.title,
                        state.currentTrack.artist,
                        albumArt,
                        this.mediaPlayer.isPlaying(),
                        state.useAlbumSubtitle ? state.currentTrack.album : side.equals("com.ixdevex.orhoplayer.left") ? service.getString(R.string.left) : service.getString(R.string.right),
                        state.useAlbumSubtitle ? side.equals("com.ixdevex.orhoplayer.left") ? new Intent(service, SinglePlayerLeft.class) : new Intent(service, SinglePlayerRight.class) : new Intent(service,DoublePlayer.class),this.mediaSession));


    }
    public final void updateNotification() {
        // stopForeground(false) leaves foreground but keeps the notification; it is then reposted
        // under the same id so its play/pause look matches isPlaying().
        service.stopForeground(false);

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap albumArt = MediaUtils.getAlbumArt(state.currentTrack.duration);
        if (albumArt == null) albumArt = defaultArt();

        int channel = side.equals("com.ixdevex.orhoplayer.left") ? 123 : 456;

        notificationManager.notify(channel,
                MediaUtils.notification(
                        service,
                        side,
                        state.currentTrack.title,
                        state.currentTrack.artist,
                        albumArt,
                        this.mediaPlayer.isPlaying(),
                        state.useAlbumSubtitle ? state.currentTrack.album : side.equals("com.ixdevex.orhoplayer.left") ? service.getString(R.string.left) : service.getString(R.string.right),
                        state.useAlbumSubtitle ? side.equals("com.ixdevex.orhoplayer.left") ? new Intent(service, SinglePlayerLeft.class) : new Intent(service, SinglePlayerRight.class) : new Intent(service,DoublePlayer.class),this.mediaSession));
    }
    /**
     * Reposts this side's notification only if it still exists: on API 23+ by scanning active
     * notifications for the id, below that by probing the content PendingIntent with
     * FLAG_NO_CREATE, which yields null when none exists.
     */
    public void checkNotificationAlive(){
        if (mediaPlayer == null) return;
        boolean exists = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = service.getSystemService(NotificationManager.class);

            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

            int notificationId = side.equals("com.ixdevex.orhoplayer.left") ? 123 : 456;
            for (StatusBarNotification notification : notifications) {
                if (notification.getId() == notificationId) {
                    exists = true;
                    break;
                }
            }
        }else{
            int flag = side.equals("com.ixdevex.orhoplayer.left") ? 100 : 200; // the content intent's request code
            Intent intent = state.useAlbumSubtitle? side.equals("com.ixdevex.orhoplayer.left") ? new Intent(service, SinglePlayerLeft.class):new Intent(service, SinglePlayerRight.class): new Intent(service,DoublePlayer.class);
            PendingIntent isRunning = PendingIntent.getActivity(service, flag, intent, PendingIntent.FLAG_NO_CREATE);
            exists = isRunning != null;
        }

        if(exists){
            // A playing side keeps the foreground form; a paused one gets the non-foreground form.
            if(isPlaying()) showForegroundNotification();
            else updateNotification();
        }
    }

    /**
     * Dispatches transport actions by case-insensitive match; null intents, missing actions and
     * unknown actions are ignored.
     */
    public void handleIntent(Intent intentdata) {

        if (intentdata == null || intentdata.getAction() == null)
            return;

        String action = intentdata.getAction();
        if (action.equalsIgnoreCase("com.ixdevex.orhoduomusic.ACTION_PLAY")) {
            Log.d(TAG, "handleIncomingActions: ACTION_PLAY");
            play();
        }
        else if (action.equalsIgnoreCase("com.ixdevex.orhoduomusic.ACTION_PAUSE")) {
            Log.d(TAG, "handleIncomingActions: ACTION_PAUSE");
            pause();
        }
        else if (action.equalsIgnoreCase("com.ixdevex.orhoduomusic.ACTION_NEXT")) {
            Log.d(TAG, "handleIncomingActions: ACTION_NEXT");
            next();
        }
        else if (action.equalsIgnoreCase("com.ixdevex.orhoduomusic.ACTION_PREVIOUS")) {
            Log.d(TAG, "handleIncomingActions: ACTION_PREVIOUS");
            previous();
        }
        else if (action.equalsIgnoreCase("com.ixdevex.orhoduomusic.ACTION_STOP")) {
            Log.d(TAG, "handleIncomingActions: ACTION_STOP");
            // Stop pauses, halts progress reports and removes the notification, but keeps the
            // player and its loaded track.
            pause();
            stopProgressUpdates();
            cancelNotification();

        }
    }
    /** The left side sounds in the left ear, the right side in the right ear; a single player in both. */
    public void applyVolume() {
        if (state.useAlbumSubtitle) mediaPlayer.setVolume(volume, volume);
        else if (side.equals("com.ixdevex.orhoplayer.left")) mediaPlayer.setVolume(volume, 0);
        else mediaPlayer.setVolume(0, volume);
    }
    /**
     * Requires callback to be non-null.
     */
    public void notifyStateChanged() {
        callback.onStateChanged(state);
    }
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }
    /**
     * Each effect is released and nulled, so applyEqualizer recreates it on the player's current
     * session.
     */
    public void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }

        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }

        if (reverb != null) {
            reverb.release();
            reverb = null;
        }
    }
    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        int channel = side.equals("com.ixdevex.orhoplayer.left") ? 123 : 456;
        notificationManager.cancel(channel);
    }
    /**
     * Rebuilds every effect on each call: releases the old ones, then creates equalizer, bass
     * boost and reverb with priority 0 on the player's session; null settings leave no effects
     * attached.
     */
    public void applyEqualizer(EqualizerSettings settings2) {
        this.settings=settings2;
        releaseEffects();

        if (this.settings == null) {
            return;
        }

        audioSessionId = mediaPlayer.getAudioSessionId();
        Log.d("MYTAG", "setEqualizerSettings: audio session id : "+audioSessionId);

        if(equalizer == null) {
            Log.d("MYTAG", "setEqualizerSettings: equalizer null");
            equalizer = new Equalizer(0, audioSessionId);
        }

        if(bassBoost == null) {
            Log.d("MYTAG", "setEqualizerSettings: bassboost null");
            bassBoost = new BassBoost(0, audioSessionId);
        }

        bassBoost.setEnabled(this.settings.enabled);
        equalizer.setEnabled(this.settings.enabled);

        BassBoost.Settings bassBoostSettingTemp = bassBoost.getProperties();
        // Copies the current properties through their string form, so only strength changes before
        // they are written back.
        BassBoost.Settings bassBoostSetting = new BassBoost.Settings(bassBoostSettingTemp.toString());

        bassBoostSetting.strength = this.settings.bassStrength;
        bassBoost.setProperties(bassBoostSetting);

        if(reverb == null) {
            reverb = new PresetReverb(0, audioSessionId);
        }
        reverb.setEnabled(this.settings.enabled);
        reverb.setPreset(this.settings.reverbPreset);

        // Preset 0 means custom levels from settings.bandLevels, one per band; any other value n
        // selects device preset n-1, e.g. 3 picks preset 2.
        int preset = this.settings.preset;

        if (preset == 0) {
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                // bandLevels needs at least getNumberOfBands() entries; each value is narrowed to
                // short for setBandLevel.
                int dB = this.settings.bandLevels[band];
                equalizer.setBandLevel(band, (short) dB);
            }
        } else {
            equalizer.usePreset((short) (preset - 1));
        }

        Log.d(TAG, "setEqualizerSettings: "+equalizer.hashCode());
    }
}
