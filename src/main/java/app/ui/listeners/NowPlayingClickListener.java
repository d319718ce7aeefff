/*
 * Handles taps on rows of the now playing list. Tapping a different song rebuilds the queue of
 * whichever side opened the screen, points it at that song, prepares the player, starts that side
 * and refreshes the list; tapping the current song only toggles play and pause.
 */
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
    public final NowPlaying.TrackAdapter.TrackListener holder;
    public NowPlayingClickListener(
            NowPlaying.TrackAdapter.TrackListener holder,final Track song, final int position) {
        this.holder=holder;
        this.song=song;
        this.position=position;
    }
    @Override public void onClick(View view) {
        // holder must be a NowPlayingRef, since the screen is reached through its playing field.
        NowPlayingRef n = (NowPlayingRef) holder;
        if (!n.playing.currentSong.equals(song)) {
            if (n.playing.openedFrom.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState p = MyService.hub.musicPlayer.state;
                // The left side gets a copy of the static play queue, so later changes to that
                // list do not reach it; indexOf gives -1 if the song is absent.
                p.queue = new ArrayList<>(NowPlaying.playQueue);
                p.currentTrack = song;
                p.index = NowPlaying.playQueue.indexOf(song);
                MyService.hub.musicPlayer.state = p;
                MyService.hub.musicPlayer.prepare();
                n.playing.service.playLeft();
            } else if (n.playing.openedFrom.equals("com.ixdevex.orhoplayer.right")) {
                PlayerState p = n.playing.service.playerService.musicPlayer.state;
                // The right side stores the static list itself, so both hold one shared queue.
                p.queue = NowPlaying.playQueue;
                p.currentTrack = song;
                p.index = p.queue.indexOf(song);
                MusicPlayer player = n.playing.service.playerService.musicPlayer;
                player.state = p;
                player.prepare();
                n.playing.service.playRight();
            } else return;
            n.playing.refreshTrackList();
        } else if (n.playing.currentSong.equals(song)) {
            n.playing.togglePlayPause();
        }
    }
}
