package image.colors;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * Takes the colours of an album art with androidx Palette: a muted colour for backgrounds
 * (primaryColor) and a dark one for toolbar scrims (scrimColor). The palette is generated
 * asynchronously; the listener hears onColorsReady on the main thread.
 */
public class ColorExtractor {

    public interface OnColorsReadyListener {
        void onColorsReady(ColorExtractor extractor);
    }

    public final Context context;
    public int primaryColor;
    public int scrimColor;

    public ColorExtractor(Context context) {
        this.context = context;
        this.primaryColor = 0xFF424242;
        this.scrimColor = 0xFF131313;
    }

    public void extract(final OnColorsReadyListener listener, Bitmap bitmap) {
        if (bitmap == null) {
            listener.onColorsReady(this);
            return;
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    primaryColor = palette.getMutedColor(palette.getDominantColor(primaryColor));
                    scrimColor = palette.getDarkMutedColor(palette.getDarkVibrantColor(scrimColor));
                }
                listener.onColorsReady(ColorExtractor.this);
            }
        });
    }
}
