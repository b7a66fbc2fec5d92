/*
 * Runs a mail operation off the main thread while a progress dialog on the given activity shows
 * each stage. The dialog is created in onPreExecute, relabelled through publishProgress and
 * onProgressUpdate, and dismissed in onPostExecute, so all three work on the same instance. With
 * only args 0 and 1 set the task just tries to connect; with args 2 to 5 also set it builds and
 * sends a message, and the Boolean result reports success.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class EnviarCorreoTask extends AsyncTask<Object, Object, Boolean> {

    private final Activity sendMailActivity;

    private ProgressDialog statusDialog;


    public EnviarCorreoTask(Activity activity){
        sendMailActivity = activity;
    }

    @Override
    protected void onPreExecute(){
        statusDialog = new ProgressDialog(sendMailActivity);
        statusDialog.setMessage(sendMailActivity.getResources().getString(R.string.preparando));
        statusDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close the dialog while the task still relabels it.
        statusDialog.setCancelable(false);
        statusDialog.show();
    }

    @Override
    protected Boolean doInBackground(Object... args){

        try {

            publishProgress(sendMailActivity.getResources().getString(R.string.procesando));

            Mail androidEmail;

            if(args[2]==null && args[3]==null && args[4]==null && args[5]==null){ // SIN DATOS DE CORREO: SÓLO SE COMPRUEBA LA CONEXIÓN
                androidEmail = new Mail(args[0].toString(), args[1].toString());
                // Returns the connection result at once and publishes no further stages, but
                // onPostExecute still dismisses the dialog.
                return androidEmail.conectar();
            }else{  // CON DATOS DE CORREO: SE CREA Y SE ENVÍA EL EMAIL
                androidEmail = new Mail(args[0].toString(), args[1].toString(),
                        args[2].toString(), args[3].toString(), args[4].toString(),
                        args[5].toString());
            }

            publishProgress(sendMailActivity.getResources().getString(R.string.prep_email));
            androidEmail.crearEmail();
            publishProgress(sendMailActivity.getResources().getString(R.string.env_email));
            androidEmail.mandarEmail();
            publishProgress(sendMailActivity.getResources().getString(R.string.enviado_email));
            // Keeps the sent message on screen for three seconds before onPostExecute closes the
            // dialog.
            Thread.sleep(3000);
        } catch (Exception e) {
            try {
                publishProgress(sendMailActivity.getResources().getString(R.string.error_email));
                Thread.sleep(3000);
            } catch (Exception ex){
                Log.d("INDUC_ELEC", "Error al intentar dormir el hilo");
            }
            Log.d("INDUC_ELECEnviarCorreo", e.getMessage(), e);
            // Any exception, from building, sending or a resource lookup, ends the task with false
            // after the error message has shown for three seconds.
            return false;
        }
        return true;
    }


    @Override
    public void onProgressUpdate(Object... values){

        try {
            statusDialog.setMessage(values[0].toString());
        }catch(Exception e){
            Log.d("INDUC_ELEC ERROR: ", e.getMessage(), e);
        }

    }

    @Override
    public void onPostExecute(Boolean result) {
        statusDialog.dismiss();
    }

}
