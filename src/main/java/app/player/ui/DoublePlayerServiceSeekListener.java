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
            if (null != player.musicService.secondPlayerService) {
                player.musicService.secondPlayerService.player.prepareSeek();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService) {
            if (null != player.musicService.secondPlayerService) {
                player.musicService.secondPlayerService.player.prepareSeek();
                final int duration = player.musicService.secondPlayerService.player.getDuration();
                final int percent = MediaUtils.percentOf(seekBar.getProgress(), duration);
                player.musicService.secondPlayerService.player.seekTo(percent);
            }
        }
    }
}
