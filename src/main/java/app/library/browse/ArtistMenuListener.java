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
            ArtistsFragment.ArtistAdapter.ArtistClickCallback listener = adapter.listener;
            ArrayList<Track> songs = SongsUtill.songsForArtist(modelArtistProperty.albumId, adapter.context);
            ArtistsFragment fragment = ((ArtistClickBridge) listener).fragment;
            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.leftSide.player.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.queueSource = 1;
                MyService.leftSide.player.state = state;
                MyService.leftSide.player.play();
                if (MyService.channels.left.current() != null && !MyService.channels.left.current().stopped) {
                    fragment.activity.openEqualizerLeft();
                }
                fragment.activity.playback.startLeft();
            } else {
                if (!fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {
                    return false;
                }
                PlayerState state = fragment.activity.playback.rightSide.player.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.queueSource = 1;
                MusicPlayer player = fragment.activity.playback.rightSide.player;
                player.state = state;
                player.play();
                if (MyService.channels.right.current() != null && !MyService.channels.right.current().stopped) {
                    fragment.activity.openEqualizerRight();
                }
                fragment.activity.playback.startRight();
            }
            fragment.onPlayStarted();
        } else if (itemId == com.karumi.dexter.R.id.add) {
            SongsUtill.addToQueue(SongsUtill.songsForArtist(modelArtistProperty.albumId, adapter.context), adapter.context);
        }
        return false;
    }

}
