/*
 * Reads four physical parameters from the launching Intent, computes two full turns of induced EMF
 * and the matching current, and plots both as spline series on one Telerik chart with a legend,
 * labels and pan/zoom. Values are worked out once in onCreate and stored in two lists of
 * PuntoGrafica, which the series then read by property name. The resistance used for the current
 * is first reduced so that the curves look like the EJS graphs, and the current's legend shows the
 * factor that this reduction brings in.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.PuntoGrafica;

import com.fenrato.common.Function;
import com.fenrato.widget.chart.engine.axes.MajorTickModel;
import com.fenrato.widget.chart.engine.databinding.PropertyNameDataPointBinding;
import com.fenrato.widget.chart.visualization.behaviors.ChartPanAndZoomBehavior;
import com.fenrato.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.fenrato.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.fenrato.widget.chart.visualization.cartesianChart.series.categorical.SplineSeries;
import com.fenrato.widget.primitives.legend.RadLegendView;

import java.util.ArrayList;

/**
 * Esta clase se encarga de mostrar la pantalla con las representaciones en
 * grafica de la corriente y la fem generadas para un conjunto de parametros
 * dados. EJS muestra unas graficas similares, en las que se asume (por
 * falta de informacion acerca de la resistencia del alambre del que estan hechas)
 * cierto valor para la resistencia.
 * Para este fin, se usa la biblioteca de graficos de Telerik
 */
