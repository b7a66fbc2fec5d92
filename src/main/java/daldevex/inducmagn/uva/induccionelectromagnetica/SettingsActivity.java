package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Ajustes de la aplicación, en las preferencias por defecto: usuario UVa (correoUVa), contraseña
 * (passUVa) y dirección del campo magnético al abrir la simulación (direccionB, "r" o "l").
 */
public class SettingsActivity extends PantallaConBarra {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_contenedor);

        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.contenedor, new Preferencias()).commit();
    }

    public static class Preferencias extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferencias);
        }
    }
}
