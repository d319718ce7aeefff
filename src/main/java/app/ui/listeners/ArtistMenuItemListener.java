/*
 * Handles the popup menu of one artist track row: play passes the row's track and position to the
 * adapter's listener, and add opens the add-to-playlist dialog.
 */
package app.ui.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.Track;
import app.common.utils.media.PlaylistUtils;

public final class ArtistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final Track song;
    public final int position;
    public final ArtistDetails.TrackAdapter details;
    public ArtistMenuItemListener(ArtistDetails.TrackAdapter details,
                                  final Track song,
                                  final int position) {
        this.details=details;
        this.song=song; this.position=position;
    }
    @Override public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The cast requires the adapter's listener to be an ArtistPlayHandler; any other listener
        // type throws ClassCastException here.
        if (itemId == R.id.play) {
            ((ArtistPlayHandler) details.listener).play(song, position);
        } else if (itemId == R.id.add) {
            PlaylistUtils.showAddToPlaylistDialog(song, details.activity);
        }
        // Returning false reports the click as not consumed, whichever item was chosen.
        return false;
    }
}
