package com.fenrato.widget.chart.engine.series;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.visualization.common.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * The data points of one series, in category order, and the presenter that draws them.
 */
public class ChartSeriesModel {
    private final ChartSeries presenter;
    private final List<DataPoint> dataPoints = new ArrayList<DataPoint>();

    public ChartSeriesModel(ChartSeries presenter) {
        this.presenter = presenter;
    }

    public ChartSeries getPresenter() {
        return presenter;
    }

    public List<DataPoint> dataPoints() {
        return dataPoints;
    }

    /**
     * One item of the series' data, as its category, its value and, after an arrange, its place in
     * the zoomed plot area before the pan.
     */
    public static class DataPoint {
        private final Object category;
        private final double value;
        private RadRect layoutSlot = RadRect.getEmpty();

        public DataPoint(Object category, double value) {
            this.category = category;
            this.value = value;
        }

        public Object getCategory() {
            return category;
        }

        public double getValue() {
            return value;
        }

        public RadRect getLayoutSlot() {
            return layoutSlot;
        }

        public void setLayoutSlot(RadRect layoutSlot) {
            this.layoutSlot = layoutSlot;
        }
    }
}
