package com.fenrato.widget.chart.visualization.behaviors;

import android.graphics.Point;

import java.util.List;

/**
 * The data points near a touch: the nearest of each visible series, and the nearest of all.
 */
public class ChartDataContext {
    private final List<DataPointInfo> dataPoints;
    private final DataPointInfo closestDataPoint;
    private Point touchLocation;

    public ChartDataContext(List<DataPointInfo> dataPoints, DataPointInfo closestDataPoint) {
        this.dataPoints = dataPoints;
        this.closestDataPoint = closestDataPoint;
    }

    public List<DataPointInfo> getDataPoints() {
        return dataPoints;
    }

    public DataPointInfo getClosestDataPoint() {
        return closestDataPoint;
    }

    public Point getTouchLocation() {
        return touchLocation;
    }

    public void setTouchLocation(Point touchLocation) {
        this.touchLocation = touchLocation;
    }
}
