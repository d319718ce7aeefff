/*
 * Service that owns both players, left and right, each wrapped in a PlayerHub with its MusicPlayer
 * and LiveData channels. Activities reach them through the static fields or the binder. Hubs save
 * state on every change and publish state and progress through set(), which picks setValue or
 * postValue by thread. Notification intents are routed by their side extra, and onDestroy releases
 * both players and clears the statics.
 */
package com.ixdevex.orhoduomusic.Services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.media.MusicPlayer;
import app.media.PlaybackProgress;
import app.media.PlayerState;
import app.player.ui.callback.PlaybackCallback;
import app.player.ui.equalizer.EqualizerSettings;
import app.util.PlaylistUtils;

public class MyService extends Service {
    public static final String LEFT = "com.ixdevex.orhoplayer.left";
    public static final String RIGHT = "com.ixdevex.orhoplayer.right";
    /** Extra of the notification action intents: which side the action is for. */
    public static final String EXTRA_SIDE = "com.ixdevex.orhoplayer.key.side";

    /**
     * Set in onCreate and cleared in onDestroy, so null means the service is not running.
     */
    public static MyService instance;
    public static AudioAttributes audioAttributes;
    /**
     * The left side's hub; playerService below is the right side.
     */
    public static PlayerHub hub;
    public static PlayerHub playerService;
    /**
     * The channel fields are static, so callers use PlayerChannels directly; this instance adds
     * nothing to them.
     */
    public static PlayerChannels channels = new PlayerChannels();

    public final IBinder binder = new ServiceBinder();

    public static class PlayerChannels {
        public static MutableLiveData<PlayerState> leftState = new MutableLiveData<>();
        public static MutableLiveData<PlayerState> rightState = new MutableLiveData<>();
        public static MutableLiveData<PlaybackProgress> leftProgress = new MutableLiveData<>();
        public static MutableLiveData<PlaybackProgress> rightProgress = new MutableLiveData<>();
    }

    public class ServiceBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    /** One side: its player, its LiveData channels and the keys its state and equalizer are saved under. */
    public static class PlayerHub implements PlaybackCallback {
        public final String side;
        public final String stateKey;
        public final String equalizerKey;
        public final MutableLiveData<PlayerState> stateData;
        public final MutableLiveData<PlaybackProgress> progressData;
        public MusicPlayer musicPlayer;

        public PlayerHub(Service service, String side, String stateKey, String equalizerKey,
                         MutableLiveData<PlayerState> stateData, MutableLiveData<PlaybackProgress> progressData) {
            this.side = side;
            this.stateKey = stateKey;
            this.equalizerKey = equalizerKey;
            this.stateData = stateData;
            this.progressData = progressData;

            // A missing saved state gives a fresh one. isPlaying is forced false so a restored
            // side never claims to be playing before play is called.
            PlayerState state = PlaylistUtils.load(stateKey);
            if (state == null) state = new PlayerState();
            state.isPlaying = false;
            // May be null when this side was never saved. The player is created with it, and the
            // effects are applied only when it is present.
            EqualizerSettings settings = PlaylistUtils.loadEqualizer(equalizerKey);
            musicPlayer = new MusicPlayer(service, state, side, settings);
            musicPlayer.callback = this;
            musicPlayer.volume = 1;
            if (settings != null) musicPlayer.applyEqualizer(settings);
            set(stateData, state);
        }

        @Override
        public void onStateChanged(PlayerState state) {
            // Saved before publishing, so storage holds every state observers see.
            PlaylistUtils.save(stateKey, state);
            set(stateData, state);
        }

        @Override
        public void onProgress(PlaybackProgress progress) {
            set(progressData, progress);
        }

        /**
         * Progress updates stop before the media player is released, and state is saved while the
         * player can still be read.
         */
        public void release() {
            musicPlayer.stopProgressUpdates();
            musicPlayer.releaseEffects();
            PlaylistUtils.save(stateKey, musicPlayer.state);
            musicPlayer.mediaPlayer.release();
            if (musicPlayer.mediaSession != null) musicPlayer.mediaSession.release();
        }
    }

    public static <T> void set(MutableLiveData<T> data, T value) {
        // setValue works only on the main thread. From other threads postValue queues the value,
        // and LiveData keeps only the latest of several posts made before the main thread runs.
        if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value);
        else data.postValue(value);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // These equalizer keys match EqualizerActivity's SETTINGS_LEFT and SETTINGS_RIGHT, so
        // saves made there reach these players.
        hub = new PlayerHub(this, LEFT, "com.ixdevex.orhoplayer.modelplayer1",
                "com.ixdevex.orhoplayer.equalizersetting1", PlayerChannels.leftState, PlayerChannels.leftProgress);
        playerService = new PlayerHub(this, RIGHT, "com.ixdevex.orhoplayer.modelplayer2",
                "com.ixdevex.orhoplayer.equalizersetting2", PlayerChannels.rightState, PlayerChannels.rightProgress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // Only an explicit RIGHT side goes to the right player; a missing or other extra goes
            // to the left.
            PlayerHub target = RIGHT.equals(intent.getStringExtra(EXTRA_SIDE)) ? playerService : hub;
            // Actions are ignored while a side has no track loaded.
            if (target != null && target.musicPlayer.state.currentTrack != null) {
                target.musicPlayer.handleIntent(intent);
            }
        }
        // The system won't restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void playLeft() {
        hub.musicPlayer.play();
    }

    public void playRight() {
        playerService.musicPlayer.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification before the players are released.
        stopForeground(true);
        if (hub != null) {
            hub.musicPlayer.cancelNotification();
            hub.release();
        }
        if (playerService != null) {
            playerService.musicPlayer.cancelNotification();
            playerService.release();
        }
        // Cleared so the activities, EqualizerActivity among them, see the service as gone.
        hub = null;
        playerService = null;
        instance = null;
    }
}
