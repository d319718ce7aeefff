/*
 * Click handler that sends a tap to the equalizer screen's onBackPressed, so it acts like the
 * system back key.
 */
package app.player.ui;

import android.view.View;

import com.ixdevex.orhoduomusic.EqualizerActivity;

public final class EqualizerBackClickListener implements View.OnClickListener {
	public final EqualizerActivity activity;

	public EqualizerBackClickListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
