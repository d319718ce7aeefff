package app.library.browse;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.media.Track;
import com.ixdevex.orhoduomusic.R;

import java.util.Objects;

public final class TrackMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ItemContext adapter;
    public final Track track;
    public final int position;

    public TrackMenuListener(ItemContext adapter, Track track, int position) {
        this.adapter = adapter;
        this.track = track;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ItemContext adapter = this.adapter;
        Track track = this.track;
        int position = this.position;
        Objects.requireNonNull(adapter);
        int itemId = item.getItemId();
        if (itemId == R.id.play) {
            ((TrackClickListener) adapter.listener).playTrack(track, position);
        } else if (itemId == com.karumi.dexter.R.id.add) {
            d.d.a.c.a.a(track, adapter.context);
        }
        return false;
    }
}
