/*
 * Robolectric tests that run the service with both players live and check what each side does.
 * startBoth queues two tracks on the left player (MyService.hub) and one on the right
 * (MyService.playerService), prepares both, then plays left and then right, so the right side acts
 * last. Both players sit in static fields of MyService, so every test reaches them through the
 * class rather than the returned instance. The tests cover stereo panning, the LiveData channels,
 * notifications and their actions, restoring saved state after a restart, saved equalizer
 * settings, and binding.
 */
package com.ixdevex.orhoduomusic.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestService.queue;
import static testsupport.TestService.track;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.BassBoost;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.media.MediaUtils;
import app.media.MusicPlayer;
import app.media.PlaybackProgress;
import app.media.PlayerState;
import app.player.ui.equalizer.EqualizerSettings;
import app.util.PlaylistUtils;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    MyService service;

    @Before
    public void setUp() {
        // NowPlaying.playQueue is static and outlives each test in the runner, so it is cleared
        // first to stop one test's queue from leaking into the next.
        NowPlaying.playQueue.clear();
    }

    /**
     * The order matters: each queue is filled and prepared before its play call, which leaves the
     * left side on "Title 1" of two tracks and the right side on "Title 3"; the started service is
     * also stored in the field.
     */
    MyService startBoth() {
        service = TestService.start();
        queue(MyService.hub.musicPlayer.state, track(1), track(2));
        MyService.hub.musicPlayer.prepare();
        queue(MyService.playerService.musicPlayer.state, track(3));
        MyService.playerService.musicPlayer.prepare();
        service.playLeft();
        service.playRight();
        return service;
    }

    @Test
    public void eachSideSoundsInItsOwnEarWithItsOwnQueue() {
        startBoth();
        MusicPlayer left = MyService.hub.musicPlayer, right = MyService.playerService.musicPlayer;
        // Each player is panned fully to one ear, with volume 1 on its own channel and 0 on the
        // other.
        assertEquals(1f, shadowOf(left.mediaPlayer).getLeftVolume(), 0);
        assertEquals(0f, shadowOf(left.mediaPlayer).getRightVolume(), 0);
        assertEquals(0f, shadowOf(right.mediaPlayer).getLeftVolume(), 0);
        assertEquals(1f, shadowOf(right.mediaPlayer).getRightVolume(), 0);
        // Advancing the left queue must leave the right player's track and playback untouched.
        left.next();
        assertEquals("Title 2", left.state.currentTrack.title);
        assertEquals("Title 3", right.state.currentTrack.title);
        assertTrue(right.isPlaying());

        // With useAlbumSubtitle set, playLeft sends left.volume to both ears, so 0.5 appears on
        // each channel instead of 0.5 and 0.
        left.state.useAlbumSubtitle = true;
        left.volume = 0.5f;
        service.playLeft();
        assertEquals(0.5f, shadowOf(left.mediaPlayer).getLeftVolume(), 0);
        assertEquals(0.5f, shadowOf(left.mediaPlayer).getRightVolume(), 0);
    }

    @Test
    public void stateAndProgressReachTheLiveDataChannels() {
        List<PlayerState> states = new ArrayList<>();
        List<PlaybackProgress> progress = new ArrayList<>();
        startBoth();
        // Observers are added after startBoth, so observeForever first delivers the current value,
        // which is the right player's own state object.
        MyService.PlayerChannels.rightState.observeForever(states::add);
        MyService.PlayerChannels.rightProgress.observeForever(progress::add);
        assertSame(MyService.playerService.musicPlayer.state, states.get(states.size() - 1));
        assertTrue(MyService.PlayerChannels.rightState.getValue().isPlaying);
        assertTrue(MyService.PlayerChannels.leftState.getValue().isPlaying);
        // Idling the main looper for 2000 ms runs the posted progress updates; with the 10000 ms
        // test tracks, 1000 ms equals 10 percent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(progress.get(progress.size() - 1).position >= 1000);
        assertTrue(progress.get(progress.size() - 1).percent >= 10);
        assertTrue(MyService.PlayerChannels.leftProgress.getValue().position >= 1000);
    }

    /** The metadata the session holds (Robolectric's controller does not see it). */
    static String sessionTitle(MusicPlayer player) {
        // Reads the private fields mImpl and mMetadata of the media session by reflection, so this
        // breaks if the support library renames them.
        Object impl = ReflectionHelpers.getField(player.mediaSession, "mImpl");
        MediaMetadataCompat meta = ReflectionHelpers.getField(impl, "mMetadata");
        return meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    @Test
    public void notificationsCarryTheTrackAndTheirActionsReachThePlayer() {
        startBoth();
        // Notification 456 belongs to the right side, which played last; pausing and replaying the
        // left side brings 123 to the foreground.
        assertEquals(456, shadowOf(service).getLastForegroundNotificationId());
        MyService.hub.musicPlayer.pause();
        service.playLeft();
        assertEquals(123, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Title 1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist 1", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.left), n.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_LARGE_ICON));
        // Of the four actions, index 1 is play/pause, index 2 advances the queue and index 3
        // stops, as the steps below show.
        assertEquals(4, n.actions.length);
        assertEquals("Pause", n.actions[1].title);
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(MediaUtils.CHANNEL_ID));
        assertEquals("Title 1", sessionTitle(MyService.hub.musicPlayer));

        // The intent saved inside the action's PendingIntent is passed straight to onStartCommand
        // to stand for a tap; each call uses a new start id.
        service.onStartCommand(shadowOf(n.actions[2].actionIntent).getSavedIntent(), 0, 2);
        assertEquals("Title 2", MyService.hub.musicPlayer.state.currentTrack.title);
        assertEquals("Title 2", sessionTitle(MyService.hub.musicPlayer));
        assertEquals("Title 3", MyService.playerService.musicPlayer.state.currentTrack.title);
        service.onStartCommand(shadowOf(n.actions[1].actionIntent).getSavedIntent(), 0, 3);
        assertFalse(MyService.hub.musicPlayer.isPlaying());
        assertTrue(MyService.playerService.musicPlayer.isPlaying());
        // Pausing reposts the left notification with its play/pause action renamed "Play".
        assertEquals("Play", shadowOf(nm).getNotification(123).actions[1].title);

        Notification right = shadowOf(nm).getNotification(456);
        assertEquals("Title 3", right.extras.getString(Notification.EXTRA_TITLE));
        // The right notification's stop action halts the right player and removes notification
        // 456.
        service.onStartCommand(shadowOf(right.actions[3].actionIntent).getSavedIntent(), 0, 4);
        assertFalse(MyService.playerService.musicPlayer.isPlaying());
        assertNull(shadowOf(nm).getNotification(456));
    }

    @Test
    public void statesAreSavedAndRestoredWhenTheServiceStartsAgain() {
        startBoth();
        MyService.hub.musicPlayer.next();
        MyService.playerService.musicPlayer.state.repeatMode = 2;
        // Writing the field alone is not enough; notifyStateChanged is the state change that gets
        // saved for the restart below.
        MyService.playerService.musicPlayer.notifyStateChanged();

        TestService.start(); // a new process: only what each state change saved remains
        PlayerState left = MyService.hub.musicPlayer.state, right = MyService.playerService.musicPlayer.state;
        assertEquals(1, left.index);
        assertEquals(2, left.queue.size());
        assertEquals("Title 2", left.currentTrack.title);
        // The restored left state keeps index 1 of 2 but is not playing, and its duration still
        // reads the 10000 ms of the track.
        assertFalse(left.isPlaying);
        assertEquals(10000, MyService.hub.musicPlayer.getDuration());
        assertEquals("Title 3", right.currentTrack.title);
        assertEquals(2, right.repeatMode);
        // The restored state is the same object that the left LiveData channel publishes.
        assertSame(left, MyService.PlayerChannels.leftState.getValue());
    }

    /** Robolectric's AudioEffect shadow answers a 4-byte default where BassBoost reads 2 bytes. */
    @Implements(BassBoost.class)
    public static class ShadowBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Only a PARAM_STRENGTH query gets a two-byte zero default; every other parameter
            // answers empty.
            return parameter.get(0) == BassBoost.PARAM_STRENGTH
                    ? Optional.of(ByteBuffer.wrap(new byte[2])) : Optional.empty();
        }
    }

    /**
     * Runs with ShadowBassBoost so that building the BassBoost effect gets a default of the size
     * it reads.
     */
    @Test
    @Config(shadows = ShadowBassBoost.class)
    public void savedEqualizerSettingsAreApplied() {
        EqualizerSettings settings = new EqualizerSettings();
        settings.enabled = true;
        settings.bassStrength = 600;
        settings.bandLevels = new int[]{300, 0, -200, 0, 100};
        // Settings are saved under this key before the service starts; only the left player
        // applies them, with band 0 at 300, band 2 at -200 and bass at 600, while the right player
        // gets no equalizer.
        PlaylistUtils.save("com.ixdevex.orhoplayer.equalizersetting1", settings);
        startBoth();
        MusicPlayer left = MyService.hub.musicPlayer;
        assertNotNull(left.equalizer);
        assertTrue(left.equalizer.getEnabled());
        assertEquals(300, left.equalizer.getBandLevel((short) 0));
        assertEquals(-200, left.equalizer.getBandLevel((short) 2));
        assertEquals(600, left.bassBoost.getRoundedStrength());
        assertNull(MyService.playerService.musicPlayer.equalizer);
    }

    @Test
    public void aBoundActivityGetsTheRunningService() {
        // Starts the service with no queues, since only binding is checked.
        service = TestService.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous connection hand back the service from inside its
        // callback.
        MyService[] got = new MyService[1];
        activity.bindService(new Intent(activity, MyService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                got[0] = ((MyService.ServiceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected is delivered only once the main looper runs; the binder's getService
        // must return the instance already running.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, got[0]);
    }
}
