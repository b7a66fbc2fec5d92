/*
 * Specializes the shared gesture handling for a chart. It keeps the chart it was built for, and
 * each gesture it reports yields chart-specific event args tied to that chart.
 */
package com.fenrato.widget.chart.visualization.behaviors;

import android.graphics.Point;

import com.fenrato.common.gesture.Gesture;
import com.fenrato.common.gesture.GestureBehavior;
import com.fenrato.common.gesture.GestureEventArgs;
import com.fenrato.widget.chart.visualization.common.RadChartBase;

public class ChartGestureBehavior extends GestureBehavior {

    private RadChartBase chart;
    public ChartGestureBehavior(RadChartBase element) {
        super(element);
        this.chart = element;
    }

    @Override
    protected GestureEventArgs createGestureEventArgs(Gesture gesture, Point location) {
        // The location argument is not used here. The args constructor reads the primary touch
        // point from the chart's own gesture behavior instead.
        return new ChartGestureEventArgs(this.chart, gesture);
    }
}
