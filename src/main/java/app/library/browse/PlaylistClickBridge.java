/*
 * Implements the playlist adapter's click-listener interface, keeping the owning PlaylistsFragment
 * reference, set once in the constructor.
 */
package app.library.browse;

public class PlaylistClickBridge implements app.library.browse.PlaylistsFragment.PlaylistAdapter.PlaylistClickListener {
    public final PlaylistsFragment fragment;
    public PlaylistClickBridge(PlaylistsFragment owner) { this.fragment = owner; }
}
