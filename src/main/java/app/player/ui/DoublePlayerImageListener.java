/*
 * Lets the two-pane player's postponed enter transition begin once its cover image request
 * settles. It starts on a loaded bitmap and on a failed load alike, so the screen is never left
 * waiting on a missing image.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixdevex.orhoduomusic.DoublePlayer;

public class DoublePlayerImageListener implements RequestListener<Bitmap> {
    public final DoublePlayer player;

    public DoublePlayerImageListener(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public boolean onLoadFailed(GlideException e, final Object model, final Target<Bitmap> target, boolean isFirstResource) {
        Log.d(DoublePlayer.TAG, "onLoadFailed: ");
        // Failure also releases the transition, so a cover that cannot load does not keep the
        // activity postponed.
        player.startPostponedEnterTransition();
        // Returning false leaves Glide to apply its own result or error handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(final Bitmap resource, Object model, final Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Log.d(DoublePlayer.TAG, "onResourceReady: ");
        player.startPostponedEnterTransition();
        return false;
    }
}
