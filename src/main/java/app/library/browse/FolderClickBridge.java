package app.library.browse;

public class FolderClickBridge implements app.library.browse.FoldersFragment.FolderAdapter.FolderClickListener {
    public final FoldersFragment owner;
    public FolderClickBridge(FoldersFragment owner) { this.owner = owner; }
}
