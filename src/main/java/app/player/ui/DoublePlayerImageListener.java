package app.player.ui;

import android.util.Log;

import com.ixdevex.orhoduomusic.DoublePlayer;

public class DoublePlayerImageListener implements d.b.a.r.e_2 {
    public final DoublePlayer player;

    public DoublePlayerImageListener(DoublePlayer player) {
        this.player = player;
    }

    @Override
    public boolean b(d.b.a.n.u.r e, final Object model, final d.b.a.r.j.h target, boolean isFirstResource) {
        Log.d(DoublePlayer.TAG, "onLoadFailed: ");
        player.startPostponedEnterTransition();
        return false;
    }

    @Override
    public boolean a(final Object resource, Object model, final d.b.a.r.j.h target, d.b.a.n.a dataSource, boolean isFirstResource) {
        Log.d(DoublePlayer.TAG, "onResourceReady: ");
        player.startPostponedEnterTransition();
        return false;
    }
}
