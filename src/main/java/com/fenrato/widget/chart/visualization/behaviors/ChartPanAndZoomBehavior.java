package com.fenrato.widget.chart.visualization.behaviors;

import android.graphics.Point;

import com.fenrato.common.gesture.Gesture;
import com.fenrato.widget.chart.engine.math.RadSize;

/**
 * A drag moves the chart's pan offset and a pinch scales its zoom, never below 1; the chart clamps
 * both.
 */
public class ChartPanAndZoomBehavior extends ChartBehavior {

    @Override
    public boolean onGesture(Gesture gesture) {
        if (chart == null) {
            return false;
        }
        if (gesture.kind() == Gesture.Kind.DRAG) {
            Point pan = chart.getPanOffset();
            chart.setPanOffset(new Point(pan.x + Math.round(gesture.deltaX()), pan.y + Math.round(gesture.deltaY())));
        } else {
            RadSize zoom = chart.getZoom();
            chart.setZoom(new RadSize(Math.max(1, zoom.width * gesture.scale()), Math.max(1, zoom.height * gesture.scale())));
        }
        return true;
    }
}
