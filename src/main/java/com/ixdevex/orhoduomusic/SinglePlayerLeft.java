/*
 * Full-screen player for the left side. onStart binds to and starts MyService. Once connected, it
 * observes the left state and progress channels with observer classes given this activity, and
 * attaches the seek listener. Click handlers act directly on the left hub's MusicPlayer, and
 * onStop unbinds and drops the observers so the next onStart can add them again.
 */
package com.ixdevex.orhoduomusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import app.media.PlayerState;
import app.player.ui.LeftPopupMenuListener;
import app.player.ui.LeftProgressObserver;
import app.player.ui.LeftTrackStateObserver;
import app.player.ui.SinglePlayerLeftSeekListener;

public class SinglePlayerLeft extends AppCompatActivity {

    public final static String TAG = SinglePlayerLeft.class.getSimpleName();
    //service
    public MyService musicService;
    public Intent serviceIntent;
    /**
     * Set from bindService and again on connection; cleared on unbind or disconnect.
     */
    public boolean bound = false;
    //player views
    public TextView titleView, artistView, currentDurationView, durationView;
    public ImageView albumArt;
    public ImageButton previousButton, playButton, nextButton, shuffleButton, repeatButton, playlistButton, menuButton;
    public SeekBar seekBar;
    public RelativeLayout backgroundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is held back here; the connection resumes it when there is no track
        // to show.
        postponeEnterTransition();
        setContentView(R.layout.activity_singleplayer_left);

        serviceIntent = new Intent(SinglePlayerLeft.this, MyService.class);

        titleView = findViewById(R.id.tvsongtitle);
        artistView = findViewById(R.id.tvartist);
        albumArt = findViewById(R.id.img_song);
        previousButton = findViewById(R.id.imgbt_previous);
        playButton = findViewById(R.id.imgbt_playpause);
        nextButton = findViewById(R.id.imgbt_next);
        shuffleButton = findViewById(R.id.imgbt_shuffle);
        repeatButton = findViewById(R.id.imgbt_repeat);
        playlistButton = findViewById(R.id.imgbt_playlist);
        menuButton = findViewById(R.id.imgbt_menu);
        currentDurationView = findViewById(R.id.tvCurDuration);
        durationView = findViewById(R.id.tvTotalDuration);
        seekBar = findViewById(R.id.seekbar);
        backgroundLayout = findViewById(R.id.relativelay_player);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Binding gives the MyService reference. Starting it as well keeps the service running
        // after this activity unbinds.
        bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        // Each connection adds new observers for this activity, and LiveData drops lifecycle
        // observers only on destroy. Without this removal they would pile up over stop/start
        // cycles.
        MyService.PlayerChannels.leftState.removeObservers(this);
        MyService.PlayerChannels.leftProgress.removeObservers(this);
    }

    /**
     * Back leaves the single-player mode and returns to the double player
     */
    @Override
    public void onBackPressed() {
        // hub is static on MyService and is read here through the bound instance.
        if (musicService != null && musicService.hub != null) {
            // Clears useAlbumSubtitle, reapplies the volume and checks the notification on the
            // left player before the double player is started and this activity finishes.
            musicService.hub.musicPlayer.state.useAlbumSubtitle = false;
            musicService.hub.musicPlayer.applyVolume();
            musicService.hub.musicPlayer.checkNotificationAlive();
        }
        startActivity(new Intent(this, DoublePlayer.class));
        finish();
    }

    //Player Controls
    public void playPauseClick(View view) {
        // Needs a loaded track and a live binding. It pauses when playing, and otherwise starts
        // playback through the service.
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null && bound) {
            if (musicService.hub.musicPlayer.isPlaying()) {
                musicService.hub.musicPlayer.pause();
            } else {
                musicService.playLeft();
            }
        }
    }

    public void nextClick(View view) {
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null) {
            musicService.hub.musicPlayer.next();
        }
    }

    public void previousClick(View view) {
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null) {
            musicService.hub.musicPlayer.previous();
        }
    }

    //the state observer shows the new shuffle and repeat icons
    public void shuffleClick(View view) {
        if (musicService != null && musicService.hub != null) {
            musicService.hub.musicPlayer.state.shuffle = !musicService.hub.musicPlayer.state.shuffle;
            // Toggled in place; notifyStateChanged lets the observers see it.
            musicService.hub.musicPlayer.notifyStateChanged();
        }
    }

    public void repeatClick(View view) {
        if (musicService != null && musicService.hub != null) {
            // Cycles the repeat mode 0 → 1 → 2 → 0; for example, 2 becomes (2+1)%3 = 0.
            musicService.hub.musicPlayer.state.repeatMode = (musicService.hub.musicPlayer.state.repeatMode + 1) % 3;
            musicService.hub.musicPlayer.notifyStateChanged();
        }
    }

    public void playListClick(View view) {
        Intent intent = new Intent(this, MusicLibraryActivity.class);
        // Same strings as EqualizerActivity.KEY_OPENED_FROM and LEFT, marking the library as
        // opened for the left side.
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.left");
        startActivity(intent);
    }

    public void nowPlaying(View view) {
        Intent intent = new Intent(this, NowPlaying.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.left");
        startActivity(intent);
    }

    public void menuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.singleplayer_menu);
        popupMenu.setOnMenuItemClickListener(new LeftPopupMenuListener(this));
        popupMenu.show();
    }

    // Service Connection
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is MyService's own ServiceBinder, so the cast gives the running service.
            musicService = ((MyService.ServiceBinder) service).getService();
            bound = true;

            PlayerState state = MyService.PlayerChannels.leftState.getValue();
            // With no state or no track there is nothing to wait for, so the postponed transition
            // starts now; otherwise it stays postponed here.
            if (state == null || state.currentTrack == null) {
                startPostponedEnterTransition();
            }
            // Observers are added on each connection, and onStop removes them.
            MyService.PlayerChannels.leftState.observe(SinglePlayerLeft.this, new LeftTrackStateObserver(SinglePlayerLeft.this));
            MyService.PlayerChannels.leftProgress.observe(SinglePlayerLeft.this, new LeftProgressObserver(SinglePlayerLeft.this));
            seekBar.setOnSeekBarChangeListener(new SinglePlayerLeftSeekListener(SinglePlayerLeft.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; musicService keeps its last reference.
            bound = false;
        }
    };
}
