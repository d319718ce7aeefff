package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.ixdevex.orhoduomusic.Services.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.media.PlayerState;
import app.media.Track;

/** Starts the playback service under Robolectric; any activity that binds to it then gets its binder. */
public class TestService {
    public static MyService start() {
        // The channels are static: observers left by an earlier test class must not reach this one
        MyService.PlayerChannels.leftState = new MutableLiveData<>();
        MyService.PlayerChannels.rightState = new MutableLiveData<>();
        MyService.PlayerChannels.leftProgress = new MutableLiveData<>();
        MyService.PlayerChannels.rightProgress = new MutableLiveData<>();
        // create() runs onCreate only, so the service is created but not started.
        MyService service = Robolectric.buildService(MyService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the binder of this same instance, so a bound activity and the test see one service
        // and one MyService.hub.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.onBind(new Intent(app, MyService.class)));
        return service;
    }

    /** A 10 s track n (album id n) whose path ShadowMediaPlayer knows. */
    public static Track track(int n) {
        // The same n always gives the same path, so calling track(n) again only registers that
        // media info again.
        String path = "/sdcard/Music/song" + n + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return new Track(n, "Title " + n, "Artist " + n, "Album " + n, n, 10000, n, path);
    }

    /** Gives a side's state a queue of the given tracks, starting at index 0. */
    public static PlayerState queue(PlayerState state, Track... tracks) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the screens remove
        // entries from the queue.
        state.queue = new java.util.ArrayList<>(java.util.Arrays.asList(tracks));
        state.index = 0;
        // Needs at least one track, since an empty call throws ArrayIndexOutOfBoundsException
        // here.
        state.currentTrack = tracks[0];
        return state;
    }
}
