/*
 * Observes PlayerState and redraws the right-side single player from it: track texts, cover art
 * and its palette, the play/pause icon, the shuffle tint and the repeat icon. Nothing is updated
 * while currentTrack is null. Cover art is read twice: once as a bitmap for color extraction
 * through RightPaletteListener, and once through Glide into the album art view with
 * RightCoverLoadListener. Button tints use tint lists on API 23 and up, and a color filter below
 * that.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;

import image.colors.ColorExtractor;

public final class SinglePlayerRightBinder implements Observer<PlayerState> {
    public final SinglePlayerRight player;

    public SinglePlayerRightBinder(SinglePlayerRight player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlayerState value) {
        SinglePlayerRight player = this.player;
        PlayerState state = (PlayerState) value;
        Track track = state.currentTrack;
        // A state without a current track leaves every view as it was.
        if (track != null) {
            player.titleText.setText(track.title);
            player.artistText.setText(state.currentTrack.artist);
            player.durationText.setText(MediaUtils.formatDuration(state.currentTrack.trackNumber));
            Bitmap bitmap = MediaUtils.getAlbumArt(state.currentTrack.duration);
            // When no art bitmap is found, the bundled default_right drawable is decoded so the
            // palette still has a source; the second check covers a decode that returns null.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
            }
            if (bitmap != null) {
                new ColorExtractor(player).extract(new RightPaletteListener(player), bitmap);
            }
            // Glide loads the cover URI with default_right as placeholder and caches only the
            // fetched source data on disk; RightCoverLoadListener receives the load result.
            Glide.with(player).asBitmap().load(MediaUtils.getAlbumArtUri(state.currentTrack.duration)).placeholder(R.drawable.default_right)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RightCoverLoadListener(player))
                    .into(player.albumArt);

            // Shows the pause icon while playing, and the play icon otherwise.
            player.playPauseButton.setImageResource(state.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);

            int sdkInt = Build.VERSION.SDK_INT;
            // Context.getColorStateList(int) needs API 23, so older devices resolve a plain color
            // int and tint through a color filter instead.
            if (sdkInt >= 23) {
                player.shuffleButton.setImageTintList(state.shuffle
                        ? player.getColorStateList(R.color.colorAccent)
                        : player.getColorStateList(android.R.color.white));
            } else {
                int shuffleColor = state.shuffle
                        ? ContextCompat.getColor(player, R.color.colorAccent)
                        : ContextCompat.getColor(player, android.R.color.white);
                // SRC_IN recolors the icon's drawn pixels with the given color while keeping its
                // shape.
                player.shuffleButton.setColorFilter(shuffleColor, PorterDuff.Mode.SRC_IN);
            }

            // repeat mode 0 shows the plain repeat icon in white, 1 and 2 are highlighted
            int repeatMode = state.repeatMode;
            int repeatIcon;
            int repeatColor;
            if (repeatMode == 0) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = android.R.color.white;
            } else if (repeatMode == 1) {
                repeatIcon = R.drawable.ic_repeat;
                repeatColor = R.color.colorAccent;
            } else if (repeatMode == 2) {
                // Mode 2 swaps in the repeat-one icon, not just a tint.
                repeatIcon = R.drawable.ic_repeat_one_black_24dp;
                repeatColor = R.color.colorAccent;
            } else {
                // Any other mode returns early and leaves the repeat button unchanged, while every
                // view above has already been updated.
                return;
            }
            player.repeatButton.setImageResource(repeatIcon);
            if (sdkInt >= 23) {
                // Uses the same API 23 split as the shuffle button, with the color chosen for the
                // mode.
                player.repeatButton.setImageTintList(player.getColorStateList(repeatColor));
            } else {
                player.repeatButton.setColorFilter(ContextCompat.getColor(player, repeatColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
