/*
 * Pairs a data point with its distance to a touch; whether the touch falls inside the point starts
 * false and is set separately by whoever builds the info.
 */
package com.fenrato.widget.chart.visualization.behaviors;

import com.fenrato.widget.chart.engine.series.ChartSeriesModel;

/**
 * The data point of a series nearest to a touch, and how far it is.
 */
public class DataPointInfo {
    private final ChartSeriesModel.DataPoint dataPoint;
    private final double distanceToTouchLocation;
    /**
     * Not final, unlike the other two fields, since it is filled in after construction.
     */
    private boolean containsTouchLocation;

    public DataPointInfo(ChartSeriesModel.DataPoint dataPoint, double distanceToTouchLocation) {
        this.dataPoint = dataPoint;
        this.distanceToTouchLocation = distanceToTouchLocation;
    }

    public ChartSeriesModel.DataPoint getDataPoint() {
        return dataPoint;
    }

    public double getDistanceToTouchLocation() {
        return distanceToTouchLocation;
    }

    public boolean containsTouchLocation() {
        return containsTouchLocation;
    }

    public void setContainsTouchLocation(boolean value) {
        containsTouchLocation = value;
    }
}
