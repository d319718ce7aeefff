package app.player.ui.equalizer;

/**
 * The live equalizer values of the screen being edited: the listeners write them while the user
 * moves the controls, and EqualizerActivity saves {@link #equalizerModel} for its side on leaving.
 */
public class EqualizerState {
    public static int[] bandLevels = new int[5];
    public static int presetPosition = 0;
    public static short bassStrength = 0;
    public static short reverbPreset = 0;
    public static boolean isEqualizerEnabled = true;
    public static EqualizerSettings equalizerModel = new EqualizerSettings();

    /** Loads a side's saved settings (or fresh defaults when none) into the live values. */
    public static void load(EqualizerSettings settings) {
        if (settings == null) {
            settings = new EqualizerSettings();
            settings.enabled = true;
        }
        equalizerModel = settings;
        isEqualizerEnabled = settings.enabled;
        bassStrength = settings.bassStrength;
        reverbPreset = settings.reverbPreset;
        presetPosition = settings.preset;
        bandLevels = settings.bandLevels.clone();
    }
}
