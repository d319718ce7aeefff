package app.player.ui;

import androidx.lifecycle.Observer;

import app.media.MediaUtils;
import app.media.PlaybackProgress;

import com.ixdevex.orhoduomusic.DoublePlayer;

public final class DoublePositionObserver implements Observer<PlaybackProgress> {
    public final DoublePlayer player;

    public DoublePositionObserver(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public final void onChanged(PlaybackProgress playbackProgress) {
        this.player.rightPositionView.setText(MediaUtils.formatDuration(playbackProgress.currentPosition));
        this.player.rightSeekBar.setProgress(playbackProgress.progress);
    }
}
