/*
 * Handles a tap on an album song. A song other than the current one replaces the queue of the
 * player side the screen was opened from; tapping the current song toggles play/pause. The left
 * side uses the hub's shared player and the right side uses the service's own player. Both sides
 * copy the album songs into the queue, set the track and its index, prepare, then start playback
 * on that side.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import java.util.ArrayList;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

public final class AlbumPlayHandler implements AlbumDetails.AlbumDetailsAdapter.SongClickListener {
    public final AlbumDetails albumDetails;

    @Override
    public final void onSongClick(Track song, int position) {
        AlbumDetails albumDetails = this.albumDetails;
        if (!song.equals(albumDetails.currentSong))
        {
            // openedFrom chooses the player side; any value other than the two checked strings
            // makes the tap do nothing.
            if (albumDetails.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.hub.musicPlayer.state;
                // The queue is a new copy of the album list; indexOf gives the first match, or -1
                // if the song is not in the list.
                state.queue = new ArrayList<>(albumDetails.songs);
                state.currentTrack = song;
                state.index = albumDetails.songs.indexOf(song);
                state.extra = 2;

                MyService.hub.musicPlayer.state = state;
                MyService.hub.musicPlayer.prepare();
                // The other side's equalizer is released only when this side's channel state
                // exists and its useAlbumSubtitle flag is false.
                if (MyService.PlayerChannels.leftState.getValue() != null && !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                    albumDetails.releaseRightEqualizer();
                }
                albumDetails.service.playLeft();
            }
            else {
                if (!albumDetails.openedFrom.equals("com.ixdevex.orhoplayer.right"))
                    return;

                PlayerState state = albumDetails.service.playerService.musicPlayer.state;
                state.queue = new ArrayList<>(albumDetails.songs);
                state.currentTrack = song;
                state.index = albumDetails.songs.indexOf(song);
                state.extra = 2;

                MusicPlayer player = albumDetails.service.playerService.musicPlayer;
                player.state = state;
                player.prepare();
                if (MyService.PlayerChannels.rightState.getValue() != null && !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                    albumDetails.releaseLeftEqualizer();
                }
                albumDetails.service.playRight();
            }
            albumDetails.insertAds();
        }
        else if (song.equals(albumDetails.currentSong)) {
            albumDetails.togglePlayPause();
        }
    }

    public AlbumPlayHandler(AlbumDetails albumDetails) {
        this.albumDetails = albumDetails;
    }
}
