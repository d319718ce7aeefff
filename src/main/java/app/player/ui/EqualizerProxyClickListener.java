/*
 * Forwards a click on another view to the equalizer screen's equalizerButton via performClick, so
 * that button's own click handling runs unchanged.
 */
package app.player.ui;

import android.view.View;

import com.ixdevex.orhoduomusic.EqualizerActivity;

public final class EqualizerProxyClickListener implements View.OnClickListener {
	public final EqualizerActivity activity;

	public EqualizerProxyClickListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.equalizerButton.performClick();
	}
}
