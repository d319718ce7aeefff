/*
 * Turns the strength knob's progress into a bass boost strength. The value is stored in
 * EqualizerState and applied to the activity's bass boost effect.
 */
package app.player.ui;

import com.ixdevex.orhoduomusic.EqualizerActivity;
import com.ixdevex.orhoduomusic.EqualizerHelper.AnalogController;

import app.player.ui.equalizer.EqualizerState;

public class EqualizerStrengthListener implements AnalogController.OnProgressChangedListener {
    public final EqualizerActivity activity;

    public EqualizerStrengthListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress is scaled by a fixed factor and truncated to a short; e.g. progress 10 gives
        // 526.3158, stored as 526.
        short strength = (short) (int) (progress * 52.63158F);
        // The static field is set before the effect call, so it keeps the new value even if
        // setStrength throws; the model copy is written only on success.
        EqualizerState.bassStrength = strength;
        try {
            activity.bassBoost.setStrength(strength);
            EqualizerState.equalizerModel.bassStrength = EqualizerState.bassStrength;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
