/*
 * Click handler bound to one album song row: it captures the song and its list position when
 * built, and passes both to the album adapter's song-click callback on each click.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import app.media.Track;

public final class AlbumPlayClick implements View.OnClickListener
{
    public final AlbumDetails.AlbumDetailsAdapter.SongClickListener listener;
    public final Track song;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.listener.onSongClick(this.song, this.position);
    }

    /**
     * The fields are final, so a row showing a different song needs a new instance.
     */
    public AlbumPlayClick(AlbumDetails.AlbumDetailsAdapter.SongClickListener listener, Track song, int position) {
        this.listener = listener;
        this.song = song;
        this.position = position;
    }
}
