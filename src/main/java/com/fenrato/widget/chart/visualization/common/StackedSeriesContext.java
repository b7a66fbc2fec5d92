package com.fenrato.widget.chart.visualization.common;

import java.util.HashMap;

/**
 * The running sums per category that stacked series share during one update of a chart.
 */
public class StackedSeriesContext extends HashMap<Object, Double> {
}
