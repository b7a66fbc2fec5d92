/*
 * Robolectric tests for the question bank update and the UVa user check in ComprobacionesUtiles.
 * Before each test, the system property dropbox.stub.dir points at a temporary folder, and the
 * tests expect the download to read the preguntas.txt written there. A first call without a saved
 * token only starts the Dropbox sign-in. Once "ACCESS_SECRET" is in the "prefs" preferences, the
 * file is downloaded in the background and replaces the bank. A missing or malformed file leaves
 * the default 15 questions, and no network gives only the no-connection toast. Background results
 * arrive as toasts, which esperaToast polls for.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.ComprobacionesUtiles;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.PreguntaTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActualizaFicherosTest {

    /**
     * The rule gives each test a new, empty folder and deletes it afterwards, so a file written by
     * one test never reaches the next.
     */
    @Rule
    public final TemporaryFolder dropbox = new TemporaryFolder();

    private Activity activity;

    @Before
    public void carpeta() {
        // Set before the activity is built, so everything created from here on sees the test
        // folder.
        System.setProperty("dropbox.stub.dir", dropbox.getRoot().getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the toast of the download that runs in the background. */
    static String esperaToast() throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so
        // that onPostExecute can post its toast. It returns null if no toast appears by then.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void escribePreguntas(File carpeta, String contenido) throws Exception {
        // The name matches the file that actualizaFich downloads. Writing UTF-8 bytes keeps the
        // "¿" intact.
        Files.write(new File(carpeta, "preguntas.txt").toPath(), contenido.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void signsInThenReplacesTheQuestionBank() throws Exception {
        // The bank starts with 15 questions.
        assertEquals(15, AccesoPorBaseDeDatos.getInstance(activity).getPreguntas().size());
        // The "#" line and the blank line are not questions, so only two entries count. The final
        // letter picks one of the four answers: "¿Uno?|a|b|c|d|C" gives "c" and "¿Dos?|e|f|g|h|A"
        // gives "e".
        escribePreguntas(dropbox.getRoot(), "# banco nuevo\n¿Uno?|a|b|c|d|C\n\n¿Dos?|e|f|g|h|A\n");

        DropboxAPI<AndroidAuthSession> api = new DropboxAPI<>(ComprobacionesUtiles.creaSesion());
        // With no token in the session or in preferences, actualizaFich starts the sign-in and
        // returns before any download, so the bank keeps 15 questions.
        ComprobacionesUtiles.actualizaFich(activity, api);
        assertTrue(api.getSession().authenticationSuccessful());
        assertEquals(15, AccesoPorBaseDeDatos.getInstance(activity).getPreguntas().size());

        // the token that MainActivity saved after the sign-in
        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("ACCESS_SECRET", "token").commit();
        // A fresh API has no token in its session, so it picks up the saved one, counts as linked
        // and goes on to download.
        ComprobacionesUtiles.actualizaFich(activity, new DropboxAPI<>(ComprobacionesUtiles.creaSesion()));
        // The download runs in the background, so the test waits for its toast before reading the
        // bank.
        assertEquals(activity.getString(R.string.fich_actualizado), esperaToast());
        List<PreguntaTest> preguntas = AccesoPorBaseDeDatos.getInstance(activity).getPreguntas();
        assertEquals(2, preguntas.size());
        assertEquals("¿Uno?", preguntas.get(0).getPREGUNTA());
        assertEquals("c", preguntas.get(0).getRESPUESTA());
        assertEquals("e", preguntas.get(1).getRESPUESTA());
    }

    @Test
    public void aMissingOrBadFileLeavesTheBankAlone() throws Exception {
        // With the token saved first, every call below goes straight to the download.
        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("ACCESS_SECRET", "token").commit();
        DropboxAPI<AndroidAuthSession> api = new DropboxAPI<>(ComprobacionesUtiles.creaSesion());

        // No file has been written yet, so the download fails.
        ComprobacionesUtiles.actualizaFich(activity, api);
        assertEquals(activity.getString(R.string.fallo_actualizacion), esperaToast());

        // The second line has four answers and no letter. Although the first line is valid, the
        // asserts below show that the whole file is rejected and the bank still has 15 questions.
        escribePreguntas(dropbox.getRoot(), "¿Uno?|a|b|c|d|C\n¿Dos?|e|f|g|h\n");
        // Clears the previous toast so esperaToast waits for the new one instead of returning the
        // old text.
        ShadowToast.reset();
        ComprobacionesUtiles.actualizaFich(activity, api);
        assertEquals(activity.getString(R.string.fallo_actualizacion), esperaToast());
        assertEquals(15, AccesoPorBaseDeDatos.getInstance(activity).getPreguntas().size());

        // With no active network, hayConexionInternet is false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        ComprobacionesUtiles.actualizaFich(activity, api);
        // No waiting is needed here, because this toast is shown at once and no background task
        // starts.
        assertEquals(activity.getString(R.string.sin_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uvaUserFormat() {
        assertTrue(ComprobacionesUtiles.compruebaUsuarioUva("alumno.apellido"));
        // Each value breaks one rule: empty, contains '@', contains a space, contains a tab
        // (matched by \s).
        for (String malo : new String[]{"", "alumno@alumnos.uva.es", "mi alumno", "alumno\t"}) {
            assertFalse(malo, ComprobacionesUtiles.compruebaUsuarioUva(malo));
        }
    }
}
