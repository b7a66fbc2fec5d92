/*
 * Keeps a rectangle as four public, mutable doubles and derives its right and bottom edges from
 * them for hit testing and comparison.
 */
package com.fenrato.widget.chart.engine.math;

/**
 * A rectangle given by its top-left corner and its size.
 */
public class RadRect {
    public double x;
    public double y;
    public double width;
    public double height;

    public RadRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static RadRect getEmpty() {
        return new RadRect(0, 0, 0, 0);
    }

    public double getRight() {
        return x + width;
    }

    public double getBottom() {
        return y + height;
    }

    /**
     * Edges included.
     */
    public boolean contains(double pointX, double pointY) {
        // A zero-size rectangle, as arrange gives each data point, contains just its corner point.
        return pointX >= x && pointX <= getRight() && pointY >= y && pointY <= getBottom();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RadRect)) {
            return false;
        }
        RadRect rect = (RadRect) other;
        // Exact double comparison; hashCode hashes the same four fields in the same order.
        return x == rect.x && y == rect.y && width == rect.width && height == rect.height;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {x, y, width, height});
    }
}
