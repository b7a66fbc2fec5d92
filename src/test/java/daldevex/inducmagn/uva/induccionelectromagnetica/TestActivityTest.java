/*
 * Tests the multiple-choice test screen in both modes. empieza opens it with a mode extra,
 * contesta answers the question on screen right, wrong or blank and moves on, and resultado builds
 * the result screen from the intent the test sends. Training mode grades right, wrong and blank
 * answers and counts the test. Evaluation mode asks the camera for a photo, asks again if the user
 * cancels, and mails the result with the photo. A test left running ends when its ten minutes are
 * up.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.icegreen.greenmail.junit.GreenMailRule;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.PreguntaTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Rule
    public final GreenMailRule greenMail = Correo.servidor();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes TestActivity with the given "modo" extra.
     */
    static TestActivity empieza(String modo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("modo", modo);
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    /** Answers the question on screen: right, wrong or blank, and goes on. */
    private static void contesta(TestActivity test, Boolean bien) {
        String texto = ((TextView) test.findViewById(R.id.pregunta)).getText().toString();
        if (bien != null) {
            for (PreguntaTest p : AccesoPorBaseDeDatos.getInstance(test).getPreguntas()) {
                if (p.getPREGUNTA().equals(texto)) {
                    int correcta = Arrays.asList(p.getOpcionA(), p.getOpcionB(), p.getOpcionC(), p.getOpcionD()).indexOf(p.getRESPUESTA());
                    int[] ids = {R.id.opcionA, R.id.opcionB, R.id.opcionC, R.id.opcionD};
                    ((RadioGroup) test.findViewById(R.id.opciones)).check(ids[bien ? correcta : (correcta + 1) % 4]);
                }
            }
        }
        test.findViewById(R.id.botonSiguiente).performClick();
    }

    /**
     * Fails unless the intent targets the result screen, then builds that screen from it.
     */
    private static ResultadoTestActivity resultado(Intent intent) {
        assertEquals(ResultadoTestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResultadoTestActivity.class, intent).setup().get();
    }

    @Test
    public void trainingTestGradesRightWrongAndBlank() {
        TestActivity test = empieza("test_entrenamiento");
        // 200 seconds reads as 03:20 out of the 10:00 limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals("03:20/10:00", ((TextView) test.findViewById(R.id.reloj)).getText().toString());
        // Five right, three wrong and two blank, in that order.
        for (int i = 0; i < 10; i++) {
            contesta(test, i < 5 ? Boolean.TRUE : i < 8 ? Boolean.FALSE : null);
        }

        Intent intent = shadowOf(test).getNextStartedActivity();
        // Each wrong answer takes off a third and blanks take nothing: 5 − 3/3 = 4.0, which the
        // result screen shows as 4.00.
        assertEquals(5 - 3 / 3.0, intent.getDoubleExtra("nota_test", -1), 1e-9);
        assertEquals("03:20/10:00", intent.getStringExtra("tiempo_test"));
        // The tenth answer, left blank, is sent as the no_contestada text.
        assertEquals(app.getString(R.string.no_contestada), intent.getStringArrayListExtra("array_respuestas").get(9));
        assertTrue(test.isFinishing());
        assertEquals(1, app.getSharedPreferences("PreferenciasTest", Context.MODE_PRIVATE).getInt("num_test_hechos", 0));

        ResultadoTestActivity resultado = resultado(intent);
        // A header row plus one row for each of the ten questions.
        assertEquals(11, ((TableLayout) resultado.findViewById(R.id.tabla)).getChildCount());
        assertTrue(((TextView) resultado.findViewById(R.id.textNotaSobre10)).getText().toString().contains("4.00"));
    }

    @Test
    public void evaluationTestTakesThePhotoAndMailsIt() throws Exception {
        Correo.apuntaAGreenMail(greenMail);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("correoUVa", "alumno")
                .putString("passUVa", Correo.PASS).commit();
        TestActivity test = empieza("test_evaluacion");
        for (int i = 0; i < 10; i++) {
            contesta(test, true);
        }

        // After the last answer, evaluation mode asks the camera for a photo. Cancelling shows
        // foto_obligatoria and starts a new camera request.
        ShadowActivity.IntentForResult camara = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        shadowOf(test).receiveResult(camara.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.foto_obligatoria), ShadowToast.getTextOfLatestToast());
        camara = shadowOf(test).getNextStartedActivityForResult();

        // the camera app writes the photo where it is told
        Uri destino = camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write through the app's "fotos" content authority. The test writes
        // an 8×8 JPEG to the matching file in the external pictures folder, as a camera app would,
        // before returning RESULT_OK.
        assertEquals("daldevex.inducmagn.uva.induccionelectromagnetica.fotos", destino.getAuthority());
        File foto = new File(test.getExternalFilesDir(Environment.DIRECTORY_PICTURES), destino.getLastPathSegment());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", foto);
        shadowOf(test).receiveResult(camara.intent, Activity.RESULT_OK, null);

        ResultadoTestActivity resultado = resultado(shadowOf(test).getNextStartedActivity());
        assertNotNull(((ImageView) resultado.findViewById(R.id.imageViewFoto)).getDrawable());
        assertTrue(greenMail.waitForIncomingEmail(15000, 1));
        // The photo is attached as foto_test.jpg, and ten right answers are graded "10.0
        // (Matrícula de honor)".
        assertEquals("foto_test.jpg", Correo.partes(greenMail.getReceivedMessages()[0]).getBodyPart(1).getFileName());
        assertTrue(Correo.texto(greenMail.getReceivedMessages()[0]).contains("10.0 (Matrícula de honor)"));
        assertEquals(1, DatabaseUtils.queryNumEntries(AccesoPorBaseDeDatos.getInstance(app).getReadableDatabase(), "NOTAS_INDUCCION"));
    }

    @Test
    public void aTestLeftToRunOutEndsAtTenMinutes() {
        // One right answer, then the full ten minutes with no more input.
        TestActivity test = empieza("test_entrenamiento");
        contesta(test, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        Intent intent = shadowOf(test).getNextStartedActivity();
        // The time stops at the limit, and the grade is 1: one right, nine blank, no wrong
        // answers.
        assertEquals("10:00/10:00", intent.getStringExtra("tiempo_test"));
        assertEquals(1, intent.getDoubleExtra("nota_test", -1), 1e-9);
        resultado(intent);
        // The result screen for a test that ran out of time shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
