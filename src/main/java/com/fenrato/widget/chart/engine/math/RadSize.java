/*
 * Holds a width and a height as public, mutable doubles; clone gives an independent copy and
 * equals compares both values exactly.
 */
package com.fenrato.widget.chart.engine.math;

public class RadSize {
    public double width;
    public double height;

    public RadSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public RadSize clone() {
        return new RadSize(width, height);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RadSize && ((RadSize) other).width == width && ((RadSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(width) * 31 + Double.hashCode(height);
    }
}
