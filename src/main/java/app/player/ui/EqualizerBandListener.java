/*
 * Applies a dragged seek bar to one equalizer band. The new level is mirrored into the activity's
 * chart points and into the static EqualizerState copy, and the chart is redrawn.
 */
package app.player.ui;

import android.widget.SeekBar;

import com.ixdevex.orhoduomusic.EqualizerActivity;

import app.player.ui.equalizer.EqualizerState;

public class EqualizerBandListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerActivity activity;
    public final short bandIndex;
    /**
     * The band level that progress 0 stands for; e.g. baseLevel -1500 with progress 1500 sets
     * level 0.
     */
    public final short baseLevel;
    public EqualizerBandListener(EqualizerActivity activity, short bandIndex, short baseLevel) {
        this.activity = activity;
        this.bandIndex = bandIndex;
        this.baseLevel = baseLevel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            activity.equalizer.setBandLevel(bandIndex, (short) (baseLevel + progress));
            // The chart point is read back from the equalizer rather than taken from progress, so
            // it shows the level the effect accepted. The seek bar's view id is the array index,
            // so ids must match band positions.
            activity.bandPoints[seekBar.getId()] = activity.equalizer.getBandLevel(bandIndex) - baseLevel;
            EqualizerState.bandLevels[seekBar.getId()] = baseLevel + progress;
            EqualizerState.equalizerModel.bandLevels[seekBar.getId()] = (baseLevel + progress);
            activity.dataset.updateValues(activity.bandPoints);
            activity.chart.notifyDataUpdate();
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching any band moves the preset spinner to position 0, which the preset listener does
        // not apply as a preset.
        activity.presetSpinner.setSelection(0);
        EqualizerState.presetPosition = 0;
        EqualizerState.equalizerModel.preset = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
