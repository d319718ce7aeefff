/*
 * One-shot pre-draw hook that, on the view's next draw, removes itself, starts the right player's
 * postponed enter transition and lets that frame draw.
 */
package app.player.ui;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixdevex.orhoduomusic.SinglePlayerRight;

public class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener {
	public final ImageView view;
	public final SinglePlayerRight right;

	public TransitionStartListener(SinglePlayerRight right, ImageView view) {
		this.right = right;
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first keeps the transition from being started again on every later
		// frame.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		right.startPostponedEnterTransition();
		return true;
	}
}
