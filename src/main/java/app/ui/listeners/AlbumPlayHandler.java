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
            if (albumDetails.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.leftChannel.player.state;
                state.queue = new ArrayList<>(albumDetails.songs);
                state.currentTrack = song;
                state.index = albumDetails.songs.indexOf(song);
                state.extra = 2;

                MyService.leftChannel.player.state = state;
                MyService.leftChannel.player.prepare();
                if (MyService.liveStates.left.d() != null && !MyService.liveStates.left.d().playing) {
                    albumDetails.applyEqualizerPreset2();
                }
                albumDetails.service.playLeft();
            }
            else {
                if (!albumDetails.openedFrom.equals("com.ixdevex.orhoplayer.right"))
                    return;

                PlayerState state = albumDetails.service.rightChannel.player.state;
                state.queue = new ArrayList<>(albumDetails.songs);
                state.currentTrack = song;
                state.index = albumDetails.songs.indexOf(song);
                state.extra = 2;

                MusicPlayer player = albumDetails.service.rightChannel.player;
                player.state = state;
                player.prepare();
                if (MyService.liveStates.right.d() != null && !MyService.liveStates.right.d().playing) {
                    albumDetails.applyEqualizerPreset1();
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
