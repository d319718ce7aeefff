/*
 * Starts playback of one artist track when its row is tapped, by handing the captured track and
 * list position to the row's callback.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.Track;

public final class ArtistPlayClickListener implements View.OnClickListener {
    public final Track song;
    public final int position;
    public final ArtistDetails.TrackAdapter.TrackClickListener holder;
    public ArtistPlayClickListener(
            ArtistDetails.TrackAdapter.TrackClickListener holder,
            Track song, int position) {
        this.holder=holder;this.song=song; this.position=position;
    }

    /**
     * holder must also be an ArtistPlayHandler; any other callback makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((ArtistPlayHandler) this.holder).play(song,position);
    }
}
