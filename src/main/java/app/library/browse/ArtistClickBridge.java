/*
 * Implements the artist adapter's click-listener interface, keeping the owning ArtistsFragment set
 * once at construction.
 */
package app.library.browse;

public class ArtistClickBridge implements app.library.browse.ArtistsFragment.ArtistAdapter.ArtistClickListener {
    public final ArtistsFragment fragment;
    public ArtistClickBridge(ArtistsFragment owner) { this.fragment = owner; }
}
