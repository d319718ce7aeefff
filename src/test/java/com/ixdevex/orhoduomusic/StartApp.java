/*
 * Runs the app under Robolectric from launch to playback and prints what each screen shows to
 * standard output. It first stocks TestMedia with three tracks and grants storage access. It then
 * starts SplashScreen and builds by hand the service SplashScreen asked to start. After the splash
 * hands off, it builds DoublePlayer, calls playListClickL, lays out the library's Songs list, taps
 * the first row and checks that the left side shows that song. Each screen is built from the
 * intent the previous one started, so the steps only work in this order.
 */
package com.ixdevex.orhoduomusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.TestMedia;

/**
 * The README's start command: launches SplashScreen as Android does, with a few generated tracks in the
 * MediaStore stand-in and the storage permission granted, follows into the screen that opens and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Both TestMedia and the permission grant must be in place before SplashScreen is built,
        // because its setup reads them.
        Application app = RuntimeEnvironment.getApplication();
        TestMedia.install();
        TestMedia.addSong("Morning Light", "The Lanterns", "First Album", "/sdcard/Music/Lanterns/morning.mp3", 185000);
        TestMedia.addSong("Evening Tide", "Harbor Lines", "Second Album", "/sdcard/Music/Harbor/evening.mp3", 203000);
        TestMedia.addSong("Night Drive", "The Lanterns", "First Album", "/sdcard/Music/Lanterns/night.mp3", 240000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Robolectric records a started service without creating it, so the test builds that
        // service itself from the recorded intent and runs its start command.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        MyService service = Robolectric.buildService(MyService.class, serviceIntent).create().startCommand(0, 1).get();
        // Registering the service's binder makes any bindService call for MyService in the app
        // connect to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                service.onBind(serviceIntent));
        System.out.println("[start] SplashScreen: permission granted, service " + serviceIntent.getComponent().getShortClassName() + " started");
        // The main looper is paused in Robolectric, so this moves its clock one second ahead and
        // runs delayed posts up to then; the hand-off intent is read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent opened = shadowOf(splash).getNextStartedActivity();
        System.out.println("[start] SplashScreen opens " + opened.getComponent().getShortClassName());
        // DoublePlayer is built from the exact intent SplashScreen started, so its extras reach it
        // as in a real launch.
        DoublePlayer player = Robolectric.buildActivity(DoublePlayer.class, opened).setup().get();
        print("DoublePlayer", player);

        // The click handler is called directly with a null view, and the library screen it starts
        // is read from the shadow next.
        player.playListClickL(null);
        Intent libraryIntent = shadowOf(player).getNextStartedActivity();
        MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class, libraryIntent).setup().get();
        // Lets the library's fragments load their lists before the Songs list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView songs = library.songFragment.recyclerView;
        // A zero measure spec is the unspecified mode, and the layout pass that follows is what
        // creates the child rows; without it getChildCount returns 0.
        songs.measure(0, 0);
        songs.layout(0, 0, 1080, 1920);
        System.out.println("[start] MusicLibraryActivity for side " + library.side + ", Songs tab:");
        for (int i = 0; i < songs.getChildCount(); i++) {
            TextView title = songs.getChildAt(i).findViewById(R.id.tv_songtitle);
            TextView artist = songs.getChildAt(i).findViewById(R.id.tv_songartist);
            // Rows without a title view, such as an ad slot, are skipped.
            if (title != null) System.out.println("[start]   " + title.getText() + " - " + artist.getText());
        }
        songs.getChildAt(0).performClick();
        // Two seconds of looper time let the tap start playback and let DoublePlayer pick up the
        // new state before it is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[start] tapped the first song");
        print("DoublePlayer", player);
        // The test expects the first laid-out row to be Evening Tide by Harbor Lines, so tapping
        // it loads that song on the left.
        assertEquals("Evening Tide", player.songTitleLeft.getText().toString());
        assertEquals("Harbor Lines", player.artistLeft.getText().toString());
    }

    /**
     * Prints the left side's title, artist, elapsed and total time, and adds "(playing)" when the
     * hub's player reports playing; the right side shows only title and artist.
     */
    static void print(String screen, DoublePlayer player) {
        System.out.println("[start] " + screen + " left : " + player.songTitleLeft.getText() + " / " + player.artistLeft.getText()
                + " " + player.curDurationLeft.getText() + " of " + player.totalDurationLeft.getText()
                + (MyService.hub.musicPlayer.isPlaying() ? " (playing)" : ""));
        System.out.println("[start] " + screen + " right: " + player.songTitleRight.getText() + " / " + player.artistRight.getText());
    }
}
