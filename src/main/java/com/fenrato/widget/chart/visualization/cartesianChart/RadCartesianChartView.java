/*
 * Builds a cartesian chart from one horizontal axis, one vertical axis and a list of series. Each
 * series or axis is registered with the base chart as a presenter when it joins and unregistered
 * when it leaves. The chart area model it creates gives a not-loaded reason for each missing axis,
 * and the legend has one entry per series.
 */
package com.fenrato.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.CartesianAxis;
import com.fenrato.widget.chart.visualization.common.ChartSeries;
import com.fenrato.widget.chart.visualization.common.RadChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of categorical series over a horizontal and a vertical axis; the axes' labels sit in the
 * chart's padding, left and below the plot area.
 */
public class RadCartesianChartView extends RadChartBase {
    /**
     * add and remove on this list register and unregister the presenter; add always returns true,
     * and remove does nothing more when the series was absent.
     */
    private final List<ChartSeries> series = new ArrayList<ChartSeries>() {
        @Override
        public boolean add(ChartSeries added) {
            super.add(added);
            onPresenterAdded(added);
            return true;
        }

        @Override
        public boolean remove(Object removed) {
            if (!super.remove(removed)) {
                return false;
            }
            onPresenterRemoved((ChartSeries) removed);
            return true;
        }
    };
    private CartesianAxis horizontalAxis;
    private CartesianAxis verticalAxis;

    public RadCartesianChartView(Context context) {
        this(context, null);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding values are in dp, scaled by density: 56 at density 2 becomes 112 pixels.
        float density = getResources().getDisplayMetrics().density;
        setChartPadding(56 * density, 8 * density, 16 * density, 28 * density);
    }

    @Override
    public ChartAreaModel createChartAreaModel() {
        return new ChartAreaModel() {
            @Override
            public List<String> getNotLoadedReasons() {
                // An empty list means both axes are set.
                List<String> reasons = new ArrayList<String>();
                if (horizontalAxis == null) {
                    reasons.add("NoHorizontalAxis");
                }
                if (verticalAxis == null) {
                    reasons.add("NoVerticalAxis");
                }
                return reasons;
            }
        };
    }

    public List<ChartSeries> getSeries() {
        return series;
    }

    public void setHorizontalAxis(CartesianAxis axis) {
        horizontalAxis = replaceAxis(horizontalAxis, axis);
    }

    public void setVerticalAxis(CartesianAxis axis) {
        verticalAxis = replaceAxis(verticalAxis, axis);
    }

    /**
     * The old axis is unregistered before the new one is registered; passing null just removes the
     * current axis.
     */
    private CartesianAxis replaceAxis(CartesianAxis oldAxis, CartesianAxis newAxis) {
        if (oldAxis != null) {
            onPresenterRemoved(oldAxis);
        }
        if (newAxis != null) {
            onPresenterAdded(newAxis);
        }
        return newAxis;
    }

    @Override
    public List<Pair<String, Integer>> getLegendInfos() {
        // One entry per series, in list order, made of its legend title and its colour.
        List<Pair<String, Integer>> infos = new ArrayList<Pair<String, Integer>>();
        for (ChartSeries added : series) {
            infos.add(new Pair<String, Integer>(added.getLegendTitle(), added.getColor()));
        }
        return infos;
    }
}
