/*
 * Tests the test-result screen in both modes. It is fed through an intent built by abre that
 * carries a grade, a time, a mode, a photo path and three parallel lists of questions, given
 * answers and correct answers. Before each test, usuario points mail at the GreenMail server and
 * saves a valid user and password. In evaluation mode the screen stores the grade and one review
 * row per question, mails the photo, and on a later opening shows the previous grade. In training
 * mode it shows a review table and adds the grade to a running total when left.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TableLayout;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTestActivityTest {

    @Rule
    public final GreenMailRule greenMail = Correo.servidor();

    private Context app;

    @Before
    public void usuario() {
        // commit writes synchronously, so the credentials are in place before any activity is
        // built.
        Correo.apuntaAGreenMail(greenMail);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("correoUVa", "alumno")
                .putString("passUVa", Correo.PASS).commit();
    }

    /**
     * The lists match by index: P1 answered "a" is right, P2 answered "x" is wrong (correct "b"),
     * and P3 is blank ("No contestada"). foto may be null, as in training mode.
     */
    private ActivityController<ResultadoTestActivity> abre(String modo, double nota, String foto) {
        Intent intent = new Intent(app, ResultadoTestActivity.class);
        intent.putExtra("nota_test", nota);
        intent.putExtra("tiempo_test", "03:20/10:00");
        intent.putExtra("modo", modo);
        intent.putExtra("ruta_foto", foto);
        intent.putStringArrayListExtra("array_preguntas", new ArrayList<>(Arrays.asList("P1", "P2", "P3")));
        intent.putStringArrayListExtra("array_respuestas", new ArrayList<>(Arrays.asList("a", "x", "No contestada")));
        intent.putStringArrayListExtra("array_respuestas_correctas", new ArrayList<>(Arrays.asList("a", "b", "c")));
        return Robolectric.buildActivity(ResultadoTestActivity.class, intent).setup();
    }

    @Test
    public void evaluationStoresTheGradeShowsTheLastOneAndMailsThePhoto() throws Exception {
        // Three bytes are enough; only the attachment's name and the number of parts are checked,
        // not the image.
        File foto = new File(app.getFilesDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(new byte[]{1, 2, 3});
        }

        ResultadoTestActivity primera = abre("test_evaluacion", 7.5, foto.getPath()).get();
        TextView ultima = primera.findViewById(R.id.ultimaNota);
        // On the first evaluation there is no stored grade, so the last-grade field shows
        // no_notas, and 7.5 shows the notable label.
        assertEquals(app.getString(R.string.no_notas), ultima.getText().toString());
        assertEquals(app.getString(R.string.notable), ((TextView) primera.findViewById(R.id.textResult)).getText().toString());

        // Waits up to 15000 ms for one message to arrive.
        assertTrue(greenMail.waitForIncomingEmail(15000, 1));
        MimeMultipart partes = Correo.partes(greenMail.getReceivedMessages()[0]);
        // Two parts: the body, and the photo at index 1, which keeps its file name. The body shows
        // the grade as "7.5 (Notable)".
        assertEquals(2, partes.getCount());
        assertEquals("foto.jpg", partes.getBodyPart(1).getFileName());
        assertTrue(Correo.texto(greenMail.getReceivedMessages()[0]).contains("7.5 (Notable)"));

        SQLiteDatabase db = AccesoPorBaseDeDatos.getInstance(app).getReadableDatabase();
        // One grade row, and three review rows, one per question.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "NOTAS_INDUCCION"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "REVISION_INDUCCION"));

        // The second opening, with a grade of 4, shows 7.50 Notable, the grade from the first
        // opening, rather than its own.
        ResultadoTestActivity segunda = abre("test_evaluacion", 4, foto.getPath()).get();
        String texto = ((TextView) segunda.findViewById(R.id.ultimaNota)).getText().toString();
        assertTrue(texto, texto.contains("7.50") && texto.contains("Notable"));
    }

    @Test
    public void trainingShowsTheReviewAndAddsTheGradeOnLeaving() {
        // Seeds a total of 10, so leaving with 2.2 must give 12.2.
        app.getSharedPreferences("PreferenciasTest", Context.MODE_PRIVATE).edit().putFloat("nota_test", 10).commit();
        ActivityController<ResultadoTestActivity> controller = abre("test_entrenamiento", 2.2, null);

        TableLayout tabla = controller.get().findViewById(R.id.tabla);
        // One header row plus one row for each of the three answers.
        assertEquals(4, tabla.getChildCount()); // header and three answers
        assertEquals(app.getString(R.string.suspenso),
                ((TextView) controller.get().findViewById(R.id.textResult)).getText().toString());

        // recreate destroys the activity and creates it again. The total ends at 12.2, not 14.4,
        // so the grade is added once, on the final leave.
        controller.recreate(); // a rotation does not add it
        controller.pause().stop().destroy();
        assertEquals(12.2f, app.getSharedPreferences("PreferenciasTest", Context.MODE_PRIVATE).getFloat("nota_test", 0), 1e-4);
        // Training mode sends no mail.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
