package com.fenrato.widget.chart.visualization.common;

import android.content.Context;

/**
 * A part of a chart (an axis or a series) that draws on the chart's render surface; parts with a
 * higher z-index are drawn over the others.
 */
public abstract class ChartElementPresenter extends PresenterBase {
    protected RadChartBase chart;

    protected ChartElementPresenter(Context context) {
        super(context, null, 0);
    }

    public void attach(RadChartBase chart) {
        this.chart = chart;
    }

    public void detach() {
        this.chart = null;
    }

    public int getZIndex() {
        return 0;
    }

    /**
     * Appended after the other parts; the chart sorts them by z-index.
     */
    @Override
    public int getCollectionIndex() {
        return -1;
    }
}
