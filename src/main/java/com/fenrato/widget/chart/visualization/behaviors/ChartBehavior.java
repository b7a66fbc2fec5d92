package com.fenrato.widget.chart.visualization.behaviors;

import com.fenrato.common.gesture.Gesture;
import com.fenrato.widget.chart.visualization.common.RadChartBase;

/**
 * Something a chart does on the user's gestures while it is attached to that chart.
 */
public abstract class ChartBehavior {
    protected RadChartBase chart;

    public void attach(RadChartBase chart) {
        this.chart = chart;
    }

    public void detach() {
        this.chart = null;
    }

    public RadChartBase getChart() {
        return chart;
    }

    /**
     * The chart leaves the window; a behaviour that keeps gesture state drops it here.
     */
    public void unload() {
    }

    /**
     * Returns whether the gesture was handled.
     */
    public boolean onGesture(Gesture gesture) {
        return false;
    }

    public void onGestureStarted() {
    }

    public void onGestureCompleted() {
    }
}
