/*
 * Captures the EqualizerSettings type as a Gson TypeToken, so Gson can handle the generic type.
 */
package app.media;

import app.player.ui.equalizer.EqualizerSettings;

public final class EqualizerSettingsTypeToken extends com.google.gson.reflect.TypeToken<EqualizerSettings> {
}
