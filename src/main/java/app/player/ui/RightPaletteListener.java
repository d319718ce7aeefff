/*
 * Receives extracted colors and gives the right player's play layout a top-to-bottom gradient from
 * the palette's primary color into a fixed color.
 */
package app.player.ui;

import android.graphics.drawable.GradientDrawable;

import com.ixdevex.orhoduomusic.SinglePlayerRight;

import image.colors.ColorExtractor;

public class RightPaletteListener implements ColorExtractor.OnColorsReadyListener {
	public final SinglePlayerRight right;

	public RightPaletteListener(SinglePlayerRight right) {
		this.right = right;
	}

	@Override
	public void onColorsReady(ColorExtractor palette) {
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		int[] colors = new int[2];
		colors[0] = palette.primaryColor;
		// The bottom stop is a constant ARGB value, the same for every track.
		colors[1] = -15527149;
		GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
		// A zero radius keeps square corners so the gradient fills the layout edge to edge.
		gradientDrawable.setCornerRadius(0f);

		right.playLayout.setBackground(gradientDrawable);
	}
}
