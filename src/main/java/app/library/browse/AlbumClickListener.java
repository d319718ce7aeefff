/*
 * Launches the album details screen for a tapped album row, passing the hosting activity's side
 * value and the album key as intent extras.
 */
package app.library.browse;

import android.content.Intent;
import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import orho.music.model.TrackKey;

public final class AlbumClickListener implements View.OnClickListener {

    public final AlbumsFragment.AlbumAdapter.AlbumClickListener listener;

    public final TrackKey modelAlbumProperty;

    public final int position;

    public AlbumClickListener(AlbumsFragment.AlbumAdapter.AlbumClickListener listener, TrackKey modelAlbumProperty, int position) {
        this.listener = listener;
        this.modelAlbumProperty = modelAlbumProperty;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The held listener must be an AlbumClickBridge, since that cast is the only route to the
        // fragment and its activity; any other implementation throws ClassCastException.
        AlbumClickBridge bridge = (AlbumClickBridge) this.listener;
        Intent intent = new Intent(bridge.fragment.activity, AlbumDetails.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", bridge.fragment.activity.side);
        intent.putExtra("com.ixdevex.orhoduomusic.modelalbumkey", this.modelAlbumProperty);
        bridge.fragment.startActivity(intent);
    }

}
