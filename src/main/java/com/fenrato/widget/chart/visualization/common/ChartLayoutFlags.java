package com.fenrato.widget.chart.visualization.common;

/**
 * Layout invalidation reason.
 */
@SuppressWarnings("JavaDoc")
class ChartLayoutFlags {
    /**
     * Minimum bitvector value which does not cause layout.
     */
    static final int NONE = 0;

    /**
     * Indicates that a property that changed the size of the area where the series are starting has been changed.
     */
    static final int SIZE = 1;

    /**
     * Indicates that the ZoomLevel has changed.
     */
    static final int ZOOM = 1 << 1;

    /**
     * Indicates that any property that causes layout change has been changed.
     */
    static final int LAYOUT_INVALID = SIZE | ZOOM;

    /**
     * Indicates that the pan offset has changed.
     */
    static final int PAN = 1 << 2;

    /**
     * Maximum bitvector value which causes layout.
     */
    static final int ALL = LAYOUT_INVALID | PAN;
}
