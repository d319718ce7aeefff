/*
 * Implements the album adapter's click-listener interface, keeping the owning AlbumsFragment set
 * once at construction.
 */
package app.library.browse;

public class AlbumClickBridge implements app.library.browse.AlbumsFragment.AlbumAdapter.AlbumClickListener {
    public final AlbumsFragment fragment;
    public AlbumClickBridge(AlbumsFragment owner) { this.fragment = owner; }
}
