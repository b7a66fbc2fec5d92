package com.fenrato.widget.chart.engine.chartAreas;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.engine.view.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plot area of a categorical chart: one category per data point along x, the values along y.
 * arrange lays out the plot area and every data point from the zoom; the pan is applied when
 * drawing.
 */
public class ChartAreaModel {
    /** Total number of data points of all series, as of the last arrange. */
    public int dataPointCount;

    private final List<ChartSeriesModel> series = new ArrayList<ChartSeriesModel>();
    private ChartView view;
    private RadRect layoutSlot = RadRect.getEmpty();
    private int categoryCount;
    private double minimum;
    private double maximum;

    public boolean isTreeLoaded() {
        return view != null;
    }

    public void loadElementTree(ChartView view) {
        this.view = view;
    }

    /**
     * The model holds its plot area itself.
     */
    public ChartAreaModel getPlotArea() {
        return this;
    }

    public List<ChartSeriesModel> getSeries() {
        return series;
    }

    public RadRect getLayoutSlot() {
        return layoutSlot;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public List<String> getNotLoadedReasons() {
        return Collections.emptyList();
    }

    /**
     * The value range covers every value with a margin of a twentieth on each side; a single value
     * or no value at all gets a range of its own.
     */
    public void arrange(RadRect rect) {
        layoutSlot = new RadRect(rect.x, rect.y, Math.max(0, rect.width), Math.max(0, rect.height));
        dataPointCount = 0;
        categoryCount = 0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (ChartSeriesModel model : series) {
            dataPointCount += model.dataPoints().size();
            categoryCount = Math.max(categoryCount, model.dataPoints().size());
            for (ChartSeriesModel.DataPoint point : model.dataPoints()) {
                min = Math.min(min, point.getValue());
                max = Math.max(max, point.getValue());
            }
        }
        if (dataPointCount == 0) {
            min = 0;
            max = 1;
        } else if (min == max) {
            min -= 1;
            max += 1;
        }
        double margin = (max - min) / 20;
        minimum = min - margin;
        maximum = max + margin;

        double width = layoutSlot.width * view.getZoomWidth();
        double height = layoutSlot.height * view.getZoomHeight();
        for (ChartSeriesModel model : series) {
            List<ChartSeriesModel.DataPoint> points = model.dataPoints();
            for (int i = 0; i < points.size(); i++) {
                double x = layoutSlot.x + i * width / categoryCount;
                double y = layoutSlot.y + (maximum - points.get(i).getValue()) / (maximum - minimum) * height;
                points.get(i).setLayoutSlot(new RadRect(x, y, 0, 0));
            }
        }
    }

    public void onZoomChanged() {
        if (view != null) {
            view.invalidateArrange();
        }
    }

    public void onPanOffsetChanged() {
        if (view != null) {
            view.invalidateArrange();
        }
    }
}
