/*
 * Main menu screen: five buttons and an options menu open the other screens, start the tests or
 * refresh files through Dropbox. onCreate wires the buttons, loads the saved UVa user and password
 * from the default preferences, and builds the Dropbox session in mApi. onResume reloads those
 * credentials and, when the user comes back from a Dropbox login, finishes the login and saves the
 * token. Starting an evaluation test depends on those credentials passing a format check, a
 * connection check and a credential check, in that order.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.ComprobacionesUtiles;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

public class MainActivity extends AppCompatActivity {

    //Variables para Dropbox y nuestro tratamiento de sus IDs
    private DropboxAPI<AndroidAuthSession> mApi;
    /**
     * These are the private preference file and the keys that storeAuth uses for the Dropbox
     * token. They are kept apart from the default preferences, which hold the UVa credentials.
     */
    private static final String ACCOUNT_PREFS_NAME = "prefs";
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";

    /**
     * prefs is assigned in onCreate and read again in onResume, which always runs after onCreate.
     */
    private SharedPreferences prefs;
    private String usuarioUVa;
    private String pass;

    //"onClick" para todos los botones
    private final View.OnClickListener listenerBotones = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all five buttons and chooses the action by view id. A click from
            // any id with no case does nothing.
            switch (v.getId()){
                case R.id.btnTeoriaActivity:
                    lanzarTeoriaActivity();
                    break;
                case R.id.btnTestActivity:
                    opcionesTest();
                    break;
                case R.id.btnManualActivity:
                    lanzarManual();
                    break;
                case R.id.btnSimulacionActivity:
                    lanzarSimulacionActivity();
                    break;
                case R.id.btnResultadosActivity:
                    lanzarResultados();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        //Una instancia de cada boton del menu y setOnClickListener
        Button btnTeoria = (Button) findViewById(R.id.btnTeoriaActivity);
        Button btnTest = (Button) findViewById(R.id.btnTestActivity);
        Button btnSimulacion = (Button) findViewById(R.id.btnSimulacionActivity);
        Button btnManual = (Button) findViewById(R.id.btnManualActivity);
        Button btnResultados = (Button) findViewById(R.id.btnResultadosActivity);

        btnTeoria.setOnClickListener(listenerBotones);
        btnTest.setOnClickListener(listenerBotones);
        btnSimulacion.setOnClickListener(listenerBotones);
        btnManual.setOnClickListener(listenerBotones);
        btnResultados.setOnClickListener(listenerBotones);

        //Obtenemos datos de usuario para usar los test de evaluacion
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing values default to "", so lanzarTestActivity sees them as empty and sends the
        // user to the settings.
        usuarioUVa = prefs.getString("correoUVa", "");
        pass = prefs.getString("passUVa", "");

        //Variable para la conexion con Dropbox
        AndroidAuthSession session = ComprobacionesUtiles.creaSesion();
        // mApi is created only here. onResume and both calls to actualizaFich depend on it.
        mApi = new DropboxAPI<>(session);
    }

    //Menu con las diferentes opciones
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()){
            // Each handled item returns true to consume the click. Other ids go to the superclass.
            case R.id.action_settings:
                lanzarPreferencias();
                return true;
            case R.id.actualizarFicheros:
                ComprobacionesUtiles.actualizaFich(this, mApi);
                return true;
            case R.id.acercaDe:
                lanzarAcercaDe();
                return true;
            case R.id.salir:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // This runs after onCreate and again each time the screen comes back from another one,
        // such as the settings screen. That is why the credentials are read again here.
        super.onResume();

        //En caso de que los datos de usuario hayan cambiado, actualizamos las variables
        usuarioUVa = prefs.getString("correoUVa", "");
        pass = prefs.getString("passUVa", "");

        //Obtenemos datos de usuario de Dropbox tamb
        AndroidAuthSession session = mApi.getSession();

        // The next part must be inserted in the onResume() method of the
        // activity from which session.startAuthentication() was called, so
        // that Dropbox authentication completes properly.
        if (session.authenticationSuccessful()) {
            // authenticationSuccessful is true only after returning from a completed Dropbox
            // login. If finishAuthentication throws an IllegalStateException, storeAuth is skipped
            // and a toast shows the error message.
            try {
                // Mandatory call to complete the auth
                session.finishAuthentication();

                // Store it locally in our app for later use
                storeAuth(session);
            } catch (IllegalStateException e) {
                Toast.makeText(this, getResources().getString(R.string.fallo_dropbox) + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Nothing is saved when there is no OAuth 2 token. Otherwise the marker "oauth2:" goes under
     * the key name and the token under the secret name, in the private file. apply writes
     * asynchronously.
     */
    private void storeAuth(AndroidAuthSession session) {
        // Store the OAuth 2 access token, if there is one.
        String oauth2AccessToken = session.getOAuth2AccessToken();
        if (oauth2AccessToken != null) {
            SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(ACCESS_KEY_NAME, "oauth2:");
            edit.putString(ACCESS_SECRET_NAME, oauth2AccessToken);
            edit.apply();
        }
    }

    //Si el usuario emplea el boton de la activity o el menu superior
    private void opcionesTest() {
        //Preguntamos si el usuario quiere hacer los test para entrenerse o para evaluar
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog offers training (positive button), evaluation (negative button) and a file
        // refresh (neutral button). Only the evaluation path runs the checks in
        // lanzarTestActivity.
        builder.setTitle(getResources().getString(R.string.test));
        builder.setMessage(getResources().getString(R.string.eleccion_test));
        //Test para evaluar requieren una conexion a internet
        builder.setPositiveButton(getResources().getString(R.string.test_entrenamiento), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lanzarTestActivity("test_entrenamiento");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.test_evaluacion), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lanzarTestActivity("test_evaluacion");
            }
        });
        //Durante la ejecucion de los test o si el usuario no se identifica, pueden actualizarse los ficheros neutramente
        builder.setNeutralButton(getResources().getString(R.string.actualizar_fich), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MainActivity.this is needed because inside the anonymous listener, this refers
                // to the listener itself.
                ComprobacionesUtiles.actualizaFich(MainActivity.this, mApi);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Lanzar diferentes pantallas de la aplicacion
    private void lanzarTeoriaActivity(){
        // Each launcher opens one screen with an explicit Intent. Only the test screen receives an
        // extra.
        Intent i = new Intent(this, TeoriaActivity.class);
        startActivity(i);
    }

    private void lanzarTestActivity(String modo){
        // Evaluation mode runs the checks in order and stops at the first failure. A bad UVa
        // address or an empty password, or credentials that fail the credential check, open the
        // settings. No Internet connection only shows a toast.
        if(modo.equals("test_evaluacion")){
            //Comprobamos que los datos de usuario son lo que deben ser
            if(!ComprobacionesUtiles.compruebaUsuarioUva(usuarioUVa) || pass.equals("")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fallo_user_pass), Toast.LENGTH_LONG).show();
                lanzarPreferencias();
            } else if(!ComprobacionesUtiles.hayConexionInternet(this)){
                //Comprobamos que tenemos conexion a internet
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.sin_internet), Toast.LENGTH_LONG).show();
            } else if(!ComprobacionesUtiles.compruebaCredenciales(this, usuarioUVa, pass)){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fallo_user_pass), Toast.LENGTH_LONG).show();
                lanzarPreferencias();
            } else {
                //Enviamos a la Activity el modo del test
                Intent i = new Intent(this, TestActivity.class);
                // TestActivity receives the mode string under the key "modo", either
                // "test_entrenamiento" or "test_evaluacion".
                i.putExtra("modo", modo);
                startActivity(i);
            }
        } else {
            // Training mode skips every check and opens the test at once.
            Intent i = new Intent(this, TestActivity.class);
            i.putExtra("modo", modo);
            startActivity(i);
        }
    }

    private void lanzarSimulacionActivity(){
        Intent i = new Intent(this, SimulacionActivity.class);
        startActivity(i);
    }

    private void lanzarPreferencias(){
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    private void lanzarResultados(){
        Intent i = new Intent(this, ResultadosActivity.class);
        startActivity(i);
    }

    private void lanzarManual(){
        Intent i = new Intent(this, ManualActivity.class);
        startActivity(i);
    }

    private void lanzarAcercaDe(){
        Intent i = new Intent(this, AcercaDe.class);
        startActivity(i);
    }

}
