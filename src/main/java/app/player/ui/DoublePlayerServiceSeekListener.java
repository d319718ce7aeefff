/*
 * Handles seeking like the hub-based listener, but reaches the player through the activity's
 * musicService.playerService chain instead of a static field. Each link of that chain is
 * null-checked, so touches made before the service or its player service exists do nothing.
 */
package app.player.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.ixdevex.orhoduomusic.DoublePlayer;

public class DoublePlayerServiceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DoublePlayer player;

    public DoublePlayerServiceSeekListener(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService) {
            if (null != player.musicService.playerService) {
                player.musicService.playerService.musicPlayer.stopProgressUpdates();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The nested checks keep every call off a null link; the seek then converts the bar's
        // progress against getDuration with percentOf.
        if (null != player.musicService) {
            if (null != player.musicService.playerService) {
                player.musicService.playerService.musicPlayer.stopProgressUpdates();
                final int duration = player.musicService.playerService.musicPlayer.getDuration();
                final int percent = MediaUtils.percentOf(seekBar.getProgress(), duration);
                player.musicService.playerService.musicPlayer.seekTo(percent);
            }
        }
    }
}
