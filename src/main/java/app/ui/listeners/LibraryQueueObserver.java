/*
 * Mirrors player state onto the library activity: besides the current track and play flag, it
 * copies the state's extra value into playingFrom, then refreshes the artwork, the list and the
 * play button.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import app.media.PlayerState;
import app.media.Track;

import androidx.lifecycle.Observer;

public final class LibraryQueueObserver implements Observer<PlayerState> {
    public final MusicLibraryActivity activity;
    public LibraryQueueObserver(MusicLibraryActivity activity) {this.activity=activity;}
    @Override public void onChanged(PlayerState value) {
        PlayerState state = (PlayerState) value;
        // A null state or a missing track changes none of these fields.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                activity.currentTrack = track;
                activity.isPlaying = state.isPlaying;
                activity.playingFrom = state.extra;
                activity.updateArtwork(track.duration);
                activity.refreshList();
                activity.updatePlayButton();
            }
        }
    }
}
