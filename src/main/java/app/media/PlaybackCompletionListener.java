/*
 * Chooses what plays after the player's current track finishes. When NowPlaying.playQueue has
 * entries, it first replaces the player's queue with a copy of that list. It then picks the next
 * index from the shuffle flag and repeat mode. Finally it prepares and starts playback, except
 * where repeat-all hands off to next() or repeat-off stops at the end.
 */
package app.media;

import android.media.MediaPlayer;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public final class PlaybackCompletionListener implements
        MediaPlayer.OnCompletionListener {

    public final MusicPlayer player;

    public PlaybackCompletionListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MusicPlayer player = this.player;
         Objects.requireNonNull(player);
         if (NowPlaying.playQueue != null && !NowPlaying.playQueue.isEmpty()) {
             player.state.queue = new ArrayList<>(NowPlaying.playQueue);
             // indexOf relies on Track.equals and gives -1 when the current track is missing from
             // the new queue.
             player.state.index = NowPlaying.playQueue.indexOf(player.state.currentTrack);
             player.state = player.state;
             player.notifyStateChanged();

         }
        if (player.state.queue != null && !player.state.queue.isEmpty()) {
            //0 for repeat off
            //1 for repeat all
            //2 for repeat once
            if (player.state.repeatMode != 2) {
                // Shuffle is checked before repeat mode, so with shuffle on, the repeat-off stop
                // at the last track is never reached.
                if (player.state.shuffle) {
                    Random rand = new Random();
                    int nextIndex;
                    // Redraws until the index differs from the current one. With a single-track
                    // queue, nextInt(1) gives 0 and it is accepted at once.
                    do {
                        nextIndex = rand.nextInt(player.state.queue.size());
                    } while(player.state.index == nextIndex && player.state.queue.size() > 1);

                    player.state.index = nextIndex;

                } else {
                    switch(player.state.repeatMode) {
                        case 0:
                            // At the last track with repeat off, playback pauses and is prepared
                            // again but not restarted. The return sits outside the null check, so
                            // the method returns here even without a mediaPlayer.
                            if (player.state.index >= player.state.queue.size() - 1) {
                                synchronized(player) {
                                    if(player.mediaPlayer != null) {
                                        player.mediaPlayer.pause();
                                        player.state.isPlaying = false;
                                        player.updateNotification();
                                        player.notifyStateChanged();
                                        player.stopProgressUpdates();
                                        player.prepare();
                                    }


                                    return;
                                }
                            }

                            ++player.state.index;
                            break;
                        case 1:
                            // Repeat-all hands the advance to player.next() and returns, skipping
                            // the prepare and play below.
                            player.next();
                            return;
                        default:
                            return;
                    }
                }
            }

            player.prepare();
            player.play();
        }
    }
}
