/*
 * Launches the artist details screen for a tapped artist row, passing the hosting activity's side
 * value and the row's key as intent extras.
 */
package app.library.browse;

import android.content.Intent;
import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import orho.music.model.AlbumKey;

public final class ArtistClickListener implements View.OnClickListener {

    public final ArtistsFragment.ArtistAdapter.ArtistClickListener artistClickListener;

    public final AlbumKey modelArtistProperty;

    public final int position;

    public ArtistClickListener(ArtistsFragment.ArtistAdapter.ArtistClickListener artistClickListener, AlbumKey modelArtistProperty, int position) {
        this.artistClickListener = artistClickListener;
        this.modelArtistProperty = modelArtistProperty;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Only an ArtistClickBridge exposes the fragment and activity needed here, so the held
        // listener must be one; anything else throws ClassCastException.
        ArtistClickBridge bridge = (ArtistClickBridge) this.artistClickListener;
        Intent intent = new Intent(bridge.fragment.activity, ArtistDetails.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", bridge.fragment.activity.side);
        intent.putExtra("com.ixdevex.orhoduomusic.modelartistkey", this.modelArtistProperty);
        // The screen is started through the fragment, not directly through the activity.
        bridge.fragment.startActivity(intent);
    }

}
