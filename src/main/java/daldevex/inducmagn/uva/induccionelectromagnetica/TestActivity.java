/*
 * Runs a timed multiple-choice test. onCreate picks or restores the questions, the button stores
 * each choice and moves on, and a Handler runnable counts seconds up to the limit. Either path
 * ends in terminar, which stops the clock; in training it counts the test, and in evaluation it
 * first takes the photo. lanzaResultado then scores the answers and passes everything to
 * ResultadoTestActivity. Questions, answers, position, seconds, the finished flag and the photo
 * path go through onSaveInstanceState, so a recreated activity carries on where it was.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.PreguntaTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Test de diez preguntas al azar del banco (o todas, si hay menos) en diez minutos. Cada acierto
 * suma 10/n, cada fallo resta un tercio de eso y una pregunta en blanco no cuenta. Al terminar, o
 * al agotarse el tiempo, abre ResultadoTestActivity; en el modo "test_evaluacion" antes se hace
 * una foto del alumno con la cámara.
 */
public class TestActivity extends PantallaConBarra {

    private static final int NUM_PREGUNTAS = 10;
    /**
     * 600 seconds is the ten minutes the clock text shows as its limit.
     */
    private static final int TIEMPO_MAXIMO = 600;   // En segundos
    private static final int PETICION_FOTO = 1;

    /**
     * Index 0 to 3 stands for options A to D here, in opcionesDe and in the stored answers.
     */
    private final int[] idsOpciones = {R.id.opcionA, R.id.opcionB, R.id.opcionC, R.id.opcionD};

    private String modo;
    private ArrayList<PreguntaTest> preguntas;
    /** Opción elegida en cada pregunta (0 a 3), o -1 si se dejó en blanco. */
    private int[] respuestas;
    private int actual;
    private int segundos;
    /**
     * Once true, guardaRespuesta stops writing and onCreate does not restart the clock.
     */
    private boolean terminado;
    /**
     * Set by hazFoto; in training mode it stays null and is passed on as null.
     */
    private String rutaFoto;

    private TextView reloj;
    private TextView numPregunta;
    private TextView pregunta;
    private RadioGroup opciones;
    private Button botonSiguiente;

