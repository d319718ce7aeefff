/*
 * Keeps the playlist details screen in step with the player: a state carrying a current track is
 * copied into the screen's song and playing fields, and then the background, song list and bottom
 * bar are refreshed.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class PlaylistStateObserver implements Observer<PlayerState>
{
    public final PlaylistDetails playlistDetails;

    @Override
    public final void onChanged(PlayerState value)
    {
        PlaylistDetails playlistDetails = this.playlistDetails;
        PlayerState state = (PlayerState) value;
        // States that are null or lack a current track leave the screen unchanged.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                playlistDetails.currentSong = track;
                playlistDetails.isPlaying = state.isPlaying;
                playlistDetails.updateBackground(track.duration);
                playlistDetails.refreshSongList();
                playlistDetails.updateBottomBar();
            }
        }
    }

    public PlaylistStateObserver(PlaylistDetails playlistDetails) {
        this.playlistDetails = playlistDetails;
    }
}
