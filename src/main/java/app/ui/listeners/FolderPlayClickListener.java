/*
 * Starts playback of one folder track when its row is tapped, passing the captured track and
 * position to the row's callback.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.FolderDetails;

import app.media.Track;

public final class FolderPlayClickListener implements View.OnClickListener {
    public final Track song;
    public final int position;
    public final FolderDetails.FolderSongAdapter.SongClickListener holder;
    public FolderPlayClickListener(
            FolderDetails.FolderSongAdapter.SongClickListener holder,
            Track song, int position) {
        this.holder=holder; this.song=song; this.position=position;
    }
    /**
     * holder must also be a FolderPlayHandler, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((FolderPlayHandler) this.holder).play(song,position);
    }
}
