package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import java.io.InputStream;

/**
 * Comprobaciones que comparten las pantallas: formato del usuario UVa, conexión a Internet,
 * credenciales contra el servidor de correo, y la actualización del banco de preguntas desde
 * Dropbox.
 */
public class ComprobacionesUtiles {

    // Par de claves con el que la aplicación está registrada en Dropbox.
    private static final String APP_KEY = "induccion_app_key";
    private static final String APP_SECRET = "induccion_app_secret";

    /**
     * Fichero del banco de preguntas en la carpeta de la aplicación en Dropbox.
     */
    private static final String FICHERO_PREGUNTAS = "/preguntas.txt";

    public static AndroidAuthSession creaSesion() {
        return new AndroidAuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
    }

    /**
     * El usuario es lo que va delante de "@alumnos.uva.es": no vacío, sin '@' ni espacios.
     */
    public static boolean compruebaUsuarioUva(String usuario) {
        return usuario != null && !usuario.isEmpty() && !usuario.contains("@") && !usuario.matches(".*\\s.*");
    }

    public static boolean hayConexionInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm == null ? null : cm.getActiveNetworkInfo();
        return red != null && red.isConnected();
    }

    /**
     * Inicia sesión en el servidor de correo con la cuenta UVa y espera la respuesta.
     */
    public static boolean compruebaCredenciales(Activity activity, String usuario, String pass) {
        try {
            return new EnviarCorreoTask(activity).execute(usuario + "@alumnos.uva.es", pass,
                    null, null, null, null).get();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sin conexión avisa y no hace nada más. Sin sesión iniciada en Dropbox, recupera el token
     * guardado por MainActivity o, si no lo hay, inicia la sesión (MainActivity.onResume la
     * termina). Con sesión, descarga el fichero de preguntas en segundo plano y sustituye con él el
     * banco de preguntas.
     */
    public static void actualizaFich(final Activity activity, final DropboxAPI<AndroidAuthSession> api) {
        if (!hayConexionInternet(activity)) {
            Toast.makeText(activity, activity.getString(R.string.sin_internet), Toast.LENGTH_LONG).show();
            return;
        }

        AndroidAuthSession session = api.getSession();
        if (session.getOAuth2AccessToken() == null) {
            String token = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ACCESS_SECRET", null);
            if (token != null) {
                session.setOAuth2AccessToken(token);
            }
        }
        if (!session.isLinked()) {
            session.startOAuth2Authentication(activity);
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    InputStream fichero = api.getFileStream(FICHERO_PREGUNTAS, null);
                    AccesoPorBaseDeDatos.getInstance(activity).reemplazaPreguntas(fichero);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean actualizado) {
                Toast.makeText(activity, activity.getString(actualizado ? R.string.fich_actualizado
                        : R.string.fallo_actualizacion), Toast.LENGTH_LONG).show();
            }
        }.execute();
    }
}
