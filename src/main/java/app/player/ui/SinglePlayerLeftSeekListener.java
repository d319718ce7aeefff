package app.player.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public class SinglePlayerLeftSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SinglePlayerLeft player;

    public SinglePlayerLeftSeekListener(SinglePlayerLeft player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService && null != MyService.firstPlayerService) {
            MyService.firstPlayerService.player.prepareSeek();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != player.musicService && null != MyService.firstPlayerService) {
            MyService.firstPlayerService.player.prepareSeek();
            final int duration = MyService.firstPlayerService.player.getDuration();
            final int percent = MediaUtils.percentOf(seekBar.getProgress(), duration);
            MyService.firstPlayerService.player.seekTo(percent);
        }
    }
}
