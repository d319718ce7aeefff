/*
 * Implements the folder adapter's click-listener interface, keeping the owning FoldersFragment set
 * once at construction.
 */
package app.library.browse;

public class FolderClickBridge implements app.library.browse.FoldersFragment.FolderAdapter.FolderClickListener {
    public final FoldersFragment fragment;
    public FolderClickBridge(FoldersFragment owner) { this.fragment = owner; }
}
