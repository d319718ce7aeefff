package app.library.browse;

public class PlaylistClickBridge implements app.library.browse.PlaylistFragment.PlaylistAdapter.PlaylistClickListener {
    public final PlaylistFragment owner;
    public PlaylistClickBridge(PlaylistFragment owner) { this.owner = owner; }
}