    private final Handler manejador = new Handler();
    /**
     * Runs on the main thread once a second and posts itself again only below the limit; at 600 it
     * keeps the current choice and ends the test.
     */
    private final Runnable cuentaSegundo = new Runnable() {
        @Override
        public void run() {
            segundos++;
            muestraReloj();
            if (segundos >= TIEMPO_MAXIMO) {
                guardaRespuesta();
                terminar();
            } else {
                manejador.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_test);

        modo = getIntent().getStringExtra("modo");
        reloj = (TextView) findViewById(R.id.reloj);
        numPregunta = (TextView) findViewById(R.id.numPregunta);
        pregunta = (TextView) findViewById(R.id.pregunta);
        opciones = (RadioGroup) findViewById(R.id.opciones);
        botonSiguiente = (Button) findViewById(R.id.botonSiguiente);

        if (savedInstanceState == null) {
            preguntas = AccesoPorBaseDeDatos.getInstance(this).getPreguntas();
            Collections.shuffle(preguntas);
            // Shuffling first makes the first min(10, size) a random pick: 25 questions give 10, 7
            // give all 7. Copying the subList view gives the ArrayList that onSaveInstanceState
            // needs.
            preguntas = new ArrayList<>(preguntas.subList(0, Math.min(NUM_PREGUNTAS, preguntas.size())));
            respuestas = new int[preguntas.size()];
            // All blank at start, so unanswered questions score nothing.
            Arrays.fill(respuestas, -1);
        } else {
            // Al girar la pantalla o al volver de la cámara la actividad puede haberse recreado.
            preguntas = savedInstanceState.getParcelableArrayList("preguntas");
            respuestas = savedInstanceState.getIntArray("respuestas");
            actual = savedInstanceState.getInt("actual");
            segundos = savedInstanceState.getInt("segundos");
            terminado = savedInstanceState.getBoolean("terminado");
            rutaFoto = savedInstanceState.getString("rutaFoto");
        }

        botonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardaRespuesta();
                if (actual + 1 < preguntas.size()) {
                    actual++;
                    muestraPregunta();
                } else {
                    terminar();
                }
            }
        });

        muestraReloj();
        muestraPregunta();
        // A restored finished test keeps its clock stopped.
        if (!terminado)
            manejador.postDelayed(cuentaSegundo, 1000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the checked option first, so it survives recreation.
        guardaRespuesta();
        outState.putParcelableArrayList("preguntas", preguntas);
        outState.putIntArray("respuestas", respuestas);
        outState.putInt("actual", actual);
        outState.putInt("segundos", segundos);
        outState.putBoolean("terminado", terminado);
        outState.putString("rutaFoto", rutaFoto);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops the pending tick so it cannot run after the activity is gone.
        manejador.removeCallbacks(cuentaSegundo);
        super.onDestroy();
    }

    private void muestraReloj() {
        // ASCII digits whatever the language: ResultadoTestActivity compares the text with "10:00/10:00".
        reloj.setText(String.format(Locale.US, "%02d:%02d/10:00", segundos / 60, segundos % 60));
    }

    private void muestraPregunta() {
        PreguntaTest p = preguntas.get(actual);
        numPregunta.setText(String.format(getString(R.string.pregunta_n), actual + 1, preguntas.size()));
        pregunta.setText(p.getPREGUNTA());
        String[] textos = opcionesDe(p);
        for (int i = 0; i < idsOpciones.length; i++)
            ((RadioButton) findViewById(idsOpciones[i])).setText(textos[i]);
        // Clears the previous question's choice first; a blank answer leaves no option checked.
        opciones.clearCheck();
        if (respuestas[actual] >= 0)
            opciones.check(idsOpciones[respuestas[actual]]);
        botonSiguiente.setText(actual + 1 < preguntas.size() ? R.string.siguiente : R.string.terminar);
    }

    private void guardaRespuesta() {
        // With nothing checked the id is -1, which is not in the list, so indexOf gives -1, the
        // blank mark.
        if (!terminado)
            respuestas[actual] = Arrays.asList(idsOpciones[0], idsOpciones[1], idsOpciones[2], idsOpciones[3])
                    .indexOf(opciones.getCheckedRadioButtonId());
    }

    private static String[] opcionesDe(PreguntaTest p) {
        return new String[]{p.getOpcionA(), p.getOpcionB(), p.getOpcionC(), p.getOpcionD()};
    }

    /**
     * Para el reloj; en el modo de entrenamiento cuenta el test hecho y muestra el resultado, en el
     * de evaluación pide antes la foto.
     */
    private void terminar() {
        // Set first so later saves, such as while the camera is open, leave the answers alone.
        terminado = true;
        manejador.removeCallbacks(cuentaSegundo);
        // Disabled so another tap cannot end the test twice.
        botonSiguiente.setEnabled(false);

        if ("test_evaluacion".equals(modo)) {
            hazFoto();
        } else {
            SharedPreferences sp = getSharedPreferences("PreferenciasTest", Activity.MODE_PRIVATE);
            sp.edit().putInt("num_test_hechos", sp.getInt("num_test_hechos", 0) + 1).apply();
            lanzaResultado();
        }
    }

    private void hazFoto() {
        // Same name each time, in the app's external pictures folder, so a new photo replaces the
        // previous one.
        File foto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "foto_test.jpg");
        foto.getParentFile().mkdirs();
        rutaFoto = foto.getAbsolutePath();
        Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority, package name plus .fotos, must match the FileProvider declared for the
        // app.
        camara.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fotos", foto));
        // Lets the camera app write to that uri.
        camara.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camara, PETICION_FOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PETICION_FOTO) {
            if (resultCode == RESULT_OK) {
                lanzaResultado();
            } else {
                // Any result but OK, cancel included, shows the notice and opens the camera again,
                // so evaluation cannot end without a photo.
                Toast.makeText(this, getString(R.string.foto_obligatoria), Toast.LENGTH_LONG).show();
                hazFoto();
            }
        }
    }

    private void lanzaResultado() {
        // Each question is worth 10/n. With 10 questions, 7 right, 2 wrong and 1 blank give 7 -
        // 2/3 = 6.33; the sum is not clamped, so all wrong gives -3.33.
        double valor = 10.0 / preguntas.size();
        double nota = 0;
        ArrayList<String> textos = new ArrayList<>();
        ArrayList<String> elegidas = new ArrayList<>();
        ArrayList<String> correctas = new ArrayList<>();
        for (int i = 0; i < preguntas.size(); i++) {
            PreguntaTest p = preguntas.get(i);
            textos.add(p.getPREGUNTA());
            correctas.add(p.getRESPUESTA());
            if (respuestas[i] < 0) {
                elegidas.add(getString(R.string.no_contestada));
            } else {
                String elegida = opcionesDe(p)[respuestas[i]];
                elegidas.add(elegida);
                // RESPUESTA holds the correct option's text, so the chosen text is compared with
                // it.
                nota += elegida.equals(p.getRESPUESTA()) ? valor : -valor / 3;
            }
        }

        Intent i = new Intent(this, ResultadoTestActivity.class);
        i.putExtra("nota_test", nota);
        // Passes the time as the clock's text rather than as a number of seconds.
        i.putExtra("tiempo_test", reloj.getText().toString());
        i.putExtra("modo", modo);
        i.putExtra("ruta_foto", rutaFoto);
        i.putStringArrayListExtra("array_preguntas", textos);
        i.putStringArrayListExtra("array_respuestas", elegidas);
        i.putStringArrayListExtra("array_respuestas_correctas", correctas);
        startActivity(i);
        // Finished so Back does not return to the completed test.
        finish();
    }
}
