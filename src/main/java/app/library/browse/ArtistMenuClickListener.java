/*
 * Shows a popup menu on the tapped view of an artist row and routes menu picks to an
 * ArtistMenuListener bound to that row's key.
 */
package app.library.browse;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;

import orho.music.model.AlbumKey;

public final class ArtistMenuClickListener implements View.OnClickListener {

    public final ArtistsFragment.ArtistAdapter.ArtistViewHolder artistViewHolder;

    public final AlbumKey modelArtistProperty;

    public ArtistMenuClickListener(ArtistsFragment.ArtistAdapter.ArtistViewHolder artistViewHolder, AlbumKey modelArtistProperty) {
        this.artistViewHolder = artistViewHolder;
        this.modelArtistProperty = modelArtistProperty;
    }

    @Override
    public final void onClick(final View view) {
        ArtistsFragment.ArtistAdapter adapter = this.artistViewHolder.adapter;
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        // This is the same songs_menu resource the album rows inflate; only the listener that
        // handles the picks differs.
        popupMenu.getMenuInflater().inflate(R.menu.songs_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ArtistMenuListener(adapter, this.modelArtistProperty));
        popupMenu.show();
    }

}
