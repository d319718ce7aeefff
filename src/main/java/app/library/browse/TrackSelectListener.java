package app.library.browse;

import com.ixdevex.orhoduomusic.Services.MyService;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class TrackSelectListener implements SongFragment.ItemContext.TrackListener {

    public final SongFragment adapter;

    public final void playSong(final Track song, final int position) {
        SongFragment fragment = this.adapter;
        // Only a song row that is not already playing starts playback
        if (SongFragment.items.get(position) instanceof Track && !song.equals(fragment.activity.currentTrack)) {

            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {

                PlayerState ps = MyService.leftSide.player.state;

                ps.queue = new ArrayList<>(SongFragment.songs);
                ps.currentTrack = song;
                ps.index = SongFragment.songs.indexOf(song);
                ps.queueSource = 0;

                MyService.leftSide.player.state = ps;
                MyService.leftSide.player.play();

                if (MyService.channels.left.current() != null)
                    if (!MyService.channels.left.current().stopped)
                        fragment.activity.openEqualizerLeft();

                fragment.activity.playback.startLeft();

            } else if (fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {

                PlayerState ps = fragment.activity.playback.rightSide.player.state;

                ps.queue = new ArrayList<>(SongFragment.songs);
                ps.currentTrack = song;
                ps.index = SongFragment.songs.indexOf(song);
                ps.queueSource = 0;

                MusicPlayer player = fragment.activity.playback.rightSide.player;
                player.state = ps;
                player.play();

                if (MyService.channels.right.current() != null)
                    if (!MyService.channels.right.current().stopped)
                        fragment.activity.openEqualizerRight();

                fragment.activity.playback.startRight();

            }

        }
    }

    public TrackSelectListener(SongFragment outer) {
        this.adapter = outer;
    }
}
