/*
 * Mirrors player state onto the now playing screen: the current track and play flag are copied in,
 * then the background, the track list and the bottom bar are refreshed.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class NowPlayingStateObserver implements Observer<PlayerState> {
    public final NowPlaying activity;
    public NowPlayingStateObserver(NowPlaying activity) {this.activity=activity;}
    @Override public void onChanged(PlayerState value) {
        PlayerState state = (PlayerState) value;
        // A null state or a missing track leaves the screen unchanged.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                activity.currentSong = track;
                activity.playing = state.isPlaying;
                activity.updateBackground(track.duration);
                activity.refreshTrackList();
                activity.refreshBottomBar();
            }
        }
    }
}
