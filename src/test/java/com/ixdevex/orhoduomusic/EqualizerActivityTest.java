/*
 * Tests EqualizerActivity against shadowed Equalizer and BassBoost effects that answer parameter
 * queries the way a device does. Each test opens the activity with a side extra and an audio
 * session ID. It then drives the band seek bars, the preset spinner, the two dials or the enable
 * switch, and checks the effect objects, the chart dataset and the static EqualizerState model.
 * The service statics are cleared before and after every test, so most tests run with no service.
 * The last two start one to check that settings reach that side's MusicPlayer and are saved per
 * side.
 */
package com.ixdevex.orhoduomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixdevex.orhoduomusic.Services.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import app.media.MusicPlayer;
import app.player.ui.equalizer.EqualizerSettings;
import app.player.ui.equalizer.EqualizerState;
import app.util.PlaylistUtils;
import testsupport.TestService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerActivityTest.DeviceEqualizer.class, EqualizerActivityTest.DeviceBassBoost.class})
public class EqualizerActivityTest {

    /** An equalizer as a device has it: levels -1500..1500 mB, two presets that set the bands. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Band level for a preset: (preset + 1) * 100 * (band - 2). For example, preset 1 gives
         * -400 on band 0, 0 on band 2 and 400 on band 4.
         */
        static short presetLevel(int preset, int band) {
            return (short) ((preset + 1) * 100 * (band - 2));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // The key is duplicated so reading it does not move the caller's buffer, and it is
            // read in native byte order, which is how these keys are built.
            ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
            switch (k.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    // The level range is two shorts, -1500 then 1500, rewound so that the reader
                    // starts at the minimum.
                    return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                            .putShort((short) -1500).putShort((short) 1500).rewind());
                case Equalizer.PARAM_BAND_LEVEL:
                    // Two zero bytes, so every band reads level 0 until it is set.
                    return Optional.of(ByteBuffer.wrap(new byte[2]));
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    // Two presets, so with "Custom" first the spinner has three entries.
                    return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 2)));
                case Equalizer.PARAM_GET_PRESET_NAME:
                    // The preset index is the int after the parameter ID, which gives
                    // NUL-terminated names "Preset0" and "Preset1".
                    return Optional.of(ByteBuffer.wrap(("Preset" + k.getInt(4) + "\0").getBytes()));
                default:
                    return super.getDefaultParameter(key);
            }
        }

        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // The value is stored through the parent first. Only when that succeeds and the
            // parameter is the current preset are all five band levels rewritten from presetLevel,
            // so that choosing a preset moves the bands as on a device.
            int status = super.native_setParameter(psize, param, vsize, value);
            if (status == 0 && ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (int band = 0; band < 5; band++) {
                    // The band-level key is 8 bytes: the parameter ID followed by the band index.
                    byte[] p = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                    super.native_setParameter(8, p, 2, AudioEffect.shortToByteArray(presetLevel(preset, band)));
                }
            }
            return status;
        }
    }

    /** A bass boost whose strength reads 0 before it is set, as on a device. */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // The strength key answers with two zero bytes, so the strength reads 0 before it is
            // set; other keys fall through to the parent.
            boolean strength = key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH;
            return strength ? Optional.of(ByteBuffer.wrap(new byte[2])) : super.getDefaultParameter(key);
        }
    }

    // Run both before and after each test, so a test that does not start a service finds none, and
    // no test leaves one behind.
    @Before
    @After
    public void noService() {
        MyService.instance = null;
        MyService.hub = null;
        MyService.playerService = null;
    }

    static ActivityController<EqualizerActivity> open(String side, int session) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.ixdevex.orhoduomusic", EqualizerActivity.class.getName())
                .putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", side)
                .putExtra("com.ixdevex.orhoplayer.key.audio_session_id", session);
        return Robolectric.buildActivity(EqualizerActivity.class, intent).setup();
    }

    static void touch(View view, float dx, float dy) {
        // Sends a single ACTION_DOWN at the view's centre, shifted by dx and dy.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0));
    }

    static void selectPreset(EqualizerActivity activity, int position) {
        activity.presetSpinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bandSeekBarSetsBandLevelAndChart() {
        EqualizerActivity activity = open("com.ixdevex.orhoplayer.left", 5).get();
        // The bar's max of 3000 spans the -1500..1500 range, and progress 1500 is level 0.
        assertEquals(3000, activity.seekBars[2].getMax());
        assertEquals(1500, activity.seekBars[2].getProgress());

        activity.seekBars[2].setProgress(1800);

        // Progress 1800 minus the 1500 offset gives 300 mB on the band and in the model, while the
        // chart keeps the raw 1800.
        assertEquals(300, activity.equalizer.getBandLevel((short) 2));
        assertEquals(1800f, activity.dataset.getValue(2), 0f);
        assertEquals(300, EqualizerState.equalizerModel.bandLevels[2]);
    }

    @Test
    public void presetSpinnerAppliesPresetAndMovesBars() {
        EqualizerActivity activity = open("com.ixdevex.orhoplayer.left", 5).get();
        // Spinner position 0 is "Custom", and position p holds device preset p - 1, so position 2
        // is "Preset1".
        assertEquals("Custom", activity.presetSpinner.getItemAtPosition(0));
        assertEquals("Preset1", activity.presetSpinner.getItemAtPosition(2));

        selectPreset(activity, 2);

        assertEquals(1, activity.equalizer.getCurrentPreset());
        for (int band = 0; band < 5; band++) {
            int level = DeviceEqualizer.presetLevel(1, band);
            // For band 0 the level is -400, so the bar and the chart read 1100.
            assertEquals(level + 1500, activity.seekBars[band].getProgress());
            assertEquals(level + 1500, activity.dataset.getValue(band), 0f);
            assertEquals(level, EqualizerState.equalizerModel.bandLevels[band]);
        }
        // The model stores the spinner position, 2, rather than the device preset, 1.
        assertEquals(2, EqualizerState.equalizerModel.preset);
    }

    @Test
    public void presetErrorShowsToast() {
        EqualizerActivity activity = open("com.ixdevex.orhoplayer.left", 5).get();
        ((ShadowAudioEffect) Shadow.extract(activity.equalizer)).setErrorCode(AudioEffect.ERROR);

        selectPreset(activity, 1);

        // With the effect returning an error, the toast appears and band 0's bar stays at 1500.
        assertEquals("Error while updating Equalizer", ShadowToast.getTextOfLatestToast());
        assertEquals(1500, activity.seekBars[0].getProgress());
    }

    @Test
    public void dialsSetBassStrengthAndReverbPreset() {
        EqualizerActivity activity = open("com.ixdevex.orhoplayer.left", 5).get();

        touch(activity.bassController, 10, 10); // bottom right: the end of the dial
        touch(activity.reverbController, 0, -10); // top: the middle step

        // Step 19 is the end of the bass dial and maps to full strength 1000. Reverb progress 10
        // selects reverb preset 3.
        assertEquals(19, activity.bassController.getProgress());
        assertEquals(1000, activity.bassBoost.getRoundedStrength());
        assertEquals(1000, EqualizerState.equalizerModel.bassStrength);
        assertEquals(10, activity.reverbProgress);
        assertEquals(3, activity.presetReverb.getPreset());
        assertEquals(3, EqualizerState.equalizerModel.reverbPreset);
    }

    @Test
    public void switchEnablesAndDisablesAllEffects() {
        EqualizerActivity activity = open("com.ixdevex.orhoplayer.left", 5).get();
        assertTrue(activity.equalizerButton.isChecked());

        activity.equalizerButton.performClick();
        assertFalse(activity.equalizer.getEnabled());
        assertFalse(activity.bassBoost.getEnabled());
        assertFalse(activity.presetReverb.getEnabled());

        // A click on the title turns all three effects back on and sets the shared enabled flag.
        activity.findViewById(R.id.equalizer_title).performClick();
        assertTrue(activity.equalizer.getEnabled() && activity.bassBoost.getEnabled() && activity.presetReverb.getEnabled());
        assertTrue(EqualizerState.isEqualizerEnabled);
    }

    @Test
    public void aChosenPresetReachesTheSidesPlayerAsTheSamePreset() {
        TestService.start();
        MusicPlayer player = MyService.hub.musicPlayer;
        ActivityController<EqualizerActivity> controller =
                open("com.ixdevex.orhoplayer.left", player.mediaPlayer.getAudioSessionId());
        selectPreset(controller.get(), 2);
        controller.pause().stop().destroy();
        // After the screen is destroyed, the left player's equalizer holds preset 1, the preset
        // picked at spinner position 2.
        assertEquals(1, player.equalizer.getCurrentPreset());
    }

    @Test
    public void leavingSavesTheSideAndAppliesItToThePlayer() {
        TestService.start();
        MusicPlayer player = MyService.playerService.musicPlayer;
        ActivityController<EqualizerActivity> controller =
                open("com.ixdevex.orhoplayer.right", player.mediaPlayer.getAudioSessionId());
        EqualizerActivity activity = controller.get();
        // Progress 1000 is level -500 on band 0.
        activity.seekBars[0].setProgress(1000);
        touch(activity.bassController, 10, 10);

        // Back finishes the activity. The assertions after destroy show the settings saved and
        // applied to the player.
        activity.findViewById(R.id.equalizer_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // The right side saves under the key ending in 2, and the left side's key, ending in 1, is
        // not written.
        EqualizerSettings saved = PlaylistUtils.loadEqualizer("com.ixdevex.orhoplayer.equalizersetting2");
        assertEquals(-500, saved.bandLevels[0]);
        assertEquals(1000, saved.bassStrength);
        assertTrue(saved.enabled);
        assertFalse(PlaylistUtils.exists("com.ixdevex.orhoplayer.equalizersetting1"));
        assertEquals(-500, player.equalizer.getBandLevel((short) 0));
        assertEquals(1000, player.bassBoost.getRoundedStrength());
        assertTrue(player.equalizer.getEnabled());

        // Reopening for the right side on another session restores the saved band, strength and
        // dial position, and applies them to the new equalizer.
        EqualizerActivity again = open("com.ixdevex.orhoplayer.right", 9).get();
        assertEquals(1000, again.seekBars[0].getProgress());
        assertEquals(-500, again.equalizer.getBandLevel((short) 0));
        assertEquals(19, again.bassController.getProgress());
    }
}
