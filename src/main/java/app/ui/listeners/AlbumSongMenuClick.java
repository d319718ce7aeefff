/*
 * Opens the per-song popup menu on the album screen. Each click builds a fresh PopupMenu anchored
 * to the clicked view and inflates the song menu resource into it. Item choices go to an
 * AlbumSongMenuListener that carries the row's adapter, song and position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.AlbumDetails;

import app.media.Track;

public final class AlbumSongMenuClick implements View.OnClickListener
{
    public final AlbumDetails.AlbumDetailsAdapter.SongViewHolder holder;
    public final Track song;
    public final int position;

    @Override
    public final void onClick(View view) {

        // The holder's adapter supplies the activity that serves as the menu's context.
        PopupMenu menu = new PopupMenu(this.holder.adapter.activity, view);
        menu.getMenuInflater().inflate(R.menu.songs_menu, menu.getMenu());

        PopupMenu.OnMenuItemClickListener listener = new AlbumSongMenuListener(this.holder.adapter, this.song, this.position);
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }


    public AlbumSongMenuClick(AlbumDetails.AlbumDetailsAdapter.SongViewHolder holder, Track song, int position) {
        this.holder = holder;
        this.song = song;
        this.position = position;
    }
}
