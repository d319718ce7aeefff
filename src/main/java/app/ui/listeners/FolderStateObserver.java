/*
 * Mirrors player state onto the folder details screen: the current track and play flag are copied
 * in, then the background, the ads with the song list, and the bottom bar are refreshed.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class FolderStateObserver implements Observer<PlayerState> {
    public final FolderDetails details;
    public FolderStateObserver(FolderDetails details) {
        this.details=details;
    }
    @Override public void onChanged(PlayerState value) {
        PlayerState state = (PlayerState) value;
        // A null state or a missing track leaves the screen's fields as they were.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                details.currentSong = track;
                details.playing = state.isPlaying;
                details.loadFolderBackground(track.duration);
                details.refreshAdsAndSongs();
                details.updateBottomBar();
            }
        }
    }
}
