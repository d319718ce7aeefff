/*
 * Mirrors player state onto the now-playing screen: for each non-null state with a current track,
 * it stores the track and playing flag, then updates the background and refreshes the track list
 * and bottom bar.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class NowPlayingObserver implements Observer<PlayerState>
{
    public final NowPlaying nowPlaying;

    @Override
    public final void onChanged(PlayerState value)
    {
        NowPlaying nowPlaying = this.nowPlaying;
        PlayerState state = (PlayerState) value;
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                nowPlaying.currentSong = track;
                nowPlaying.playing = state.isPlaying;

                nowPlaying.updateBackground(track.duration);
                nowPlaying.refreshTrackList();
                nowPlaying.refreshBottomBar();
            }
        }
    }

    public NowPlayingObserver(NowPlaying nowPlaying) {
        this.nowPlaying = nowPlaying;
    }
}