public class GraficaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The extras are read under these exact keys. Bundle.getFloat returns 0 for a missing key,
        // so a missing resistance takes the infinite branch below.
        float velocidadAngular = getIntent().getExtras().getFloat("velocidad angular");
        float campoB = getIntent().getExtras().getFloat("campo magnetico");
        float superficie = getIntent().getExtras().getFloat("superficie");
        float resistencia = getIntent().getExtras().getFloat("resistencia");

        ArrayList<PuntoGrafica> ptsFEM = new ArrayList<>();
        ArrayList<PuntoGrafica> ptsIntensidad = new ArrayList<>();
        // There are three cases. A resistance of 0 becomes +infinity, so every current point is 0
        // rather than a division by zero. A value that is not a multiple of 10 keeps only its
        // remainder, e.g. 23 gives 3 and 2.5 stays 2.5. A multiple of 10, such as 40, is used
        // unchanged. Java's % keeps the sign, so -23 gives -3.
        float resistenciaAjustada;

        //Si la resistencia es 0, dejamos no asumir la resistencia de ejemplo de EJS y la cambiamos a infinito
        //Repr una forma interesante y para que no hayan inconsistencias por dividir entre 0
        if(resistencia == 0.0f)
            resistenciaAjustada = Float.POSITIVE_INFINITY;

            //Si la resistencia no es 0, pero no es 0 modulo10, usamos el modulo 10 para usar los resultados como en las grficas de Easy Java
        else if (resistencia%10.0f != 0)
            resistenciaAjustada = resistencia%10.0f;

            //Si no, hemos elegido una resistencia adecuada, de forma que nos sirven los clculos realizados anteriormente
        else
            resistenciaAjustada = resistencia;

        // setContentView must run before the findViewById calls below, or they would find no
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafica);

        //Calculamos la fem y la intensidad en funcion del tiempo que vamos a usar en las graficas
        for(int i = 0; i < 720; i++) {
            // The index i is the angle in degrees, and 720 steps cover two full turns. The EMF is
            // B·S·ω·sin(i°); for example B=0.5, S=2, ω=3 at i=90 gives 3.0. The list index equals
            // i, which the next line relies on.
            ptsFEM.add(new PuntoGrafica(i, (float) (campoB * superficie * velocidadAngular * Math.sin(Math.toRadians(i)))));
            // The current divides the EMF at the same index by the adjusted resistance. With an
            // infinite resistance every point is 0.
            ptsIntensidad.add(new PuntoGrafica(i, ptsFEM.get(i).getFem() / resistenciaAjustada));
        }

        //Ponemos texto informando de los valores con los que se calculo la grafica
        TextView valorW = (TextView) findViewById(R.id.grafica_w);
        // The labels show the values the user entered, so the resistance shown is the unadjusted
        // one.
        valorW.setText(String.format(getString(R.string.tiempo),velocidadAngular));

        TextView valorB = (TextView) findViewById(R.id.grafica_b);
        valorB.setText(String.format(getString(R.string.campo),campoB));

        TextView valorS = (TextView) findViewById(R.id.grafica_s);
        valorS.setText(String.format(getString(R.string.superficie),superficie));

        TextView valorR = (TextView) findViewById(R.id.grafica_r);
        valorR.setText(String.format(getString(R.string.resistencia),resistencia));

        //Graficas de fem
        SplineSeries splineSeries = new SplineSeries(this);
        // Each PuntoGrafica is read through its Time and Fem properties. Both series use Time as
        // the category, so their points line up on one axis.
        splineSeries.setCategoryBinding(new PropertyNameDataPointBinding("Time"));
        splineSeries.setValueBinding(new PropertyNameDataPointBinding("Fem"));
        splineSeries.setData(ptsFEM);
        splineSeries.setLegendTitle("FEM (V)");

        //Grafica de intensidad (se muestra de una forma un poco mas grande si la resistencia es grande y aun asi no se ve si la resistencia es muy pequeþa
        SplineSeries splineSeriesIntensidad = new SplineSeries(this);
        splineSeriesIntensidad.setStrokeThickness(1.8f);    //Para que la grafica quede bajo la otra
        splineSeriesIntensidad.setCategoryBinding(new PropertyNameDataPointBinding("Time"));
        // The current list also keeps its value in the Fem property, so the same binding name is
        // used for it.
        splineSeriesIntensidad.setValueBinding(new PropertyNameDataPointBinding("Fem"));
        splineSeriesIntensidad.setData(ptsIntensidad);
        //Ponemos el titulo de la leyenda con el valor normalizado con la resistencia modulo 10 (es la que se usa para evitar disparidades)
        int ajuste = (int) (resistencia/resistenciaAjustada);    //Devuelve un valor entero consistente con los valores de la leyenda
        // ajuste is resistencia / resistenciaAjustada, cut to an int. For example 25
        // gives 5 and shows "x5", while 40 gives 1. The factor tells how much the plotted current
        // is enlarged over the real one.
        splineSeriesIntensidad.setLegendTitle("I (A) (x"+ajuste+")");

        //Eje x (solo ponemos el texto para 2 periodos, sino seria ilegible)
        CategoricalAxis horizontalAxis = new CategoricalAxis(this);
        horizontalAxis.setTickColor(Color.TRANSPARENT);
        // Each category is one degree, so an interval of 180 puts ticks at 0, 180, 360 and 540.
        horizontalAxis.setMajorTickInterval(180);       //divisiones principales = un pi (un pi es medio periodo)
        horizontalAxis.setShowLabels(true);
        //Indicamos como se pasa de valores en radianes a segundos, equivalentes en nuestro experimento
        horizontalAxis.setLabelValueToStringConverter( new Function<Object, String>() {
            @Override
            public String apply(Object argument) {
                MajorTickModel tick = (MajorTickModel) argument;
                // Each label is value·2π/ω·2 with two decimals; for example a value of 0.5 with
                // ω=π gives "2.00 s".
                double val = (tick.value() * 2 * Math.PI) / velocidadAngular * 2; //se multiplica por 2 para poner las divisiones a 2 segundos
                return String.format("%.2f s", val);
            }
        });


        //Eje y
        LinearAxis verticalAxis = new LinearAxis(this);
        verticalAxis.setTickColor(Color.TRANSPARENT);

        //Grafica y elementos con los que variar visualmente la grafica
        RadCartesianChartView chartView = (RadCartesianChartView) findViewById(R.id.grafica);
        chartView.setHorizontalAxis(horizontalAxis);
        chartView.setVerticalAxis(verticalAxis);
        //Anyadimos los resultados
        chartView.getSeries().add(splineSeries);
        chartView.getSeries().add(splineSeriesIntensidad);
        //Interactividad
        ChartPanAndZoomBehavior behavior = new ChartPanAndZoomBehavior();
        // Pan and zoom let the user look closely at parts of the 720 points.
        chartView.getBehaviors().add(behavior);

        RadLegendView leyenda = (RadLegendView) findViewById(R.id.leyenda);
        // The legend takes its entries from the chart's series, using the titles set for the EMF
        // and current series.
        leyenda.setLegendProvider(chartView);
    }
}
