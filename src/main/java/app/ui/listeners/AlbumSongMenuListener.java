/*
 * Handles a popup menu choice for one album song. Play is passed to the adapter's click listener
 * as if the row had been tapped, and Add opens the add-to-playlist dialog for the song.
 */
package app.ui.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import app.common.utils.media.PlaylistUtils;
import app.media.Track;

public final class AlbumSongMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final AlbumDetails.AlbumDetailsAdapter owner;
    public final Track song;
    public final int position;

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        AlbumDetails.AlbumDetailsAdapter owner = this.owner;
        Track song = this.song;
        int position = this.position;
        int itemId = item.getItemId();
        // The cast requires the adapter's clickListener to be an AlbumPlayHandler; any other type
        // throws ClassCastException.
        if (itemId == R.id.play) {
            ((AlbumPlayHandler) owner.clickListener).onSongClick(song, position);
        } else if (itemId == R.id.add) {
            PlaylistUtils.showAddToPlaylistDialog(song, owner.activity);
        }
        // False is returned for every item, so the click is never reported as consumed.
        return false;
    }

    public AlbumSongMenuListener(AlbumDetails.AlbumDetailsAdapter owner, Track song, int position) {
        this.owner = owner;
        this.song = song;
        this.position = position;
    }
}
