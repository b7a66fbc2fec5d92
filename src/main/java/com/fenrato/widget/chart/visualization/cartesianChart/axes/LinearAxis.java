package com.fenrato.widget.chart.visualization.cartesianChart.axes;

import android.content.Context;

import com.fenrato.widget.chart.engine.axes.MajorTickModel;
import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The vertical axis of the values, over the plot area's value range; major ticks at round steps
 * (1, 2 or 5 times a power of ten) of about a quarter of the range, labelled with their number.
 */
public class LinearAxis extends CartesianAxis {

    public LinearAxis(Context context) {
        super(context);
    }

    @Override
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected List<MajorTickModel> createTicks(ChartAreaModel area) {
        double range = area.getMaximum() - area.getMinimum();
        double step = niceStep(range / 4);
        List<MajorTickModel> ticks = new ArrayList<MajorTickModel>();
        for (long k = (long) Math.ceil(area.getMinimum() / step); k * step <= area.getMaximum(); k++) {
            ticks.add(new MajorTickModel((k * step - area.getMinimum()) / range));
        }
        return ticks;
    }

    @Override
    protected String defaultLabel(MajorTickModel tick, ChartAreaModel area) {
        double value = area.getMinimum() + tick.value() * (area.getMaximum() - area.getMinimum());
        return new DecimalFormat("0.###").format(value);
    }

    private static double niceStep(double rough) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double residual = rough / magnitude;
        return (residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10) * magnitude;
    }
}
