package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import app.media.PlayerState;
import app.media.Track;

public final class LibraryStateObserver implements c.o.o {
    public final MusicLibraryActivity activity;
    public LibraryStateObserver(MusicLibraryActivity activity) {this.activity=activity;}
    @Override public void a(Object value) {
        PlayerState state = (PlayerState) value;
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                activity.currentTrack = track;
                activity.isPlaying = state.playing;
                activity.extra = state.extra;
                activity.updateArtwork(track.artwork);
                activity.refreshList();
                activity.updatePlayButton();
            }
        }
    }
}
