/*
 * Shows a popup menu on the tapped view of a playlist row and routes menu picks to a
 * PlaylistMenuListener bound to that playlist.
 */
package app.library.browse;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;

import orho.music.model.PlaylistRef;

public final class PlaylistPopupListener implements View.OnClickListener {

    public final PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder playlistViewHolder;

    public final PlaylistRef modelPlaylistProperty;

    public PlaylistPopupListener(PlaylistsFragment.PlaylistAdapter.PlaylistViewHolder playlistViewHolder, PlaylistRef modelPlaylistProperty) {
        this.playlistViewHolder = playlistViewHolder;
        this.modelPlaylistProperty = modelPlaylistProperty;
    }

    @Override
    public final void onClick(final View view) {
        PlaylistsFragment.PlaylistAdapter adapter = this.playlistViewHolder.adapter;
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        // Playlist rows inflate playlist_menu rather than the songs_menu used by album and artist
        // rows, so their item IDs come from that resource.
        popupMenu.getMenuInflater().inflate(R.menu.playlist_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuListener(adapter, this.modelPlaylistProperty));
        popupMenu.show();
    }

}
