package com.ixdevex.orhoduomusic;

import static com.ixdevex.orhoduomusic.DoublePlayerTest.assertOpens;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.awaitGradient;
import static com.ixdevex.orhoduomusic.DoublePlayerTest.icon;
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
        left.mediaPlayer.setAudioSessionId(7);
        MyService.playerService.musicPlayer.mediaPlayer.setAudioSessionId(9);
        player = (controller = Robolectric.buildActivity(SinglePlayerLeft.class).setup()).get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Glide.tearDown();
    }

    /** Opens the popup menu, clicks the item and returns the activity it started, if any. */
    static Intent clickMenu(Activity activity, int itemId) {
        activity.findViewById(R.id.imgbt_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return shadowOf(activity).getNextStartedActivity();
    }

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
        assertEquals("Artist 1", text(player.artistView));
        assertEquals("0:10", text(player.durationView));
        awaitGradient(player.backgroundLayout);

        player.findViewById(R.id.imgbt_playpause).performClick();
        assertTrue(left.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player.playButton));
        player.findViewById(R.id.imgbt_next).performClick();
        assertEquals("Title 2", text(player.titleView));
        player.findViewById(R.id.imgbt_previous).performClick();
        assertEquals("Title 1", text(player.titleView));
        player.findViewById(R.id.imgbt_repeat).performClick();
        player.findViewById(R.id.imgbt_repeat).performClick();
        assertEquals(2, left.state.repeatMode);
        assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(player.repeatButton));

        player.seekBar.setProgress(30);
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        assertEquals(3000, left.mediaPlayer.getCurrentPosition());
        MyService.PlayerChannels.duration.setValue(new PlaybackProgress(4000, 40));
        assertEquals("0:04", text(player.currentDurationView));
        assertEquals(40, player.seekBar.getProgress());

        player.findViewById(R.id.imgbt_playpause).performClick();
        assertFalse(left.isPlaying());
        assertEquals(0, MyService.playerService.musicPlayer.state.repeatMode);
    }

    @Test
    public void popupMenuActsOnTheLeftSide() {
        assertMenuActsOn(player, "left", 7, left);
    }

    @Test
    public void backLeavesSinglePlayerMode() {
        left.state.useAlbumSubtitle = true;
        player.onBackPressed();
        assertFalse(left.state.useAlbumSubtitle);
        assertOpens(DoublePlayer.class, null, shadowOf(player).getNextStartedActivity());
    }
}
