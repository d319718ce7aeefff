/*
 * Shows the full-screen player for the right side and sends its button taps to the right player
 * inside MyService. onCreate only looks up the views. onStart binds and starts the service. When
 * onServiceConnected returns the service, SinglePlayerRightBinder observes the right state
 * channel, RightProgressObserver observes the right progress channel, and the seek bar gets
 * RightSeekBarListener. onStop unbinds and removes both observers, so each start registers them
 * again. Every control reaches the player through service.playerService.musicPlayer and does
 * nothing while that chain is null.
 */
package com.ixdevex.orhoduomusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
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

import app.media.MediaUtils;
import app.media.PlayerState;
import app.player.ui.RightProgressObserver;
import app.player.ui.RightSeekBarListener;
import app.player.ui.SinglePlayerRightBinder;

public class SinglePlayerRight extends AppCompatActivity {

    public final static String TAG = SinglePlayerRight.class.getSimpleName();
    //service
    public MyService service;
    /**
     * Built once in onCreate and used for both bindService and startService. Because the service
     * is also started, it keeps running after this screen unbinds.
     */
    public Intent serviceIntent;
    /**
     * True from an accepted bind request until onStop or a disconnect. onStop checks it so that
     * unbindService is called only for a binding that exists.
     */
    public boolean bound = false;
    //player views
    public TextView titleText, artistText, currentDurationView, durationText;
    public ImageView albumArt;
    public ImageButton previousButton, playPauseButton, nextButton, shuffleButton, repeatButton, playlistButton, menuButton;
    public SeekBar seekBar;
    public RelativeLayout playLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition waits until the views can be filled. onServiceConnected releases it
        // at once only when there is no current track; otherwise it is not released here.
        postponeEnterTransition();
        setContentView(R.layout.activity_singleplayer_right);

        serviceIntent = new Intent(SinglePlayerRight.this, MyService.class);

