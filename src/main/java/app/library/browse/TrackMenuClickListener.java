/*
 * Opens the per-track popup menu: each click inflates songs_menu anchored to the tapped view and
 * hands the holder's adapter, the track and its bound position to a new TrackMenuListener.
 */
package app.library.browse;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;

import app.media.Track;

public final class TrackMenuClickListener implements View.OnClickListener {

    public final SongFragment.SongAdapter.SongViewHolder holder;

    public final Track song;

    /**
     * The row position captured when this listener was created; it is passed on unchanged, so it
     * reflects binding time.
     */
    public final int position;

    @Override
    public final void onClick(final View view) {
        SongFragment.SongAdapter adapter = this.holder.adapter;
        Track song = this.song;
        int position = this.position;
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.songs_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new TrackMenuListener(adapter, song, position));
        popupMenu.show();
    }

    public TrackMenuClickListener(SongFragment.SongAdapter.SongViewHolder holder, Track song, int position) {
        this.holder = holder;
        this.song = song;
        this.position = position;
    }

}
