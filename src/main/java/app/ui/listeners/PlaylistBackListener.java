/*
 * Click handler that sends a view click to the playlist details screen's back handling, so a
 * visible back button acts like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

public final class PlaylistBackListener implements View.OnClickListener
{
    public final PlaylistDetails playlistDetails;

    @Override
    public final void onClick(View view)
    {
        playlistDetails.onBackPressed();
    }

    public PlaylistBackListener(PlaylistDetails playlistDetails) {
        this.playlistDetails = playlistDetails;
    }
}
