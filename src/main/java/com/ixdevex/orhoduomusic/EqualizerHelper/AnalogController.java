/*
 * Draws a knob as 20 dots around a 270° arc with a pointer, and turns touch positions into a step.
 * angleOf gives the angle scale used for drawing, and onTouchEvent inverts it. The listener hears
 * only touch-driven changes, while setProgress moves the knob silently.
 */
package com.ixdevex.orhoduomusic.EqualizerHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob with 20 steps (progress 0..19) over a 270 degree arc, from bottom left clockwise to
 * bottom right. Touching or dragging around it turns it to the touched step.
 */
public class AnalogController extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    /**
     * Highest step; progress runs 0..MAX, which is 20 steps.
     */
    public static final int MAX = 19;

    public int progress;
    public String label = "";
    public OnProgressChangedListener listener;
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnalogController(Context context) {
        this(context, null);
    }

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        dotPaint.setStrokeWidth(6);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the position without telling the listener (used when restoring saved values). */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 25 becomes 19 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** Angle of a step, in degrees clockwise from the bottom of the knob. */
    public static double angleOf(int step) {
        // Step 0 is 45° and step 19 is 315°, about 14.2° per step; the 90° gap at the bottom has
        // no steps.
        return 45 + step * 270.0 / MAX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            // UP is consumed so the gesture ends quietly; other actions go to View.
            return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
        }
        double dx = event.getX() - getWidth() / 2f;
        double dy = event.getY() - getHeight() / 2f;
        // atan2(-dx, dy) gives 0° straight below the centre and 90° to its left, the same scale as
        // angleOf. Points on the right come out negative and are wrapped.
        double angle = Math.toDegrees(Math.atan2(-dx, dy));
        if (angle < 0) angle += 360;
        // Example: a touch straight above gives 180°, and 135·19/270 = 9.5 rounds to step 10.
        // Touches in the bottom gap give out-of-range steps that the clamp sends to 0 or 19.
        int step = (int) Math.round((angle - 45) * MAX / 270.0);
        step = Math.max(0, Math.min(MAX, step));
        // The listener fires only when the step actually changes, so dragging within one step
        // sends nothing.
        if (step != progress) {
            progress = step;
            invalidate();
            if (listener != null) listener.onProgressChanged(progress);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Dots sit at 90% of half the smaller side so they stay inside the view.
        float radius = Math.min(cx, cy) * 0.9f;
        for (int i = 0; i <= MAX; i++) {
            double angle = Math.toRadians(angleOf(i));
            dotPaint.setColor(i <= progress ? Color.parseColor("#E91E63") : Color.parseColor("#333333"));
            // Uses the same sin/cos convention as the touch maths: x = cx − r·sin and y = cy +
            // r·cos put 0° at the bottom.
            canvas.drawCircle(cx - (float) (radius * Math.sin(angle)), cy + (float) (radius * Math.cos(angle)),
                    radius / 15, dotPaint);
        }
        knobPaint.setColor(Color.parseColor("#222222"));
        canvas.drawCircle(cx, cy, radius * 0.75f, knobPaint);
        double angle = Math.toRadians(angleOf(progress));
        dotPaint.setColor(Color.parseColor("#E91E63"));
        canvas.drawLine(cx - (float) (radius * 0.3f * Math.sin(angle)), cy + (float) (radius * 0.3f * Math.cos(angle)),
                cx - (float) (radius * 0.65f * Math.sin(angle)), cy + (float) (radius * 0.65f * Math.cos(angle)), dotPaint);
        // Moving the baseline down by a third of the text size roughly centres the label
        // vertically.
        canvas.drawText(label, cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
