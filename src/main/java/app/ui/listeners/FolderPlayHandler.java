/*
 * Starts or toggles playback for a chosen folder song. A song other than the current one replaces
 * the queue of the left or right player with a copy of the static folder song list. The screen's
 * origin string picks the player. The handler then prepares that player, may release the opposite
 * equalizer, starts that side and refreshes ads and songs. Choosing the current song only toggles
 * play/pause.
 */
package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class FolderPlayHandler
        implements FolderDetails.FolderSongAdapter.SongClickListener {
    public final FolderDetails details;
    public FolderPlayHandler(FolderDetails details) {
        this.details=details;
    }
    public void play(Track song, int position) {
        FolderDetails d = details;
        if (!song.equals(d.currentSong)) {
            if(d.openActivityFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.musicPlayer.state;
                p.queue = new ArrayList<>(FolderDetails.songList);
                p.currentTrack = song;
                // indexOf gives -1 if the song is absent, and the first position if it is listed
                // twice.
                p.index = FolderDetails.songList.indexOf(song);
                // Extra is 4 here, where the artist path uses 1; the library observer copies this
                // value into its playing-from field.
                p.extra = 4;
                MyService.hub.musicPlayer.state = p;
                MyService.hub.musicPlayer.prepare();
                if (MyService.PlayerChannels.leftState.getValue()!=null &&
                        !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle)
                    d.releaseRightEqualizer();
                d.service.playLeft();
            } else if(d.openActivityFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = d.service.playerService.musicPlayer.state;
                p.queue = new ArrayList<>(FolderDetails.songList);
                p.currentTrack = song;
                p.index = FolderDetails.songList.indexOf(song);
                p.extra = 4;
                MusicPlayer player = d.service.playerService.musicPlayer;
                player.state = p;
                player.prepare();
                if (MyService.PlayerChannels.rightState.getValue()!=null &&
                        !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle)
                    d.releaseLeftEqualizer();
                d.service.playRight();
            } else return;
            // Reached only after the left or right branch; any other origin has already returned
            // without a refresh.
            d.refreshAdsAndSongs();
        } else if (song.equals(d.currentSong)) {
            d.togglePlayPause();
        }
    }
}
