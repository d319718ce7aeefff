/*
 * Handles a popup menu choice for one playlist song. Play is forwarded to the adapter's
 * PlaylistPlayHandler, Add opens the add-to-playlist dialog, and Remove deletes the song from the
 * playlist in MediaStore, then reloads the shared static song list and redraws it.
 */
package app.ui.listeners;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import app.common.utils.media.PlaylistUtils;
import app.media.Track;

public final class PlaylistSongMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final PlaylistDetails.PlaylistAdapter owner;
    public final Track song;
    public final int position;

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        PlaylistDetails.PlaylistAdapter owner = this.owner;
        Track song = this.song;
        int position = this.position;
        int itemId = item.getItemId();
        // The cast needs songClickListener to be a PlaylistPlayHandler, or it throws
        // ClassCastException.
        if (itemId == R.id.play) {
            ((PlaylistPlayHandler)owner.songClickListener).onSongClick(song, position);
        } else if (itemId == R.id.add) {
            PlaylistUtils.showAddToPlaylistDialog(song, owner.playlistDetails);
        } else if (itemId == R.id.remove) {
            long playId = owner.playlistDetails.playlist.playlistId;
            // Deletes the member rows whose audio_id equals the track id from the playlist's
            // members table on the external volume; the call returns how many rows were removed.
            int deleted = owner.playlistDetails.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playId), "audio_id = ? ", new String[]{String.valueOf(song.id)});
            // Only exactly one deleted row triggers the reload; zero rows, or two rows from a
            // duplicate entry, leave the in-memory list unchanged.
            if(deleted == 1) {
                PlaylistDetails.playlistSongs.clear();
                PlaylistDetails.playlistSongs.addAll(PlaylistUtils.getPlaylistSongs(owner.playlistDetails.playlist.playlistId, owner.playlistDetails));
                owner.playlistDetails.refreshSongList();
            }
        }
        return false;
    }

    public PlaylistSongMenuListener(PlaylistDetails.PlaylistAdapter owner, Track song, int position) {
        this.owner = owner;
        this.song = song;
        this.position = position;
    }
}
