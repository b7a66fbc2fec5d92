package com.fenrato.widget.chart.engine.view;

import com.fenrato.widget.chart.engine.math.RadRect;

/**
 * What the chart's model reads from the view that shows it.
 */
public interface ChartView {
    double getViewportWidth();

    double getViewportHeight();

    double getZoomWidth();

    double getZoomHeight();

    double getPanOffsetX();

    double getPanOffsetY();

    RadRect getPlotAreaClip();

    /**
     * Lays the chart out and draws it again.
     */
    void invalidateArrange();
}
