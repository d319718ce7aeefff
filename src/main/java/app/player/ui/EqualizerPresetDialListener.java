/*
 * Turns the reverb dial's position into a reverb preset index, stores it in the shared equalizer
 * state and its model, and applies it to the activity's preset reverb, printing any failure and
 * still recording the dial position.
 */
package app.player.ui;

import com.ixdevex.orhoduomusic.EqualizerActivity;
import com.ixdevex.orhoduomusic.EqualizerHelper.AnalogController;

import app.player.ui.equalizer.EqualizerState;

public class EqualizerPresetDialListener implements AnalogController.OnProgressChangedListener {

    public final EqualizerActivity activity;

    public EqualizerPresetDialListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Integer scaling maps progress 0 to MAX onto presets 0 to 6; for example, half of MAX
        // gives 3.
        EqualizerState.reverbPreset = (short) ((progress * 6) / AnalogController.MAX);
        EqualizerState.equalizerModel.reverbPreset = EqualizerState.reverbPreset;
        try {
            activity.presetReverb.setPreset(EqualizerState.reverbPreset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.reverbProgress = progress;
    }
}
