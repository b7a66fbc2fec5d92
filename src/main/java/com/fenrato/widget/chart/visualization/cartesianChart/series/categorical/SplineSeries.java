/*
 * Strokes the series as one path through the layout slots of its model's data points, in the
 * colour from getColor. Each draw rebuilds the path. It clips the path to the chart's plot area
 * when the chart asks for clipping, and shifts it by the pan offset that ChartSeries stored on the
 * last layout update. setStrokeThickness only stores the width and asks for a redraw.
 */
package com.fenrato.widget.chart.visualization.cartesianChart.series.categorical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.visualization.common.ChartSeries;

import java.util.List;

/**
 * Draws a smooth curve (Catmull-Rom, as cubic Bezier segments) through the series' points, in the
 * series' palette colour.
 */
public class SplineSeries extends ChartSeries {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width in dp, turned into pixels at draw time: 2 at density 3 strokes 6 pixels.
     */
    private float strokeThickness = 2;

    public SplineSeries(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<ChartSeriesModel.DataPoint> points = model.dataPoints();
        // The clip below reads the chart, and a single point has no segment to draw.
        if (chart == null || points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(x(points, 0), y(points, 0));
        // Control points sit a sixth of the neighbours' difference from each end, since index -1
        // reads point 0: x values 0, 10, 30 give first-segment controls at about 1.67 and 5.
        for (int i = 0; i < points.size() - 1; i++) {
            path.cubicTo(x(points, i) + (x(points, i + 1) - x(points, i - 1)) / 6,
                    y(points, i) + (y(points, i + 1) - y(points, i - 1)) / 6,
                    x(points, i + 1) - (x(points, i + 2) - x(points, i)) / 6,
                    y(points, i + 1) - (y(points, i + 2) - y(points, i)) / 6,
                    x(points, i + 1), y(points, i + 1));
        }
        paint.setColor(getColor());
        paint.setStrokeWidth(strokeThickness * getResources().getDisplayMetrics().density);
        // Save and restore keep the clip and pan shift from reaching later drawing on this canvas.
        canvas.save();
        if (chart.isClipToBounds()) {
            RadRect plot = chart.getChartArea().getLayoutSlot();
            canvas.clipRect((float) plot.x, (float) plot.y, (float) plot.getRight(), (float) plot.getBottom());
        }
        canvas.translate(panOffset.x, panOffset.y);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    // The ends repeat the first and last point.
    private static float x(List<ChartSeriesModel.DataPoint> points, int i) {
        return (float) points.get(Math.max(0, Math.min(points.size() - 1, i))).getLayoutSlot().x;
    }

    private static float y(List<ChartSeriesModel.DataPoint> points, int i) {
        return (float) points.get(Math.max(0, Math.min(points.size() - 1, i))).getLayoutSlot().y;
    }
}
