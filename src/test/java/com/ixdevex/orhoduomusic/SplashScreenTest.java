/*
 * Robolectric tests for SplashScreen's storage-permission gate. When the permission is granted, it
 * starts MyService and, after one second, opens DoublePlayer, or SinglePlayerLeft when the saved
 * left state has useAlbumSubtitle set. When it is denied through Dexter's request activity, it
 * opens this app's system settings page.
 */
package com.ixdevex.orhoduomusic;

import static com.ixdevex.orhoduomusic.DoublePlayerTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixdevex.orhoduomusic.Services.MyService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.media.PlayerState;
import app.util.PlaylistUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void resetDexter() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    SplashScreen grantedSplash() {
        // The permission is granted before the activity is built, so the check during setup
        // passes.
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void grantedStartsTheServiceAndOpensThePlayerAfterOneSecond() {
        SplashScreen splash = grantedSplash();
        assertOpens(MyService.class, null, shadowOf(splash).getNextStartedService());

        // Nothing opens after 900 ms; the extra 100 ms reaches the one-second delay.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertOpens(DoublePlayer.class, null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.launched);
    }

    @Test
    public void savedSinglePlayerModeOpensTheLeftSinglePlayer() {
        PlayerState state = new PlayerState();
        state.useAlbumSubtitle = true;
        // Left-side state saved under this key is read at launch, and its flag chooses the left
        // single-player screen.
        PlaylistUtils.save("com.ixdevex.orhoplayer.modelplayer1", state);

        SplashScreen splash = grantedSplash();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOpens(SinglePlayerLeft.class, null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedOpensTheAppSettingsPage() {
        // No permission is granted, so setup starts Dexter's request activity, which is then built
        // from that intent and given a denied result.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertOpens(DexterActivity.class, null, request);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling runs the posted callbacks that react to the denial.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ixdevex.orhoduomusic", settings.getData().toString());
    }
}
