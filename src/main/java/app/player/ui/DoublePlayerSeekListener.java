/*
 * Pauses progress updates while the user drags the seek bar, then seeks the shared hub player on
 * release. On release the bar position goes through MediaUtils.percentOf with the track duration,
 * and the result is passed to seekTo. Both callbacks act only when the activity holds a service
 * reference and the static MyService.hub is set.
 */
package app.player.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.Services.MyService;

public class DoublePlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final DoublePlayer player;

    public DoublePlayerSeekListener(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService && null != MyService.hub) {
            MyService.hub.musicPlayer.stopProgressUpdates();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService && null != MyService.hub) {
            MyService.hub.musicPlayer.stopProgressUpdates();
            final int duration = MyService.hub.musicPlayer.getDuration();
            final int percent = MediaUtils.percentOf(seekBar.getProgress(), duration);
            MyService.hub.musicPlayer.seekTo(percent);
        }
    }
}
