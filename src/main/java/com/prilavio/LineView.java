/*
 * Draws a polyline over equal-width columns, one column a value, with a dot on each value and its
 * day below; each onDraw derives every size from the view's current size and scaled text size.
 */
package com.prilavio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of one week's attendance: each day's fraction (0 to 1) as a point of the line in
 * the set colour, with the day written under it.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.RED;
    private List<String> days = new ArrayList<>();
    private List<Float> values = new ArrayList<>();

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A colour Color.parseColor cannot read throws; the new colour shows only at the next redraw,
     * such as the one setData asks for.
     */
    public void setLineColor(String color) {
        lineColor = Color.parseColor(color);
    }

    /**
     * days needs at least as many entries as values, since onDraw reads both by the same index.
     */
    public void setData(List<String> days, List<Float> values) {
        this.days = days;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = getResources().getDisplayMetrics().scaledDensity * 10;
        float top = textSize, bottom = getHeight() - textSize * 2;
        float step = getWidth() / (float) Math.max(1, values.size());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(textSize / 4);
        for (int i = 0; i < values.size(); i++) {
            // With width 700 and seven values, step is 100 and the points fall at x 50, 150 and so
            // on up to 650.
            float x = step * (i + 0.5f);
            // Value 0 maps to bottom and 1 to top: height 200 and text size 20 give top 20 and
            // bottom 160, and 0.5 gives y 90.
            float y = bottom - (bottom - top) * values.get(i);
            paint.setColor(lineColor);
            if (i > 0) {
                canvas.drawLine(x - step, bottom - (bottom - top) * values.get(i - 1), x, y, paint);
            }
            canvas.drawCircle(x, y, textSize / 3, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(days.get(i), x, getHeight() - textSize / 2, paint);
        }
    }
}
