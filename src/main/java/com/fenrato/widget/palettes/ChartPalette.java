package com.fenrato.widget.palettes;

/**
 * The colours given to the series of a chart, in order; the list starts again after its last one.
 */
public class ChartPalette {
    private final int[] colors;

    public ChartPalette(int... colors) {
        this.colors = colors;
    }

    public int getEntry(int index) {
        return colors[index % colors.length];
    }
}
