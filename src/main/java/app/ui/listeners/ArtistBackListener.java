/*
 * Click handler that routes a view click to the artist screen's back handling, giving an on-screen
 * button the same effect as pressing back.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

public final class ArtistBackListener implements View.OnClickListener
{
    public final ArtistDetails artistDetails;

    @Override
    public final void onClick(View view)
    {
        artistDetails.onBackPressed();
    }

    public ArtistBackListener(ArtistDetails artistDetails) {
        this.artistDetails = artistDetails;
    }
}
