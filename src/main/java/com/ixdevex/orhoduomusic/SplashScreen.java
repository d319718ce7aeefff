/*
 * On start it reads the saved state of the first player to pick which player screen follows, then
 * asks for storage read permission through Dexter, handing this activity to
 * SplashPermissionListener. The permission check runs again on each restart while launched is
 * false.
 */
package com.ixdevex.orhoduomusic;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.karumi.dexter.Dexter;

import app.media.PlayerState;
import app.player.ui.SplashPermissionListener;
import app.util.PlaylistUtils;

public class SplashScreen extends AppCompatActivity {

    public final static String TAG = SplashScreen.class.getSimpleName();
    public Intent serviceIntent;
    public boolean launched = false;
    //1 opens the left single player (saved in single-player mode), 2 the double player
    public int playerType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        serviceIntent = new Intent(SplashScreen.this, MyService.class);

        if (PlaylistUtils.exists("com.ixdevex.orhoplayer.modelplayer1")) {
            PlayerState state = PlaylistUtils.load("com.ixdevex.orhoplayer.modelplayer1");
            // An absent key, a state that fails to load or one without useAlbumSubtitle keeps the
            // default of 2.
            if (state != null && state.useAlbumSubtitle) {
                playerType = 1;
            }
        }

        checkPermission();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //back from the app's settings page: ask again
        if (!launched) {
            checkPermission();
        }
    }

    public void checkPermission() {
        Log.d(TAG, "checkPermission: ");
        Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new SplashPermissionListener(this))
                .check();
    }
}
