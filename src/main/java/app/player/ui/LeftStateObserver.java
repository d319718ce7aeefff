/*
 * Redraws the left-hand half of the two-player screen from each PlayerState update. When a track
 * is present it sets the background, loads the cover, fills title, artist and total time, and sets
 * the play, shuffle and repeat buttons. When the track is null it does nothing, so the previous
 * contents stay on screen.
 */
package app.player.ui;

import android.graphics.PorterDuff;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.R;

public final class LeftStateObserver implements Observer<PlayerState> {
    public final DoublePlayer player;

    public LeftStateObserver(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlayerState state) {
        Track track = state.currentTrack;
        if (track != null) {
            // The track's duration field is the key passed to both the background call and the
            // cover URI, and the string tag identifies the left side.
            player.applyBackgroundFromBitmap(track.duration, "com.ixdevex.orhoplayer.left", player.layoutLeft);
            // Unlike the right side, no request listener is attached here. default_left shows
            // until the bitmap arrives, and DATA caching keeps the source on disk.
            Glide.with(player).asBitmap().load(MediaUtils.getAlbumArtUri(state.currentTrack.duration))
                    .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_left)
                    .into(player.imgSongLeft);
            player.songTitleLeft.setText(state.currentTrack.title);
            player.artistLeft.setText(state.currentTrack.artist);
            // Total time is formatted from the trackNumber field.
            player.totalDurationLeft.setText(MediaUtils.formatDuration(state.currentTrack.trackNumber));
            player.playPauseButtonLeft.setImageResource(state.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);

            // Shuffle button uses the accent color while shuffle is on
            int shuffleColor = state.shuffle ? R.color.colorAccent : android.R.color.white;
            // getColorStateList on a Context needs API 23, so older devices resolve the color with
            // ContextCompat and tint through an SRC_IN color filter instead.
            if (Build.VERSION.SDK_INT >= 23) {
                player.shuffleButtonLeft.setImageTintList(player.getColorStateList(shuffleColor));
            } else {
                player.shuffleButtonLeft.setColorFilter(ContextCompat.getColor(player, shuffleColor),
                        PorterDuff.Mode.SRC_IN);
            }

            // Repeat modes: 0 = off, 1 = repeat all, 2 = repeat one
            int repeatIcon;
            int repeatColor;
            if (state.repeatMode == 0) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = android.R.color.white;
            } else if (state.repeatMode == 1) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = R.color.colorAccent;
            } else if (state.repeatMode == 2) {
                repeatIcon = R.drawable.ic_repeat_one_black_24dp;
                repeatColor = R.color.colorAccent;
            } else {
                // For a repeat mode outside 0 to 2 the method ends here. Shuffle and play state
                // are already applied, but the repeat button keeps its previous look.
                return;
            }
            player.repeatButtonLeft.setImageResource(repeatIcon);
            if (Build.VERSION.SDK_INT >= 23) {
                player.repeatButtonLeft.setImageTintList(player.getColorStateList(repeatColor));
            } else {
                player.repeatButtonLeft.setColorFilter(ContextCompat.getColor(player, repeatColor),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
