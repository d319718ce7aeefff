/*
 * Handles the popup menu of an artist row. Play replaces the queue of the player for the
 * activity's current side with the artist's tracks and starts it; Add opens the add-to-playlist
 * dialog with the same tracks. The play path edits the player's existing state object, reassigns
 * it and calls prepare() before starting playback, and it may release the opposite side's
 * equalizer first. Every path returns false.
 */
package app.library.browse;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import orho.music.model.AlbumKey;
import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;
import app.util.SongsUtill;

import java.util.ArrayList;

public final class ArtistMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Supplies the context for the track lookup and the click listener that leads back to the
     * fragment and its activity.
     */
    public final ArtistsFragment.ArtistAdapter adapter;

    public final AlbumKey modelArtistProperty;

    public ArtistMenuListener(ArtistsFragment.ArtistAdapter adapter, AlbumKey modelArtistProperty) {
        this.adapter = adapter;
        this.modelArtistProperty = modelArtistProperty;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final ArtistsFragment.ArtistAdapter adapter = this.adapter;
        AlbumKey modelArtistProperty = this.modelArtistProperty;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.play) {
            ArtistsFragment.ArtistAdapter.ArtistClickListener listener = adapter.listener;
            ArrayList<Track> songs = SongsUtill.songsForArtist(modelArtistProperty.albumId, adapter.context);
            // The adapter's listener must be an ArtistClickBridge; any other listener type fails
            // this cast with a ClassCastException.
            ArtistsFragment fragment = ((ArtistClickBridge) listener).fragment;
            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.hub.musicPlayer.state;
                // The queue is a fresh copy of the looked-up list, with its first track current at
                // index 0; extra is set to 1 here, where the playlist menu uses 3 and a
                // single-track tap uses 0.
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.extra = 1;
                MyService.hub.musicPlayer.state = state;
                MyService.hub.musicPlayer.prepare();
                // When the left channel has a value whose useAlbumSubtitle is false, the right
                // side's equalizer is released before left playback starts.
                if (MyService.PlayerChannels.leftState.getValue() != null && !MyService.PlayerChannels.leftState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseRightEqualizer();
                }
                fragment.activity.playback.playLeft();
            } else {
                // A side that is neither left nor right leaves both players untouched and skips
                // the adapter refresh.
                if (!fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {
                    return false;
                }
                // The right side reaches its player through the activity's playback service rather
                // than through the static hub.
                PlayerState state = fragment.activity.playback.playerService.musicPlayer.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.extra = 1;
                MusicPlayer player = fragment.activity.playback.playerService.musicPlayer;
                player.state = state;
                player.prepare();
                if (MyService.PlayerChannels.rightState.getValue() != null && !MyService.PlayerChannels.rightState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseLeftEqualizer();
                }
                fragment.activity.playback.playRight();
            }
            fragment.refreshAdapter();
        } else if (itemId == R.id.add) {
            SongsUtill.showAddToPlaylistDialog(SongsUtill.songsForArtist(modelArtistProperty.albumId, adapter.context), adapter.context);
        }
        return false;
    }

}
