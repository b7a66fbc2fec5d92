/*
 * Tests the simulation screen. Four seek bars set the field B, surface S, resistance R and angular
 * speed ω, each shown in a label; S also sets the coil image's size. While the coil turns, the EMF
 * and current labels change and the coil drawable is replaced. The graph button passes the four
 * values to GraficaActivity, and the info item is counted. A second test checks that the field
 * direction chosen in the settings changes which side is drawn in which colour. texto and valor
 * read labels as text or as numbers.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SimulacionActivityTest {

    private static String texto(SimulacionActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Strips everything except ASCII digits, dot and minus, so "S: 0.5 m²" gives 0.5 and "ω:
     * 1.2566 rad/s" gives 1.2566.
     */
    private static float valor(SimulacionActivity s, int id) {
        return Float.parseFloat(texto(s, id).replaceAll("[^0-9.-]", ""));
    }

    @Test
    public void barsDriveTheCoilTheEmfAndTheGraph() {
        // visible() attaches the window so views get real sizes, which the coil size check needs.
        ActivityController<SimulacionActivity> controller = Robolectric.buildActivity(SimulacionActivity.class).setup().visible();
        SimulacionActivity sim = controller.get();
        ImageView bobina = sim.findViewById(R.id.vistaBobina);
        // The still coil starts with the R.drawable.bobina image.
        assertEquals(R.drawable.bobina, shadowOf(bobina.getDrawable()).getCreatedFromResId());

        ((SeekBar) sim.findViewById(R.id.campobar)).setProgress(150);
        // Bar progress 150 is shown as 0.50 T.
        assertEquals("B: 0.50 T", texto(sim, R.id.campotext));
        ((SeekBar) sim.findViewById(R.id.superficiebar)).setProgress(5);
        assertEquals("S: 0.5 m²", texto(sim, R.id.superficietext));
        // the coil's side along the shorter side of the field drawing: half of it plus 5 tenths
        View campo = sim.findViewById(R.id.myview);
        // The shorter side of the field view. For example, 401 gives 200 + 201/10*5 = 200 + 20*5 =
        // 300; the integer division truncates before the multiply by 5.
        int lado = Math.min(campo.getWidth(), campo.getHeight());
        assertEquals(lado / 2 + (lado - lado / 2) / 10 * 5, Math.max(bobina.getLayoutParams().width, bobina.getLayoutParams().height));
        ((SeekBar) sim.findViewById(R.id.resistenciabar)).setProgress(10);
        assertEquals("R: 10.0 Ω", texto(sim, R.id.resistenciatext));
        // the EMF and the current shown while the coil turns: the EMF peaks at B*S*omega
        final float[] maximos = new float[2];
        TextView fem = sim.findViewById(R.id.fem);
        fem.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                maximos[0] = Math.max(maximos[0], valor(sim, R.id.fem));
                maximos[1] = Math.max(maximos[1], valor(sim, R.id.intensidad));
            }
        });
        ((SeekBar) sim.findViewById(R.id.velocidadbar)).setProgress(15000);
        // Progress 15000 is shown as ω 1.2566 rad/s, so the expected EMF peak is 0.5 × 0.5 ×
        // 1.2566 ≈ 0.3142, and the current peak is 0.0314 with R = 10.
        assertEquals("ω: 1.2566 rad/s", texto(sim, R.id.velocidadtext));
        // Two seconds of looper time run the turning coil's updates, which fire the watcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0.5 * 0.5 * 1.2566, maximos[0], 0.001);
        assertEquals(maximos[0] / 10, maximos[1], 0.001); // I = EMF/R
        // While turning, the coil's drawable is no longer the still bobina image.
        assertTrue(shadowOf(bobina.getDrawable()).getCreatedFromResId() != R.drawable.bobina);

        sim.findViewById(R.id.botonGrafica).performClick();
        Intent grafica = shadowOf(sim).getNextStartedActivity();
        assertEquals(GraficaActivity.class.getName(), grafica.getComponent().getClassName());
        // The extras use names with spaces, and carry exactly the values set on the bars.
        assertEquals(1.2566f, grafica.getFloatExtra("velocidad angular", 0), 1e-4);
        assertEquals(0.5f, grafica.getFloatExtra("campo magnetico", 0), 0);
        assertEquals(0.5f, grafica.getFloatExtra("superficie", 0), 0);
        assertEquals(10f, grafica.getFloatExtra("resistencia", 0), 0);

        shadowOf(sim).clickMenuItem(R.id.action_info);
        assertEquals(SimulacionInfoActivity.class.getName(), shadowOf(sim).getNextStartedActivity().getComponent().getClassName());
        // Opening the info screen once is counted as 1 under "informacion_simulacion".
        assertEquals(1, sim.getSharedPreferences("PreferenciasSimulacion", Context.MODE_PRIVATE).getInt("informacion_simulacion", 0));

        // the omega bar's end gives the shortest period, not none
        SeekBar velocidad = sim.findViewById(R.id.velocidadbar);
        // 20000 is the bar's end; both the ω label and, after 100 ms, the EMF must still parse as
        // finite numbers.
        velocidad.setProgress(20000);
        assertTrue(Float.isFinite(valor(sim, R.id.velocidadtext)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Float.isFinite(valor(sim, R.id.fem)));
        // leaving the screen stops the coil
        velocidad.setProgress(15000);
        // The screen goes through pause, stop and destroy at a normal speed. After the reset, one
        // more second shows no positive EMF, so nothing keeps updating the label.
        controller.pause().stop().destroy();
        maximos[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, maximos[0], 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void directionFromTheSettingsDrawsTheFieldToTheLeft() {
        // Setting the ListPreference saves "l" under "direccionB" before the simulation screen is
        // built.
        SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) ajustes.getFragmentManager().findFragmentById(R.id.contenedor);
        ((ListPreference) fragment.findPreference("direccionB")).setValue("l");

        SimulacionActivity sim = Robolectric.buildActivity(SimulacionActivity.class).setup().visible().get();
        // NATIVE graphics mode and a drained looper give a laid-out view whose draw produces real
        // pixels.
        shadowOf(Looper.getMainLooper()).idle();
        View campo = sim.findViewById(R.id.myview);
        Bitmap imagen = Bitmap.createBitmap(campo.getWidth(), campo.getHeight(), Bitmap.Config.ARGB_8888);
        campo.draw(new Canvas(imagen));
        // Pixels 5 px in from the top-left and top-right corners: blue on the left and red on the
        // right.
        assertEquals(Color.BLUE, imagen.getPixel(5, 5));      // S on the left
        assertEquals(Color.RED, imagen.getPixel(campo.getWidth() - 5, 5));
    }
}
