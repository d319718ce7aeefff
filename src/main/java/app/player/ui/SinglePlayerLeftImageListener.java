/*
 * Handles Glide results for the single-player cover. On success or failure alike, the postponed
 * enter transition is deferred to the cover view's next pre-draw, so it starts only as the view is
 * about to draw its final image.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public class SinglePlayerLeftImageListener implements RequestListener<Bitmap> {

    public final SinglePlayerLeft player;

    public SinglePlayerLeftImageListener(SinglePlayerLeft player) {
        this.player = player;
    }

    @Override
    public boolean onLoadFailed(GlideException e, final Object model, final Target<Bitmap> target, boolean isFirstResource) {
        Log.d(SinglePlayerLeft.TAG, "onLoadFailed: ");
        // A new one-shot PreDrawTransitionListener is registered on each callback and removes
        // itself after the first pre-draw.
        ImageView imageView = player.albumArt;
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawTransitionListener(player, imageView));

        // Returning false leaves Glide to update the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(final Bitmap resource, Object model, final Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Log.d(SinglePlayerLeft.TAG, "onResourceReady: ");
        ImageView imageView = player.albumArt;
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawTransitionListener(player, imageView));

        // As on failure, the transition waits for the pre-draw that follows Glide setting the
        // bitmap on the view.
        return false;
    }
}
