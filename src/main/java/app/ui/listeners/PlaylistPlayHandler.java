/*
 * Handles a tap on a playlist song. A song other than the current one rebuilds the queue of the
 * player side named by openedFrom; tapping the current song toggles play/pause. Left uses the
 * hub's shared player and right uses the service's player. Each side copies the shared static
 * playlistSongs list into the queue, sets the track and index, records the playlist label as
 * current, prepares, and starts that side's playback.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import java.util.ArrayList;

import app.common.utils.media.PlaylistUtils;
import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

public final class PlaylistPlayHandler implements PlaylistDetails.PlaylistAdapter.SongClickListener
{
    public final PlaylistDetails playlistDetails;

    @Override
    public final void onSongClick(Track song, int position)
    {
        PlaylistDetails playlistDetails = this.playlistDetails;
        if (!song.equals(playlistDetails.currentSong)) {
            ArrayList<Track> songPlaylist;
            // An openedFrom that matches neither side string returns early, with no queue change
            // and no refresh.
            if (playlistDetails.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.hub.musicPlayer.state;
                // songPlaylist is assigned inside the copy so the same static list supplies the
                // index below; a song missing from it yields index -1.
                state.queue = new ArrayList<>(songPlaylist = PlaylistDetails.playlistSongs);
                state.currentTrack = song;
                state.index = songPlaylist.indexOf(song);
                state.extra = 3;

                PlaylistUtils.setCurrentPlaylist(playlistDetails.playlist.label);
                MyService.hub.musicPlayer.state = state;
                MyService.hub.musicPlayer.prepare();
                // The right equalizer is released only when the left channel state exists and its
                // useAlbumSubtitle flag is false.
                if (MyService.PlayerChannels.leftState.getValue() != null && !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                    playlistDetails.releaseRightEqualizer();
                }
                playlistDetails.service.playLeft();
            } else {
                if (!playlistDetails.openedFrom.equals("com.ixdevex.orhoplayer.right"))
                    return;
                PlayerState state = playlistDetails.service.playerService.musicPlayer.state;
                state.queue = new ArrayList<>(songPlaylist = PlaylistDetails.playlistSongs);
                state.currentTrack = song;
                state.index = songPlaylist.indexOf(song);
                state.extra = 3;

                PlaylistUtils.setCurrentPlaylist(playlistDetails.playlist.label);
                MusicPlayer player = playlistDetails.service.playerService.musicPlayer;
                player.state = state;
                player.prepare();

                // This mirrors the left branch: the left equalizer is released only if the right
                // channel state exists and is not flagged useAlbumSubtitle.
                if (MyService.PlayerChannels.rightState.getValue() != null && !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                    playlistDetails.releaseLeftEqualizer();
                }
                playlistDetails.service.playRight();
            }

            // The list is refreshed after either side starts playback, so the new current song is
            // shown.
            playlistDetails.refreshSongList();
        }
        else if (song.equals(playlistDetails.currentSong)) {
            playlistDetails.togglePlayPause();
        }
    }

    public PlaylistPlayHandler(PlaylistDetails playlistDetails) {
        this.playlistDetails = playlistDetails;
    }
}
