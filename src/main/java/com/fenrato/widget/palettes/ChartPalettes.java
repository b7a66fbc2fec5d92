package com.fenrato.widget.palettes;

import android.content.Context;

/**
 * The built-in palettes: light for a light background, dark for a dark one.
 */
public class ChartPalettes {
    private static ChartPalette light;
    private static ChartPalette dark;

    public static void init(Context context) {
        if (light == null) {
            light = new ChartPalette(0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA);
            dark = new ChartPalette(0xFF90CAF9, 0xFFEF9A9A, 0xFFA5D6A7, 0xFFFFCC80, 0xFFCE93D8);
        }
    }

    public static ChartPalette light() {
        return light;
    }

    public static ChartPalette dark() {
        return dark;
    }
}
