/*
 * Routes a tap on the folder screen's back control to the screen's own back handling, so both
 * paths behave the same.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

public final class FolderBackClickListener implements View.OnClickListener {
    public final FolderDetails details;
    public FolderBackClickListener(FolderDetails details) {
        this.details=details;
    }
    @Override public void onClick(View v) {
        details.onBackPressed();
    }
}
