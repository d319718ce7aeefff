/*
 * Fills the single left player screen from each PlayerState update that has a track. It sets the
 * text views, a palette-based background, the cover image and the play, shuffle and repeat
 * buttons. Background colors come from an album art bitmap read directly on the calling thread,
 * while the cover itself is loaded separately through Glide. A null track leaves the screen
 * untouched.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;

import image.colors.ColorExtractor;

public final class LeftTrackStateObserver implements Observer<PlayerState> {
    public final SinglePlayerLeft player;

    public LeftTrackStateObserver(SinglePlayerLeft player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlayerState playerState) {
        Track track = playerState.currentTrack;
        if (track != null) {
            player.titleView.setText(track.title);
            player.artistView.setText(playerState.currentTrack.artist);
            // Total time comes from formatting the trackNumber field.
            player.durationView.setText(MediaUtils.formatDuration(playerState.currentTrack.trackNumber));

            // Background colors come from the album art, or the default art when there is none
            Bitmap bitmap = MediaUtils.getAlbumArt(playerState.currentTrack.duration);
            if (bitmap == null) {
                // When the track has no art, the bundled default_left drawable is decoded through
                // the application context instead.
                bitmap = BitmapFactory.decodeResource(App.context.getResources(), R.drawable.default_left);
            }
            // decodeResource can still return null, in which case no colors are extracted and the
            // background stays as it was.
            if (bitmap != null) {
                // The extracted colors are delivered to a PaletteBackgroundListener bound to this
                // screen.
                new ColorExtractor(player).extract(new PaletteBackgroundListener(player), bitmap);
            }
            // ALL caching stores both the source and the decoded result, and
            // SinglePlayerLeftImageListener observes the load.
            Glide.with(player).asBitmap().load(MediaUtils.getAlbumArtUri(playerState.currentTrack.duration))
                    .placeholder(R.drawable.default_left).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new SinglePlayerLeftImageListener(player))
                    .into(player.albumArt);
            player.playButton.setImageResource(playerState.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);

            // Shuffle button uses the accent color while shuffle is on
            int shuffleColor = playerState.shuffle ? R.color.colorAccent : android.R.color.white;
            // getColorStateList on a Context needs API 23, so older devices use ContextCompat and
            // an SRC_IN color filter.
            if (Build.VERSION.SDK_INT >= 23) {
                player.shuffleButton.setImageTintList(player.getColorStateList(shuffleColor));
            } else {
                player.shuffleButton.setColorFilter(ContextCompat.getColor(player, shuffleColor),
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
                // Any repeat mode other than 0, 1 or 2 stops here, leaving the repeat button
                // unchanged while everything above is already updated.
                return;
            }
            player.repeatButton.setImageResource(repeatIcon);
            if (Build.VERSION.SDK_INT >= 23) {
                player.repeatButton.setImageTintList(player.getColorStateList(repeatColor));
            } else {
                player.repeatButton.setColorFilter(ContextCompat.getColor(player, repeatColor),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
