/*
 * Handles the popup menu of one track row. The play item starts that track at its row position
 * through the adapter's click listener, and the add item opens the add-to-playlist dialog with the
 * adapter's context.
 */
package app.library.browse;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.common.utils.media.PlaylistUtils;
import app.media.Track;
import com.ixdevex.orhoduomusic.R;

import java.util.Objects;

public final class TrackMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SongFragment.SongAdapter adapter;
    public final Track track;
    public final int position;

    public TrackMenuListener(SongFragment.SongAdapter adapter, Track track, int position) {
        this.adapter = adapter;
        this.track = track;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SongFragment.SongAdapter adapter = this.adapter;
        Track track = this.track;
        int position = this.position;
        Objects.requireNonNull(adapter);
        int itemId = item.getItemId();
        // For the play item, adapter.clickListener must be a TrackSelectListener or the cast
        // throws. Every item returns false, whichever branch ran.
        if (itemId == R.id.play) {
            ((TrackSelectListener) adapter.clickListener).playSong(track, position);
        } else if (itemId == R.id.add) {
            PlaylistUtils.showAddToPlaylistDialog(track, adapter.context);
        }
        return false;
    }
}
