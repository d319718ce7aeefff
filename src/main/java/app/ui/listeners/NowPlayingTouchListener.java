/*
 * Watches touches on a now playing row, acting only on touch down and never consuming an event.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import java.util.Objects;

public final class NowPlayingTouchListener implements View.OnTouchListener {
    public final RecyclerView.ViewHolder viewHolder;
    public final NowPlaying.TrackAdapter.TrackListener holder;
    public NowPlayingTouchListener(
            final NowPlaying.TrackAdapter.TrackListener holder,
            final RecyclerView.ViewHolder viewHolder) {
        this.holder=holder; this.viewHolder=viewHolder;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down, a callback of another type throws ClassCastException and a null callback
        // throws NullPointerException.
        if (event.getActionMasked() ==
                MotionEvent.ACTION_DOWN) {
            // touch down only checks the callback's type; nothing else happens
            Objects.requireNonNull((NowPlayingRef) holder);
        }
        // Returning false lets the view's click and other touch handling still receive the event.
        return false;
    }
}
