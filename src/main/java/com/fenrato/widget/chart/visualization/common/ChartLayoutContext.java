package com.fenrato.widget.chart.visualization.common;

import android.graphics.Point;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.math.RadSize;

/**
 * What one update of a chart's parts works with: the pan offset, and whether the chart has anything
 * to show. The parts read the size, zoom and clip from the chart itself.
 */
public class ChartLayoutContext {
    private final Point panOffset;
    private boolean empty;

    public ChartLayoutContext(RadSize availableSize, RadSize zoom, Point panOffset, RadRect clipRect) {
        this.panOffset = panOffset;
    }

    public Point panOffset() {
        return panOffset;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
