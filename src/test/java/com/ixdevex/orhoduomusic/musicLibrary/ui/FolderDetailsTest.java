/*
 * Checks what starting a folder's songs on the left does to the right side's equalizer. Before
 * each test the right player plays a track with an Equalizer attached and its settings saved under
 * RIGHT_EQ. One test plays the Music folder in double mode and expects the right equalizer and its
 * saved settings to be gone. The other sets single-player mode on the left first and expects both
 * to remain.
 */
package com.ixdevex.orhoduomusic.musicLibrary.ui;

import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.LEFT;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.open;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.row;
import static com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.MusicPlayer;
import app.player.ui.equalizer.EqualizerSettings;
import app.util.PlaylistUtils;
import app.util.SongsUtill;
import orho.music.model.PlaylistInfo;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
public class FolderDetailsTest {
    /**
     * The key under which the right side's equalizer settings are saved through PlaylistUtils; the
     * tests check whether that entry still exists.
     */
    static final String RIGHT_EQ = "com.ixdevex.orhoplayer.equalizersetting2";
    MusicPlayer left, right;
    FolderDetails details;

    @Before
    public void setUp() {
        AlbumDetailsTest.seed();
        left = MyService.hub.musicPlayer;
        right = MyService.playerService.musicPlayer;
        // the right side plays with its equalizer on
        TestService.queue(right.state, TestService.track(3));
        right.prepare();
        right.play();
        right.equalizer = new Equalizer(0, right.mediaPlayer.getAudioSessionId());
        PlaylistUtils.save(RIGHT_EQ, new EqualizerSettings());
    }

    @After
    public void tearDown() {
        AlbumDetailsTest.close();
    }

    void openMusicFolder() {
        PlaylistInfo music = null;
        // The folder named Music holds One and Two; Other is in a separate folder. If no folder
        // matched, music stays null.
        for (PlaylistInfo folder : SongsUtill.getFolders(RuntimeEnvironment.getApplication()))
            if (folder.name.equals("Music")) music = folder;
        details = open(FolderDetails.class, LEFT, "com.ixdevex.orhoduomusic.modelfolderkey", music);
    }

    @Test
    public void startingTheLeftFolderInDoubleModeReleasesTheRightEqualizer() {
        openMusicFolder();
        assertEquals("Music", text(details, R.id.txt_foldername));
        assertEquals("2 Songs", text(details, R.id.txt_noofsongs));

        row(details, 1).performClick();
        assertTrue(left.isPlaying());
        // Source 4 marks a queue started from a folder.
        assertEquals(4, left.state.extra);
        assertEquals(2, left.state.queue.size());
        // In double mode, starting the left side clears the right player's equalizer and deletes
        // its saved settings.
        assertNull(right.equalizer);
        assertFalse(PlaylistUtils.exists(RIGHT_EQ));
    }

    @Test
    public void singlePlayerModeKeepsTheOtherSidesEqualizer() {
        // The flag on the left state sets single-player mode, in which the other side's equalizer
        // and settings are kept.
        left.state.useAlbumSubtitle = true;
        openMusicFolder();
        row(details, 0).performClick();
        assertTrue(left.isPlaying());
        assertNotNull(right.equalizer);
        assertTrue(PlaylistUtils.exists(RIGHT_EQ));
    }
}