        titleText = findViewById(R.id.tvsongtitle);
        artistText = findViewById(R.id.tvartist);
        albumArt = findViewById(R.id.img_song);
        previousButton = findViewById(R.id.imgbt_previous);
        playPauseButton = findViewById(R.id.imgbt_playpause);
        nextButton = findViewById(R.id.imgbt_next);
        shuffleButton = findViewById(R.id.imgbt_shuffle);
        repeatButton = findViewById(R.id.imgbt_repeat);
        playlistButton = findViewById(R.id.imgbt_playlist);
        menuButton = findViewById(R.id.imgbt_menu);
        currentDurationView = findViewById(R.id.tvCurDuration);
        durationText = findViewById(R.id.tvTotalDuration);
        seekBar = findViewById(R.id.seekbar);
        playLayout = findViewById(R.id.relativelay_player);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Holds whether the bind request was accepted, which is known before onServiceConnected
        // fires. BIND_AUTO_CREATE creates the service if it is not running.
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
        // Each connection adds new observers, so they are removed here. Otherwise a stop and start
        // would leave two observers on each channel.
        MyService.PlayerChannels.rightState.removeObservers(this);
        MyService.PlayerChannels.rightProgress.removeObservers(this);
    }

    /**
     * Back leaves the single-player mode and returns to the double player
     */
    @Override
    public void onBackPressed() {
        // Clearing useAlbumSubtitle takes the right side out of single mode. bottomClick in the
        // library screens reads this flag to open DoublePlayer instead of this screen. The volume
        // and notification are then refreshed. If the service is not connected, this is skipped,
        // but the screen still switches.
        if (service != null && service.playerService != null) {
            service.playerService.musicPlayer.state.useAlbumSubtitle = false;
            service.playerService.musicPlayer.applyVolume();
            service.playerService.musicPlayer.checkNotificationAlive();
        }
        startActivity(new Intent(this, DoublePlayer.class));
        // finish keeps this screen off the back stack, so Back from DoublePlayer does not return
        // here.
        finish();
    }

    //Player Controls
    public void playPauseClick(View view) {
        // Only acts with a connected service and a current track. It pauses a playing player;
        // otherwise it starts through service.playRight() rather than calling the player directly.
        if (service != null && service.playerService != null && service.playerService.musicPlayer.state.currentTrack != null && bound) {
            if (service.playerService.musicPlayer.isPlaying()) {
                service.playerService.musicPlayer.pause();
            } else {
                service.playRight();
            }
        }
    }

    public void nextClick(View view) {
        // Skipping needs a current track. Unlike play/pause, it does not check bound.
        if (service != null && service.playerService != null && service.playerService.musicPlayer.state.currentTrack != null) {
            service.playerService.musicPlayer.next();
        }
    }

    public void previousClick(View view) {
        if (service != null && service.playerService != null && service.playerService.musicPlayer.state.currentTrack != null) {
            service.playerService.musicPlayer.previous();
        }
    }

    //the state observer shows the new shuffle and repeat icons
    public void shuffleClick(View view) {
        if (service != null && service.playerService != null) {
            // The flag is changed in place on the state object. notifyStateChanged then publishes
            // the change to the channel's observers.
            service.playerService.musicPlayer.state.shuffle = !service.playerService.musicPlayer.state.shuffle;
            service.playerService.musicPlayer.notifyStateChanged();
        }
    }

    public void repeatClick(View view) {
        if (service != null && service.playerService != null) {
            // Cycles the repeat mode through 0, 1 and 2. For example, mode 2 gives (2 + 1) % 3 =
            // 0.
            service.playerService.musicPlayer.state.repeatMode = (service.playerService.musicPlayer.state.repeatMode + 1) % 3;
            service.playerService.musicPlayer.notifyStateChanged();
        }
    }

    public void playListClick(View view) {
        Intent intent = new Intent(this, MusicLibraryActivity.class);
        // This extra tells the library which side it serves. With this right-side value, the
        // library follows the right state channel.
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.right");
        startActivity(intent);
    }

    public void nowPlaying(View view) {
        Intent intent = new Intent(this, NowPlaying.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.right");
        startActivity(intent);
    }

    public void menuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.singleplayer_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.equalizer:
                        // The equalizer needs the right player's audio session id, so nothing
                        // opens while the service is not connected.
                        if (service == null || service.playerService == null) break;
                        Intent intent = new Intent(SinglePlayerRight.this, EqualizerActivity.class);
                        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.right");
                        // Passes the session of the right player's MediaPlayer, so the equalizer
                        // screen targets the right side's output.
                        intent.putExtra("com.ixdevex.orhoplayer.key.audio_session_id", service.playerService.musicPlayer.mediaPlayer.getAudioSessionId());
                        startActivity(intent);
                        break;
                    case R.id.library:
                        // The Library and Shuffle items reuse the buttons' own click handling
                        // through callOnClick, so the menu and the buttons behave the same.
                        playlistButton.callOnClick();
                        break;
                    case R.id.shuffle:
                        shuffleButton.callOnClick();
                        break;
                    case R.id.shareapp:
                        MediaUtils.shareApp(SinglePlayerRight.this);
                        break;
                    case R.id.rateus:
                        MediaUtils.openInMarket(SinglePlayerRight.this);
                    default:
                        break;
                }
                // Returns false for every item, reporting the click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    // Service Connection
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only because MyService hands back its ServiceBinder.
            service = ((MyService.ServiceBinder) binder).getService();
            bound = true;

            PlayerState state = MyService.PlayerChannels.rightState.getValue();
            // With no state or no track, there is nothing to draw, so the postponed transition is
            // released immediately.
            if (state == null || state.currentTrack == null) {
                startPostponedEnterTransition();
            }
            // The observers are bound to this activity's lifecycle and are attached only after the
            // service exists.
            MyService.PlayerChannels.rightState.observe(SinglePlayerRight.this, new SinglePlayerRightBinder(SinglePlayerRight.this));
            MyService.PlayerChannels.rightProgress.observe(SinglePlayerRight.this, new RightProgressObserver(SinglePlayerRight.this));
            // The seek listener is set here, not in onCreate, so seeking starts only once the
            // service is connected.
            seekBar.setOnSeekBarChangeListener(new RightSeekBarListener(SinglePlayerRight.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared. The service field and the observers stay until onStop.
            bound = false;
        }
    };
}
