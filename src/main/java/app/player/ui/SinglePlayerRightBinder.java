package app.player.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;

import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

import app.media.MediaUtils;
import app.media.PlayerState;
import app.media.Track;

public final class SinglePlayerRightBinder implements c.o.o {
    public final SinglePlayerRight player;

    public SinglePlayerRightBinder(SinglePlayerRight player) {
        this.player = player;
    }

    @Override
    public final void a(Object value) {
        SinglePlayerRight player = this.player;
        PlayerState state = (PlayerState) value;
        Track track = state.track;
        if (track != null) {
            player.titleText.setText(track.title);
            player.artistText.setText(state.track.artist);
            player.durationText.setText(MediaUtils.formatDuration(state.track.duration));
            Bitmap bitmap = MediaUtils.getAlbumArt(state.track.albumId);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.default_right);
            }
            if (bitmap != null) {
                new g.a.a(player).a(new SinglePlayerRightPaletteListener(player), bitmap);
            }
            d.d.a.c.a.M(player).j().K(MediaUtils.getAlbumArtUri(state.track.albumId)).n(R.drawable.default_right)
                    .I(d.b.a.n.u.k.c).D(new SinglePlayerRightImageListener(player))
                    .C(player.albumArt);

            player.playPauseButton.setImageResource(state.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);

            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                player.shuffleButton.setImageTintList(state.shuffleEnabled
                        ? player.getColorStateList(R.color.colorAccent)
                        : player.getColorStateList(android.R.color.white));
            } else {
                int shuffleColor = state.shuffleEnabled
                        ? c.h.d.a.b(player, R.color.colorAccent)
                        : c.h.d.a.b(player, android.R.color.white);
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
                repeatIcon = R.drawable.ic_repeat_one_black_24dp;
                repeatColor = R.color.colorAccent;
            } else {
                return;
            }
            player.repeatButton.setImageResource(repeatIcon);
            if (sdkInt >= 23) {
                player.repeatButton.setImageTintList(player.getColorStateList(repeatColor));
            } else {
                player.repeatButton.setColorFilter(c.h.d.a.b(player, repeatColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
