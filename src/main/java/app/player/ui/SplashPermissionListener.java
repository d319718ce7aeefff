/*
 * Handles the outcome of a single Dexter permission request made from the splash screen. On grant
 * it starts the screen's service and schedules playback. On denial it opens the app's settings
 * page. When a rationale is due, it continues the request without explaining it.
 */
package app.player.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixdevex.orhoduomusic.SplashScreen;

public class SplashPermissionListener implements PermissionListener {
	public final SplashScreen screen;

	public SplashPermissionListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		screen.startService(screen.serviceIntent);
		// The no-argument Handler posts to the calling thread's looper, so PlayController runs
		// there one second after startService is called.
		new Handler().postDelayed(new PlayController(screen, screen.playerType), 1000L);
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		// Opens the app's system settings page so the permission can be granted there
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// The package URI picks which app's details page opens.
		intent.setData(Uri.fromParts("package", "com.ixdevex.orhoduomusic", null));
		// NEW_TASK starts the settings activity in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		screen.startActivity(intent);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
												   PermissionToken token) {
		// No rationale is shown, so the request continues straight to the system prompt.
		token.continuePermissionRequest();
	}
}
