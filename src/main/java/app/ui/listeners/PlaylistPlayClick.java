/*
 * Click handler for one playlist song row: it holds the song and position captured at construction
 * and passes both to the playlist adapter's song-click callback when the row is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import app.media.Track;

public final class PlaylistPlayClick implements View.OnClickListener
{
    public final PlaylistDetails.PlaylistAdapter.SongClickListener listener;
    public final Track song;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.listener.onSongClick(this.song, this.position);
    }

    public PlaylistPlayClick(PlaylistDetails.PlaylistAdapter.SongClickListener listener, Track song, int position) {
        this.listener = listener;
        this.song = song;
        this.position = position;
    }
}
