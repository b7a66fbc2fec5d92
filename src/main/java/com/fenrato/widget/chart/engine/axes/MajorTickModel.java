package com.fenrato.widget.chart.engine.axes;

/**
 * A major tick of an axis; value() is its place as a fraction of the axis, from 0 at its start.
 */
public class MajorTickModel {
    private final double value;

    public MajorTickModel(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }
}
