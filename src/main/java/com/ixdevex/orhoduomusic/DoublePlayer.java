/*
 * Runs two music players side by side on one screen. Each panel's controls drive a separate player
 * held by the bound MyService: left buttons act on hub.musicPlayer and right buttons on
 * playerService.musicPlayer. The service is bound and started in onStart. Only after
 * onServiceConnected fires does the activity subscribe to the service's shared state and progress
 * channels, attach the seek listeners and possibly release the postponed enter transition; onStop
 * undoes the binding and the observers. Starting one side alone through a shared-element
 * transition pauses the other side and resets volumes, and starting playback on one side releases
 * the other side's equalizer.
 */
package com.ixdevex.orhoduomusic;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.SharedElementCallback;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import com.ixdevex.orhoduomusic.musicLibrary.ui.NowPlaying;

import image.colors.ColorExtractor;
import app.media.MediaUtils;
import app.player.ui.DialogDismisser;
import app.player.ui.DoubleDurationObserver;
import app.player.ui.DoublePlayerSeekListener;
import app.player.ui.DoublePlayerServiceSeekListener;
import app.player.ui.DoublePositionObserver;
import app.player.ui.DoubleRightStateObserver;
import app.player.ui.LeftStateObserver;

import app.util.PlaylistUtils;

import java.util.List;
import java.util.Objects;

public class DoublePlayer extends AppCompatActivity {

