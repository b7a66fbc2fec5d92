/*
 * Tests the results screen, which reads counters from three preference files (theory time, test
 * grade total and count, simulation time and graph views) and shows one grade for each. contadores
 * seeds them. Sending mails the three grades, stores a row in NOTAS_ACTIVIDADES, resets the
 * counters and disables the button. abre saves the user and password and then builds the screen.
 * Bad credentials open the settings with a toast, and no network gives a toast with nothing sent.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.icegreen.greenmail.junit.GreenMailRule;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class ResultadosActivityTest {

    @Rule
    public final GreenMailRule greenMail = Correo.servidor();

    private Context app;

    @Before
    public void contadores() {
        Correo.apuntaAGreenMail(greenMail);
        app = RuntimeEnvironment.getApplication();
        // The theory file uses the key "tiempo_total_simulacion"; 120 here is shown as a theory
        // grade of 5.00.
        app.getSharedPreferences("PreferenciasTeoria", Context.MODE_PRIVATE).edit().putFloat("tiempo_total_simulacion", 120).commit();
        // A total of 22.5 over 3 tests averages 7.5, shown as 7.50.
        app.getSharedPreferences("PreferenciasTest", Context.MODE_PRIVATE).edit().putFloat("nota_test", 22.5f).putInt("num_test_hechos", 3).commit();
        // A simulation time of 200 and 3 graph views are shown as 6.00.
        app.getSharedPreferences("PreferenciasSimulacion", Context.MODE_PRIVATE).edit().putFloat("tiempo_total_simulacion", 200)
                .putInt("veces_vista_grafica", 3).commit();
    }

    private ResultadosActivity abre(String usuario, String pass) {
        // Written with commit before the build, so onCreate already sees these credentials.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("correoUVa", usuario).putString("passUVa", pass).commit();
        return Robolectric.buildActivity(ResultadosActivity.class).setup().get();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheThreeGradesAndMailsThem() throws Exception {
        ResultadosActivity activity = abre("alumno", Correo.PASS);
        assertTrue(texto(activity, R.id.notaTeoria), texto(activity, R.id.notaTeoria).contains("5.00"));
        assertTrue(texto(activity, R.id.notaTest).contains("7.50"));
        assertTrue(texto(activity, R.id.notaSimulacion).contains("6.00"));

        activity.findViewById(R.id.botonEnviarResultados).performClick();

        assertTrue(greenMail.waitForIncomingEmail(15000, 1));
        MimeMessage correo = greenMail.getReceivedMessages()[0];
        // The first recipient must be the one fixed address the assertion names.
        assertEquals("profesor@correo.example", correo.getAllRecipients()[0].toString());
        String cuerpo = Correo.texto(correo);
        for (int id : new int[]{R.id.notaTeoria, R.id.notaTest, R.id.notaSimulacion}) {
            // Each grade's text as the screen shows it, trimmed, must appear in the mail body.
            assertTrue(cuerpo, cuerpo.contains(texto(activity, id).trim()));
        }
        assertEquals(1, DatabaseUtils.queryNumEntries(AccesoPorBaseDeDatos.getInstance(app).getReadableDatabase(), "NOTAS_ACTIVIDADES"));
        // After sending, the test count and the theory time are back to 0 and the send button
        // stays disabled.
        assertEquals(0, app.getSharedPreferences("PreferenciasTest", Context.MODE_PRIVATE).getInt("num_test_hechos", -1));
        assertEquals(0f, app.getSharedPreferences("PreferenciasTeoria", Context.MODE_PRIVATE).getFloat("tiempo_total_simulacion", -1), 0);
        assertFalse(activity.findViewById(R.id.botonEnviarResultados).isEnabled());
    }

    @Test
    public void badCredentialsOpenTheSettingsAndNoNetworkWarns() {
        // Three rejected pairs: a user with a domain part, an empty password, and a wrong
        // password. Each one opens SettingsActivity and shows fallo_user_pass.
        for (String[] malos : new String[][]{{"alumno@uva.es", Correo.PASS}, {"alumno", ""}, {"alumno", "otra"}}) {
            ResultadosActivity activity = abre(malos[0], malos[1]);
            activity.findViewById(R.id.botonEnviarResultados).performClick();
            assertEquals(SettingsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(app.getString(R.string.fallo_user_pass), ShadowToast.getTextOfLatestToast());
        }

        // A null active network info means no connection. The screen then only toasts
        // sin_internet: no screen opens and no mail goes out.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ResultadosActivity activity = abre("alumno", Correo.PASS);
        activity.findViewById(R.id.botonEnviarResultados).performClick();
        assertEquals(app.getString(R.string.sin_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
