/*
 * Seek bar handler for the right player. While the user drags, the player's progress updates are
 * stopped so they do not fight the thumb. On release, the bar's value is turned into a playback
 * position and the player seeks there.
 */
package app.player.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.ixdevex.orhoduomusic.SinglePlayerRight;

public class RightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final SinglePlayerRight right;

	public RightSeekBarListener(SinglePlayerRight right) {
		this.right = right;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Both touch callbacks first check that the service and its playerService exist; without
		// them the touch does nothing.
		if (right.service != null && right.service.playerService != null)
			right.service.playerService.musicPlayer.stopProgressUpdates();

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (right.service != null && right.service.playerService != null) {
			right.service.playerService.musicPlayer.stopProgressUpdates();
			int duration = right.service.playerService.musicPlayer.getDuration();
			// percentOf maps the bar's progress against the duration reported by the player to get
			// the seek target.
			int position = MediaUtils.percentOf(seekBar.getProgress(), duration);
			right.service.playerService.musicPlayer.seekTo(position);
		}


	}
}
