/*
 * Robolectric tests for the chart base view. The first test checks that layout attributes, given
 * as strings, become typed pan, zoom, clipping, empty text and palette values. The second checks
 * that the text listing the missing pieces is shown on the render surface, removed once axes, a
 * series and data exist, and shorter for a bare base chart. The third checks that the behaviours
 * list sets or clears each behaviour's link to the chart as items are added, replaced, removed or
 * cleared.
 */
package com.fenrato.widget.chart.visualization.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrato.widget.chart.R;
import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;
import com.fenrato.widget.chart.engine.databinding.PropertyNameDataPointBinding;
import com.fenrato.widget.chart.engine.math.RadSize;
import com.fenrato.widget.chart.visualization.behaviors.ChartBehavior;
import com.fenrato.widget.chart.visualization.behaviors.ChartPanAndZoomBehavior;
import com.fenrato.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.fenrato.widget.chart.visualization.cartesianChart.series.categorical.SplineSeries;
import com.fenrato.widget.palettes.ChartPalettes;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.PuntoGrafica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadChartBaseTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void layoutAttributesTakeEffect() {
        // Pan is written "-10, 0", with a space, and zoom "2,3", without one, so the asserts below
        // show that both forms parse.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pan, "-10, 0")
                .addAttribute(R.attr.zoom, "2,3")
                .addAttribute(R.attr.maxZoom, "3,3")
                .addAttribute(R.attr.clipToBounds, "false")
                .addAttribute(R.attr.emptyContent, "Sin datos")
                .addAttribute(R.attr.palette, "Dark")
                .build();
        RadCartesianChartView chart = new RadCartesianChartView(activity, attrs);

        assertEquals(new Point(-10, 0), chart.getPanOffset());
        assertEquals(new RadSize(2, 3), chart.getZoom());
        assertEquals(new RadSize(3, 3), chart.getMaxZoom());
        assertFalse(chart.isClipToBounds());
        assertEquals("Sin datos", chart.getEmptyContent());
        // The name "Dark" must resolve to the very instance that ChartPalettes.dark() returns, not
        // to an equal copy.
        assertSame(ChartPalettes.dark(), chart.getPalette());
    }

    @Test
    public void chartShowsWhyItIsEmptyUntilItHasData() {
        RadCartesianChartView chart = new RadCartesianChartView(activity);
        // The chart is attached and the main looper is idled so pending layout work runs before
        // the surface is read.
        activity.setContentView(chart);
        shadowOf(Looper.getMainLooper()).idle();

        String nl = System.lineSeparator();
        // Reasons are joined with the platform line separator, in the order horizontal axis,
        // vertical axis, series, data.
        String expected = "NoHorizontalAxis" + nl + "NoVerticalAxis" + nl + "NoSeries" + nl + "NoData";
        assertEquals(expected, chart.generateEmptyContent());
        ViewGroup surface = chart.findViewById(R.id.renderSurface);
        // The same text shows up as the first child of the render surface.
        assertEquals(expected, ((TextView) surface.getChildAt(0)).getText().toString());

        chart.setHorizontalAxis(new CategoricalAxis(activity));
        chart.setVerticalAxis(new LinearAxis(activity));
        SplineSeries series = new SplineSeries(activity);
        // The bindings read the "Time" and "Fem" properties of each PuntoGrafica; the two points
        // make the chart non-empty.
        series.setCategoryBinding(new PropertyNameDataPointBinding("Time"));
        series.setValueBinding(new PropertyNameDataPointBinding("Fem"));
        series.setData(Arrays.asList(new PuntoGrafica(0, 1), new PuntoGrafica(1, 2)));
        chart.getSeries().add(series);
        // After idling, no child of the surface is a TextView, so the empty message is gone.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < surface.getChildCount(); i++) {
            assertFalse(surface.getChildAt(i) instanceof TextView);
        }

        // a chart made by a subclass through the three-argument constructor
        RadChartBase plain = new RadChartBase(activity, null, 0) {
            public ChartAreaModel createChartAreaModel() {
                return new ChartAreaModel();
            }

            public List<Pair<String, Integer>> getLegendInfos() {
                return null;
            }
        };
        activity.setContentView(plain);
        shadowOf(Looper.getMainLooper()).idle();
        surface = plain.findViewById(R.id.renderSurface);
        // The bare base chart lists only NoSeries and NoData; the axis reasons appear only for the
        // cartesian chart.
        assertEquals("NoSeries" + nl + "NoData", ((TextView) surface.getChildAt(0)).getText().toString());
    }

    @Test
    public void behavioursAttachAndDetach() {
        RadCartesianChartView chart = new RadCartesianChartView(activity);
        // Two separate behaviours of the same type, told apart by identity in the asserts.
        ChartBehavior first = new ChartPanAndZoomBehavior();
        ChartBehavior second = new ChartPanAndZoomBehavior();

        chart.getBehaviors().add(first);
        assertSame(chart, first.getChart());
        // Replacing an item unlinks the old behaviour and links the new one.
        chart.getBehaviors().set(0, second);
        assertNull(first.getChart());
        assertSame(chart, second.getChart());
        chart.getBehaviors().remove(second);
        assertNull(second.getChart());

        chart.getBehaviors().add(first);
        // clear unlinks every behaviour, not just the last one, and empties the list.
        chart.getBehaviors().clear();
        assertNull(first.getChart());
        assertEquals(0, chart.getBehaviors().size());
    }
}
