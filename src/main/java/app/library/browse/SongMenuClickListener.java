package app.library.browse;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import orho.music.model.TrackKey;
import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;
import app.util.SongsUtill;

import java.util.ArrayList;

/**
 * Handles the album popup menu. "play" replaces the current side's queue with
 * songsForAlbum(trackId) and starts it, and "add" offers the same songs to a playlist.
 */
public final class SongMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final AlbumsFragment.AlbumAdapter adapter;

    public final TrackKey modelAlbumProperty;

    public SongMenuClickListener(AlbumsFragment.AlbumAdapter adapter, TrackKey modelAlbumProperty) {
        this.adapter = adapter;
        this.modelAlbumProperty = modelAlbumProperty;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final AlbumsFragment.AlbumAdapter adapter = this.adapter;
        TrackKey modelAlbumProperty = this.modelAlbumProperty;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.play) {
            AlbumsFragment.AlbumAdapter.AlbumClickListener listener = adapter.listener;
            ArrayList<Track> songs = SongsUtill.songsForAlbum(modelAlbumProperty.trackId, adapter.context);
            AlbumsFragment fragment = ((AlbumClickBridge) listener).fragment;
            // Left uses MyService.hub's player and right uses the activity's bound service. Any
            // other side returns false with no player changed.
            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.hub.musicPlayer.state;
                // The queue is copied, and the state is set before prepare() so that prepare
                // starts at index 0.
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                // The value of extra is 2 for this menu, 1 for artists, 3 for playlists and 0 for
                // a single song.
                state.extra = 2;
                MyService.hub.musicPlayer.state = state;
                MyService.hub.musicPlayer.prepare();
                // Releases the right equalizer only when the left channel state exists and
                // useAlbumSubtitle is false.
                if (MyService.PlayerChannels.leftState.getValue() != null && !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseRightEqualizer();
                }
                fragment.activity.playback.playLeft();
            } else {
                if (!fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {
                    return false;
                }
                PlayerState state = fragment.activity.playback.playerService.musicPlayer.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.extra = 2;
                MusicPlayer player = fragment.activity.playback.playerService.musicPlayer;
                player.state = state;
                player.prepare();
                if (MyService.PlayerChannels.rightState.getValue() != null && !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseLeftEqualizer();
                }
                fragment.activity.playback.playRight();
            }
            // Refreshes the list once the chosen side has started.
            fragment.refreshAdapter();
        } else if (itemId == R.id.add) {
            SongsUtill.showAddToPlaylistDialog(SongsUtill.songsForAlbum(modelAlbumProperty.trackId, adapter.context), adapter.context);
        }
        return false;
    }

}
