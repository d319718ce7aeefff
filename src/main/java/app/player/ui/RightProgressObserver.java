/*
 * Feeds playback progress into the single right player, showing the formatted position and setting
 * the seek bar to the update's percent value.
 */
package app.player.ui;

import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlaybackProgress;

import com.ixdevex.orhoduomusic.SinglePlayerRight;

public class RightProgressObserver implements Observer<PlaybackProgress> {
	public final SinglePlayerRight right;

	public RightProgressObserver(SinglePlayerRight right) {
		this.right = right;
	}

	@Override
	public void onChanged(PlaybackProgress progress) {
		right.currentDurationView.setText(MediaUtils.formatDuration(progress.position));
		right.seekBar.setProgress(progress.percent);
	}
}
