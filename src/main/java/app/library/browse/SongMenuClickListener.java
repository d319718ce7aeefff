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
            AlbumsFragment.AlbumAdapter.AlbumClickCallback listener = adapter.listener;
            ArrayList<Track> songs = SongsUtill.songsForTrack(modelAlbumProperty.trackId, adapter.context);
            AlbumsFragment fragment = ((AlbumClickBridge) listener).fragment;
            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.leftSide.player.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.queueSource = 2;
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
                state.queueSource = 2;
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
            SongsUtill.addToQueue(SongsUtill.songsForTrack(modelAlbumProperty.trackId, adapter.context), adapter.context);
        }
        return false;
    }

}
