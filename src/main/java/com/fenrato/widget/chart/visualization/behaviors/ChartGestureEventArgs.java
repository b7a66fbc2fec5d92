/*
 * Gesture event data that remembers the chart it came from, so a handler can ask for that chart's
 * data context at the gesture's primary location.
 */
package com.fenrato.widget.chart.visualization.behaviors;

import com.fenrato.common.gesture.Gesture;
import com.fenrato.common.gesture.GestureEventArgs;
import com.fenrato.widget.chart.visualization.common.RadChartBase;

public class ChartGestureEventArgs extends GestureEventArgs {

    private RadChartBase chart;

    public ChartGestureEventArgs(RadChartBase senderElement, Gesture gesture) {
        // The location is the primary touch point of the chart's gesture behavior, not a value
        // passed in by the caller.
        super(gesture, senderElement.gestureBehavior().primaryTouchPoint());
        this.chart = senderElement;
    }

    public ChartDataContext context() {
        // Looked up again on each call from the stored chart.
        return this.chart.getDataContext(getPrimaryLocation());
    }
}
