package app.ui.listeners;

import android.view.View;

import com.ixdevex.orhoduomusic.musicLibrary.ui.ArtistDetails;

import app.media.Track;

public final class ArtistPlayClickListener implements View.OnClickListener {
    public final Track song;
    public final int position;
    public final ArtistDetails.SongListAdapter.ArtistPlayCallback holder;
    public ArtistPlayClickListener(
            ArtistDetails.SongListAdapter.ArtistPlayCallback holder,
            Track song, int position) {
        this.holder=holder;this.song=song; this.position=position;
    }

    @Override
    public void onClick(View v) {
        ((ArtistPlayHandler) this.holder).play(song,position);
    }
}
