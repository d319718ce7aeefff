package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import app.media.PlayerState;
import app.media.Track;

public final class FolderStateObserver implements c.o.o {
    public final FolderDetails details;
    public FolderStateObserver(FolderDetails details) {
        this.details=details;
    }
    @Override public void a(Object value) {
        PlayerState state = (PlayerState) value;
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                details.currentSong = track;
                details.isPlaying = state.playing;
                details.updateArtwork(track.artwork);
                details.refreshAdsAndSongs();
                details.updatePlayButton();
            }
        }
    }
}
