package app.library.browse;

public class AlbumClickBridge implements app.library.browse.AlbumsFragment.AlbumAdapter.AlbumClickListener {
    public final AlbumsFragment owner;
    public AlbumClickBridge(AlbumsFragment owner) { this.owner = owner; }
}
