package com.ixdevex.orhoduomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestService.queue;
import static testsupport.TestService.track;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.media.MusicPlayer;
import app.media.PlaybackProgress;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class DoublePlayerTest {
    ActivityController<DoublePlayer> controller;
    DoublePlayer player;
    MusicPlayer left, right;

    /** Both sides hold a queue: left tracks 1, 2; right tracks 3, 4. */
    static void startService() {
        TestService.start();
        queue(MyService.hub.musicPlayer.state, track(1), track(2));
        queue(MyService.playerService.musicPlayer.state, track(3), track(4));
        MyService.hub.musicPlayer.prepare();
        MyService.playerService.musicPlayer.prepare();
        MyService.hub.musicPlayer.notifyStateChanged();
        MyService.playerService.musicPlayer.notifyStateChanged();
    }

    /** Palette answers on a background thread: idle the main looper until the gradient is set. */
    static void awaitGradient(View view) throws InterruptedException {
        for (int i = 0; i < 300 && !(view.getBackground() instanceof GradientDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getBackground() instanceof GradientDrawable);
    }

    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static final String FROM = "com.ixdevex.orhoplayer.key.openactivityfrom";

    /** Asserts the intent opens the class, for the side named in its extra (null: no side). */
    static void assertOpens(Class<?> activity, String side, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        if (side != null) assertEquals("com.ixdevex.orhoplayer." + side, intent.getStringExtra(FROM));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Before
    public void setUp() {
        startService();
        left = MyService.hub.musicPlayer;
        right = MyService.playerService.musicPlayer;
        player = (controller = Robolectric.buildActivity(DoublePlayer.class).setup()).get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Glide.tearDown();
    }

    @Test
    public void showsEachSidesTrackFromTheService() throws InterruptedException {
        assertEquals("Title 1", text(player.songTitleLeft));
        assertEquals("Artist 1", text(player.artistLeft));
        assertEquals("0:10", text(player.totalDurationLeft));
        assertEquals("Title 3", text(player.songTitleRight));

        left.next();
        assertEquals("Title 2", text(player.songTitleLeft));
        assertEquals(R.drawable.ic_pause, icon(player.playPauseButtonLeft));

        MyService.PlayerChannels.duration.setValue(new PlaybackProgress(5000, 50));
        MyService.PlayerChannels.position.setValue(new PlaybackProgress(2000, 20));
        assertEquals("0:05", text(player.curDurationLeft));
        assertEquals(50, player.seekBarLeft.getProgress());
        assertEquals("0:02", text(player.curDurationRight));
        assertEquals(20, player.seekBarRight.getProgress());

        awaitGradient(player.layoutLeft);
        awaitGradient(player.layoutRight);
    }

    @Test
    public void controlsActOnTheirOwnSide() {
        player.findViewById(R.id.imgbt_playpauseL).performClick();
        assertTrue(left.isPlaying());
        assertFalse(right.isPlaying());
        player.findViewById(R.id.imgbt_nextL).performClick();
        assertEquals(1, left.state.index);
        assertEquals(0, right.state.index);
        player.findViewById(R.id.imgbt_previousL).performClick();
        assertEquals("Title 1", left.state.currentTrack.title);
        player.findViewById(R.id.imgbt_playpauseL).performClick();
        assertFalse(left.isPlaying());

        player.findViewById(R.id.imgbt_shuffleR).performClick();
        assertTrue(right.state.shuffle);
        assertFalse(left.state.shuffle);
        assertEquals(ContextCompat.getColor(player, R.color.colorAccent),
                player.shuffleButtonRight.getImageTintList().getDefaultColor());
        player.findViewById(R.id.imgbt_shuffleR).performClick();
        assertFalse(right.state.shuffle);
    }

    @Test
    public void repeatCyclesOffAllOne() {
        int accent = ContextCompat.getColor(player, R.color.colorAccent);
        player.repeatLeft(null);
        assertEquals(1, left.state.repeatMode);
        assertEquals(R.drawable.ic_repeat, icon(player.repeatButtonLeft));
        assertEquals(accent, player.repeatButtonLeft.getImageTintList().getDefaultColor());
        player.repeatLeft(null);
        assertEquals(2, left.state.repeatMode);
        assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(player.repeatButtonLeft));
        player.repeatLeft(null);
        assertEquals(0, left.state.repeatMode);
        assertEquals(R.drawable.ic_repeat, icon(player.repeatButtonLeft));
        assertEquals(ContextCompat.getColor(player, android.R.color.white),
                player.repeatButtonLeft.getImageTintList().getDefaultColor());
        assertEquals(0, right.state.repeatMode);
    }

    @Test
    public void seekBarSeeksItsSide() {
        player.seekBarRight.setProgress(50);
        shadowOf(player.seekBarRight).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBarRight);
        assertEquals(5000, right.mediaPlayer.getCurrentPosition());
        assertEquals(0, left.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void volumeDialogSetsOnlyThatSidesEarAndClosesAfterTwoSeconds() {
        player.findViewById(R.id.imgbt_volumeL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar volume = dialog.findViewById(R.id.seekbar_vol);
        volume.setProgress(40);
        assertEquals(0.4f, left.volume, 0.001);
        assertEquals(0.4f, shadowOf(left.mediaPlayer).getLeftVolume(), 0.001);
        assertEquals(0f, shadowOf(left.mediaPlayer).getRightVolume(), 0.001);
        assertEquals(1f, right.volume, 0.001);

        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void libraryAndNowPlayingOpenForTheSide() {
        player.findViewById(R.id.imgbt_playlistR).performClick();
        assertOpens(MusicLibraryActivity.class, "right", shadowOf(player).getNextStartedActivity());

        player.findViewById(R.id.imgbt_nowplayingL).performClick();
        assertOpens(NowPlaying.class, "left", shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void singlePlayerPausesTheOtherSideAndResetsVolumes() {
        MyService.instance.playLeft();
        MyService.instance.playRight();
        left.volume = 0.3f;
        right.volume = 0.5f;

        player.findViewById(R.id.img_songL).performClick();
        assertOpens(SinglePlayerLeft.class, null, shadowOf(player).getNextStartedActivity());
        assertTrue(left.isPlaying());
        assertFalse(right.isPlaying());
        assertTrue(left.state.useAlbumSubtitle);
        assertEquals(1f, left.volume, 0.001);
        assertEquals(1f, right.volume, 0.001);
        assertEquals(1f, shadowOf(left.mediaPlayer).getRightVolume(), 0.001);
    }
}
