/*
 * Robolectric tests for SinglePlayerRight, mirroring the left-side tests against the right player
 * (MyService.playerService) and reusing the static helpers in SinglePlayerLeftTest.
 */
package com.ixdevex.orhoduomusic;

import static com.ixdevex.orhoduomusic.DoublePlayerTest.awaitGradient;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.click;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.seek;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.media.MusicPlayer;
import app.media.PlaybackProgress;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerRightTest {
    ActivityController<SinglePlayerRight> controller;
    SinglePlayerRight player;
    MusicPlayer right;

    @Before
    public void setUp() {
        DoublePlayerTest.startService();
        right = MyService.playerService.musicPlayer;
        // The right side must report session id 9, not the left side's 7.
        MyService.hub.musicPlayer.mediaPlayer.setAudioSessionId(7);
        right.mediaPlayer.setAudioSessionId(9);
        player = (controller = Robolectric.buildActivity(SinglePlayerRight.class).setup()).get();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
    }

    @Test
    public void showsTheRightTrackAndControlsIt() throws InterruptedException {
        assertEquals("Title 3", text(player.titleText));
        awaitGradient(player.playLayout);

        click(player, R.id.imgbt_playpause);
        assertTrue(right.isPlaying());
        // Playing from this screen must leave the left player paused.
        assertFalse(MyService.hub.musicPlayer.isPlaying());
        click(player, R.id.imgbt_previous);
        assertEquals("Title 4", text(player.titleText));

        // 70 percent of 10000 ms is 7000 ms, within 100 ms.
        seek(player.seekBar, 70);
        assertEquals(7000, right.mediaPlayer.getCurrentPosition(), 100);
        MyService.PlayerChannels.rightProgress.setValue(new PlaybackProgress(8000, 80));
        assertEquals("0:08", text(player.currentDurationView));
    }

    @Test
    public void popupMenuActsOnTheRightSide() {
        SinglePlayerLeftTest.assertMenuActsOn(player, "right", 9, right);
        // Shuffle set from the right menu must not touch the left player's state.
        assertFalse(MyService.hub.musicPlayer.state.shuffle);
    }

    @Test
    public void backLeavesSinglePlayerMode() {
        // After back, the right player sounds only in the right ear, at right.volume.
        SinglePlayerLeftTest.assertBackLeavesSinglePlayerMode(player, right, 0, right.volume);
    }
}
