package app.library.browse;

public class ArtistClickBridge implements app.library.browse.ArtistsFragment.ArtistAdapter.ArtistClickListener {
    public final ArtistsFragment owner;
    public ArtistClickBridge(ArtistsFragment owner) { this.owner = owner; }
}
