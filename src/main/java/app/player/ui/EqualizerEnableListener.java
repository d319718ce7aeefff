/*
 * Switches the equalizer, bass boost and reverb effects on or off together from one toggle and
 * records the choice in EqualizerState.
 */
package app.player.ui;

import android.widget.CompoundButton;

import com.ixdevex.orhoduomusic.EqualizerActivity;

import app.player.ui.equalizer.EqualizerState;

public class EqualizerEnableListener implements CompoundButton.OnCheckedChangeListener {

    public final EqualizerActivity activity;

    public EqualizerEnableListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three effects follow this single switch; none can be toggled alone here.
        activity.equalizer.setEnabled(isChecked);
        activity.bassBoost.setEnabled(isChecked);
        activity.presetReverb.setEnabled(isChecked);

        EqualizerState.isEqualizerEnabled = isChecked;
    }
}
