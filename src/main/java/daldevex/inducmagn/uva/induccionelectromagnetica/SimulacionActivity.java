package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.VistaSimulacion;

/**
 * Screen with the rotating coil, four seek bars (omega, B, S, R) and live EMF/current read-outs;
 * every bar change recomputes the physics and, for omega, rebuilds the animation.
 */
public class SimulacionActivity extends AppCompatActivity {

    private ImageView vistaBobina;          // Vista con la imagen en movimiento
    /**
     * Null whenever no rotation is running; reiniciaAnimacion() ends it and clears it before a new
     * one is built.
     */
    private ObjectAnimator animation;       // Animacion aplicada a la vista anterior

    private TextView textVelocidadBar;
    private TextView textCampoBar;
    private TextView textSuperficieBar;
    private TextView textResistenciaBar;

    private VistaSimulacion vistaSimulacion;
    /**
     * Only the direction of B is kept here; campoB always holds the magnitude, so the sign of the
     * field lives in this flag.
     */
    private boolean campoAderecha = true;   // Indica si el campo magnetico es hacia la derecha

    private TextView resultadoFEMTextView;
    private TextView resultadoIntensidadTextView;

    /**
     * Stays 0 until the omega bar is first moved, because the initial setProgress runs before the
     * listener is attached.
     */
    private float velocidadAngular;         // En rad/s
    /**
     * Holds |B| only (0..1 T); it stays 0 until the B bar is first moved, for the same reason as
     * omega.
     */
    private float campoB;                   // En Teslas
    private float superficie;               // En m^2
    private float resistencia;              // En ohmios

    /**
     * Last EMF from the animation frames; getIntensidad() reads this field, not its argument, to
     * compute the current.
     */
    private float fem;                      // En voltios

