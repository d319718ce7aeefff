/*
 * Starts or toggles playback for a chosen artist track. A track other than the current one
 * replaces the queue of the left or right player with a copy of the static artist track list. The
 * screen's origin string picks the player. The handler then prepares that player, may release the
 * opposite equalizer, starts that side and refreshes ads. Choosing the current track only toggles
 * play/pause.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class ArtistPlayHandler implements ArtistDetails.TrackAdapter.TrackClickListener {
    public final ArtistDetails details;
    public ArtistPlayHandler(ArtistDetails details) {
        this.details=details;
    }
    public void play(Track song, int position) {
        final ArtistDetails d = details;
        // Equality goes through Track.equals, so a different instance that equals the current
        // track still counts as current.
        if (!song.equals(d.currentTrack)) {
            if (d.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.musicPlayer.state;
                p.queue = new ArrayList<>(ArtistDetails.artistTracks);
                p.currentTrack = song;
                // indexOf gives -1 if the track is absent, and the first position if it is listed
                // twice.
                p.index = ArtistDetails.artistTracks.indexOf(song);
                // This path sets extra to 1; the library observer copies that value into its
                // playing-from field.
                p.extra = 1;
                MyService.hub.musicPlayer.state = p;
                MyService.hub.musicPlayer.prepare();
                if (MyService.PlayerChannels.leftState.getValue()!=null &&
                        !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle)
                    d.releaseRightEqualizer();
                d.musicService.playLeft();
            } else if (d.openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = d.musicService.playerService.musicPlayer.state;
                p.queue = new ArrayList<>(ArtistDetails.artistTracks);
                p.currentTrack = song;
                p.index = ArtistDetails.artistTracks.indexOf(song);
                p.extra = 1;
                MusicPlayer player = d.musicService.playerService.musicPlayer;
                player.state = p;
                player.prepare();
                if (MyService.PlayerChannels.rightState.getValue()!=null &&
                        !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle)
                    d.releaseLeftEqualizer();
                d.musicService.playRight();
            } else return;
            d.refreshAds();
        } else if (song.equals(d.currentTrack)) {
            d.togglePlayPause();
        }
    }
}