    public final static String TAG = DoublePlayer.class.getSimpleName();
    //service
    public MyService musicService;
    /**
     * Built once in onCreate and reused to bind, start and stop, so all three calls address the
     * same service component.
     */
    public Intent serviceIntent;
    /**
     * Set from bindService's return value in onStart and again in onServiceConnected, and cleared
     * on unbind or disconnect. onStop unbinds only while it is true, and both play/pause handlers
     * do nothing while it is false.
     */
    public boolean bound = false;
    //left player views
    public TextView songTitleLeft, artistLeft, curDurationLeft, totalDurationLeft;
    public ImageView imgSongLeft;
    /**
     * The shuffle and repeat buttons of each panel are recolored by their click handlers to show
     * that player's current flags.
     */
    public ImageButton previousButtonLeft,playPauseButtonLeft,nextButtonLeft,shuffleButtonLeft,repeatButtonLeft;
    public SeekBar seekBarLeft;
    public RelativeLayout layoutLeft;
    //right player views
    public TextView songTitleRight, artistRight, curDurationRight, totalDurationRight;
    public ImageView imgSongRight;
    public ImageButton previousButtonRight,playPauseButtonRight,nextButtonRight,shuffleButtonRight,repeatButtonRight;
    public SeekBar seekBarRight;
    public RelativeLayout layoutRight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so no shared-element return transition runs when this
        // activity finishes; the enter transition is still used.
        getWindow().setSharedElementReturnTransition(null);
        super.onCreate(savedInstanceState);

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);

            }
        });

        // Holds the enter transition back; in this class startPostponedEnterTransition is called
        // only from onServiceConnected, and only when no saved model for the second player is
        // found.
        postponeEnterTransition();

        setContentView(R.layout.activity_doubleplayer);

        serviceIntent = new Intent(DoublePlayer.this, MyService.class);

        // Each view is looked up once; the L and R ids pair up, so the left and right fields
        // mirror each other one for one.
        songTitleLeft = findViewById(R.id.tvsongtitleL);
        songTitleRight = findViewById(R.id.tvsongtitleR);

        artistLeft = findViewById(R.id.tvartistL);
        artistRight = findViewById(R.id.tvartistR);

        imgSongLeft = findViewById(R.id.img_songL);
        imgSongRight = findViewById(R.id.img_songR);

        nextButtonLeft = findViewById(R.id.imgbt_nextL);
        nextButtonRight = findViewById(R.id.imgbt_nextR);

        previousButtonLeft = findViewById(R.id.imgbt_previousL);
        previousButtonRight = findViewById(R.id.imgbt_previousR);

        shuffleButtonLeft = findViewById(R.id.imgbt_shuffleL);
        shuffleButtonRight = findViewById(R.id.imgbt_shuffleR);

        repeatButtonLeft = findViewById(R.id.imgbt_repeatL);
        repeatButtonRight = findViewById(R.id.imgbt_repeatR);

        playPauseButtonLeft = findViewById(R.id.imgbt_playpauseL);
        playPauseButtonRight = findViewById(R.id.imgbt_playpauseR);

        curDurationLeft = findViewById(R.id.tvCurDurationL);
        curDurationRight = findViewById(R.id.tvCurDurationR);

        totalDurationLeft = findViewById(R.id.tvTotalDurationL);
        totalDurationRight = findViewById(R.id.tvTotalDurationR);

        seekBarLeft = findViewById(R.id.seekbarL);
        seekBarRight = findViewById(R.id.seekbarR);

        layoutLeft = findViewById(R.id.relativelay_left);
        layoutRight = findViewById(R.id.relativelay_right);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");

        // The int extra is set on the service intent on every start; the other intents in this
        // class put a side string under this same key instead.
        serviceIntent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom",202);
        // BIND_AUTO_CREATE creates the service if needed. The return value only says the bind
        // request was accepted; musicService stays null until onServiceConnected runs.
        bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps it running after onStop unbinds, until
        // onDestroy calls stopService.
        startService(serviceIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");

        // Guarded so unbindService is only called for a binding that is still recorded.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }

        // The observers were registered against this activity in onServiceConnected. Removing them
        // here means the next connection adds one fresh set instead of stacking another set on top
        // of the old ones.
        MyService.channels.leftState.removeObservers(this);
        MyService.channels.rightState.removeObservers(this);
        MyService.channels.leftProgress.removeObservers(this);
        MyService.channels.rightProgress.removeObservers(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // Ends the started state begun in onStart; the binding was already dropped in onStop.
        stopService(serviceIntent);
    }

    /**
     * On pressing back button move the task
     * to the background instead of finishing
     */
    @Override
    public void onBackPressed() {
        // Because the activity stays alive, the back key does not lead to onDestroy and its
        // stopService.
        moveTaskToBack(false);
    }


    //Left Player Controls
    public void playPauseClickLeft(View view) {
        // Needs a current track and a live binding; the next and previous buttons on this side
        // skip the bound check.
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null && bound) {
            if (musicService.hub.musicPlayer.isPlaying()) {
                musicService.hub.musicPlayer.pause();
            } else {
                // Playback starts through the service rather than through the player directly. The
                // right player's equalizer effects are then released if that player is playing
                // with an equalizer.
                musicService.playLeft();
                releaseRightEqualizer();
            }
        }
    }

    public void nextClickLeft(View view) {
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null) {
            musicService.hub.musicPlayer.next();
        }
    }


    public void previousClickLeft(View view) {
        if (musicService != null && musicService.hub != null && musicService.hub.musicPlayer.state.currentTrack != null) {
            musicService.hub.musicPlayer.previous();
        }
    }

    /**
     * Toggles the left player's shuffle flag and tints the button: accent when shuffle is on,
     * white when it is off.
     */
    public void shuffleLeft(View view) {
        if (musicService != null && musicService.hub!=null) {
            if(musicService.hub.musicPlayer.state.shuffle){
                Log.d(TAG, "shuffleLeft: true");
                musicService.hub.musicPlayer.state.shuffle = false;
                // Context.getColorStateList(int) needs API 23, so older devices get the same color
                // through a SRC_IN color filter instead of a tint list.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    shuffleButtonLeft.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
                }
                else{
                    shuffleButtonLeft.setImageTintList(getColorStateList(android.R.color.white));
                }
            }
            else{
                Log.d(TAG, "shuffleLeft: false");
                musicService.hub.musicPlayer.state.shuffle = true;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    shuffleButtonLeft.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                }
                else{
                    shuffleButtonLeft.setImageTintList(getColorStateList(R.color.colorAccent));
                }
            }
            // Runs after either branch, so the change is reported exactly once per click.
            musicService.hub.musicPlayer.notifyStateChanged();
        }
    }

    /**
     * Cycles the left repeat mode from 0 to 1, 1 to 2 and 2 back to 0. For example, a stored 1
     * becomes 2 and shows the repeat-one icon in accent, 1 shows the plain repeat icon in accent,
     * and 0 shows the plain icon in white. Any other stored value matches no case, so the mode and
     * icon stay as they are, but notifyStateChanged still runs.
     */
    public void repeatLeft(View view) {
        if (musicService != null && musicService.hub!=null) {
            switch (musicService.hub.musicPlayer.state.repeatMode) {
                case 0:
                    Log.d(TAG, "repeatLeft: 0");
                    musicService.hub.musicPlayer.state.repeatMode = 1;
                    repeatButtonLeft.setImageResource(R.drawable.ic_repeat);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonLeft.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonLeft.setImageTintList(getColorStateList(R.color.colorAccent));
                    }
                    break;
                case 1:
                    Log.d(TAG, "repeatLeft: 1");
                    musicService.hub.musicPlayer.state.repeatMode = 2;
                    repeatButtonLeft.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonLeft.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonLeft.setImageTintList(getColorStateList(R.color.colorAccent));
                    }
                    break;
                case 2:
                    Log.d(TAG, "repeatLeft: 2");
                    musicService.hub.musicPlayer.state.repeatMode = 0;
                    repeatButtonLeft.setImageResource(R.drawable.ic_repeat);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonLeft.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonLeft.setImageTintList(getColorStateList(android.R.color.white));
                    }
                    break;
            }

            musicService.hub.musicPlayer.notifyStateChanged();
        }
    }


    //Right Player Controls
    public void previousClickRight(View view) {
        if (musicService != null && musicService.playerService != null &&  musicService.playerService.musicPlayer.state.currentTrack != null) {
            musicService.playerService.musicPlayer.previous();
        }

    }

    public void playPauseClickRight(View view) {
        if (musicService != null && musicService.playerService != null && musicService.playerService.musicPlayer.state.currentTrack != null && bound) {
            if (musicService.playerService.musicPlayer.isPlaying()) {
                musicService.playerService.musicPlayer.pause();
            } else {
                // Starts the right side through the service, then releases the left player's
                // equalizer effects when that player is playing with an equalizer.
                musicService.playRight();
                releaseLeftEqualizer();
            }
        }
    }

    public void nextClickRight(View view) {
        if (musicService != null && musicService.playerService != null && musicService.playerService.musicPlayer.state.currentTrack != null) {
            musicService.playerService.musicPlayer.next();
        }
    }

    /**
     * Same toggle and tint scheme as shuffleLeft, applied to the right player and the right
     * button.
     */
    public void shuffleRight(View view) {

        if (musicService != null && musicService.playerService!=null) {
            if(musicService.playerService.musicPlayer.state.shuffle){
                Log.d(TAG, "shuffleLeft: true");
                musicService.playerService.musicPlayer.state.shuffle = false;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    shuffleButtonRight.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
                }
                else{
                    shuffleButtonRight.setImageTintList(getColorStateList(android.R.color.white));
                }
            }
            else{
                Log.d(TAG, "shuffleLeft: false");
                musicService.playerService.musicPlayer.state.shuffle = true;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    shuffleButtonRight.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                }
                else{
                    shuffleButtonRight.setImageTintList(getColorStateList(R.color.colorAccent));
                }
            }
            musicService.playerService.musicPlayer.notifyStateChanged();
        }
    }

    /**
     * Same 0, 1, 2 cycle, icons and tints as repeatLeft, applied to the right player and the right
     * button.
     */
    public void repeatRight(View view) {
        if (musicService != null && musicService.playerService!=null) {
            switch (musicService.playerService.musicPlayer.state.repeatMode) {
                case 0:
                    Log.d(TAG, "repeatRight: 0");
                    musicService.playerService.musicPlayer.state.repeatMode = 1;
                    repeatButtonRight.setImageResource(R.drawable.ic_repeat);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonRight.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonRight.setImageTintList(getColorStateList(R.color.colorAccent));
                    }
                    break;
                case 1:
                    Log.d(TAG, "repeatRight: 1");
                    musicService.playerService.musicPlayer.state.repeatMode = 2;
                    repeatButtonRight.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonRight.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonRight.setImageTintList(getColorStateList(R.color.colorAccent));
                    }
                    break;
                case 2:
                    Log.d(TAG, "repeatRight: 2");
                    musicService.playerService.musicPlayer.state.repeatMode = 0;
                    repeatButtonRight.setImageResource(R.drawable.ic_repeat);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        repeatButtonRight.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
                    }
                    else{
                        repeatButtonRight.setImageTintList(getColorStateList(android.R.color.white));
                    }
                    break;
            }

            musicService.playerService.musicPlayer.notifyStateChanged();
        }
    }

    //Start Single player
    public void singlePlayerClickL(View view) {
        // Requires both players because it touches both: it opens SinglePlayerLeft with a scene
        // transition and then quiets the right side.
        if (musicService != null && musicService.hub!=null && musicService.playerService != null) {
            // Each left view is paired with a transition name. singlePlayerClickR uses the same
            // eleven names for the right views, so the target screen matches views by name
            // whichever side starts it.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(DoublePlayer.this,
                    new Pair<View, String>(imgSongLeft, "songimg"),
                    new Pair<View, String>(songTitleLeft, "songtitle"),
                    new Pair<View, String>(artistLeft, "songartist"),
                    new Pair<View, String>(seekBarLeft, "songseekbar"),
                    new Pair<View, String>(curDurationLeft, "songcurrentduration"),
                    new Pair<View, String>(totalDurationLeft, "songtotalduration"),
                    new Pair<View, String>(shuffleButtonLeft, "playershuffle"),
                    new Pair<View, String>(previousButtonLeft, "playerprevious"),
                    new Pair<View, String>(playPauseButtonLeft, "playerplaypause"),
                    new Pair<View, String>(nextButtonLeft, "playernext"),
                    new Pair<View, String>(repeatButtonLeft, "playerrepeat")
            );
            Intent intent = new Intent(this, SinglePlayerLeft.class);
            startActivity(intent, options.toBundle());


            //reset both players to full volume
            musicService.hub.musicPlayer.mediaPlayer.setVolume(1, 1);
            // The line above puts the left media player back on both channels at full level,
            // undoing the left-only output the volume dialog sets. For the right player, only the
            // stored volume field is reset here.
            musicService.hub.musicPlayer.volume = 1;
            musicService.playerService.musicPlayer.volume = 1;
            // Set on the side that keeps playing, before checkNotificationAlive runs for it.
            musicService.hub.musicPlayer.state.useAlbumSubtitle = true;
            musicService.hub.musicPlayer.checkNotificationAlive();
            // The right player is paused and its notification cancelled only if it has a track, so
            // an empty right side is left untouched.
            if (musicService.playerService.musicPlayer.state.currentTrack != null) {
                musicService.playerService.musicPlayer.pause();
                musicService.playerService.musicPlayer.cancelNotification();
            }
        }
    }

    public void singlePlayerClickR(View view) {
        if (musicService != null && musicService.hub!=null && musicService.playerService!=null) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    DoublePlayer.this,
                    new Pair<View, String>(imgSongRight, "songimg"),
                    new Pair<View, String>(songTitleRight, "songtitle"),
                    new Pair<View, String>(artistRight, "songartist"),
                    new Pair<View, String>(seekBarRight, "songseekbar"),
                    new Pair<View, String>(curDurationRight, "songcurrentduration"),
                    new Pair<View, String>(totalDurationRight, "songtotalduration"),
                    new Pair<View, String>(shuffleButtonRight, "playershuffle"),
                    new Pair<View, String>(previousButtonRight, "playerprevious"),
                    new Pair<View, String>(playPauseButtonRight, "playerplaypause"),
                    new Pair<View, String>(nextButtonRight, "playernext"),
                    new Pair<View, String>(repeatButtonRight, "playerrepeat")
            );
            // Launched before the volume and pause changes below run, just as in the left case.
            Intent intent = new Intent(this, SinglePlayerRight.class);
            startActivity(intent, options.toBundle());

            //reset both players to full volume
            musicService.playerService.musicPlayer.mediaPlayer.setVolume(1, 1);
            // Mirror of the left case: the right media player returns to both channels at full
            // level, both stored volumes become 1, and the left player is paused and its
            // notification cancelled if it has a track.
            musicService.hub.musicPlayer.volume = 1;
            musicService.playerService.musicPlayer.volume = 1;
            musicService.playerService.musicPlayer.state.useAlbumSubtitle = true;
            musicService.playerService.musicPlayer.checkNotificationAlive();
            if (musicService.hub.musicPlayer.state.currentTrack != null) {
                musicService.hub.musicPlayer.pause();
                musicService.hub.musicPlayer.cancelNotification();
            }
        }
    }


    //Playlists
    public void playListClickL(View view) {
        // The extra names the left side with the same string that onActivityResult and
        // applyBackgroundFromBitmap compare against.
        Intent intent = new Intent(this, MusicLibraryActivity.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.left");
        startActivity(intent);

    }

    public void playListClickR(View view) {
        Intent intent = new Intent(this, MusicLibraryActivity.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.right");
        startActivity(intent);

    }

    //Volume dialog box
    public void changeVolumeL(View v) {
        // The guard keeps showVolumeDialog from reading hub's volume while the service or the left
        // player is absent; the side is passed as the localized left string.
        if (musicService != null && musicService.hub!=null) {
            showVolumeDialog(getString(R.string.left));
        }
    }

    public void changeVolumeR(View v) {
        if (musicService != null && musicService.playerService!=null) {
            showVolumeDialog(getString(R.string.right));
        }
    }


    /**
     * The side is chosen by comparing str with the localized left and right strings, so callers
     * pass one of those two. Slider progress from 0 to 100 maps to volume progress / 100, e.g. 65
     * gives 0.65. That volume is stored on the player and applied to one channel only: the left
     * player plays on the left channel and the right player on the right. The dialog closes itself
     * 2000 ms after it opens or after the slider is last released.
     */
    public void showVolumeDialog(String str) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.volume_dialog, findViewById(R.id.dialog_root));
        dialog.setContentView(view);
        final SeekBar volumeSeekBar = view.findViewById(R.id.seekbar_vol);
        final TextView tv = view.findViewById(R.id.tv_player);
        // Any string other than the left one shows the right label and reads the right player's
        // stored volume.
        tv.setText(str.equals(getString(R.string.left)) ? getString(R.string.left) : getString(R.string.right));
        float currentVolume = str.equals(getString(R.string.left)) ? musicService.hub.musicPlayer.volume : musicService.playerService.musicPlayer.volume;
        // A volume of 1.0 becomes progress 100; the cast truncates, so 0.657 would show as 65. The
        // listener is attached only after this call, so the initial setProgress does not change
        // any volume.
        volumeSeekBar.setProgress((int) (currentVolume * 100));
        // A single-element array, so the anonymous listener can update a value captured from this
        // method.
        final int[] progressvol = {0};
        // Created on the calling thread's looper, which is the UI thread when a click handler
        // calls this.
        final Handler dismissHandler = new Handler();
        final Runnable dialogDismisser = new DialogDismisser(dialog);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressvol[0] = progress;
                // Each slider move cancels the pending auto-dismiss, so the dialog stays open
                // while dragging; onStopTrackingTouch schedules it again.
                dismissHandler.removeCallbacks(dialogDismisser);
                if (str.equals(getString(R.string.left))) {
                    musicService.hub.musicPlayer.volume = (float) progressvol[0] / 100;
                    // Volume 0 on the right channel keeps the left player on the left speaker
                    // only; the right branch does the reverse.
                    musicService.hub.musicPlayer.mediaPlayer.setVolume((float) progressvol[0] / 100, 0);
                } else if (str.equals(getString(R.string.right))) {
                    musicService.playerService.musicPlayer.volume = (float) progressvol[0] / 100;
                    musicService.playerService.musicPlayer.mediaPlayer.setVolume(0, (float) progressvol[0] / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Writes the last slider value once more on release, then rearms the 2000 ms
                // dismiss.
                if (str.equals(getString(R.string.left))) {
                    musicService.hub.musicPlayer.volume = (float) progressvol[0] / 100;
                    musicService.hub.musicPlayer.mediaPlayer.setVolume((float) progressvol[0] / 100, 0);
                } else if (str.equals(getString(R.string.right))) {
                    musicService.playerService.musicPlayer.volume = (float) progressvol[0] / 100;
                    musicService.playerService.musicPlayer.mediaPlayer.setVolume(0, (float) progressvol[0] / 100);
                }

                dismissHandler.postDelayed(dialogDismisser, 2000);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Initial dismiss timer; if the slider is never touched, the dialog closes 2000 ms after
        // showing.
        dismissHandler.postDelayed(dialogDismisser, 2000);
    }

    /**
     * Paints view with a top-to-bottom gradient that runs from the primary color extracted from
     * the song's album art to a fixed second color, with square corners. When the song has no art,
     * the side's default drawable is decoded instead. A channel id other than the two side
     * strings, combined with missing art, leaves the background unchanged. The view's background
     * is set inside the ColorExtractor callback.
     */
    public synchronized void applyBackgroundFromBitmap(long songId, final String channelID, final View view) {
        Bitmap temp = MediaUtils.getAlbumArt(songId);

        if (temp == null) {
            if (channelID.equals("com.ixdevex.orhoplayer.left")) {
                Log.d(TAG, "setBackgroundColorFromBitmap: null bitmap left");
                temp = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.default_left);
            } else if (channelID.equals("com.ixdevex.orhoplayer.right")) {
                Log.d(TAG, "setBackgroundColorFromBitmap: null bitmap right");
                temp = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.default_right);
            } else {
                return;
            }
        }
        // Copied into a final local because temp is reassigned above, and the listener needs an
        // effectively final value to capture.
        final Bitmap temp2 = temp;
        new ColorExtractor(this).extract(new ColorExtractor.OnColorsReadyListener() {
            @Override
            public void onColorsReady(ColorExtractor palette) {
                int color1 = palette.primaryColor;
                int[] colors = {color1, 0xFF131313};
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradient.setCornerRadius(0f);
                view.setBackground(gradient);
            }
        }, temp2);
    }


    //release equalizer effects

    public void releaseLeftEqualizer() {
        // Used when the right side starts. It drops the left player's effects together with the
        // setting stored under the first equalizer key, and does nothing unless the left player is
        // playing with an equalizer.
        if (musicService.hub.musicPlayer.isPlaying() && musicService.hub.musicPlayer.equalizer != null) {
            musicService.hub.musicPlayer.releaseEffects();
            PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting1");
        }
    }


    public void releaseRightEqualizer() {
        // Used when the left side starts. It drops the right player's effects and the setting
        // stored under the second equalizer key, and only when the right player is playing with an
        // equalizer.
        if (musicService.playerService.musicPlayer.isPlaying() && musicService.playerService.musicPlayer.equalizer != null) {
            musicService.playerService.musicPlayer.releaseEffects();
            PlaylistUtils.clear("com.ixdevex.orhoplayer.equalizersetting2");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 with data is handled. The extras bundle must be present; a missing
        // bundle throws NullPointerException from requireNonNull.
        if (resultCode == 100 && data != null) {
            Bundle extras = data.getExtras();
            Objects.requireNonNull(extras);
            String str = extras.getString("com.ixdevex.orhoplayer.key.openactivityfrom");

            // The side string picks which player to prepare and then start through the service;
            // starting one side releases the other side's equalizer, as the play/pause handlers
            // do. Any other string is ignored.
            if (str != null && str.equals("com.ixdevex.orhoplayer.left")) {
                musicService.hub.musicPlayer.prepare();
                musicService.playLeft();
                releaseRightEqualizer();
            } else if (str != null && str.equals("com.ixdevex.orhoplayer.right")) {
                musicService.playerService.musicPlayer.prepare();
                musicService.playRight();
                releaseLeftEqualizer();
            }
        }
    }

    public void nowPlayingL(View v){
        Intent intent = new Intent(this, NowPlaying.class);
        // Carries the same left side string as the playlist button on this side.
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.left");
        startActivity(intent);
    }

    public void nowPlayingR(View v){
        Intent intent = new Intent(this, NowPlaying.class);
        intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.right");
        startActivity(intent);
    }


    // Service Connection
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MyService's own binder type, which works for an in-process
            // binding of that service.
            MyService.ServiceBinder binder = (MyService.ServiceBinder) service;
            musicService = binder.getService();
            bound = true;


            // Observers use this activity as lifecycle owner and are removed again in onStop, so
            // each connection adds one fresh set.
            MyService.channels.leftState.observe(DoublePlayer.this, new LeftStateObserver(DoublePlayer.this));
            MyService.channels.rightState.observe(DoublePlayer.this, new DoubleRightStateObserver(DoublePlayer.this));

            // The enter transition is released here only when no model for the second player is
            // stored, or when it loads as null; otherwise this method leaves it postponed.
            if((!PlaylistUtils.exists("com.ixdevex.orhoplayer.modelplayer2") ||
                    PlaylistUtils.load("com.ixdevex.orhoplayer.modelplayer2")==null)){
                startPostponedEnterTransition();
            }
            MyService.channels.leftProgress.observe(DoublePlayer.this,new DoubleDurationObserver(DoublePlayer.this));
            MyService.channels.rightProgress.observe(DoublePlayer.this, new DoublePositionObserver(DoublePlayer.this));
            // Seek listeners are attached only once the service is connected, so the seek bars
            // have no listener before then.
            seekBarLeft.setOnSeekBarChangeListener(new DoublePlayerSeekListener(DoublePlayer.this));
            seekBarRight.setOnSeekBarChangeListener(new DoublePlayerServiceSeekListener(DoublePlayer.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared: musicService keeps its last reference, and onStop will
            // then skip unbindService.
            bound = false;
        }
    };
}
