package com.fenrato.widget.chart.visualization.common;

import android.graphics.Point;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.math.RadSize;

/**
 * What one update of a chart's parts works with: the chart's size, zoom, pan offset and clip, and
 * whether it has anything to show.
 */
public class ChartLayoutContext {
    private final RadSize availableSize;
    private final RadSize zoom;
    private final Point panOffset;
    private final RadRect clipRect;
    private boolean empty;

    public ChartLayoutContext(RadSize availableSize, RadSize zoom, Point panOffset, RadRect clipRect) {
        this.availableSize = availableSize;
        this.zoom = zoom;
        this.panOffset = panOffset;
        this.clipRect = clipRect;
    }

    public RadSize availableSize() {
        return availableSize;
    }

    public RadSize zoom() {
        return zoom;
    }

    public Point panOffset() {
        return panOffset;
    }

    public RadRect clipRect() {
        return clipRect;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
