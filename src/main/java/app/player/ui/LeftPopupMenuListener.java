/*
 * Handles picks from the single left player's popup menu by mapping each menu id to an action. The
 * actions are opening the equalizer, reusing existing button handlers, sharing the app or opening
 * the store listing.
 */
package app.player.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import app.media.MediaUtils;

import com.ixdevex.orhoduomusic.EqualizerActivity;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.Services.MyService;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;

import java.util.Objects;

public final class LeftPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
	public final SinglePlayerLeft left;

	public LeftPopupMenuListener(SinglePlayerLeft left) {
		this.left = left;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		ImageButton b;
		switch (item.getItemId()) {
			case R.id.equalizer:
				Intent intent = new Intent(this.left, EqualizerActivity.class);
				// The extras tell EqualizerActivity which screen opened it and which audio session
				// the player uses.
				intent.putExtra("com.ixdevex.orhoplayer.key.openactivityfrom", "com.ixdevex.orhoplayer.left");
				// Throws NullPointerException when the screen has no bound service, before the
				// static MyService.instance is read for the session id.
				Objects.requireNonNull(this.left.musicService);
				intent.putExtra("com.ixdevex.orhoplayer.key.audio_session_id", MyService.instance.hub.musicPlayer.mediaPlayer.getAudioSessionId());
				this.left.startActivity(intent);
				break;
			case R.id.library:
				// Library and shuffle call the matching buttons' click handlers, so that behaviour
				// stays in one place.
				b = this.left.playlistButton;
				b.callOnClick();
				break;
			case R.id.shuffle:
				b = this.left.shuffleButton;
				b.callOnClick();
				break;
			case R.id.shareapp:
				MediaUtils.shareApp(this.left);
				break;
			case R.id.rateus:
				MediaUtils.openInMarket(this.left);
			default:
				break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}
}
