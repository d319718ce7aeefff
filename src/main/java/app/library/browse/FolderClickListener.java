/*
 * Launches the folder details screen for a tapped folder row, passing the hosting activity's side
 * value and the folder's PlaylistInfo as intent extras.
 */
package app.library.browse;

import android.content.Intent;
import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import orho.music.model.PlaylistInfo;

public final class FolderClickListener implements View.OnClickListener {

    public final FoldersFragment.FolderAdapter.FolderClickListener folderHolder;

    public final PlaylistInfo modelFolderProperty;

    public final int position;

    public FolderClickListener(FoldersFragment.FolderAdapter.FolderClickListener folderHolder, PlaylistInfo modelFolderProperty, int position) {
        this.folderHolder = folderHolder;
        this.modelFolderProperty = modelFolderProperty;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The held listener must be a FolderClickBridge, because that cast is how the fragment and
        // its activity are reached; other types throw ClassCastException.
        FolderClickBridge bridge = (FolderClickBridge) this.folderHolder;
        Intent intent = new Intent(bridge.fragment.activity, FolderDetails.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", bridge.fragment.activity.side);
        intent.putExtra("com.ixdevex.orhoduomusic.modelfolderkey", this.modelFolderProperty);
        bridge.fragment.startActivity(intent);
    }

}
