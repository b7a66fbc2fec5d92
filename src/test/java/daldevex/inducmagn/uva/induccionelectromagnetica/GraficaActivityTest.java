/*
 * Robolectric tests for GraficaActivity, opened with angular speed, field, surface and resistance
 * as float extras. Setup idles the main looper so the chart is laid out before any slot or label
 * is read. The tests check the two plotted curves, the FEM peak, the time labels, the legend and
 * the drawing order. They also check that pinch zoom and drag pan stay within their limits, and
 * that a touch finds the nearest point of each series. arrastra, pellizca and dosDedos build the
 * touch events sent straight to the chart.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.math.RadSize;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.visualization.behaviors.ChartDataContext;
import com.fenrato.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.CartesianAxis;
import com.fenrato.widget.chart.visualization.cartesianChart.series.categorical.SplineSeries;
import com.fenrato.widget.primitives.legend.RadLegendView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraficaActivityTest {

    private GraficaActivity activity;
    private RadCartesianChartView chart;

    @Before
    public void abreGrafica() {
        // the four values that SimulacionActivity sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraficaActivity.class);
        intent.putExtra("velocidad angular", 1.2566f);
        intent.putExtra("campo magnetico", 0.3f);
        intent.putExtra("superficie", 0.75f);
        intent.putExtra("resistencia", 25f);
        // setup runs the activity through create, start and resume; the idle that follows runs
        // posted layout passes, so layout slots have real sizes.
        activity = Robolectric.buildActivity(GraficaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        chart = activity.findViewById(R.id.grafica);
    }

    /**
     * Collects the text of direct TextView children only. soloVisibles skips hidden axis labels,
     * while the legend is read with all its children.
     */
    private static List<String> textos(ViewGroup group, boolean soloVisibles) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && (!soloVisibles || child.getVisibility() == View.VISIBLE)) {
                textos.add(((TextView) child).getText().toString());
            }
        }
        return textos;
    }

    @Test
    public void plotsBothCurvesWithTimeLabelsAndLegend() {
        assertEquals(2, chart.getSeries().size());
        // The peak FEM should equal B·S·ω: 0.3 × 0.75 × 1.2566 = 0.282735, within 1e-4.
        double maxFem = 0;
        for (ChartSeriesModel.DataPoint point : chart.getChartArea().getSeries().get(0).dataPoints()) {
            maxFem = Math.max(maxFem, point.getValue());
        }
        assertEquals(0.3 * 0.75 * 1.2566, maxFem, 1e-4);
        // The second series holds 720 points.
        assertEquals(720, chart.getChartArea().getSeries().get(1).dataPoints().size());

        // T = 2*pi/omega = 5 s: labels at 0, T/2, T and 3T/2
        List<String> etiquetas = textos((ViewGroup) chart.findViewById(R.id.labelLayer), true);
        // 2π / 1.2566 ≈ 5.0001, which shows as "5.00 s" at two decimals. containsAll allows other
        // labels too, and the message prints the list on failure.
        assertTrue(etiquetas.toString(), etiquetas.containsAll(List.of("0.00 s", "2.50 s", "5.00 s", "7.50 s")));

        // The legend order is FEM first, then current, with hidden entries included.
        assertEquals(List.of("FEM (V)", "I (A) (x5)"), textos((RadLegendView) activity.findViewById(R.id.leyenda), false));
        TextView w = activity.findViewById(R.id.grafica_w);
        // ω is also shown in its own text view.
        assertTrue(w.getText().toString().contains("1.2566"));

        // series (z-index 0) are drawn under the axes, though the axes were added first
        ViewGroup surface = chart.findViewById(R.id.renderSurface);
        // Index 0 of the surface is a series and index 3 is an axis.
        assertTrue(surface.getChildAt(0) instanceof SplineSeries);
        assertTrue(surface.getChildAt(3) instanceof CartesianAxis);
    }

    @Test
    public void pinchZoomsAndDragPansWithinTheClamps() {
        RadRect plot = chart.getChartArea().getLayoutSlot();
        // The plot needs a real width for the pan figures below to mean anything.
        assertTrue(plot.width > 0);

        // Spreading two fingers from 100 px apart to 200 px apart doubles the zoom in both
        // directions.
        pellizca(100, 200);
        assertEquals(new RadSize(2, 2), chart.getZoom());
        // zoom is kept centred: half the added width to the left
        assertEquals(-(int) (plot.width / 2), chart.getPanOffset().x, 1);

        // A 30 px drag to the right adds 30 to the offset.
        arrastra(30);
        assertEquals(-(int) (plot.width / 2) + 30, chart.getPanOffset().x, 1);
        // A huge drag to the left stops at w − 2w = −w, where the right edge of the zoomed content
        // meets the plot's right edge. The check is exact.
        arrastra(-100000);
        assertEquals((int) (plot.width - 2 * plot.width), chart.getPanOffset().x);
        // A huge drag to the right stops at 0, the content's left edge.
        arrastra(100000);
        assertEquals(0, chart.getPanOffset().x);

        // Pinching from 400 px to 50 px would scale zoom 2 by 50/400 to 0.25, but it stops at 1.
        pellizca(400, 50); // never below 1
        assertEquals(new RadSize(1, 1), chart.getZoom());
    }

    @Test
    public void dataContextFindsTheNearestPointOfEachSeries() {
        // FEM point 90 is touched at the corner of its layout slot.
        ChartSeriesModel.DataPoint fem90 = chart.getChartArea().getSeries().get(0).dataPoints().get(90);
        RadRect slot = fem90.getLayoutSlot();
        ChartDataContext context = chart.getDataContext(new Point((int) slot.x, (int) slot.y));

        // The context holds one nearest point per series, two in all.
        assertEquals(2, context.getDataPoints().size());
        // The closest of them is that FEM point, less than 2 px from the touch.
        assertEquals(fem90.getValue(), context.getClosestDataPoint().getDataPoint().getValue(), 1e-3);
        assertTrue(context.getClosestDataPoint().getDistanceToTouchLocation() < 2);
    }

    private void arrastra(float dx) {
        long t = System.currentTimeMillis();
        // One finger goes down at (300, 100), moves dx horizontally and lifts there, 10 ms between
        // events.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    private void pellizca(float desde, float hasta) {
        long t = System.currentTimeMillis();
        // The first finger goes down at (100, 100). The second pointer's down and up carry pointer
        // index 1 in the action bits, and the move sets the new spread before both fingers lift.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        chart.dispatchTouchEvent(dosDedos(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), desde));
        chart.dispatchTouchEvent(dosDedos(t, MotionEvent.ACTION_MOVE, hasta));
        chart.dispatchTouchEvent(dosDedos(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), hasta));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static MotionEvent dosDedos(long t, int action, float separacion) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer i sits at x = 100 + i × separacion, so the first stays where ACTION_DOWN put
            // it and the second is separacion px to its right.
            coords[i].x = 100 + i * separacion;
            coords[i].y = 100;
        }
        // Two pointers, no meta or button state, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
