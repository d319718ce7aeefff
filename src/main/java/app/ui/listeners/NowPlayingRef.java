/*
 * Wraps a NowPlaying screen as a track callback that listeners cast to reach it.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

public class NowPlayingRef implements NowPlaying.TrackAdapter.TrackListener {
    public final NowPlaying playing;
    public NowPlayingRef(NowPlaying ref) {
        playing=ref;
    }
}
