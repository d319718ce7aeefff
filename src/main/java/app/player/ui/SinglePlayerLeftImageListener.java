package app.player.ui;

import android.util.Log;
import android.widget.ImageView;

import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public class SinglePlayerLeftImageListener implements d.b.a.r.e_2 {

    public final SinglePlayerLeft player;

    public SinglePlayerLeftImageListener(SinglePlayerLeft player) {
        this.player = player;
    }

    @Override
    public boolean b(d.b.a.n.u.r e, final Object model, final d.b.a.r.j.h target, boolean isFirstResource) {
        Log.d(SinglePlayerLeft.TAG, "onLoadFailed: ");
        ImageView imageView = player.albumArt;
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawTransitionListener(player, imageView));

        return false;
    }

    @Override
    public boolean a(final Object resource, Object model, final d.b.a.r.j.h target, d.b.a.n.a dataSource, boolean isFirstResource) {
        Log.d(SinglePlayerLeft.TAG, "onResourceReady: ");
        ImageView imageView = player.albumArt;
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawTransitionListener(player, imageView));

        return false;
    }
}
