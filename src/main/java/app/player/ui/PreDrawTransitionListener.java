/*
 * Starts an activity's postponed enter transition on the next pre-draw of a given image view.
 */
package app.player.ui;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public class PreDrawTransitionListener implements ViewTreeObserver.OnPreDrawListener {

    public final SinglePlayerLeft activity;
    public final ImageView imageView;

    public PreDrawTransitionListener(SinglePlayerLeft activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        // It unregisters itself first, so later pre-draw passes do not start the transition again.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.startPostponedEnterTransition();
        // Returning true lets the current draw pass go ahead.
        return true;
    }

}
