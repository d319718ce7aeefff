/*
 * Receives a player's state changes and its playback progress updates.
 */
package app.player.ui.callback;

import app.media.PlaybackProgress;
import app.media.PlayerState;

public interface PlaybackCallback {
    void onStateChanged(PlayerState state);

    void onProgress(PlaybackProgress progress);
}
