/*
 * Feeds playback progress into the single left player: the current-time label gets the formatted
 * position and the seek bar gets the update's percent value.
 */
package app.player.ui;

import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlaybackProgress;

import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public final class LeftProgressObserver implements Observer<PlaybackProgress> {
    public final SinglePlayerLeft left;

    public LeftProgressObserver(SinglePlayerLeft left) {
        this.left = left;
    }

    @Override
    public final void onChanged(PlaybackProgress playbackProgress) {
       this.left.currentDurationView.setText(MediaUtils.formatDuration(playbackProgress.position));
       this.left.seekBar.setProgress(playbackProgress.percent);
    }
}
