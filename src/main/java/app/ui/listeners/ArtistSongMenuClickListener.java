/*
 * Opens the song options popup for an artist track row: the popup is anchored to the tapped view,
 * filled from the songs menu resource, and its item clicks go to an ArtistMenuItemListener holding
 * the adapter, track and position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.Track;

public final class ArtistSongMenuClickListener implements View.OnClickListener {
    public final ArtistDetails.TrackAdapter.TrackViewHolder holder;
    public final Track song;
    public final int position;
    public ArtistSongMenuClickListener(ArtistDetails.TrackAdapter.TrackViewHolder holder,
                                       Track song,
                                       int position) {
        this.holder = holder;this.song=song;this.position=position;
    }

    @Override public void onClick(View v) {
        ArtistDetails.TrackAdapter adapter = holder.adapter;
        PopupMenu menu = new PopupMenu(adapter.activity, v);
        menu.getMenuInflater().inflate(R.menu.songs_menu, menu.getMenu());
        // A new listener is built on each tap, so each popup acts on the row it was opened from.
        menu.setOnMenuItemClickListener(new ArtistMenuItemListener(adapter, song, position));
        menu.show();
    }
}
