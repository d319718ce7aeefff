/*
 * Launches the playlist details screen for a tapped playlist row, passing the hosting activity's
 * side value and the PlaylistRef as intent extras.
 */
package app.library.browse;

import android.content.Intent;
import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import orho.music.model.PlaylistRef;

public final class PlaylistClickListener implements View.OnClickListener {

    public final PlaylistsFragment.PlaylistAdapter.PlaylistClickListener playlistClickListener;

    public final PlaylistRef modelPlaylistProperty;

    public final int position;

    public PlaylistClickListener(PlaylistsFragment.PlaylistAdapter.PlaylistClickListener playlistClickListener, PlaylistRef modelPlaylistProperty, int position) {
        this.playlistClickListener = playlistClickListener;
        this.modelPlaylistProperty = modelPlaylistProperty;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Casting to PlaylistClickBridge is how the fragment and activity are reached, so a
        // listener of any other type throws ClassCastException.
        PlaylistClickBridge bridge = (PlaylistClickBridge) this.playlistClickListener;
        Intent intent = new Intent(bridge.fragment.activity, PlaylistDetails.class);
        // The side extra uses the same key string as the album, artist and folder launches.
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", bridge.fragment.activity.side);
        intent.putExtra("com.ixdevex.orhoduomusic.modelplaylistkey", this.modelPlaylistProperty);
        bridge.fragment.startActivity(intent);
    }

}
