package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class FolderPlayHandler
        implements FolderDetails.FolderSongAdapter.FolderPlayCallback {
    public final FolderDetails details;
    public FolderPlayHandler(FolderDetails details) {
        this.details=details;
    }
    public void play(Track song, int position) {
        FolderDetails d = details;
        if (!song.equals(d.currentSong)) {
            if(d.openActivityFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.player.state;
                p.queue = new ArrayList<>(FolderDetails.songList);
                p.currentTrack = song;
                p.index = FolderDetails.songList.indexOf(song);
                p.extra = 4;
                MyService.hub.player.state = p;
                MyService.hub.player.prepare();
                if (MyService.channels.left.getState()!=null &&
                        !MyService.channels.left.getState().idle)
                    d.openLeftEqualizer();
                d.service.showLeft();
            } else if(d.openActivityFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = d.service.rightHub.player.state;
                p.queue = new ArrayList<>(FolderDetails.songList);
                p.currentTrack = song;
                p.index = FolderDetails.songList.indexOf(song);
                p.extra = 4;
                MusicPlayer player = d.service.rightHub.player;
                player.state = p;
                player.prepare();
                if (MyService.channels.right.getState()!=null &&
                        !MyService.channels.right.getState().idle)
                    d.openRightEqualizer();
                d.service.showRight();
            } else return;
            d.refreshAdsAndSongs();
        } else if (song.equals(d.currentSong)) {
            d.togglePlayPause();
        }
    }
}
