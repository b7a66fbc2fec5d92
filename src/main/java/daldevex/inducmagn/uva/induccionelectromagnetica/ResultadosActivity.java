package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.AccesoPorBaseDeDatos;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.ComprobacionesUtiles;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.EnviarCorreoTask;
import daldevex.inducmagn.uva.induccionelectromagnetica.util.NotasActividades;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Actividad en la que se muestra el resultado de las actividades correspondientes a la teoría,
 * las distintas pruebas test de entrenamiento y la zona de simulación, de forma separada. Los datos
 * obtenidos también se guardan en la base de datos de la aplicación.
 */
public class ResultadosActivity extends AppCompatActivity {

    private TextView notaTeoriaTxtView;
    private TextView notaTestTxtView;
    private TextView notaSimulacionTxtView;

    private double notaTeoria;
    private double total_teoria;
    private double total_simulacion;
    private double notaMediaTest;
    private double notaSimulacion;

    private int vecesTest;

    private SharedPreferences prefsTeoria;
    private SharedPreferences prefsSimulacion;
    private SharedPreferences prefsTest;

    private Button enviarResultadosBtn;


    /**
     * Order in the send path: format check of user and password, then connectivity, then a server
     * credential check, and only then email, database insert and reset.
     */
    private final View.OnClickListener listenerBoton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.botonEnviarResultados:
                    //Comprueba si el usuario ha introducido su usuario y pass en las preferencias de la aplicación.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ResultadosActivity.this);

                    String usuarioUVa = prefs.getString("correoUVa", "");
                    String pass = prefs.getString("passUVa", "");

