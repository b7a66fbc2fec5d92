/*
 * Places a horizontal axis tick at every majorTickInterval-th category and labels it with that
 * category, taken from the chart's series.
 */
package com.fenrato.widget.chart.visualization.cartesianChart.axes;

import android.content.Context;

import com.fenrato.widget.chart.engine.axes.MajorTickModel;
import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal axis of the categories, one per data point; a major tick every
 * majorTickInterval categories, whose value is the category's index over the category count.
 */
public class CategoricalAxis extends CartesianAxis {
    private int majorTickInterval = 1;

    public CategoricalAxis(Context context) {
        super(context);
    }

    public void setMajorTickInterval(int majorTickInterval) {
        // A value of zero or less would never advance the tick loop in createTicks.
        if (majorTickInterval < 1) {
            throw new IllegalArgumentException("The major tick interval must be 1 or more.");
        }
        this.majorTickInterval = majorTickInterval;
        if (chart != null) {
            chart.invalidateArrange();
        }
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected List<MajorTickModel> createTicks(ChartAreaModel area) {
        List<MajorTickModel> ticks = new ArrayList<MajorTickModel>();
        // With 5 categories and interval 2, i is 0, 2 and 4, giving values 0, 0.4 and 0.8. With no
        // categories the loop never runs, so nothing divides by zero.
        for (int i = 0; i < area.getCategoryCount(); i += majorTickInterval) {
            ticks.add(new MajorTickModel((double) i / area.getCategoryCount()));
        }
        return ticks;
    }

    /**
     * The category of the first series at the tick.
     */
    @Override
    protected String defaultLabel(MajorTickModel tick, ChartAreaModel area) {
        // Rounding turns the fraction back into an index despite floating error: 0.4 times 5 gives
        // 2.
        int index = (int) Math.round(tick.value() * area.getCategoryCount());
        for (ChartSeriesModel series : area.getSeries()) {
            if (index < series.dataPoints().size()) {
                return String.valueOf(series.dataPoints().get(index).getCategory());
            }
        }
        // Empty when no series has a point at that index.
        return "";
    }
}
