package app.media;

import app.player.ui.equalizer.EqualizerSettings;

public final class EqualizerSettingsTypeToken extends d.d.d.b0.a<EqualizerSettings> {
}
