/*
 * Tests the DoublePlayer screen. Its left half is bound to MyService.hub.musicPlayer and its right
 * half to MyService.playerService.musicPlayer. startService queues tracks 1 and 2 on the left and
 * 3 and 4 on the right, prepares both players and notifies their state before the activity is
 * built, so the screen's first bind sees loaded tracks. Tests click per-side buttons by view ID,
 * push progress through the service's static LiveData channels, and check that each control
 * changes only its own side. tearDown destroys the activity and resets Glide.
 */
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
import androidx.lifecycle.MutableLiveData;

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

    static void startService() {
        TestService.start();
        queue(MyService.hub.musicPlayer.state, track(1), track(2));
        queue(MyService.playerService.musicPlayer.state, track(3), track(4));
        MyService.hub.musicPlayer.prepare();
        MyService.playerService.musicPlayer.prepare();
        // Notifying after prepare publishes the loaded tracks to anything observing the players.
        MyService.hub.musicPlayer.notifyStateChanged();
        MyService.playerService.musicPlayer.notifyStateChanged();
    }

    static void awaitGradient(View view) throws InterruptedException {
        // The background turns into a GradientDrawable only after asynchronous work. The loop
        // polls up to 300 times, 10 ms apart (about 3 s in all), idling the main looper each time,
        // and then asserts.
        for (int i = 0; i < 300 && !(view.getBackground() instanceof GradientDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getBackground() instanceof GradientDrawable);
    }

    static int icon(ImageButton button) {
        // Returns the resource ID the button's drawable was created from, for comparison with
        // R.drawable constants.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static void assertOpens(Class<?> activity, String side, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // A null side skips the extra check, for screens that are not opened for a side.
        if (side != null) assertEquals("com.ixdevex.orhoplayer." + side, intent.getStringExtra("com.ixdevex.orhoplayer.key.openactivityfrom"));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static void seek(SeekBar bar, int percent) {
        bar.setProgress(percent);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called directly, as on
        // a finger lift, before idling.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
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
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
    }

    @Test
    public void showsEachSidesTrackFromTheService() throws InterruptedException {
        assertEquals("Title 1", text(player.songTitleLeft));
        assertEquals("0:10", text(player.totalDurationLeft));
        assertEquals("Title 3", text(player.songTitleRight));

        left.next();
        assertEquals("Title 2", text(player.songTitleLeft));
        assertEquals(R.drawable.ic_pause, icon(player.playPauseButtonLeft));

        // A PlaybackProgress of 5000 and 50 shows as "0:05" and moves the seek bar to 50.
        MyService.PlayerChannels.leftProgress.setValue(new PlaybackProgress(5000, 50));
        MyService.PlayerChannels.rightProgress.setValue(new PlaybackProgress(2000, 20));
        assertEquals("0:05", text(player.curDurationLeft));
        assertEquals(50, player.seekBarLeft.getProgress());
        assertEquals("0:02", text(player.curDurationRight));

        awaitGradient(player.layoutLeft);
        awaitGradient(player.layoutRight);
    }

    @Test
    public void controlsActOnTheirOwnSide() {
        // The first click starts only the left player, and the right one stays paused.
        click(player, R.id.imgbt_playpauseL);
        assertTrue(left.isPlaying());
        assertFalse(right.isPlaying());
        click(player, R.id.imgbt_nextL);
        assertEquals(1, left.state.index);
        click(player, R.id.imgbt_previousL);
        assertEquals("Title 1", left.state.currentTrack.title);
        click(player, R.id.imgbt_playpauseL);
        assertFalse(left.isPlaying());

        click(player, R.id.imgbt_shuffleR);
        assertTrue(right.state.shuffle);
        assertFalse(left.state.shuffle);
        // Turning shuffle on tints the button with the accent colour.
        assertEquals(ContextCompat.getColor(player, R.color.colorAccent),
                player.shuffleButtonRight.getImageTintList().getDefaultColor());
        click(player, R.id.imgbt_shuffleR);
        assertFalse(right.state.shuffle);
    }

    @Test
    public void repeatCyclesOffAllOne() {
        // Clicks 1, 2 and 3 give modes 1, 2 and 0 (mode % 3). The icons are repeat, repeat-one and
        // repeat, and the tint returns to white once the mode is back at 0.
        int[] icons = {R.drawable.ic_repeat, R.drawable.ic_repeat_one_black_24dp, R.drawable.ic_repeat};
        for (int mode = 1; mode <= 3; mode++) {
            click(player, R.id.imgbt_repeatL);
            assertEquals(mode % 3, left.state.repeatMode);
            assertEquals(icons[mode - 1], icon(player.repeatButtonLeft));
        }
        assertEquals(ContextCompat.getColor(player, android.R.color.white),
                player.repeatButtonLeft.getImageTintList().getDefaultColor());
        assertEquals(0, right.state.repeatMode);
    }

    @Test
    public void seekBarSeeksItsSide() {
        seek(player.seekBarRight, 50);
        // Progress 50 on the right bar puts the right player at 5000 ms.
        assertEquals(5000, right.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void volumeDialogSetsOnlyThatSidesEarAndClosesAfterTwoSeconds() {
        click(player, R.id.imgbt_volumeL);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar volume = dialog.findViewById(R.id.seekbar_vol);
        seek(volume, 40);
        // The left side's volume dialog at 40 sets the left channel to 0.4 and mutes the right
        // channel of the left player. The right player's volume field stays at 1.
        assertEquals(0.4f, shadowOf(left.mediaPlayer).getLeftVolume(), 0.001);
        assertEquals(0f, shadowOf(left.mediaPlayer).getRightVolume(), 0.001);
        assertEquals(1f, right.volume, 0.001);

        // After 1900 ms the dialog is still showing, and it closes once another 100 ms brings the
        // total to 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void libraryAndNowPlayingOpenForTheSide() {
        click(player, R.id.imgbt_playlistR);
        assertOpens(MusicLibraryActivity.class, "right", shadowOf(player).getNextStartedActivity());

        click(player, R.id.imgbt_nowplayingL);
        assertOpens(NowPlaying.class, "left", shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void singlePlayerPausesTheOtherSideAndResetsVolumes() {
        // Both sides are started and the right volume lowered, so the single-player switch has
        // something to undo.
        MyService.instance.playLeft();
        MyService.instance.playRight();
        right.volume = 0.5f;

        click(player, R.id.img_songL);
        assertOpens(SinglePlayerLeft.class, null, shadowOf(player).getNextStartedActivity());
        assertTrue(left.isPlaying());
        assertFalse(right.isPlaying());
        assertTrue(left.state.useAlbumSubtitle);
        assertEquals(1f, left.volume, 0.001);
        assertEquals(1f, right.volume, 0.001);
        // The left player's right channel returns to full, so in the single player it plays in
        // both ears.
        assertEquals(1f, shadowOf(left.mediaPlayer).getRightVolume(), 0.001);
    }
}
