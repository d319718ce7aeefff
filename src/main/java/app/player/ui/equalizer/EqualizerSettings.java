package com.ixdevex.orhoduomusic.EqualizerHelper;

import androidx.annotation.Keep;

@Keep
public class EqualizerSettings {
    public boolean isEnableSettings;
    public boolean isEqualizerReloaded;
    public short bassStrength;
    public short reverbPreset;
    public int[] seekbarpos = new int[5];
    public int presetPos;
}
