package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class NowPlayingClickListener implements View.OnClickListener {
    public final Track song;
    public final int position;
    public final NowPlaying.QueueAdapter.QueueItemCallback holder;
    public NowPlayingClickListener(
            NowPlaying.QueueAdapter.QueueItemCallback holder,final Track song, final int position) {
        this.holder=holder;
        this.song=song;
        this.position=position;
    }
    @Override public void onClick(View view) {
        NowPlayingRef n = (NowPlayingRef) holder;
        if (!n.playing.currentSong.equals(song)) {
            if (n.playing.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.player.state;
                p.queue = new ArrayList<>(NowPlaying.playQueue);
                p.currentTrack = song;
                p.index = NowPlaying.playQueue.indexOf(song);
                MyService.hub.player.state = p;
                MyService.hub.player.prepare();
                n.playing.service.showLeft();
            } else if (n.playing.openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = n.playing.service.rightHub.player.state;
                p.queue = NowPlaying.playQueue;
                p.currentTrack = song;
                p.index = p.queue.indexOf(song);
                MusicPlayer player = n.playing.service.rightHub.player;
                player.state = p;
                player.prepare();
                n.playing.service.showRight();
            } else return;
            n.playing.refreshTrackList();
        } else if (n.playing.currentSong.equals(song)) {
            n.playing.togglePlayPause();
        }
    }
}
