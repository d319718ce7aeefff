/*
 * Applies the equalizer preset chosen in the spinner and syncs the band seek bars, chart points
 * and EqualizerState levels with the levels the preset produced. Position 0 applies nothing, and
 * the chosen position is saved to the model in every case.
 */
package app.player.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixdevex.orhoduomusic.EqualizerActivity;

import app.player.ui.equalizer.EqualizerState;

public class EqualizerPresetSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final EqualizerActivity activity;

    public EqualizerPresetSpinnerListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is reserved, so spinner position p selects preset p - 1; e.g. position 3
        // applies preset 2.
        if (position != 0) {
            try {
                activity.equalizer.usePreset((short) (position - 1));
                EqualizerState.presetPosition = position;
                // Seek bars start at zero, so each level is shifted by the range minimum; with
                // minimum -1500, a level of 300 gives progress 1800.
                int minimum = activity.equalizer.getBandLevelRange()[0];
                // Exactly five bands are synced, so the effect and the seekBars and bandPoints
                // arrays must cover at least five.
                for (short i = 0; i < 5; i++) {
                    activity.seekBars[i].setProgress(activity.equalizer.getBandLevel(i) - minimum);
                    activity.bandPoints[i] = activity.equalizer.getBandLevel(i) - minimum;
                    // EqualizerState keeps raw levels, while bandPoints keeps the shifted ones.
                    EqualizerState.bandLevels[i] = activity.equalizer.getBandLevel(i);

                    EqualizerState.equalizerModel.bandLevels[i] = activity.equalizer.getBandLevel(i);
                }
                activity.dataset.updateValues(activity.bandPoints);
                activity.chart.notifyDataUpdate();
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), "Error while updating Equalizer", Toast.LENGTH_SHORT).show();
            }
        }

        EqualizerState.equalizerModel.preset = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
