// Stand-in for the VuMeter library's view (io.gresse.hugo.vumeterlibrary, served only outside the open
// registries): the animated "now playing" bars beside the current song. Only the members the app calls.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VuMeterView extends View {
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSE = 1;

    public final Paint paint = new Paint();
    public int state = STATE_PAUSE;
    public int frame;

    public VuMeterView(Context context) {
        super(context);
    }

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts (or goes on with) the bars' animation. */
    public void resume(boolean animate) {
        state = STATE_PLAYING;
        invalidate();
    }

    /** Freezes the bars where they are. */
    public void pause() {
        state = STATE_PAUSE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = 3;
        float width = getWidth() / (float) (bars * 2 - 1);
        for (int i = 0; i < bars; i++) {
            float level = 0.3f + 0.7f * (((frame + i * 2) % 5) / 4f);
            canvas.drawRect(i * 2 * width, getHeight() * (1 - level), (i * 2 + 1) * width, getHeight(), paint);
        }
        if (state == STATE_PLAYING) {
            frame++;
            postInvalidateDelayed(100);
        }
    }
}
