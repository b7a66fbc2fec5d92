/*
 * Robolectric tests of the main menu screen: it starts and can be drawn, its four buttons and test
 * dialog open the right screens, evaluation mode needs a user and password from the settings, and
 * the toolbar items open the settings, open the about screen, sign in and download questions, and
 * exit. Each test starts from the activity that arranca builds and resumes, with the main looper
 * drained. siguiente and dialogoTest are the shared helpers. Each call to siguiente takes the next
 * started intent off the shadow's queue, so a test must read intents in the order the clicks
 * produced them.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.icegreen.greenmail.junit.GreenMailRule;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives each test its own GreenMail server; the evaluation test points the app's mail settings
     * at it through Correo.apuntaAGreenMail.
     */
    @Rule
    public final GreenMailRule greenMail = Correo.servidor();
    /**
     * Its path becomes the "dropbox.stub.dir" system property in the menu test, and the question
     * file written there is what the update downloads.
     */
    @Rule
    public final TemporaryFolder dropbox = new TemporaryFolder();

    /**
     * Kept so a test can pause and resume the same activity, as happens when the user comes back
     * from another screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void arranca() {
        // setup runs create, start and resume and makes the window visible; idling the main looper
        // then runs any work those steps posted before a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the short class name of the next started activity, for example ".TeoriaActivity", or
     * null when nothing was started.
     */
    private String siguiente() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Opens the test dialog and presses one of its buttons. */
    private void dialogoTest(int boton) {
        // The last dialog shown is the one this click opened. Idling after the press lets posted
        // work, such as starting an activity or showing a toast, happen before the caller asserts.
        main.findViewById(R.id.btnTestActivity).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The start command of the README: the main menu, and a picture of it under target/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsAndShowsTheMenu() throws Exception {
        // NATIVE graphics mode makes the draw produce real pixels. The decor view already has its
        // laid-out size because setup made the window visible. The PNG goes to target/ relative to
        // the working directory, and that folder must already exist or the stream throws.
        View pantalla = main.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream out = new FileOutputStream("target/main_activity.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(main.getSupportActionBar());
        // Four menu items: settings, about, update files and exit, the ones clicked in
        // menuItemsDoWhatTheySay.
        assertEquals(4, ((android.support.v7.widget.Toolbar) main.findViewById(R.id.tool_bar)).getMenu().size());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Parallel arrays: the button at index i must open the screen at index i. Short names
        // begin with a dot because these classes are in the app's own package.
        int[] botones = {R.id.btnTeoriaActivity, R.id.btnManualActivity, R.id.btnSimulacionActivity, R.id.btnResultadosActivity};
        String[] pantallas = {".TeoriaActivity", ".ManualActivity", ".SimulacionActivity", ".ResultadosActivity"};
        for (int i = 0; i < botones.length; i++) {
            main.findViewById(botones[i]).performClick();
            assertEquals(pantallas[i], siguiente());
        }

        // The positive button starts TestActivity in training mode, as the "modo" extra shows.
        dialogoTest(DialogInterface.BUTTON_POSITIVE);
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("test_entrenamiento", test.getStringExtra("modo"));
    }

    @Test
    public void evaluationTestNeedsTheUserFromTheSettings() {
        // The negative button asks for evaluation mode. With no user or password saved, it shows
        // the fallo_user_pass toast and opens the settings screen instead.
        dialogoTest(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.fallo_user_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(".SettingsActivity", siguiente());

        // the user types them in the settings screen
        Correo.apuntaAGreenMail(greenMail);
        // Setting the text on the settings screen's EditTextPreference saves it under the
        // "correoUVa" and "passUVa" preference keys.
        SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) ajustes.getFragmentManager().findFragmentById(R.id.contenedor);
        ((EditTextPreference) fragment.findPreference("correoUVa")).setText("alumno");
        ((EditTextPreference) fragment.findPreference("passUVa")).setText(Correo.PASS);

        // Pausing and resuming main plays out the user coming back from the settings before the
        // dialog is opened again.
        controller.pause().resume();
        dialogoTest(DialogInterface.BUTTON_NEGATIVE);
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("test_evaluacion", test.getStringExtra("modo"));
    }

    @Test
    public void menuItemsDoWhatTheySay() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(".SettingsActivity", siguiente());
        shadowOf(main).clickMenuItem(R.id.acercaDe);
        assertEquals(".AcercaDe", siguiente());

        // update files: the first try signs in to Dropbox, the next one downloads the questions
        System.setProperty("dropbox.stub.dir", dropbox.getRoot().getPath());
        // Writes a single question line. The last assertion expects its stored answer to be "d",
        // the fourth option, for the trailing letter D.
        ActualizaFicherosTest.escribePreguntas(dropbox.getRoot(), "¿Nueva?|a|b|c|d|D\n");
        // The first try signs in. The pause and resume plays out the return from the sign-in,
        // after which an access secret must be saved in "prefs".
        shadowOf(main).clickMenuItem(R.id.actualizarFicheros);
        controller.pause().resume();
        assertNotNull(main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ACCESS_SECRET", null));
        // The second try goes through the neutral button of the test dialog, and esperaToast
        // returns the toast text that must equal fich_actualizado.
        dialogoTest(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.fich_actualizado), ActualizaFicherosTest.esperaToast());
        assertEquals("d", AccesoPorBaseDeDatos.getInstance(main).getPreguntas().get(0).getRESPUESTA());

        // The exit item finishes the activity.
        shadowOf(main).clickMenuItem(R.id.salir);
        assertTrue(main.isFinishing());
    }
}
