package com.fenrato.widget.chart.visualization.behaviors;

import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.visualization.common.ChartSeries;

/**
 * The data point of a series nearest to a touch, and how far it is.
 */
public class DataPointInfo {
    private final ChartSeries series;
    private final ChartSeriesModel.DataPoint dataPoint;
    private final double distanceToTouchLocation;
    private boolean containsTouchLocation;

    public DataPointInfo(ChartSeries series, ChartSeriesModel.DataPoint dataPoint, double distanceToTouchLocation) {
        this.series = series;
        this.dataPoint = dataPoint;
        this.distanceToTouchLocation = distanceToTouchLocation;
    }

    public ChartSeries getSeries() {
        return series;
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