                    //Si el usuario y pass no son válidos, se le pide al usuario que los introduzca.
                    if(!ComprobacionesUtiles.compruebaUsuarioUva(usuarioUVa) || pass.equals("")){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.fallo_user_pass), Toast.LENGTH_LONG).show();
                        lanzarPreferencias();
                    }else{
                        if(!ComprobacionesUtiles.hayConexionInternet(ResultadosActivity.this)){
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sin_internet), Toast.LENGTH_LONG).show();
                        }else{

                            //Ahora sabiendo que esta semi-bien el usuario contra el formato, habra que probar las credenciales contra el servidor.
                            if (!ComprobacionesUtiles.compruebaCredenciales(ResultadosActivity.this, usuarioUVa, pass)) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fallo_user_pass), Toast.LENGTH_LONG).show();
                                lanzarPreferencias();
                            } else {
                                //CORREO
                                String emailSubject = "Notas de las actividades del alumno: " + usuarioUVa;
                                // The body joins the three result texts as displayed, so the email
                                // carries whatever the resources formatted, with no separator
                                // added here.
                                String emailBody = "Resultados de la actividad: Enviar Resultados \n"+ notaTeoriaTxtView.getText().toString()+
                                        notaTestTxtView.getText().toString()+ notaSimulacionTxtView.getText().toString();

                                new EnviarCorreoTask(ResultadosActivity.this).execute(usuarioUVa + "@alumnos.uva.es",
                                        pass,
                                        "profesor@correo.example",
                                        emailSubject, emailBody, "");

                                //INSERTAR LAS NOTAS EN BD Y DESPUÉS REINICIAR VARIABLES.
                                //Una vez enviado el correo no se puede hacer clic otra vez al botón.
                                enviarResultadosBtn.setEnabled(false);
                                // The insert must come before reiniciarVariables because it uses
                                // the fields computed in onCreate, which the reset leaves
                                // untouched.
                                insertaNotasEnBD();
                                reiniciarVariables();
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Obtengo los datos almacenados en las preferencias
        prefsTeoria = getSharedPreferences("PreferenciasTeoria", Activity.MODE_PRIVATE);
        prefsSimulacion = getSharedPreferences("PreferenciasSimulacion", Activity.MODE_PRIVATE);
        prefsTest = getSharedPreferences("PreferenciasTest", Activity.MODE_PRIVATE);


        //Obtengo todas las variables almacenadas
        total_teoria = prefsTeoria.getFloat("tiempo_total_simulacion", 0.0F);

        double ult_actividad = prefsSimulacion.getFloat("tiempo_ult_simulacion", 0.0f);
        total_simulacion = prefsSimulacion.getFloat("tiempo_total_simulacion", 0.0f);
        int graficaLanzada = prefsSimulacion.getInt("veces_vista_grafica", 0);
        int info = prefsSimulacion.getInt("informacion_simulacion", 0);
        int seekbarB = prefsSimulacion.getInt("seekbar_b", 0);
        int seekbarS = prefsSimulacion.getInt("seekbar_s", 0);
        int seekbarW = prefsSimulacion.getInt("seekbar_w", 0);
        int seekbarR = prefsSimulacion.getInt("seekbar_r", 0);

        vecesTest = prefsTest.getInt("num_test_hechos", 0);
        // This is the sum of training grades written by ResultadoTestActivity.onDestroy, not an
        // average.
        double notaAcumuladaTest = prefsTest.getFloat("nota_test", 0.0f);



        //CALCULO LAS NOTAS
        notaTeoria = calculaNotaTeoria(total_teoria);
        notaMediaTest = calculaNotaMediaTests(notaAcumuladaTest, vecesTest);
        notaSimulacion = calculaNotaSimulacion(total_simulacion, graficaLanzada,
                info, seekbarB, seekbarS, seekbarW, seekbarR);



        //MUESTRO TODOS LOS CONTENIDOS.
        notaTeoriaTxtView = (TextView) findViewById(R.id.notaTeoria);
        notaTeoriaTxtView.setText(String.format(getString(R.string.nota_resultado_teoria), notaTeoria, total_teoria));

        notaTestTxtView = (TextView) findViewById(R.id.notaTest);
        // The mean is cast to float for the format; the value saved to the database keeps full
        // double precision.
        notaTestTxtView.setText(String.format(getString(R.string.nota_resultado_test), vecesTest, (float) notaMediaTest));

        notaSimulacionTxtView = (TextView) findViewById(R.id.notaSimulacion);
        notaSimulacionTxtView.setText(String.format(getString(R.string.nota_resultado_simulacion), notaSimulacion, ult_actividad, total_simulacion));

        enviarResultadosBtn = (Button) findViewById(R.id.botonEnviarResultados);
        enviarResultadosBtn.setOnClickListener(listenerBoton);

    }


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


    //MÉTODOS PROPIOS -------------------------------------------------------------------------

    /**
     * Calcula la nota de la parte de teoría a partir del tiempo empleado leyendo la teoría.
     *
     * @param tiempo el tiempo total del alumno leyendo la teoría.
     * @return double. Devuelve el valor de la nota.
     */
    private double calculaNotaTeoria(double tiempo){
        double nota;
        // Linear up to 240 seconds, e.g. 120 gives 5; from 240 upward the second branch gives 10,
        // and 0 or negative time gives 0.
        if(tiempo > 0 && tiempo < 240){
            nota = (10*tiempo)/240;
        }else if(tiempo >= 180){
            nota = 10;
        }else{
            nota = 0;
        }

        return nota;
    }

    /**
     * Calcula el promedio de las notas obtenidas en el test.
     *
     * @param notaAcumulada la suma de las notas que se han obtenido en cada test.
     * @param veces el número de veces que el alumnos se ha sometido a los test de entrenamiento.
     * @return double. Devuelve el valor de la nota media.
     */
    private double calculaNotaMediaTests(double notaAcumulada, int veces){
        double notaMedia;

        // Zero tests gives 0 instead of dividing by zero; e.g. a total of 22.5 over 3 tests gives
        // 7.5.
        if(veces > 0){
            notaMedia = notaAcumulada / veces;
        }else{
            notaMedia = 0;
        }

        return notaMedia;
    }

    /**
     * Calcula la nota de la actividad en función de su participación en la zona de simulación.
     *
     * @return double. Devuelve el valor de la nota de la simulación.
     */
    private double calculaNotaSimulacion(double tiempoTotalActividad, int graficaLanzada, int info,
                                      int seekBarB, int seekBarS, int seekBarW, int seekBarR){
        // Maximum is 5 + 1 + 3.5 + 0.5 = 10; e.g. 200 seconds with the graph opened 3 times and no
        // other use gives 6.
        double nota = 0;

        //Mínimo de tiempo para valorar algo.
        if(tiempoTotalActividad >= 60 && tiempoTotalActividad < 180)
            nota+=2.5;
        else if(tiempoTotalActividad >= 180)
            nota+=5;
        else
            nota+=0;

        //Por entrar al menos tres veces a la gráfica.
        if(graficaLanzada >= 3)
            nota+=1;

        //Por manejar cada una de las barras al menos tres veces.
        if(seekBarB >= 3 && seekBarS >= 3 && seekBarW >= 3 && seekBarR >= 3)
            nota+=3.5;

        if(info >= 1)
            nota+=0.5;

        return nota;
    }


    /**
     * Una vez envíados los resultados por correo el alumno, se reinician todas las variables.
     */
    private void reiniciarVariables(){
        //Reinicio las variables obtenidas desde zona de Teoría.
        SharedPreferences.Editor editor = prefsTeoria.edit();
        // Writing 0 to each key rather than removing it keeps later reads equal to the defaults
        // used in onCreate.
        editor.putFloat("tiempo_total_simulacion", 0);
        editor.apply();

        //Reinicio todas las variables obtenidas desde zona de Simulación.
        editor = prefsSimulacion.edit();
        editor.putFloat("tiempo_ult_simulacion", 0.0f);
        editor.putFloat("tiempo_total_simulacion", 0.0f);
        editor.putInt("veces_vista_grafica", 0);
        editor.putInt("informacion_simulacion", 0);
        editor.putInt("seekbar_b", 0);
        editor.putInt("seekbar_s", 0);
        editor.putInt("seekbar_w", 0);
        editor.putInt("seekbar_r", 0);
        editor.apply();

        //Reinicio todas las variables obtenidas desde Tests.
        editor = prefsTest.edit();
        editor.putInt("num_test_hechos", 0);
        editor.putFloat("nota_test", 0.0f);
        editor.apply();
    }


    /**
     * Entra en el menú de preferencias para que el alumno sea capaz de modificar los campos usuario y pass.
     */
    private void lanzarPreferencias() {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Inserta las últimas notas obtenidas de todas las actividades en la base de datos de la aplicación.
     */
    private void insertaNotasEnBD(){
        //OBTENGO EL USUARIO ALMACENADO EN PREFERENCIAS
        String usuarioUVa = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("correoUVa", "");

        AccesoPorBaseDeDatos db = AccesoPorBaseDeDatos.getInstance(this);
        SQLiteDatabase dbase = db.getWritableDatabase();

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();

        // Every figure is turned into text with default double formatting before it is stored,
        // e.g. 7.5 becomes "7.5".
        NotasActividades notas = new NotasActividades(dateFormat.format(cal.getTime()), usuarioUVa,
                notaTeoria + "", total_teoria + "",
                notaMediaTest + "", vecesTest + "",
                notaSimulacion+"", total_simulacion+"");

        ContentValues values = new ContentValues();
        values.put("FECHA_REALIZACION", notas.getFECHA_REALIZACION());
        values.put("USUARIO_UVA", notas.getUSUARIO_UVA());
        values.put("NOTA_TEORIA", notas.getNOTA_TEORIA());
        values.put("TIEMPO_TEORIA", notas.getTIEMPO_TEORIA());
        values.put("NOTA_MEDIA_TEST_ENT", notas.getNOTA_MEDIA_TEST_ENT());
        values.put("VECES_TEST_ENT", notas.getVECES_TEST_ENT());
        values.put("NOTA_SIMULACION", notas.getNOTA_SIMULACION());
        values.put("TIEMPO_SIMULACION", notas.getTIEMPO_SIMULACION());

        dbase.insert("NOTAS_ACTIVIDADES", null, values);
    }
}
