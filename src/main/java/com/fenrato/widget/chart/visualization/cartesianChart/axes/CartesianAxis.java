/*
 * Draws one chart axis and keeps its text labels in step with the plot area. updateUICore rebuilds
 * the tick list from the chart area and resizes a pool of TextViews in the chart's label layer to
 * one per tick. It then places each label, shows or hides it, and stores the pan offset. onDraw
 * draws the axis line and tick marks from the same ticks and pan, and position turns a tick's
 * fraction into pixels for both. detach takes the pooled labels out of their parent.
 */
package com.fenrato.widget.chart.visualization.cartesianChart.axes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrato.common.Function;
import com.fenrato.widget.chart.R;
import com.fenrato.widget.chart.engine.axes.MajorTickModel;
import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;
import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.visualization.common.ChartLayoutContext;
import com.fenrato.widget.chart.visualization.common.ChartElementPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis along the bottom (horizontal) or the left (vertical) edge of the plot area: a line, a
 * tick mark at each major tick and, in the chart's label layer, a label for each tick that is in
 * view. The ticks follow the zoom and the pan.
 */
public abstract class CartesianAxis extends ChartElementPresenter {
    private final Paint paint = new Paint();
    private final List<TextView> labels = new ArrayList<TextView>();
    /**
     * Empty until the first updateUICore, so an earlier draw shows only the axis line.
     */
    private List<MajorTickModel> ticks = new ArrayList<MajorTickModel>();
    /**
     * Pan offset of the last layout, read by position while drawing.
     */
    private Point panOffset = new Point();
    private int tickColor = Color.GRAY;
    private boolean showLabels = true;
    private Function<Object, String> labelValueToStringConverter;

    protected CartesianAxis(Context context) {
        super(context);
    }

    protected abstract boolean isHorizontal();

    protected abstract List<MajorTickModel> createTicks(ChartAreaModel area);

    protected abstract String defaultLabel(MajorTickModel tick, ChartAreaModel area);

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
        invalidate();
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
        if (chart != null) {
            chart.invalidateArrange();
        }
    }

    /**
     * The converter receives each tick's MajorTickModel.
     */
    public void setLabelValueToStringConverter(Function<Object, String> converter) {
        this.labelValueToStringConverter = converter;
        if (chart != null) {
            chart.invalidateArrange();
        }
    }

    @Override
    public int getZIndex() {
        return 1;
    }

    @Override
    public void updateUICore(ChartLayoutContext context) {
        // Runs only with an attached chart, since chart is used here without a check.
        panOffset = context.panOffset();
        ChartAreaModel area = chart.getChartArea();
        RadRect plot = area.getLayoutSlot();
        ticks = createTicks(area);
        ViewGroup layer = (ViewGroup) chart.findViewById(R.id.labelLayer);
        // Labels are reused: the pool grows or shrinks to match the tick count, and label i always
        // shows tick i.
        while (labels.size() < ticks.size()) {
            TextView label = new TextView(getContext());
            labels.add(label);
            layer.addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        while (labels.size() > ticks.size()) {
            layer.removeView(labels.remove(labels.size() - 1));
        }
        for (int i = 0; i < ticks.size(); i++) {
            TextView label = labels.get(i);
            MajorTickModel tick = ticks.get(i);
            String text = labelValueToStringConverter != null ? labelValueToStringConverter.apply(tick) : defaultLabel(tick, area);
            // The text is set again only when it has changed.
            if (!text.contentEquals(label.getText())) {
                label.setText(text);
            }
            // Measured with no constraint, so its full width and height are known for centring.
            label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float place = position(tick, plot);
            if (isHorizontal()) {
                // Centred under its tick, just below the plot. A vertical axis label instead ends
                // 4 pixels left of the plot, with its middle level with the tick.
                label.setTranslationX(place - label.getMeasuredWidth() / 2f);
                label.setTranslationY((float) plot.getBottom());
            } else {
                label.setTranslationX((float) plot.x - label.getMeasuredWidth() - 4);
                label.setTranslationY(place - label.getMeasuredHeight() / 2f);
            }
            // Hidden with INVISIBLE rather than removed, so the pool keeps its size.
            label.setVisibility(showLabels && inView(place, plot) ? View.VISIBLE : View.INVISIBLE);
        }
        super.updateUICore(context);
    }

    @Override
    public void detach() {
        for (TextView label : labels) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
        labels.clear();
        super.detach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null) {
            return;
        }
        RadRect plot = chart.getChartArea().getLayoutSlot();
        float tickLength = 4 * getResources().getDisplayMetrics().density;
        float left = (float) plot.x;
        float bottom = (float) plot.getBottom();
        // The axis line is always grey; tickColor colours only the tick marks.
        paint.setColor(Color.GRAY);
        if (isHorizontal()) {
            canvas.drawLine(left, bottom, (float) plot.getRight(), bottom, paint);
        } else {
            canvas.drawLine(left, (float) plot.y, left, bottom, paint);
        }
        paint.setColor(tickColor);
        // Tick marks are 4 dp long and point out of the plot area: down for a horizontal axis,
        // left for a vertical one.
        for (MajorTickModel tick : ticks) {
            float place = position(tick, plot);
            if (!inView(place, plot)) {
                continue;
            }
            if (isHorizontal()) {
                canvas.drawLine(place, bottom, place, bottom + tickLength, paint);
            } else {
                canvas.drawLine(left - tickLength, place, left, place, paint);
            }
        }
    }

    // Along x from the left edge, along y from the bottom edge, with the zoom and the pan.
    private float position(MajorTickModel tick, RadRect plot) {
        // With plot x 50, width 300, zoom 2, tick 0.25 and pan x -100, the result is 50 + 150 -
        // 100 = 100. Vertically, tick 0 sits at the plot bottom and tick 1 at its top at zoom 1.
        if (isHorizontal()) {
            return (float) (plot.x + tick.value() * plot.width * chart.getZoomWidth() + panOffset.x);
        }
        return (float) (plot.y + (1 - tick.value()) * plot.height * chart.getZoomHeight() + panOffset.y);
    }

    private boolean inView(float place, RadRect plot) {
        // Edges count as in view, so ticks at 0 and 1 show at zoom 1 with no pan.
        return isHorizontal() ? place >= plot.x && place <= plot.getRight() : place >= plot.y && place <= plot.getBottom();
    }
}
