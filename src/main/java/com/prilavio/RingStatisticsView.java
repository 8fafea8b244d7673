/*
 * Draws chained arcs clockwise from twelve o'clock, each spanning its fraction of 360 degrees,
 * labels each non-empty arc with its rounded percentage and writes the centre text; the setters
 * only store values, so refresh() is needed to redraw.
 */
package com.prilavio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring chart of the work types: one coloured arc a type, each as long as its fraction, the
 * fraction written on it and the head count in the centre.
 */
public class RingStatisticsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float[] percents = new float[0];
    private int[] colors = new int[0];
    private String centerNumber = "";
    private float percentTextSize;

    public RingStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPercentTextSize(12);
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    /**
     * Both arrays are kept as given; colors needs at least as many entries as percents, and
     * fractions summing under 1 leave a gap while a sum over 1 overlaps.
     */
    public void setPercentAndColors(float[] percents, int[] colors) {
        this.percents = percents;
        this.colors = colors;
    }

    public void setPercentTextSize(int sp) {
        percentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 6;
        // The stroke is centred on the radius, so the outer edge is radius plus half the stroke:
        // size 300 gives stroke 50, radius 125 and outer edge 150, filling the shorter side.
        float radius = (size - stroke) / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setTextAlign(Paint.Align.CENTER);
        // Canvas angles run clockwise from three o'clock, so -90 starts at the top.
        float start = -90;
        for (int i = 0; i < percents.length; i++) {
            float sweep = percents[i] * 360;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[i]);
            canvas.drawArc(ring, start, sweep, false, paint);
            if (percents[i] > 0) {
                // The label sits on the ring's centre line halfway through its arc; a third of the
                // text size added to y roughly centres it, and 0.4 is written as 40%.
                double middle = Math.toRadians(start + sweep / 2);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setTextSize(percentTextSize);
                canvas.drawText(Math.round(percents[i] * 100) + "%",
                        cx + radius * (float) Math.cos(middle),
                        cy + radius * (float) Math.sin(middle) + percentTextSize / 3, paint);
            }
            start += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(percentTextSize * 2);
        canvas.drawText(centerNumber, cx, cy + percentTextSize * 2 / 3, paint);
    }
}
