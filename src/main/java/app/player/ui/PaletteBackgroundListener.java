/*
 * Once color extraction finishes, paints the single-player background with a top-to-bottom
 * gradient from the cover's primary color to a fixed dark color.
 */
package app.player.ui;

import android.graphics.drawable.GradientDrawable;

import com.ixdevex.orhoduomusic.SinglePlayerLeft;

import image.colors.ColorExtractor;

public class PaletteBackgroundListener implements ColorExtractor.OnColorsReadyListener {

    public final SinglePlayerLeft activity;

    public PaletteBackgroundListener(SinglePlayerLeft activity) {
        this.activity = activity;
    }

    @Override
    public void onColorsReady(ColorExtractor palette) {
        // The extracted color sits at the top, and an opaque dark grey sits at the bottom.
        int[] colors = {palette.primaryColor, 0xFF131313};

        GradientDrawable backGround =
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);

        // A zero radius keeps square corners, so the background fills the layout edge to edge.
        backGround.setCornerRadius(0F);

        activity.backgroundLayout.setBackground(backGround);
    }
}
