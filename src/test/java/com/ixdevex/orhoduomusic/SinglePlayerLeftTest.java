/*
 * Robolectric tests for SinglePlayerLeft, opened over a service started by
 * DoublePlayerTest.startService. They check that it shows and drives the left player, that its
 * popup menu acts on the left side, and that back leaves single-player mode. clickMenu,
 * assertMenuActsOn and assertBackLeavesSinglePlayerMode are static so SinglePlayerRightTest can
 * reuse them with right-side arguments.
 */
package com.ixdevex.orhoduomusic;

import static com.ixdevex.orhoduomusic.DoublePlayerTest.assertOpens;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.awaitGradient;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.click;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.seek;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import app.media.MusicPlayer;
import app.media.PlaybackProgress;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerLeftTest {
    ActivityController<SinglePlayerLeft> controller;
    SinglePlayerLeft player;
    MusicPlayer left;

    @Before
    public void setUp() {
        DoublePlayerTest.startService();
        left = MyService.hub.musicPlayer;
        // Different session ids, 7 and 9, let the menu test tell which player's session the
        // equalizer intent carries.
        left.mediaPlayer.setAudioSessionId(7);
        MyService.playerService.musicPlayer.mediaPlayer.setAudioSessionId(9);
        player = (controller = Robolectric.buildActivity(SinglePlayerLeft.class).setup()).get();
    }

    @After
    public void tearDown() {
        // controller is null if setUp failed before assigning it; ending the activity lifecycle
        // and tearing Glide down keeps state from crossing tests.
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
    }

    /**
     * Clicks the menu button, fires the latest popup's listener directly with the chosen item, and
     * returns the next started activity, which is null when the item starts none.
     */
    static Intent clickMenu(Activity activity, int itemId) {
        click(activity, R.id.imgbt_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The order runs equalizer, library, shuffle (which starts nothing), share, then rate; side
     * and sessionId must match the activity under test.
     */
    static void assertMenuActsOn(Activity activity, String side, int sessionId, MusicPlayer player) {
        Intent equalizer = clickMenu(activity, R.id.equalizer);
        assertOpens(EqualizerActivity.class, side, equalizer);
        assertEquals(sessionId, equalizer.getIntExtra("com.ixdevex.orhoplayer.key.audio_session_id", -1));
        assertOpens(MusicLibraryActivity.class, side, clickMenu(activity, R.id.library));
        clickMenu(activity, R.id.shuffle);
        assertTrue(player.state.shuffle);
        Intent share = clickMenu(activity, R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://details?id=com.ixdevex.orhoduomusic", clickMenu(activity, R.id.rateus).getData().toString());
    }

    @Test
    public void showsTheLeftTrackAndControlsIt() throws InterruptedException {
        assertEquals("Title 1", text(player.titleView));
        // The 10000 ms test track shows as "0:10".
        assertEquals("0:10", text(player.durationView));
        awaitGradient(player.backgroundLayout);

        click(player, R.id.imgbt_playpause);
        assertTrue(left.isPlaying());
        click(player, R.id.imgbt_next);
        assertEquals("Title 2", text(player.titleView));
        click(player, R.id.imgbt_repeat);
        assertEquals(1, left.state.repeatMode);

        // The seek bar works in percent of the duration: 30 of 10000 ms lands at 3000 ms, within
        // 100 ms.
        seek(player.seekBar, 30);
        assertEquals(3000, left.mediaPlayer.getCurrentPosition(), 100);
        // Posting progress straight to the LiveData updates the elapsed label, so 4000 ms reads
        // "0:04".
        MyService.PlayerChannels.leftProgress.setValue(new PlaybackProgress(4000, 40));
        assertEquals("0:04", text(player.currentDurationView));

        click(player, R.id.imgbt_playpause);
        assertFalse(left.isPlaying());
    }

    @Test
    public void popupMenuActsOnTheLeftSide() {
        assertMenuActsOn(player, "left", 7, left);
    }

    /** Back from single-player mode: the side sounds only in its own ear again, and DoublePlayer opens. */
    static void assertBackLeavesSinglePlayerMode(Activity activity, MusicPlayer side, float leftEar, float rightEar) {
        // Puts the side into single-player state first, with the flag set and both ears at full
        // volume, so the reset on back can be seen.
        side.state.useAlbumSubtitle = true;
        side.mediaPlayer.setVolume(1, 1);
        activity.onBackPressed();
        assertFalse(side.state.useAlbumSubtitle);
        assertEquals(leftEar, shadowOf(side.mediaPlayer).getLeftVolume(), 0);
        assertEquals(rightEar, shadowOf(side.mediaPlayer).getRightVolume(), 0);
        assertOpens(DoublePlayer.class, null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backLeavesSinglePlayerMode() {
        // After back, the left player sounds only in the left ear, at left.volume.
        assertBackLeavesSinglePlayerMode(player, left, left.volume, 0);
    }
}
