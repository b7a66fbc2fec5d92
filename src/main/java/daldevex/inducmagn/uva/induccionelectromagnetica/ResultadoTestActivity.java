package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.EnviarCorreoTask;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.NotaTest;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.RevisionTest;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.Tabla;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Actividad que se encarga de mostrar al alumno el resultado del test.
 */
public class ResultadoTestActivity extends AppCompatActivity {


    /**
     * La valoración de la nota (suspenso, aprobado, notable, sobresaliente...)
     */
    private TextView valoracionNota;

    /**
     * El modo en el que se ha realizado el test
     */
    private String modo_test;

    /**
     * Array de strings con todas las preguntas del test
     */
    private ArrayList<String> preguntas;

    /**
     * Array de strings con todas las respuestas marcadas por el alumno en el test
     */
    private ArrayList<String> respuestas;

    /**
     * La nota del test sobre 10
     */
    private double nota10;

    /**
     * Indica si el email ya ha sido enviado
     */
    private boolean emailEnviado;

    /**
     * Ruta de la foto tomada por el alumno
     */
    private String rutaFoto;

    /**
     * Número entero que relaciona cada nota sobre diez con la valoración
     */
    private static final int SUSPENSO = 0;
    /**
     * Each constant is the whole part of nota10; the switch below groups them into grades, so
     * values 0 to 4 share the fail branch and no constant covers anything above 10.
     */
    private static final int SUSPENSO_1 = 1;
    private static final int SUSPENSO_2 = 2;
    private static final int SUSPENSO_3 = 3;
    private static final int SUSPENSO_4 = 4;
    private static final int APROBADO_1 = 5;
    private static final int APROBADO_2 = 6;
    private static final int NOTABLE_1 = 7;
    private static final int NOTABLE_2 = 8;
    private static final int SOBRESALIENTE = 9;
    private static final int MATRICULA_HONOR = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_test);

        valoracionNota = (TextView) findViewById(R.id.textResult);
        TextView notaSobre10 = (TextView) findViewById(R.id.textNotaSobre10);
        TextView tiempoEmpleado = (TextView) findViewById(R.id.tiempoEmpleado);
        TextView revision = (TextView) findViewById(R.id.revision);

        /**El siguiente bloque de código trata la Action Bar*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //habilita el botón UP de la Action Bar.
        }

        //CÁLCULO DE LA NOTA SOBRE 10
        //Obtengo variables pasadas por el Intent
        Bundle b = getIntent().getExtras();
        // A missing "nota_test" extra reads as 0.0, which ends up as a fail grade.
        double score = b.getDouble("nota_test");
        // The empty default keeps the later equals check from throwing when no time was passed.
        String tiempo = b.getString("tiempo_test", "");

        // modo_test is dereferenced later in this method and in onDestroy, so the launching Intent
        // has to supply "modo".
        modo_test = getIntent().getStringExtra("modo");
        rutaFoto = b.getString("ruta_foto");

        // These lists are read by index in parallel, so their lengths must match; the training
        // loop walks respuestas while the database and email loops walk preguntas.
        preguntas = getIntent().getStringArrayListExtra("array_preguntas");
        respuestas = getIntent().getStringArrayListExtra("array_respuestas");
        ArrayList<String> respuestasCorrectas = getIntent().getStringArrayListExtra("array_respuestas_correctas");

        //Si la puntuación es negativa, se le asigna 0 puntos.
        if (score < 0)
            score = 0;

        //Se calcula la nota sobre diez.
        nota10 = (score / 10) * 10.0;

        //CALIFICACIÓN
        switch ((int) nota10){
            case SUSPENSO:
            case SUSPENSO_1:
            case SUSPENSO_2:
            case SUSPENSO_3:
            case SUSPENSO_4:
                valoracionNota.setText(getResources().getString(R.string.suspenso));
                valoracionNota.setBackgroundColor(Color.RED);
                break;
            case APROBADO_1:
            case APROBADO_2:
                valoracionNota.setText(getResources().getString(R.string.aprobado));
                valoracionNota.setBackgroundColor(Color.YELLOW);
                break;
            case NOTABLE_1:
            case NOTABLE_2:
                valoracionNota.setText(getResources().getString(R.string.notable));
                valoracionNota.setBackgroundColor(Color.GREEN);
                break;
            case SOBRESALIENTE:
                valoracionNota.setText(getResources().getString(R.string.sobresaliente));
                valoracionNota.setBackgroundColor(Color.GREEN);
                break;
            case MATRICULA_HONOR:
                valoracionNota.setText(getResources().getString(R.string.matricula_honor));
                valoracionNota.setBackgroundColor(Color.GREEN);
                break;
        }

        // nota10 is passed as a double, so the notaTest resource has to use a floating-point
        // specifier.
        notaSobre10.setText(String.format(getString(R.string.notaTest), nota10));
        tiempoEmpleado.setText(String.format(getResources().getString(R.string.tiempo_empleado), tiempo));

        //En caso de que agote el tiempo, se le avisa.
        if(tiempo.equals("10:00/10:00")){
            // This exact string counts as running out of time; any other format of tiempo_test
            // never shows the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getResources().getString(R.string.tiempo_agotado));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        //En caso del modo evaluación, no se puede mostrar la revisión del test.
        if(modo_test.equals("test_entrenamiento")){
            revision.setText(getResources().getString(R.string.revision));
            Tabla tabla = new Tabla(this, (TableLayout) findViewById(R.id.tabla));

            //Se crea la cabecera de la tabla.
            tabla.agregarCabecera();

            //Se añade cada pregunta y cada respuesta a la tabla.
            for(int i = 0; i < respuestas.size(); i++){
                ArrayList<String> elementos = new ArrayList<>();
                elementos.add(Integer.toString(i+1));
                elementos.add(preguntas.get(i));
                elementos.add(respuestas.get(i));
                elementos.add(respuestasCorrectas.get(i));
                // The second argument marks the row as correct only on an exact, case-sensitive
                // string match between the chosen and the correct answer.
                tabla.agregarFilaTabla(elementos, respuestas.get(i).equals(respuestasCorrectas.get(i)));
            }
        }else{
            revision.setText(getResources().getString(R.string.no_disp_revision));
            mostrarFoto();

            //CONTROL PARA EVITAR QUE SE ENVIE EL EMAIL MÚLTIPLES VECES
            if(savedInstanceState != null)
                emailEnviado = savedInstanceState.getBoolean("EmailEnviado");

            // Both database inserts and the email sit behind the same flag, so they run together
            // at most once per saved instance state.
            if(!emailEnviado) {
                insertaNotaEnBD();
                insertaRevisionEnBD();
                // The grade label is read back from the view, so it must be set by the switch
                // above; an unmatched score sends an empty label.
                enviarEmail(valoracionNota.getText().toString());
                emailEnviado = true;
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restaura el estado de la app a partir de la información almacenada en Bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("EmailEnviado")){
            // onCreate has already read this flag from the same Bundle; this repeats it after the
            // sending check has run.
            emailEnviado = savedInstanceState.getBoolean("EmailEnviado");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // Guarda el estado de la app por si es necesario destruirla
        savedInstanceState.putBoolean("EmailEnviado", emailEnviado);
        super.onSaveInstanceState(savedInstanceState);
    }


    //MÉTODOS AUXILIARES--------------------------------------------------------------------------------------------

    /**
     * Muestra la foto tomada justo antes de que el alumno haya terminado el test
     */
    private void mostrarFoto(){
        // A missing path or a file that no longer exists leaves the image view unchanged instead
        // of failing.
        if((rutaFoto != null)) {
            File imgFile = new File(rutaFoto);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ImageView imageViewFoto = (ImageView) findViewById(R.id.imageViewFoto);
                imageViewFoto.setImageBitmap(myBitmap);
            }
        }
    }

    /**
     * Inserta la nota del test en la base de datos de la aplicación.
     */
    private void insertaNotaEnBD() {
        // An unset user gives the empty string, and the last-grade lookup and insert then use that
        // empty user.
        String usuarioUVa = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("correoUVa", "");
        AccesoPorBaseDeDatos db = AccesoPorBaseDeDatos.getInstance(this);
        SQLiteDatabase dbase = db.getReadableDatabase();
        // The previous grade is read before the new one is inserted, so the text shows the prior
        // attempt and not the current one.
        NotaTest ultimaNotaBD = db.getUltimaNota(usuarioUVa);

        //MOSTRAR ÚLTIMA NOTA EN TEXTVIEW
        TextView ultimaNota = (TextView) findViewById(R.id.ultimaNota);
        ultimaNota.setVisibility(View.VISIBLE);
        // An ID of 0 is how getUltimaNota reports that this user has no earlier grade.
        if(ultimaNotaBD.getID() != 0) {
            ultimaNota.setText(String.format(getResources().getString(R.string.ult_nota),
                    ultimaNotaBD.getFECHA_REALIZACION(), ultimaNotaBD.getUSUARIO_UVA(),
                    ultimaNotaBD.getNOTA(), ultimaNotaBD.getCALIFICACION()));
        }else
            ultimaNota.setText(getResources().getString(R.string.no_notas));

        dbase.close();

        //AHORA CONTINUA HACIENDO INSERCIÓN EN LA BD
        dbase = db.getWritableDatabase();

        // Date and time are stored as formatted text in the device locale, so stored values sort
        // as text rather than by time.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        NotaTest insertaNota = new NotaTest(dateFormat.format(cal.getTime()),
                usuarioUVa, nota10, valoracionNota.getText().toString());

        ContentValues values = new ContentValues();
        values.put("FECHA_REALIZACION", insertaNota.getFECHA_REALIZACION());
        values.put("USUARIO_UVA", insertaNota.getUSUARIO_UVA());
        values.put("NOTA", insertaNota.getNOTA());
        values.put("CALIFICACION", insertaNota.getCALIFICACION());

        dbase.insert("NOTAS_INDUCCION", null, values);
        dbase.close();
        db.close();
    }

    /**
     * Inserta las respuestas marcadas por el alumno en la aplicación en la base de datos de la aplicación.
     */
    private void insertaRevisionEnBD(){
        String usuarioUVa = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("correoUVa", "");

        AccesoPorBaseDeDatos db = AccesoPorBaseDeDatos.getInstance(this);
        SQLiteDatabase dbase = db.getWritableDatabase();

        // One timestamp is taken before the loop, so every answer row of this attempt shares the
        // same FECHA_REALIZACION and can be grouped by it.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();

        //Conjunto de respuestas dadas por el alumno en el test, con el fin de analizarlo posteriormente
        for(int i = 0; i < preguntas.size(); i++) {
            RevisionTest insertaRevision = new RevisionTest(dateFormat.format(cal.getTime()),
                    usuarioUVa, preguntas.get(i), respuestas.get(i));

            ContentValues values = new ContentValues();
            values.put("FECHA_REALIZACION", insertaRevision.getFECHA_REALIZACION());
            values.put("USUARIO_UVA", insertaRevision.getUSUARIO_UVA());
            values.put("PREGUNTA", insertaRevision.getPREGUNTA());
            values.put("RESPUESTA", insertaRevision.getRESPUESTA());
            dbase.insert("REVISION_INDUCCION", null, values);
        }
    }

    /**
     * Envía un correo electrónico al profesor con la nota obtenida en el test.
     * @param valoracion indica si la nota del test es suspenso, aprobado, notable o sobresaliente.
     */
    private void enviarEmail(String valoracion){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String usuarioUVa = prefs.getString("correoUVa", "");
        String pass = prefs.getString("passUVa", "");

        //CORREO
        String emailSubject = "Nota del TEST DE EVALUACIÓN del alumno: " + usuarioUVa;
        String revision = revision();
        // nota10 is concatenated with the default double formatting, e.g. 7.5 gives "7.5" and 7
        // gives "7.0".
        String emailBody = "El alumno con usuario UVa: "+ usuarioUVa +" ha sacado una calificación de: " + nota10 + " ("+valoracion+")." + revision;

        // Arguments go by position: sender address built from the user, password, recipient,
        // subject, body and the photo path, which may be null.
        new EnviarCorreoTask(this).execute(usuarioUVa+"@alumnos.uva.es",
               pass, "profesor@correo.example",
               emailSubject, emailBody, rutaFoto);
    }

    private String revision(){
        String rev = "\n\n-----REVISION DEL TEST-----\n\n";

        // Built with string concatenation; the cost grows with the number of questions, which is
        // small for one test.
        for(int i=0; i < preguntas.size(); i++){
            rev += "Pregunta nº "+(i+1)+": " + preguntas.get(i) + "\n";
            rev+= "Respuesta: " + respuestas.get(i) + "\n\n";
        }

        rev+="---------------------------------------------------\n";
        return rev;
    }
    //------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After each training test the grade is added to a running total that ResultadosActivity
        // divides by num_test_hechos; onDestroy also runs on rotation, when the recreated screen
        // still holds the same grade, so it is added only when the screen really closes.
        if(modo_test.equals("test_entrenamiento") && !isChangingConfigurations()) {
            SharedPreferences sp = getSharedPreferences("PreferenciasTest", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            float notaAcumulada = sp.getFloat("nota_test", 0.0f);
            float notaTest = (float) nota10;
            editor.putFloat("nota_test", notaAcumulada + notaTest);
            editor.apply();
        }
    }
}
