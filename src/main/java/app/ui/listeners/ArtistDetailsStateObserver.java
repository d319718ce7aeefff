/*
 * Mirrors player state onto the artist details screen: the current track and play flag are copied
 * in, then the artwork, ads and bottom bar are refreshed.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import androidx.lifecycle.Observer;

import app.media.PlayerState;
import app.media.Track;

public final class ArtistDetailsStateObserver implements Observer<PlayerState> {
    public final ArtistDetails details;
    public ArtistDetailsStateObserver(ArtistDetails details) {
        this.details=details;
    }
    @Override public void onChanged(PlayerState value) {
        PlayerState state = (PlayerState) value;
        // A null state or a state with no current track leaves the screen's fields untouched.
        if (state != null) {
            Track track = state.currentTrack;
            if (track != null) {
                details.currentTrack = track;
                details.isPlaying = state.isPlaying;
                details.applyArtworkTheme(track.duration);
                details.refreshAds();
                details.updateBottomBar();
            }
        }
    }
}
