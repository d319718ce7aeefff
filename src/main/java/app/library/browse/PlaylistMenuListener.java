/*
 * Handles the popup menu of a playlist row with three actions. Play loads the playlist's tracks,
 * fills the current side's player queue from them, prepares and starts that player, then records
 * the playlist label as current and notifies the adapter. Rename opens a dialog with a text field
 * and hands its OK button to RenamePlaylistListener. Delete removes the playlist row from the
 * external MediaStore playlists table and reloads the list when exactly one row went away. Every
 * path returns false.
 */
package app.library.browse;

import android.content.Context;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;

import orho.music.model.PlaylistRef;
import app.media.MusicPlayer;
import app.media.PlayerState;
import app.media.Track;
import app.util.SongsUtill;
import app.common.utils.media.PlaylistUtils;

import java.util.ArrayList;

public final class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PlaylistsFragment.PlaylistAdapter adapter;

    public final PlaylistRef modelPlaylistProperty;

    public PlaylistMenuListener(PlaylistsFragment.PlaylistAdapter adapter, PlaylistRef modelPlaylistProperty) {
        this.adapter = adapter;
        this.modelPlaylistProperty = modelPlaylistProperty;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final PlaylistsFragment.PlaylistAdapter adapter = this.adapter;
        PlaylistRef modelPlaylistProperty = this.modelPlaylistProperty;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.play) {
            PlaylistsFragment.PlaylistAdapter.PlaylistClickListener listener = adapter.clickListener;
            ArrayList<Track> songs = SongsUtill.songsForPlaylist(modelPlaylistProperty.playlistId, adapter.context);
            // An empty playlist stops here, so no player state is touched and nothing below reads
            // the first element of an empty list.
            if (songs.isEmpty()) {
                return false;
            }
            // As in the artist menu, the adapter's click listener must be a PlaylistClickBridge or
            // this cast throws.
            PlaylistsFragment fragment = ((PlaylistClickBridge) listener).fragment;
            if (fragment.activity.side.equals("com.ixdevex.orhoplayer.left")) {
                PlayerState state = MyService.hub.musicPlayer.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                // The queue holds a copy of the tracks with the first one current at index 0, and
                // extra is set to 3.
                state.extra = 3;
                MyService.hub.musicPlayer.state = state;
                MyService.hub.musicPlayer.prepare();
                // If the left channel has a value with useAlbumSubtitle false, the right equalizer
                // is released before the left side plays.
                if (MyService.channels.leftState.getValue() != null && !MyService.channels.leftState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseRightEqualizer();
                }
                fragment.activity.playback.playLeft();
            } else {
                if (!fragment.activity.side.equals("com.ixdevex.orhoplayer.right")) {
                    // For a side that is neither left nor right, the current playlist label and
                    // the adapter stay as they were.
                    return false;
                }
                PlayerState state = fragment.activity.playback.playerService.musicPlayer.state;
                state.queue = new ArrayList<>(songs);
                state.currentTrack = songs.get(0);
                state.index = 0;
                state.extra = 3;
                MusicPlayer player = fragment.activity.playback.playerService.musicPlayer;
                player.state = state;
                player.prepare();
                if (MyService.channels.rightState.getValue() != null && !MyService.channels.rightState.getValue().useAlbumSubtitle) {
                    fragment.activity.releaseLeftEqualizer();
                }
                fragment.activity.playback.playRight();
            }
            // Reached only after one side started playing, so a label is recorded only for a
            // playlist that actually went into a player.
            PlaylistUtils.setCurrentPlaylist(modelPlaylistProperty.label);
            fragment.notifyAdapter();
        } else if (itemId == R.id.rename) {
            Context context = adapter.context;
            // The EditText is created here so that the same instance is shown in the dialog and
            // passed to the OK listener.
            EditText editText = new EditText(context);
            new AlertDialog.Builder(context)
                    .setTitle("Rename Playlist")
                    .setMessage(new StringBuilder().append("Enter new name for playlist ").append(modelPlaylistProperty.label).toString())
                    .setView(editText)
                    .setPositiveButton("OK", new RenamePlaylistListener(adapter, editText, modelPlaylistProperty, context))
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        } else if (itemId == R.id.delete) {
            long _id = modelPlaylistProperty.playlistId;
            // The playlist id is bound as a selection argument; the returned value is the number
            // of rows deleted.
            int result = adapter.context.getContentResolver()
                    .delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Playlists._ID + " = ? ",
                            new String[]{String.valueOf(_id)});
            // A count of 0, for example when the playlist was already gone, leaves the shown list
            // as it is.
            if (result == 1) {
                adapter.fragment.reloadPlaylists();
            }
        }
        return false;
    }

}
