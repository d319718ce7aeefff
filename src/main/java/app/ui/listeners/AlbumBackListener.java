/*
 * Click handler that forwards a view click to the album screen's back handling, so an on-screen
 * button acts like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

public final class AlbumBackListener implements View.OnClickListener
{
    public final AlbumDetails albumDetails;

    @Override
    public final void onClick(View view)
    {
        albumDetails.onBackPressed();
    }

    public AlbumBackListener(AlbumDetails albumDetails) {
        this.albumDetails = albumDetails;
    }
}
