/*
 * Shows a popup menu on the tapped view of an album row and hands menu picks to a
 * SongMenuClickListener bound to that album's key.
 */
package app.library.browse;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;

import orho.music.model.TrackKey;

public final class AlbumMenuClickListener implements View.OnClickListener {

    public final AlbumsFragment.AlbumAdapter.AlbumViewHolder albumViewHolder;

    public final TrackKey modelAlbumProperty;

    public AlbumMenuClickListener(AlbumsFragment.AlbumAdapter.AlbumViewHolder albumViewHolder, TrackKey modelAlbumProperty) {
        this.albumViewHolder = albumViewHolder;
        this.modelAlbumProperty = modelAlbumProperty;
    }

    @Override
    public final void onClick(final View view) {
        // The adapter is reached through the view holder and supplies the context the popup needs
        // as well as the target for menu actions.
        AlbumsFragment.AlbumAdapter adapter = this.albumViewHolder.adapter;
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.songs_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SongMenuClickListener(adapter, this.modelAlbumProperty));
        popupMenu.show();
    }

}
