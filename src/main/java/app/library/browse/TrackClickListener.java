/*
 * Forwards a tap on a song row to the SongClickListener's playSong, passing the row's track and
 * its position.
 */
package app.library.browse;

import android.view.View;

import app.media.Track;

public final class TrackClickListener implements View.OnClickListener {
    public final SongFragment.SongAdapter.SongClickListener holder;
    public final Track song;
    /**
     * Captured at construction, so it is the row's position at the time it was bound.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        this.holder.playSong(song, position);
    }

    public TrackClickListener(SongFragment.SongAdapter.SongClickListener holder, Track song, int position) {
        this.holder = holder;
        this.song = song;
        this.position = position;
    }
}
