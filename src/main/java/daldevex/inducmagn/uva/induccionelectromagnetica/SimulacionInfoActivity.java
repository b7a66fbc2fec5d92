package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Cómo se usan las cuatro barras de la simulación y el botón de la gráfica.
 */
public class SimulacionInfoActivity extends PantallaConBarra {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_texto);

        ((TextView) findViewById(R.id.titulo)).setText(R.string.info);
        ((TextView) findViewById(R.id.texto)).setText(R.string.info_simulacion_texto);
    }
}
