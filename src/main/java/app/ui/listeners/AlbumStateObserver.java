/*
 * Pushes player-state updates into the album screen: when a state arrives with a current track, it
 * stores the track and playing flag on the screen, then refreshes the background, ads and bottom
 * bar in that order.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class AlbumStateObserver implements Observer<PlayerState>
{
    public final AlbumDetails albumDetails;

    @Override
    public final void onChanged(PlayerState value)
    {
        AlbumDetails albumDetails = this.albumDetails;
        PlayerState state = (PlayerState) value;
        // Null states, or states without a current track, change nothing, so the screen keeps its
        // last song and flag.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                albumDetails.currentSong = track;
                albumDetails.isPlaying = state.isPlaying;
                albumDetails.setBackgroundFromArt(track.duration);
                albumDetails.insertAds();
                albumDetails.updateBottomBar();
            }
        }
    }

    public AlbumStateObserver(AlbumDetails albumDetails) {
        this.albumDetails = albumDetails;
    }
}
