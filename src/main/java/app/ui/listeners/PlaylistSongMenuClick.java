/*
 * Opens the per-song popup menu on the playlist screen. Each click creates a new PopupMenu
 * anchored to the clicked view and inflates the playlist variant of the song menu. Item selections
 * go to a PlaylistSongMenuListener built with the row's adapter, song and position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.PlaylistDetails;

import app.media.Track;

public final class PlaylistSongMenuClick implements View.OnClickListener
{
    public final PlaylistDetails.PlaylistAdapter.SongViewHolder holder;
    public final Track song;
    public final int position;

    @Override
    public final void onClick(View view) {

        // The adapter's playlistDetails screen serves as the menu's context.
        PopupMenu menu = new PopupMenu(this.holder.adapter.playlistDetails, view);
        menu.getMenuInflater().inflate(R.menu.songs_menu_playlist, menu.getMenu());

        PopupMenu.OnMenuItemClickListener listener = new PlaylistSongMenuListener(this.holder.adapter, this.song, this.position);
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }


    public PlaylistSongMenuClick(PlaylistDetails.PlaylistAdapter.SongViewHolder holder, Track song, int position) {
        this.holder = holder;
        this.song = song;
        this.position = position;
    }
}