    /**
     * Start time used in onDestroy to measure how long this screen was open.
     */
    private long inicio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulacion);

        // Taken with elapsedRealtime so the measured time does not jump if the wall clock is
        // changed.
        inicio = SystemClock.elapsedRealtime();

        // Establecemos la barra de accion
        // =================================================================
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        animation = null;
        fem = 0;

        String dirDefecto = getDireccionPreferencias();     // Recuperamos la direccion del campo magnetico por defecto

        // Campo de texto "OMEGA" y su valor inicial
        // =================================================================
        textVelocidadBar = (TextView) findViewById(R.id.velocidadtext);
        textVelocidadBar.setText(String.format(getString(R.string.tiempo), 0f));

        // Campo de texto de "B" y su valor inicial
        // =================================================================
        textCampoBar = (TextView) findViewById(R.id.campotext);
        textCampoBar.setText(String.format(getString(R.string.campo), getCampoB(0)));

        // Campo de texto de "S" y su valor inicial
        // =================================================================
        textSuperficieBar = (TextView) findViewById(R.id.superficietext);
        textSuperficieBar.setText(String.format(getString(R.string.superficie), getSuperficie(10)));
        // Initial area matches the bar start of 10: 10 / 10 = 1 m^2.
        superficie = getSuperficie(10);

        // Campo de texto de "R" y su valor inicial
        // =================================================================
        textResistenciaBar = (TextView) findViewById(R.id.resistenciatext);
        textResistenciaBar.setText(String.format(getString(R.string.resistencia), 25f));
        // Initial resistance matches the bar start of 25 ohm.
        resistencia = 25;

        // Barra de "OMEGA" ("velocidadbar")
        // =================================================================
        SeekBar velocidadBar = (SeekBar) findViewById(R.id.velocidadbar);
        // Indicamos los valores maximos y minimos y posicionamos en el medio
        velocidadBar.setMax(20000);
        // Middle position (offset 0) is the slowest rotation, not zero speed: the period is 10000
        // - |offset| ms. setProgress comes before the listener is attached, so no animation starts
        // at launch.
        velocidadBar.setProgress(10000);
        velocidadBar.setOnSeekBarChangeListener(listenerCambioSeekbar);

        // Barra de "B" ("campobar")
        // =================================================================
        SeekBar campoBar = (SeekBar) findViewById(R.id.campobar);
        // Indicamos los valores maximos y minimos y posicionamos en el medio
        campoBar.setMax(200);
        // Offset from 100 gives B = offset / 100, from -1 T to +1 T; 100 means no field.
        campoBar.setProgress(100);
        campoBar.setOnSeekBarChangeListener(listenerCambioSeekbar);

        // Barra de "S" ("superficiebar")
        // =================================================================
        SeekBar superficieBar = (SeekBar) findViewById(R.id.superficiebar);
        // Indicamos el valor maximo y posicionamos en el maximo
        superficieBar.setMax(10);
        // Area = progress / 10, so 0..10 maps to 0..1 m^2, starting at the maximum.
        superficieBar.setProgress(10);
        superficieBar.setOnSeekBarChangeListener(listenerCambioSeekbar);

        // Barra de "R" ("resistenciabar")
        // =================================================================
        SeekBar resistenciaBar = (SeekBar) findViewById(R.id.resistenciabar);
        // Indicamos los valores maximos y minimos y posicionamos en el medio
        resistenciaBar.setMax(50);
        // Resistance in ohm equals the progress directly, 0..50.
        resistenciaBar.setProgress(25);
        resistenciaBar.setOnSeekBarChangeListener(listenerCambioSeekbar);

        // Establecemos el listener al presionar el boton lanzarGrafica.
        // =================================================================
        Button btnLanzarGrafica = (Button) findViewById(R.id.botonGrafica);
        btnLanzarGrafica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanzarGrafica();
            }
        });

        // =================================================================

        // Establecemos el tipo de la vista de la bobina
        vistaBobina = (ImageView) findViewById(R.id.vistaBobina);
        vistaBobina.setImageResource(R.drawable.bobina);

        // Establecemos los valores por defecto para el grafico que refleja la direccion
        // del campo magnetico
        vistaSimulacion = (VistaSimulacion) findViewById(R.id.myview);
        vistaSimulacion.setDireccion(dirDefecto);
        // No field lines at start, matching B = 0.
        vistaSimulacion.setNumPuntos(0);

        // Inicializamos la FEM y la Intensidad
        resultadoFEMTextView = (TextView) findViewById(R.id.fem);
        // With campoB and velocidadAngular still 0, this shows 0 V.
        resultadoFEMTextView.setText(String.format(getString(R.string.fem), getFEM(0) ));

        resultadoIntensidadTextView = (TextView) findViewById(R.id.intensidad);
        // Passing 0 as resistance makes getIntensidad return 0 without dividing.
        resultadoIntensidadTextView.setText(String.format(getString(R.string.intensidad), getIntensidad(0)));
    }

    // Inflamos el menu en la barra de accion
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simulacion, menu);
        return true;
    }

    // Definimos los listener del menu de informacion y retroceder
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultado = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_info:  // Lanzamos actividad con infomearcion
                lanzarInfoSimulacion();
                break;
            default:
                resultado = super.onOptionsItemSelected(item);
                break;
        }

        return resultado;
    }

    // Listener para las barras
    private final SeekBar.OnSeekBarChangeListener listenerCambioSeekbar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int desplazamiento;

            switch (seekBar.getId()){
                // =================================================================
                case R.id.velocidadbar:
                    // Offset in -9999..9999; its sign picks the rotation direction and its size
                    // shortens the period. Example: progress 15000 gives offset 5000, a period of
                    // 5000 ms and omega = 2*pi / 5 = 1.2566 rad/s. The bar's two ends keep the
                    // 1 ms period of the step next to them, since a zero period has no speed.
                    desplazamiento = Math.max(-9999, Math.min(9999, progress - 10000));
                    // Calculamos el valor de la velocidad angular representado
                    velocidadAngular = getRadSeg(10000 - Math.abs(desplazamiento));
                    // Reiniciamos la animacion
                    reiniciaAnimacion();
                    if (desplazamiento < 0) {   // velocidades negativas a la izquierda
                        // Iniciamos la nueva animacion con los nuevos valores, en sentido antihorario
                        animation = ObjectAnimator.ofFloat(vistaBobina, "rotationY", 360f, 0f);
                        animation.setDuration(10000 - Math.abs(desplazamiento));
                        animation.setRepeatCount(ObjectAnimator.INFINITE);
                        // The interpolator is used for its side effect: the animator calls it
                        // every frame with the fraction 0..1 of one turn, so the coil image and
                        // the EMF/current text update in step with the rotation. It must still
                        // return input unchanged to keep the turn linear.
                        animation.setInterpolator(new LinearInterpolator() {
                            @Override
                            public float getInterpolation(float input) {

                                // Modificamos la imagen dependiendo del campo magnetico
                                if (campoB != 0) {
                                    if (campoAderecha) {
                                        // getAngulo truncates to whole degrees, so the image only
                                        // changes on frames that land exactly on 0, 90, 180 or
                                        // 270; in between, the last image stays.
                                        if ((getAngulo(input) != 0) && (getAngulo(input) != 270)) { // Bobina de canto
                                            if ((getAngulo(input) == 90) || (getAngulo(input) == 180)) // Bobina cara
                                                vistaBobina.setImageResource(R.drawable.bobina_arriba);
                                        } else     // Bobina canto
                                            vistaBobina.setImageResource(R.drawable.bobina_abajo);

                                    } else {  // Campo a la izquierda
                                        if ((getAngulo(input) != 0) && (getAngulo(input) != 270)) { // Bobina de canto
                                            if ((getAngulo(input) == 90) || (getAngulo(input) == 180)) // Bobina cara
                                                vistaBobina.setImageResource(R.drawable.bobina_abajo);
                                        } else     // Bobina canto
                                            vistaBobina.setImageResource(R.drawable.bobina_arriba);
                                    }
                                // Ningun campo magnetico
                                } else
                                    vistaBobina.setImageResource(R.drawable.bobina);

                                // Negated angle: for the reverse turn the EMF is the mirror of the
                                // clockwise case, e.g. fraction 0.25 gives -B*S*omega.
                                fem = getFEM(- getRadianes(input));

                                // fem must be set before the current is shown, because
                                // getIntensidad divides this field.
                                resultadoFEMTextView.setText(String.format(getString(R.string.fem),
                                                                           fem));

                                resultadoIntensidadTextView.setText(String.format(getString(R.string.intensidad),
                                                                                  getIntensidad(resistencia)));
                                return input;
                            }
                        });

                        animation.start();

                        // Mostramos la velocidad en t/t
                        textVelocidadBar.setText(String.format(getString(R.string.tiempo), - getRadSeg(10000 - Math.abs(desplazamiento))));

                    }
                        // velocidades positivas a la derecha, en sentido horario
                    else if (desplazamiento >= 0){
                        // Iniciamos la nueva animacion con los nuevos valores, en sentido horario
                        animation = ObjectAnimator.ofFloat(vistaBobina, "rotationY", 0f, 360f);
                        // Same period as the reverse branch, since offset >= 0 here: 10000 -
                        // offset ms.
                        animation.setDuration(Math.abs(10000 - desplazamiento)); //in milliseconds
                        animation.setRepeatCount(ObjectAnimator.INFINITE);
                        animation.setInterpolator(new LinearInterpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                // Modificamos la imagen dependiendo del campo magnetico
                                if (campoB != 0) {
                                    if (campoAderecha) {
                                        if ((getAngulo(input) != 0) && (getAngulo(input) != 270)) { // Bobina de canto
                                            // Images are swapped relative to the reverse branch,
                                            // so the coil face shown follows the turning
                                            // direction.
                                            if ((getAngulo(input) == 90) || (getAngulo(input) == 180)) // Bobina cara
                                                vistaBobina.setImageResource(R.drawable.bobina_abajo);
                                        }
                                        else     // Bobina canto
                                            vistaBobina.setImageResource(R.drawable.bobina_arriba);

                                    } else {  // Campo a la izquierda
                                        if ((getAngulo(input) != 0) && (getAngulo(input) != 270)) { // Bobina de canto
                                            if ((getAngulo(input) == 90) || (getAngulo(input) == 180)) // Bobina cara
                                                vistaBobina.setImageResource(R.drawable.bobina_arriba);
                                        }
                                        else     // Bobina canto
                                            vistaBobina.setImageResource(R.drawable.bobina_abajo);
                                    }
                                } else
                                    vistaBobina.setImageResource(R.drawable.bobina);

                                // Angle in radians from the frame fraction: 0.25 gives pi/2, so
                                // the EMF peaks at B*S*omega a quarter turn in.
                                fem = getFEM(getRadianes(input));

                                resultadoFEMTextView.setText(String.format(getString(R.string.fem),
                                                                           fem));

                                resultadoIntensidadTextView.setText(String.format(getString(R.string.intensidad),
                                                                                  getIntensidad(resistencia)));

                                return input;
                            }
                        });

                        animation.start();
                        // Mostramos a velocidade em t/t
                        textVelocidadBar.setText(String.format(getString(R.string.tiempo), getRadSeg(10000 - Math.abs(desplazamiento))));
                    }
                    // Almacenamos el valor de omega en rad/s
                    velocidadAngular = getRadSeg(10000 - Math.abs(desplazamiento));
                    break;

                // =================================================================
                case R.id.campobar:
                    // Offset -100..100; its sign picks the arrow direction drawn by
                    // VistaSimulacion and its size sets B.
                    desplazamiento =  progress - 100;
                    if (desplazamiento < 0) { // Pintamos campo magnetico a la izquierda
                        campoAderecha = false;
                        vistaSimulacion.setDireccion("l");
                        vistaSimulacion.invalidate();
                    }
                    else if (desplazamiento >= 0) {   // Pintamos campo magnetico a la derecha
                        campoAderecha = true;
                        vistaSimulacion.setDireccion("r");
                        vistaSimulacion.invalidate();
                    }

                    // Cambiamos el numero de lineas que indican la intensidad del campo
                    textCampoBar.setText(String.format(getString(R.string.campo), getCampoB(desplazamiento))); // El valor se muestra en teslas

                    // Only the magnitude is used in the EMF; direction is handled by campoAderecha
                    // and the image choice.
                    campoB = getCampoB(Math.abs(desplazamiento));
                    // Cambiaremos el valor de numPuntos a los nuevos
                    vistaSimulacion.setNumPuntos(Math.abs(desplazamiento));

                    //Vista::ondraw pinta el nuevo campo
                    vistaSimulacion.invalidate();
                    break;
                // =================================================================
                case R.id.superficiebar:
                    // Mostramos al usuario el valor de la superficie que ha seleccionado
                    textSuperficieBar.setText(String.format(getString(R.string.superficie),
                                                            getSuperficie(progress)));

                    // Example: progress 5 gives 0.5 m^2.
                    superficie = getSuperficie(progress); // En m^2

                    // En primer lugar obtenemos el tamanho de los lados de la vista no rotada,
                    // para establecerlo como tope cuando rote la espira
                        int tamanoAnchoMax;

                    // En funcion del ancho o alto de la pagina el lado hacia el que se amplia la
                    // bobina es diferente. Al estar en modo vertical el width es menor que el height
                    if (vistaSimulacion.getWidth() < vistaSimulacion.getHeight())
                        tamanoAnchoMax = vistaSimulacion.getWidth();
                    else
                        tamanoAnchoMax = vistaSimulacion.getHeight();


                    // En primer lugar obtenemos los parametros de tamano de la vista
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vistaBobina.getLayoutParams();
                    //Asignamos los tamanhos a la imagen
                    if (progress != 0) {
                        if (vistaSimulacion.getWidth() < vistaSimulacion.getHeight()) {
                            // Grows linearly from half to the full shorter side in tenths, using
                            // integer division. Example: a shorter side of 800 px gives (800 -
                            // 400) / 10 = 40 px per step, so progress 5 gives 600 px and progress
                            // 10 gives 800 px.
                            params.width = (tamanoAnchoMax - tamanoAnchoMax / 2) / 10 * progress + tamanoAnchoMax / 2;
                        } else {
                            params.height = (tamanoAnchoMax - tamanoAnchoMax / 2) / 10 * progress + tamanoAnchoMax / 2;
                        }
                    } else {   // En caso de progreso 0 la bobina de lado es un segmento
                        // At zero area the coil has no width, so it is collapsed to a line instead
                        // of using the half-size base.
                        if (vistaSimulacion.getWidth() < vistaSimulacion.getHeight())
                            params.width = 0;

                        else
                            params.height = 0;
                    }
                    // Establecemos los nuevos valores en la imagen
                    vistaBobina.setLayoutParams(params);
                    break;

                // =================================================================
                case R.id.resistenciabar:
                    // The current is recomputed with the new value passed in, because the field
                    // below is only updated after this.
                    textResistenciaBar.setText(String.format(getString(R.string.resistencia), (float) progress));

                    resultadoIntensidadTextView.setText(String.format(getString(R.string.intensidad),
                                                                      getIntensidad(progress)));

                    resistencia = progress;
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Each completed drag is counted per bar in PreferenciasSimulacion, one key per bar.
            SharedPreferences sp;
            SharedPreferences.Editor editor;

            switch (seekBar.getId()) {
                // =================================================================
                case R.id.velocidadbar:
                    sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
                    editor = sp.edit();
                    int numSeekbarW = sp.getInt("seekbar_w", 0);
                    numSeekbarW++;
                    editor.putInt("seekbar_w", numSeekbarW);
                    editor.apply();
                    break;
                // =================================================================
                case R.id.campobar:
                    sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
                    editor = sp.edit();
                    int numSeekbarB = sp.getInt("seekbar_b", 0);
                    numSeekbarB++;
                    editor.putInt("seekbar_b", numSeekbarB);
                    editor.apply();
                    break;
                // =================================================================
                case R.id.superficiebar:
                    sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
                    editor = sp.edit();
                    int numSeekbarS = sp.getInt("seekbar_s", 0);
                    numSeekbarS++;
                    editor.putInt("seekbar_s", numSeekbarS);
                    editor.apply();
                    break;
                // =================================================================
                case R.id.resistenciabar:
                    sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
                    editor = sp.edit();
                    int numSeekbarR = sp.getInt("seekbar_r", 0);
                    numSeekbarR++;
                    editor.putInt("seekbar_r", numSeekbarR);
                    editor.apply();
                    break;
            }
        }
    };

    // Obtenemos desde las preferencias la direccion por defecto de las lineas de campo
    private String getDireccionPreferencias() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // "r" (right) is the default when the user never chose a direction; "l" is the other value
        // used here.
        return  preferences.getString("direccionB", "r");
    }

    private float getRadianes(float grados) {
        // Maps an animation fraction to radians: 1 - (1 - x) is x, so this is x * 2*pi.
        return (float) ((1 - (1 - grados)) * 360 * Math.PI / 180);
    }

    private int getAngulo(float input) {
        // Fraction of a turn to whole degrees, truncated: 0.2499 gives 89, not 90.
        return (int)((1 - (1 - input)) * 360);
    }

    private float getRadSeg(float input) {
        // Period in milliseconds to angular speed: 2*pi / (ms / 1000). Example: 10000 ms gives
        // 0.628 rad/s.
        return (float) (2 * Math.PI / (input / 1000));
    }

    // Calculo aplicado con "getRadianes"
    private float getFEM(float tita) {
        // EMF = B * S * omega * sin(theta), using the current field values: 1 T, 1 m^2, 1.2566
        // rad/s at theta = pi/2 gives 1.2566 V.
        return  (float) (campoB * superficie * velocidadAngular * Math.sin(tita));
    }

    private float getIntensidad(float resistencia) {
        // Zero resistance shows 0 A instead of dividing by zero.
        if (resistencia == 0) return 0f;
        else
            return fem / resistencia;
    }

    private float getCampoB(float campo) {
        // Bar offset in hundredths of a tesla: 50 gives 0.5 T.
        return  campo / 100;
    }

    private float getSuperficie(float sup) {
        // Bar steps in tenths of a square metre.
        return sup / 10;
    }

    // Se encarga de iniciar la actividad GraficaActivity con los extras necesarios como argumentos
    private void lanzarGrafica() {

        // Detenemos la animacion de la bobina de fondo
        reiniciaAnimacion();
        Intent intent = new Intent(this, GraficaActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // Enviamos a la activity los extras necesarios para dibujar la grafica sinusoidal
        intent.putExtra("velocidad angular", velocidadAngular);
        intent.putExtra("campo magnetico", campoB);
        intent.putExtra("superficie", superficie);
        intent.putExtra("resistencia", resistencia);
        // Counts how many times the graph was opened.
        SharedPreferences sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int numVGrafica = sp.getInt("veces_vista_grafica", 0);
        numVGrafica++;
        editor.putInt("veces_vista_grafica", numVGrafica);
        editor.apply();
        startActivity(intent);
    }

    private void reiniciaAnimacion() {
        // Detenemos la animacion de la bobina de fondo
        if (animation != null) {
            // end() jumps to the final value and stops the repeat; clearing the reference lets the
            // next call skip this.
            animation.end();
            animation = null;
        }
    }

    private void lanzarInfoSimulacion() {
        Intent intent = new Intent(this, SimulacionInfoActivity.class);

        // Counts how many times the info screen was opened.
        SharedPreferences sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int numVInfoSimulacion = sp.getInt("informacion_simulacion", 0);
        numVInfoSimulacion++;
        editor.putInt("informacion_simulacion", numVInfoSimulacion);
        editor.apply();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rotation repeats forever, so it is ended with the screen.
        reiniciaAnimacion();
        SharedPreferences sp = getSharedPreferences("PreferenciasSimulacion", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        long fin = SystemClock.elapsedRealtime();
        // Session length in seconds, added to the stored total below; both are kept as float in
        // preferences.
        double tiempoUltSimulacion = (double)(fin - inicio) / 1000;
        double tiempoSimulacion = sp.getFloat("tiempo_total_simulacion", 0.0f);
        editor.putFloat("tiempo_ult_simulacion", (float) tiempoUltSimulacion);
        editor.putFloat("tiempo_total_simulacion", (float) (tiempoUltSimulacion + tiempoSimulacion));
        editor.apply();
    }
}
