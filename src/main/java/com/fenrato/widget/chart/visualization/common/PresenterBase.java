/*
 * Holds a palette, and a loaded flag that follows attachment to a window, with onLoaded and
 * onUnloaded hooks for subclasses. Here updateUI, updateUICore and invalidateArrange only
 * invalidate the view, so subclasses override them to do their work before the redraw.
 */
package com.fenrato.widget.chart.visualization.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrato.widget.palettes.ChartPalette;

/**
 * A view of the chart: loaded while it is attached to a window, drawn again on each update.
 */
public abstract class PresenterBase extends FrameLayout {
    private boolean loaded;
    private ChartPalette palette;

    public PresenterBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout, as a ViewGroup, skips onDraw by default; clearing this flag lets subclasses
        // draw.
        setWillNotDraw(false);
    }

    public abstract int getCollectionIndex();

    public ChartPalette getPalette() {
        return palette;
    }

    public void setPalette(ChartPalette palette) {
        this.palette = palette;
        // Passes false; here the flag makes no difference, as processPaletteChanged only
        // invalidates.
        processPaletteChanged(false);
    }

    protected void processPaletteChanged(boolean force) {
        invalidate();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void updateUI(ChartLayoutContext context) {
        updateUICore(context);
    }

    public void updateUICore(ChartLayoutContext context) {
        invalidate();
    }

    public void invalidateArrange() {
        invalidate();
    }

    protected void onLoaded() {
    }

    protected void onUnloaded() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before onLoaded so the hook already sees isLoaded as true.
        loaded = true;
        onLoaded();
    }

    /**
     * The flag drops only after onUnloaded, which may still read it.
     */
    @Override
    protected void onDetachedFromWindow() {
        onUnloaded();
        loaded = false;
        super.onDetachedFromWindow();
    }
}
