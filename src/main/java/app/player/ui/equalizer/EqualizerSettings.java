/*
 * Mutable holder of equalizer state whose bandLevels array starts as five zeroed entries.
 */
package app.player.ui.equalizer;

import androidx.annotation.Keep;

@Keep
public class EqualizerSettings {
    public boolean enabled;
    public boolean isEqualizerReloaded;
    public short bassStrength;
    public short reverbPreset;
    public int[] bandLevels = new int[5];
    public int preset;
}
