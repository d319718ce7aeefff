/*
 * Feeds playback progress into the left-hand time label and seek bar of the two-player screen.
 * Each update shows the formatted position and sets the bar to the update's percent value.
 */
package app.player.ui;

import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlaybackProgress;

import com.ixdevex.orhoduomusic.DoublePlayer;

public final class DoubleDurationObserver implements Observer<PlaybackProgress> {
    public final DoublePlayer player;

    public DoubleDurationObserver(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlaybackProgress playbackProgress) {
        this.player.curDurationLeft.setText(MediaUtils.formatDuration(playbackProgress.position));
        this.player.seekBarLeft.setProgress(playbackProgress.percent);
    }
}
