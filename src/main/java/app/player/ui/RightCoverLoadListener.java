/*
 * Glide listener for the right player's cover load. Whether the bitmap arrives or the load fails,
 * it hooks a one-shot pre-draw listener onto the album art view. The postponed enter transition
 * then starts just before that view is next drawn.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixdevex.orhoduomusic.SinglePlayerRight;

public class RightCoverLoadListener implements RequestListener<Bitmap> {
	public final SinglePlayerRight right;

	public RightCoverLoadListener(SinglePlayerRight right) {
		this.right = right;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
		final ImageView view = right.albumArt;
		view.getViewTreeObserver().addOnPreDrawListener(new TransitionStartListener(right,view));
		// Returning false lets Glide go on and set the bitmap into the target.
		return false;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
		final ImageView view = right.albumArt;
		view.getViewTreeObserver().addOnPreDrawListener(new TransitionStartListener(right, view));
		// Returning false lets Glide carry on with its normal failure handling for the target.
		return false;
	}
}
