/*
 * Opens the song options popup for a folder track row: anchored to the tapped view, inflated from
 * the songs menu resource, with item clicks routed to a FolderMenuItemListener for the same
 * adapter, track and position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import app.media.Track;

public final class FolderSongMenuClickListener implements View.OnClickListener {
    public final FolderDetails.FolderSongAdapter.SongViewHolder holder;
    public final Track song;public final int position;
    public FolderSongMenuClickListener(FolderDetails.FolderSongAdapter.SongViewHolder holder,
                                       final Track song,
                                       final int position) {
        this.holder=holder; this.song=song; this.position=position;
    }
    @Override public void onClick(View v) {
        FolderDetails.FolderSongAdapter adapter = holder.adapter;
        PopupMenu menu = new PopupMenu(adapter.activity, v);
        menu.getMenuInflater().inflate(R.menu.songs_menu, menu.getMenu());
        // Building the listener on each tap ties each popup to the row it was opened from.
        menu.setOnMenuItemClickListener(new FolderMenuItemListener(adapter, song, position));
        menu.show();
    }
}
