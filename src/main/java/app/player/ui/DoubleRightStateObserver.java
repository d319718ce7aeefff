/*
 * Redraws the right-hand half of the two-player screen whenever the observed PlayerState changes.
 * With no current track it only starts the screen's postponed enter transition. Otherwise it sets
 * the background, loads the cover with Glide, fills title, artist and total time, and sets the
 * play, shuffle and repeat buttons to match the state. The repeat step runs last, so an unknown
 * repeat mode leaves everything before it applied.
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

public final class DoubleRightStateObserver implements Observer<PlayerState> {
    public final DoublePlayer player;

    public DoubleRightStateObserver(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlayerState playerState) {
        Track track = playerState.currentTrack;
        if (track == null) {
            // With no track there is nothing to show, so only the postponed enter transition is
            // started.
            player.startPostponedEnterTransition();
        } else {
            // The track's duration field is the value given to both applyBackgroundFromBitmap and
            // getAlbumArtUri, and the string tag marks this call as the right side.
            player.applyBackgroundFromBitmap(track.duration, "com.ixdevex.orhoplayer.right", player.layoutRight);
            // DoublePlayerImageListener watches this load, default_right shows until the bitmap
            // arrives, and DATA caching keeps the fetched source on disk.
            Glide.with(player).asBitmap().load(MediaUtils.getAlbumArtUri(playerState.currentTrack.duration))
                    .placeholder(R.drawable.default_right).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new DoublePlayerImageListener(player))
                    .into(player.imgSongRight);
            player.songTitleRight.setText(playerState.currentTrack.title);
            player.artistRight.setText(playerState.currentTrack.artist);
            // The total-time label is formatted from the track's trackNumber field.
            player.totalDurationRight.setText(MediaUtils.formatDuration(playerState.currentTrack.trackNumber));
            player.playPauseButtonRight.setImageResource(playerState.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);

            // Shuffle button uses the accent color while shuffle is on
            int shuffleColor = playerState.shuffle ? R.color.colorAccent : android.R.color.white;
            // Context.getColorStateList needs API 23, so older devices resolve the same color
            // through ContextCompat and apply it as an SRC_IN color filter.
            if (Build.VERSION.SDK_INT >= 23) {
                player.shuffleButtonRight.setImageTintList(player.getColorStateList(shuffleColor));
            } else {
                player.shuffleButtonRight.setColorFilter(ContextCompat.getColor(player, shuffleColor),
                        PorterDuff.Mode.SRC_IN);
            }

            // Repeat modes: 0 = off, 1 = repeat all, 2 = repeat one
            int repeatIcon;
            int repeatColor;
            if (playerState.repeatMode == 0) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = android.R.color.white;
            } else if (playerState.repeatMode == 1) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = R.color.colorAccent;
            } else if (playerState.repeatMode == 2) {
                repeatIcon = R.drawable.ic_repeat_one_black_24dp;
                repeatColor = R.color.colorAccent;
            } else {
                // Any other mode value returns here, leaving the repeat button's icon and tint as
                // they were.
                return;
            }
            player.repeatButtonRight.setImageResource(repeatIcon);
            if (Build.VERSION.SDK_INT >= 23) {
                player.repeatButtonRight.setImageTintList(player.getColorStateList(repeatColor));
            } else {
                player.repeatButtonRight.setColorFilter(ContextCompat.getColor(player, repeatColor),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
