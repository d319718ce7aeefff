package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import app.media.PlayerState;
import app.media.Track;

public final class NowPlayingStateObserver implements c.o.o {
    public final NowPlaying activity;
    public NowPlayingStateObserver(NowPlaying activity) {this.activity=activity;}
    @Override public void a(Object value) {
        PlayerState state = (PlayerState) value;
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                activity.currentSong = track;
                activity.isPlaying = state.playing;
                activity.updateArtwork(track.artwork);
                activity.refreshTrackList();
                activity.updatePlayButton();
            }
        }
    }
}
