package app.player.ui;

import android.graphics.drawable.GradientDrawable;

import com.ixdevex.orhoduomusic.SinglePlayerLeft;

public class PaletteBackgroundListener implements g.a.a.b_2 {

    public final SinglePlayerLeft activity;

    public PaletteBackgroundListener(SinglePlayerLeft activity) {
        this.activity = activity;
    }

    @Override
    public void a(g.a.a palette) {
        int[] colors = {palette.c, 0xFF131313};

        GradientDrawable backGround =
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);

        backGround.setCornerRadius(0F);

        activity.backgroundLayout.setBackground(backGround);
    }
}
