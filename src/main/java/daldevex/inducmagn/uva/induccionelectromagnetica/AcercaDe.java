/*
 * Shows the app name as title and the about text in the shared text layout, below the toolbar that
 * ponLayoutConBarra sets up.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Qué es la aplicación y de dónde es.
 */
public class AcercaDe extends PantallaConBarra {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_texto);

        ((TextView) findViewById(R.id.titulo)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.texto)).setText(R.string.acerca_de_texto);
    }
}
