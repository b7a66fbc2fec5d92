package com.fenrato.widget.chart.visualization.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.fenrato.widget.chart.engine.databinding.PropertyNameDataPointBinding;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.visualization.behaviors.DataPointInfo;
import com.fenrato.widget.palettes.ChartPalette;

/**
 * A series of a categorical chart: each data item gives a category and a value through the two
 * bindings. Attached to a chart, its model joins the chart's plot area.
 */
public abstract class ChartSeries extends ChartElementPresenter {
    protected final ChartSeriesModel model = new ChartSeriesModel(this);
    protected Point panOffset = new Point();
    private PropertyNameDataPointBinding categoryBinding;
    private PropertyNameDataPointBinding valueBinding;
    private Iterable<?> data;
    private String legendTitle;

    protected ChartSeries(Context context) {
        super(context);
    }

    public void setCategoryBinding(PropertyNameDataPointBinding binding) {
        categoryBinding = binding;
        updateDataPoints();
    }

    public void setValueBinding(PropertyNameDataPointBinding binding) {
        valueBinding = binding;
        updateDataPoints();
    }

    public void setData(Iterable<?> data) {
        this.data = data;
        updateDataPoints();
    }

    public String getLegendTitle() {
        return legendTitle;
    }

    public void setLegendTitle(String legendTitle) {
        this.legendTitle = legendTitle;
    }

    /**
     * The palette entry of the chart for this series' place among its series; black without a
     * chart or a palette.
     */
    public int getColor() {
        ChartPalette palette = chart == null ? null : chart.getPalette();
        return palette == null ? Color.BLACK : palette.getEntry(Math.max(0, chart.getChartArea().getSeries().indexOf(model)));
    }

    @Override
    public void attach(RadChartBase chart) {
        super.attach(chart);
        chart.getChartArea().getSeries().add(model);
    }

    @Override
    public void detach() {
        chart.getChartArea().getSeries().remove(model);
        super.detach();
    }

    @Override
    public void updateUICore(ChartLayoutContext context) {
        panOffset = context.panOffset();
        super.updateUICore(context);
    }

    /**
     * The nearest data point to a place in the zoomed plot area, or null for a series with no data.
     */
    public DataPointInfo findClosestPoint(Point location) {
        DataPointInfo closest = null;
        for (ChartSeriesModel.DataPoint point : model.dataPoints()) {
            double distance = Math.hypot(point.getLayoutSlot().x - location.x, point.getLayoutSlot().y - location.y);
            if (closest == null || distance < closest.getDistanceToTouchLocation()) {
                closest = new DataPointInfo(point, distance);
            }
        }
        return closest;
    }

    private void updateDataPoints() {
        model.dataPoints().clear();
        if (data != null && categoryBinding != null && valueBinding != null) {
            for (Object item : data) {
                Number value = (Number) valueBinding.getValue(item);
                model.dataPoints().add(new ChartSeriesModel.DataPoint(categoryBinding.getValue(item), value.doubleValue()));
            }
        }
        if (chart != null) {
            chart.invalidateArrange();
        }
    }
}
