/*
 * Mutable flags that track where data points lie relative to the viewport and whether the previous
 * or current point should be added.
 */
package com.fenrato.widget.chart.visualization.common.renderers;

class DataPointVirtualizationContext {
    boolean isViewPortSkipped;
    boolean isFirstPointInViewReached = false;
    boolean isCurrentPointInView = false;
    boolean shouldAddPreviousPoint = false;
    boolean shouldAddCurrentPoint = false;
    /**
     * Only this flag starts true.
     */
    boolean isLeftToViewPort = true;
}
