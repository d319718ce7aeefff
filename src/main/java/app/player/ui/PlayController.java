/*
 * Runnable that leaves the splash screen for the chosen player: playerType 1 opens
 * SinglePlayerLeft, and any other value opens DoublePlayer.
 */
package app.player.ui;

import android.content.Intent;

import com.ixdevex.orhoduomusic.DoublePlayer;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;
import com.ixdevex.orhoduomusic.SplashScreen;

public final class PlayController implements Runnable {
    public final SplashScreen splash;
    public final int playerType;

    public PlayController(SplashScreen splash, int playerType) {
        this.splash = splash;
        this.playerType = playerType;
    }

    @Override
    public final void run() {
        // launched is set before the activity starts, and finish() then drops the splash from the
        // back stack so Back does not return to it.
        splash.launched = true;
        splash.startActivity(new Intent(splash, playerType == 1 ? SinglePlayerLeft.class : DoublePlayer.class));
        splash.finish();
    }
}
