package app.ui.listeners;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class ArtistPlayHandler implements ArtistDetails.SongListAdapter.ArtistPlayCallback {
    public final ArtistDetails details;
    public ArtistPlayHandler(ArtistDetails details) {
        this.details=details;
    }
    public void play(Track song, int position) {
        final ArtistDetails d = details;
        if (!song.equals(d.currentTrack)) {
            if (d.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.player.state;
                p.queue = new ArrayList<>(ArtistDetails.artistTracks);
                p.currentTrack = song;
                p.index = ArtistDetails.artistTracks.indexOf(song);
                p.extra = 1;
                MyService.hub.player.state = p;
                MyService.hub.player.prepare();
                if (MyService.channels.left.getState()!=null &&
                        !MyService.channels.left.getState().idle)
                    d.applyEqualizerSetting2();
                d.musicService.showLeft();
            } else if (d.openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = d.musicService.rightHub.player.state;
                p.queue = new ArrayList<>(ArtistDetails.artistTracks);
                p.currentTrack = song;
                p.index = ArtistDetails.artistTracks.indexOf(song);
                p.extra = 1;
                MusicPlayer player = d.musicService.rightHub.player;
                player.state = p;
                player.prepare();
                if (MyService.channels.right.getState()!=null &&
                        !MyService.channels.right.getState().idle)
                    d.applyEqualizerSetting1();
                d.musicService.showRight();
            } else return;
            d.refreshAds();
        } else if (song.equals(d.currentTrack)) {
            d.togglePlayPause();
        }
    }
}
