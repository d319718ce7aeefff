/*
 * Starts playback of a tapped track on the side the activity is showing. playSong copies the
 * fragment's full track list into that side's player queue with the tapped track current, prepares
 * the player, may release the opposite side's equalizer and then starts play. A side other than
 * left or right does nothing.
 */
package app.library.browse;

import com.ixdevex.orhoduomusic.Services.MyService;

import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;

import java.util.ArrayList;

public final class TrackSelectListener implements SongFragment.SongAdapter.SongClickListener {

    public final SongFragment fragment;

    public final void playSong(final Track song, final int position) {
        // Only a song row that is not already playing starts playback
        if (fragment.items.get(position) instanceof Track && !song.equals(fragment.activity.currentTrack)) {

            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {

                PlayerState ps = MyService.hub.musicPlayer.state;

                // position indexes fragment.items, so the queue index is looked up in
                // fragment.songs instead; indexOf gives the first equal track, or -1 if the track
                // is not in songs.
                ps.queue = new ArrayList<>(fragment.songs);
                ps.currentTrack = song;
                ps.index = fragment.songs.indexOf(song);
                // extra is 0 here, where the artist and playlist menus use 1 and 3.
                ps.extra = 0;

                MyService.hub.musicPlayer.state = ps;
                MyService.hub.musicPlayer.prepare();

                // The right equalizer is released only when the left channel has a value and its
                // useAlbumSubtitle is false; a null value skips the release.
                if (MyService.PlayerChannels.leftState.getValue() != null)
                    if (!MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle)
                        fragment.activity.releaseRightEqualizer();

                fragment.activity.playback.playLeft();

            } else if (fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {

                PlayerState ps = fragment.activity.playback.playerService.musicPlayer.state;

                ps.queue = new ArrayList<>(fragment.songs);
                ps.currentTrack = song;
                ps.index = fragment.songs.indexOf(song);
                ps.extra = 0;

                MusicPlayer player = fragment.activity.playback.playerService.musicPlayer;
                player.state = ps;
                player.prepare();

                // The mirror rule for the right side: its non-null value with useAlbumSubtitle
                // false releases the left equalizer.
                if (MyService.PlayerChannels.rightState.getValue() != null)
                    if (!MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle)
                        fragment.activity.releaseLeftEqualizer();

                fragment.activity.playback.playRight();

            }

        }
    }

    public TrackSelectListener(SongFragment outer) {
        this.fragment = outer;
    }
}
