package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.PlayerState;
import app.media.Track;

public final class ArtistDetailsPlaybackObserver implements c.o.o {
    public final ArtistDetails details;
    public ArtistDetailsPlaybackObserver(ArtistDetails details) {
        this.details=details;
    }
    @Override public void a(Object value) {
        PlayerState state = (PlayerState) value;
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                details.currentTrack = track;
                details.isPlaying = state.playing;
                details.updateArtwork(track.artwork);
                details.refreshAds();
                details.updatePlayButton();
            }
        }
    }
}
